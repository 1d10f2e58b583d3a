package com.branevia.newipbroadcast.event

/**
 * Reply to login (4001): result code plus the raw para string.
 */
class LoginEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
