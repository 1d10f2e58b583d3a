package com.branevia.newipbroadcast.event

/**
 * User logged in elsewhere (push EventID 19): result code plus the raw para string.
 */
class LoginIsExitEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
