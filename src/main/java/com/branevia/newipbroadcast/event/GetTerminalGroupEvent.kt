package com.branevia.newipbroadcast.event

/**
 * Terminal group update (push EventID 4): result code plus the raw para string.
 */
class GetTerminalGroupEvent(result: Int, para: String) {
    var mResult: Int = result
    var mTerminalGroupStr: String = para
}
