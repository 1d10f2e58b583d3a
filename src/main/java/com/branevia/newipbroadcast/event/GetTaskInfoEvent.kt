package com.branevia.newipbroadcast.event

/**
 * Task info update (push EventID 2): result code plus the raw para string.
 */
class GetTaskInfoEvent(result: Int, para: String) {
    var mResult: Int = result
    var mGetTaskInfoStrStr: String = para
}
