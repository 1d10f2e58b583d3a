package com.branevia.newipbroadcast.event

/**
 * Terminal info update (push EventID 1): result code plus the raw para string.
 */
class GetTerminalInformationEvent(result: Int, para: String) {
    var mResult: Int = result
    var mTerminalStr: String = para
}
