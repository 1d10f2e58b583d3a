package com.branevia.newipbroadcast.event

/**
 * Remote play status (push EventID 23): result code plus the raw para string.
 */
class RemotePlayStatusEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
