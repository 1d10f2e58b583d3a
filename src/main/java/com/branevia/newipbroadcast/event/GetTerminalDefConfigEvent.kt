package com.branevia.newipbroadcast.event

/**
 * Terminal config update (push EventID 13): result code plus the raw para string.
 */
class GetTerminalDefConfigEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
