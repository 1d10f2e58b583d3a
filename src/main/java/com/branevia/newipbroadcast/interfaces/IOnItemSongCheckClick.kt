/*
 * Click callback that passes a chosen count and a flag saying whether everything is checked.
 */
package com.branevia.newipbroadcast.interfaces

/**
 * 列表选择音乐 点击事件检查
 * */
interface IOnItemSongCheckClick {
    fun onItemSongCheckClick(chooseNum: Int, allCheck: Boolean)
}
