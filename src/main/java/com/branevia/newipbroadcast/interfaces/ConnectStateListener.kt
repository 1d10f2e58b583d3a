/*
 * Callback that passes an implementer a changed connection state as a bare integer.
 */
package com.branevia.newipbroadcast.interfaces

/**
 * 连接状态回调
 * */
interface ConnectStateListener {
    fun onConnectStateChanged(state: Int)
}
