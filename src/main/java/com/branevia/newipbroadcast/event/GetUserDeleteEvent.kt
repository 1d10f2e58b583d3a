package com.branevia.newipbroadcast.event

/**
 * Login user deleted (push EventID 18): result code plus the raw para string.
 */
class GetUserDeleteEvent(result: Int, para: String) {
    var mResult: Int = result
    var mUserDeleteStr: String = para
}
