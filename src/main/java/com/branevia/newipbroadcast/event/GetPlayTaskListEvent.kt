/*
 * Event holding a parameter string and an integer result, taken in (result, para) order.
 */
package com.branevia.newipbroadcast.event

class GetPlayTaskListEvent(result: Int, para: String) {
    var para: String = para
    var mResult: Int = result
}
