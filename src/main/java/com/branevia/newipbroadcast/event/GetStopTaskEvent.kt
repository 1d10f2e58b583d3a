package com.branevia.newipbroadcast.event

/**
 * 停止任务事件通知
 */
class GetStopTaskEvent
