package com.branevia.newipbroadcast.event

/**
 * Reply to password change (4005): result code plus the raw para string.
 */
class ModifyPasswordEvent(result: Int, para: String) {
    var mResult: Int = result
    var mPara: String = para
}
