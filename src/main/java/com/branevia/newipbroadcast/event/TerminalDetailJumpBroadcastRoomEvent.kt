package com.branevia.newipbroadcast.event

/**
 * Carries the endpoint ID of the terminal whose detail page asked to open the broadcast room.
 */
class TerminalDetailJumpBroadcastRoomEvent(terminalDetailEndPointId: Long) {
    var mTerminalDetailEndPointId: Long = terminalDetailEndPointId
}
