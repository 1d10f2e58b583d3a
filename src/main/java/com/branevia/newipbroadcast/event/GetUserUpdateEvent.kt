package com.branevia.newipbroadcast.event

/**
 * Login user info updated (push EventID 24): result code plus the raw para string.
 */
class GetUserUpdateEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
