package com.branevia.newipbroadcast.event

/**
 * Reply to task volume change (4052): result code plus the raw para string.
 */
class SetTaskVolumeEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
