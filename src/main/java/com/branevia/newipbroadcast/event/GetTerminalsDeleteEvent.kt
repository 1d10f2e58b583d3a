package com.branevia.newipbroadcast.event

/**
 * Terminals deleted (push EventID 12): result code plus the raw para string.
 */
class GetTerminalsDeleteEvent(result: Int, para: String) {
    var mResult: Int = result
    var mDeleteInfoStrr: String = para
}
