/*
 * Carries the music list that a search returns; musicArray must be assigned before it is read.
 */
package com.branevia.newipbroadcast.bean

import com.branevia.newipbroadcast.bean.dao.MusicArrayGreenDao

/**
 * 音乐搜索bean
 * */
class MusicSearchBean {

  lateinit var  musicArray:List<MusicArrayGreenDao>
}
