package com.branevia.newipbroadcast.event

import com.branevia.newipbroadcast.bean.dao.TerminalBean

/**
 * Terminals picked on the search page; the list is kept by reference, not copied.
 */
class SearchTerminalSureEvent(terminalBeanList: List<TerminalBean>) {
    var mTerminalBeanList: List<TerminalBean> = terminalBeanList
}
