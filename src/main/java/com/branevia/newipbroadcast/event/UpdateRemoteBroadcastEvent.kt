/*
 * Carries a result code and a text payload for a remote broadcast update.
 */
package com.branevia.newipbroadcast.event

class UpdateRemoteBroadcastEvent(
        val mResult: Int,
        val mPara: String)
