package com.branevia.newipbroadcast.event

/**
 * mProxyServerInfoStr holds the raw text passed in as proxyServerInfoStr.
 */
class GetProxyServerInfoEvent (resultCode:Int, proxyServerInfoStr: String) {
    var mResult: Int = resultCode
    var mProxyServerInfoStr: String = proxyServerInfoStr
}
