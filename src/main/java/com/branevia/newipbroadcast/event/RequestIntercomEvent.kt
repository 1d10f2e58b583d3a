package com.branevia.newipbroadcast.event

/**
 * Reply to remote intercom request (5203): result code plus the raw para string.
 */
class RequestIntercomEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
