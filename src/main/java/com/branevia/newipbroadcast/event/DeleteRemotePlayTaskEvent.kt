/*
 * Event pairing an integer result with a parameter string, both read-only.
 */
package com.branevia.newipbroadcast.event

class DeleteRemotePlayTaskEvent(result: Int, para: String) {
    val mResult: Int = result
    val mPara: String = para
}
