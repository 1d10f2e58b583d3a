/*
 * Holds a mutable user head string, passed along as an event.
 */
package com.branevia.newipbroadcast.event

class UpdateUserHeadEvent(
        var mUserHeadStr: String
)
