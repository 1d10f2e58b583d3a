package com.branevia.newipbroadcast.event

/**
 * Carries no data. Posted after a play task was created, so the task list reloads.
 */
class UpdateDataEvent
