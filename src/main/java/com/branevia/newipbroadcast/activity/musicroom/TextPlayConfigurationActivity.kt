/*
 * Collects the settings for a text-to-speech play task and then moves on to terminal selection.
 * The play content and the voice come back from two other screens through startActivityForResult,
 * using request codes 4 and 6, and onActivityResult handles both. The cycle count and the speech
 * speed share one wheel popup, and whoShow records which of the two labels should receive the
 * popup's choice. Pressing "next" saves the content, gender, speed and count as preference strings
 * before starting TerminalSelectActivity.
 */
package com.branevia.newipbroadcast.activity.musicroom

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View

import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.activity.BaseActivity
import com.branevia.newipbroadcast.activity.TerminalSelectActivity
import com.branevia.newipbroadcast.channels.CommonControl
import com.branevia.newipbroadcast.greendaoUtil.GroupArrayGreenDaoUtil
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil
import com.branevia.newipbroadcast.utils.ButtonUtils
import com.branevia.newipbroadcast.utils.ToastUtil
import com.branevia.newipbroadcast.widget.WheelViewPopupWindow
import kotlinx.android.synthetic.main.activity_text_play_configuration.*

import ren.solid.skinloader.util.PreferencesUtils

/**
 * 文字转语音播放配置
 */

class TextPlayConfigurationActivity : BaseActivity(), View.OnClickListener, WheelViewPopupWindow.IGetItemSelected {

    /**
     * Assigned in initView from onCreate, so it exists before any click can open it.
     */
    private lateinit var wheelViewPopupWindow: WheelViewPopupWindow

    /**
     * Holds the raw text returned from PlayContentActivity; it is sent back to that screen when it
     * is reopened, so earlier input can be shown again.
     */
    var content = ""

    /**
     * Holds the view id of the label that last opened the wheel popup; it starts at 0, and
     * getItemSelected ignores a choice while it is 0.
     */
    private var whoShow: Int = 0
    /**
     * Stored as 0 when the male voice string is returned and as 1 for any other result.
     */
    private var gender = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_play_configuration)
        initView()
        // Registers this activity with the collector under its simple class name.
        ActivityCollectorUtil.getInstance().addActivity(this.javaClass.simpleName, this)
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        wheelViewPopupWindow = WheelViewPopupWindow(this)
        wheelViewPopupWindow.setIGetItemSelected(this)
        common_top_bar_view01_title_text.text = getString(R.string.music_create_task_hint2)
        common_top_bar_back_image.setOnClickListener(this)
        tv_content.setOnClickListener(this)
        tv_number_cycles.setOnClickListener(this)
        tv_voice.setOnClickListener(this)
        tv_speed_speech.setOnClickListener(this)
        common_top_bar_vew01_sure_text.setOnClickListener(this)
        common_top_bar_vew01_sure_text.visibility = View.VISIBLE
        common_top_bar_vew01_sure_text.text = getString(R.string.next)
    }

    override fun onClick(view: View) {
        //防止快速点击
        if (!ButtonUtils.isFastDoubleClick()) {
            val intent: Intent

            // 执行方法
            when (view.id) {
                //返回键
                R.id.common_top_bar_back_image -> {
                    finish()
                }
                //选择播放内容
                R.id.tv_content -> {
                    intent = Intent(this, PlayContentActivity::class.java)
                    intent.putExtra("GET_RESULT", content)
                    startActivityForResult(intent, 4)

                }
                //选择循环次数
                R.id.tv_number_cycles -> {
                    whoShow = R.id.tv_number_cycles
                    // Passes the currently shown count to the wheel before opening it, so the
                    // popup starts on that value.
                    wheelViewPopupWindow.setSelectItem(create_music_task_cycle_count_text.text.toString())
                    wheelViewPopupWindow.showAtLocation(lin_main, Gravity.BOTTOM, 0, 0)
                }
                //选择语音
                R.id.tv_voice -> {
                    intent = Intent(this, CommonTextSelectActivity::class.java)
                    intent.putExtra("CHOOSE_TYPE", create_music_task_voice_text.text.toString())
                    // Passes the value 2 under TASK_PLAY and the voice label currently shown under
                    // CHOOSE_TYPE.
                    intent.putExtra("TASK_PLAY", 2)
                    startActivityForResult(intent, 6)
                }
                //选择语速
                R.id.tv_speed_speech -> {
                    whoShow = R.id.tv_speed_speech
                    wheelViewPopupWindow.setSelectItem(create_music_task_speed_text.text.toString())
                    wheelViewPopupWindow.showAtLocation(lin_main, Gravity.BOTTOM, 0, 0)
                }
                //下一步
                R.id.common_top_bar_vew01_sure_text -> {
                    // Content is checked through the label text rather than through content
                    // itself; an empty result from PlayContentActivity resets the label, so an
                    // empty play text also blocks this step.
                    if (create_music_task_play_content_text.text == getString(R.string.not_filled_out)) {
                        ToastUtil.show(this, R.string.write_play_content)
                    } else {
                        putParameter()
                        // Sets the flag on CommonControl and calls the cancel methods on the group
                        // and terminal helpers, all before TerminalSelectActivity starts.
                        CommonControl.getInstance(this).setIsCreateMusicSelectTerminal(true)
                        GroupArrayGreenDaoUtil.getInstance().cancelMusicRoomOrBroadcastRoomSelectTerminal()
                        TerminalGreenDaoUtil.getInstance().cancelMusicRoomOrBroadcastRoomSelectTerminal(false)
                        startActivity(Intent(this, TerminalSelectActivity::class.java))
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent, for example when the child screen closes without setting a result, leaves
        // every value unchanged; resultCode is not checked.
        if (data != null) {
            // The !! throws if the returned Intent carries no extras, so both child screens must
            // put GET_RESULT into their result.
            val result = data.extras!!.getString("GET_RESULT")
            when (requestCode) {
                //选择语音
                6 -> {
                    create_music_task_voice_text.text = result
                    // For example, if the result equals the male voice string, gender becomes 0,
                    // and any other text gives 1.
                    gender = if (result == getString(R.string.male_voice)) {
                        0
                    } else {
                        1
                    }
                }
                //选择播放内容
                4 -> {
                    content = result
                    if (result.isEmpty()){
                        create_music_task_play_content_text.text = getString(R.string.not_filled_out)
                    } else{
                        create_music_task_play_content_text.text = getString(R.string.filled_in)
                    }
                }

            }
        }
    }

    /**
     * 选择的结果
     */
    override fun getItemSelected(data: String) {
        // Routes the wheel choice to the label of whichever row opened the popup, as recorded by
        // onClick.
        when (whoShow) {
            //循环次数
            R.id.tv_number_cycles -> {
                create_music_task_cycle_count_text.text = data

            }
            //语速
            R.id.tv_speed_speech -> {
                create_music_task_speed_text.text = data
            }
        }
    }

    /**
     * 保存选择的信息
     */
    private fun putParameter() {

        // Each value is written as a string under the keys exactly as they appear here; speed and
        // count are copied from the label text as displayed.
        PreferencesUtils.putString(this, "tts_context ", content)
        PreferencesUtils.putString(this, "tts_voice ", gender.toString())
        PreferencesUtils.putString(this, "tts_speed ", create_music_task_speed_text.text.toString())
        PreferencesUtils.putString(this, "tts_times ", create_music_task_cycle_count_text.text.toString())
    }
}
