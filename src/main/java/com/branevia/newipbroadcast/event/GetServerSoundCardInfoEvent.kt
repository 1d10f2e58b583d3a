package com.branevia.newipbroadcast.event

/**
 * Same layout as GetRegiterInfoEvent: result code plus raw string.
 */
class GetServerSoundCardInfoEvent (resultCode: Int, getTaskInfoStr: String) {
    var mResult: Int = resultCode
    var mGetTaskInfoStrStr: String = getTaskInfoStr
}
