package com.branevia.newipbroadcast.event

/**
 * Reply to remote IP broadcast request (5201): result code plus the raw para string.
 */
class RequestBroadcastEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
