package com.branevia.newipbroadcast.event

/**
 * Reply to user name change (4003): result code plus the raw para string.
 */
class ModifyUserNameEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
