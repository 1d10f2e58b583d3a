package com.branevia.newipbroadcast.event

import com.branevia.newipbroadcast.bean.dao.TerminalBean

/**
 * Terminals from a terminal info update, kept by reference; null when the reply held no terminal list.
 */
class UpdatePartitionDataEvent(terminalArray: List<TerminalBean>?) {
    var mTerminalArray: List<TerminalBean>? = terminalArray
}
