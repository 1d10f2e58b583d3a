/*
 * Event carrying a list of group beans and a nested list of terminal lists, stored by reference
 * exactly as passed in.
 */
package com.branevia.newipbroadcast.event

import com.branevia.newipbroadcast.bean.dao.GroupArrayBean
import com.branevia.newipbroadcast.bean.dao.TerminalBean

class FormatGroupDataEvent(groupArray: List<GroupArrayBean>, childList: List<List<TerminalBean>>) {
    var mGroupArray: List<GroupArrayBean> = groupArray
    var mChildList: List<List<TerminalBean>> = childList
}
