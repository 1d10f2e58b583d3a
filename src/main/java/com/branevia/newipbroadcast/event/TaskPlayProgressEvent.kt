package com.branevia.newipbroadcast.event

/**
 * Remote task play progress (push EventID 22): result code plus the raw para string.
 */
class TaskPlayProgressEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
