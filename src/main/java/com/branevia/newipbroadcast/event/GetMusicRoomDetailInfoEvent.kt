/*
 * Event wrapping a RemoteTaskInfoBean and an isChange flag, both read-only after construction.
 */
package com.branevia.newipbroadcast.event

import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean

class GetMusicRoomDetailInfoEvent(result: RemoteTaskInfoBean, isChange: Boolean) {
    val result: RemoteTaskInfoBean = result
    val isChange: Boolean = isChange
}
