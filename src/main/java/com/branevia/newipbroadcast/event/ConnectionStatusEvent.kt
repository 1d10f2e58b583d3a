/*
 * Event with a status code and a flag for an active close; sends post it as (1, false) when the
 * socket is closed.
 */
package com.branevia.newipbroadcast.event

class ConnectionStatusEvent(status:Int, isActiveClose: Boolean) {
    var mStatus: Int = status
    var mIsActiveClose: Boolean = isActiveClose
}
