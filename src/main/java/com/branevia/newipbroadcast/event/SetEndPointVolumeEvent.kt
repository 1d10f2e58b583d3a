package com.branevia.newipbroadcast.event

/**
 * Reply to endpoint volume change (4054): result code plus the raw para string.
 */
class SetEndPointVolumeEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
