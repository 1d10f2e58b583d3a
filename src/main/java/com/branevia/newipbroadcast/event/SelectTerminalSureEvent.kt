package com.branevia.newipbroadcast.event

/**
 * Carries no data. Posted when the terminal selection is confirmed.
 */
class SelectTerminalSureEvent
