package com.branevia.newipbroadcast.event

/**
 * Reply to stop task (4064): result code plus the raw para string.
 */
class RequestStopTaskEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
