package com.branevia.newipbroadcast.event

/**
 * Carries no data. Posted after the group selection changed.
 */
class SelectGroupItemEvent
