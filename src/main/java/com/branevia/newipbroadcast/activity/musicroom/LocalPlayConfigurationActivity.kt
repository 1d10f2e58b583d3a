/*
 * Hosts the local play configuration screen, which only shows its layout and has no behaviour of
 * its own.
 */
package com.branevia.newipbroadcast.activity.musicroom

import android.os.Bundle

import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.activity.BaseActivity

class LocalPlayConfigurationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_play_configuration)
    }
}
