/*
 * Event carrying a result code and the raw refreshed terminal info string.
 */
package com.branevia.newipbroadcast.event

class GetRefreshTerminalInfoEvent(resultCode: Int, getUserRefreshTerminalInfoStr: String) {
    var mResult: Int = resultCode
    var mGetUserRefreshTerminalInfoStr: String = getUserRefreshTerminalInfoStr
}
