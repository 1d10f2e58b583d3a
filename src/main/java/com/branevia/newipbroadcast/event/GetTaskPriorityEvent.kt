package com.branevia.newipbroadcast.event

/**
 * Task priority update (push EventID 3): result code plus the raw para string.
 */
class GetTaskPriorityEvent(result: Int, para: String) {
    var mResult: Int = result
    var mTaskPriorityStr: String = para
}
