/*
 * Event carrying an integer result code and a raw parameter string.
 */
package com.branevia.newipbroadcast.event

class DelEndPointToTaskEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
