/*
 * Event carrying a result code and the raw sound card info string.
 */
package com.branevia.newipbroadcast.event

class GetServerSoundCardInfoEvent (resultCode: Int, serverSoundCardInfoStr: String) {
    var mResult: Int = resultCode
    var mServerSoundCardInfoStr: String = serverSoundCardInfoStr
}
