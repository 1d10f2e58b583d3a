package com.branevia.newipbroadcast.event

/**
 * Reply to play task info request (5009): result code plus the raw para string.
 */
class PlayTaskInformationEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
