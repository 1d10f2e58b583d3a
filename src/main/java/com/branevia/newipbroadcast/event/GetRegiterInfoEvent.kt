/*
 * Event carrying a result code and a string stored in mGetTaskInfoStrStr.
 */
package com.branevia.newipbroadcast.event

class GetRegiterInfoEvent (resultCode: Int, getTaskInfoStr: String) {
    var mResult: Int = resultCode
    var mGetTaskInfoStrStr: String = getTaskInfoStr
}
