package com.branevia.newipbroadcast.event

/**
 * Reply received while the last request was logout (4006): result code plus the raw para string.
 */
class LoginOutEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
