package com.branevia.newipbroadcast.event

/**
 * Task pause/stop update (push EventID 5): result code plus the raw para string.
 */
class GetTaskStopInfoEvent(result: Int, para: String) {
    var mResult: Int = result
    var mTaskStopInfoStr: String = para
}
