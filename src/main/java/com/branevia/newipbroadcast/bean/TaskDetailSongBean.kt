/*
 * One song row of a task's detail list, which the adapter changes in place as rows are selected or
 * played.
 */
package com.branevia.newipbroadcast.bean

data class TaskDetailSongBean(var name:String, //名称
                              var time: String, //时间
                              var isSelect: Boolean,
                              var isEdit: Boolean,
                              var type: Int, //类型
                              var id: String, //id
                              var isPlayType: Int  // 0 常态 1、2 正在播放
)
