package com.branevia.newipbroadcast.event

/**
 * Tells the task detail pages whether edit mode is on.
 */
class MusicRoomDetailEditEvent(isEdit: Boolean) {
    var mIsEdit: Boolean = isEdit
}
