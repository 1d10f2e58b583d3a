package com.branevia.newipbroadcast.event

/**
 * mGetTaskInfoStrStr holds the raw text passed in as getTaskInfoStr.
 */
class GetProxyServerInfoEvent (resultCode:Int, getTaskInfoStr: String) {
    var mResult: Int = resultCode
    var mGetTaskInfoStrStr: String = getTaskInfoStr
}
