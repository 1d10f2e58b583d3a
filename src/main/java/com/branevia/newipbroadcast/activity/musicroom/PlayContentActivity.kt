/*
 * Lets the user edit a text passed in under "GET_RESULT" and hands it back under the same key with
 * result code 4. The finish button returns the edited text, and the cancel button returns an empty
 * string with that same code. The caller can therefore tell them apart only by the content. Taps
 * that ButtonUtils counts as fast double clicks are ignored.
 */
package com.branevia.newipbroadcast.activity.musicroom

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.activity.BaseActivity
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil
import com.branevia.newipbroadcast.utils.ButtonUtils

import kotlinx.android.synthetic.main.activity_play_content.*

class PlayContentActivity : BaseActivity(),View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_content)
        initView()
        ActivityCollectorUtil.getInstance().addActivity(javaClass.simpleName,this)
    }

    private fun initView() {
        tv_finish.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
        val bundle = intent.extras
        val content = bundle!!.getString("GET_RESULT")
        et_content.setText(content)
        // Puts the cursor after the last character so typing continues at the end of the text.
        et_content.setSelection(content!!.length)
    }

    override fun onClick(view: View) {
        if(!ButtonUtils.isFastDoubleClick()){
            val intent = Intent()
            when(view.id){
                R.id.tv_cancel->{
                    intent.putExtra("GET_RESULT","")
                    setResult(4,intent)
                    finish()
                }

                R.id.tv_finish->{
                    intent.putExtra("GET_RESULT",et_content.text.toString())
                    setResult(4,intent)
                    finish()
                }
            }
        }
    }
}
