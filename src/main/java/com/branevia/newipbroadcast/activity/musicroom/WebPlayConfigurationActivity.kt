/*
 * Lets the user pick songs, grouped into units, from audio data fetched over the websocket, either
 * to start a new task or to add songs in edit mode. onCreate runs initView, which wires a
 * horizontal unit list and a vertical song list, then initData, which clears stored IDs and sends
 * request "4058". The reply arrives in onGetAudioInformationEvent, which splits the songs into
 * groupSong by dirID, shows the current unit and replaces the cached song table. Selection lives
 * in isSelected on the shared song objects, so checks survive switching units. The top-bar button
 * gathers the checked IDs in isCheckSong and either returns them or moves on to terminal
 * selection.
 */
package com.branevia.newipbroadcast.activity.musicroom

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.Gson
import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.activity.BaseActivity
import com.branevia.newipbroadcast.activity.TerminalSelectActivity
import com.branevia.newipbroadcast.adapter.broadcast.SongAdapter
import com.branevia.newipbroadcast.adapter.broadcast.SongUnitAdapter
import com.branevia.newipbroadcast.application.IPBroadcastApplication
import com.branevia.newipbroadcast.bean.AudioInfoBean
import com.branevia.newipbroadcast.bean.MusicSearchBean
import com.branevia.newipbroadcast.bean.dao.DirArrayGreenDao
import com.branevia.newipbroadcast.bean.dao.MusicArrayGreenDao
import com.branevia.newipbroadcast.channels.CommonControl
import com.branevia.newipbroadcast.channels.websocket.WebSocketTool
import com.branevia.newipbroadcast.event.ConnectionStatusEvent
import com.branevia.newipbroadcast.event.GetAudioInformationEvent
import com.branevia.newipbroadcast.greendaoUtil.GroupArrayGreenDaoUtil
import com.branevia.newipbroadcast.greendaoUtil.TerminalGreenDaoUtil
import com.branevia.newipbroadcast.interfaces.IOnItemSongCheckClick
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil
import com.branevia.newipbroadcast.utils.ButtonUtils
import com.branevia.newipbroadcast.utils.ConfigUtil
import com.branevia.newipbroadcast.utils.RecycleViewSpacesUtil
import com.branevia.newipbroadcast.utils.ScreenUtil
import com.branevia.newipbroadcast.utils.SongSortUtil
import com.branevia.newipbroadcast.utils.ToastUtil
import com.kennyc.view.MultiStateView

import kotlinx.android.synthetic.main.activity_play_configuration.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

import ren.solid.skinloader.util.PreferencesUtils

class WebPlayConfigurationActivity : BaseActivity(),SongUnitAdapter.OnItemCheckLongClick, View.OnClickListener,IOnItemSongCheckClick {

    /**
     * Read from the "is_edit " extra, key as it stands; when true the play-type row is hidden and
     * the next button returns a result instead of opening terminal selection.
     */
    private var isEdit: Boolean = false
    private lateinit var mAdapter: SongUnitAdapter
    private lateinit var mSongAdapter: SongAdapter
    /**
     * Index of the shown unit into both mSongUnit and groupSong; it is kept across refreshes and
     * reset to 0 only when a refresh has fewer units.
     */
    private var songUnitPosition: Int = 0
    /**
     * Units in reply order; entry i belongs with groupSong[i], and isCheckSong and
     * onActivityResult rely on that alignment.
     */
    private val mSongUnit = mutableListOf<DirArrayGreenDao>()
    /**
     * Holds the same song objects as groupSong, so toggling isSelected through the song adapter
     * also marks them in groupSong.
     */
    private val mSongData = mutableListOf<MusicArrayGreenDao>()
    private val groupSong = mutableListOf<MutableList<MusicArrayGreenDao>>()
    private val mAllSong = mutableListOf<MusicArrayGreenDao>()
    /**
     * Comma-terminated audio IDs; in edit mode it starts from the intent extra and isCheckSong
     * rebuilds it on every next-button tap.
     */
    private var mMusicIDs = ""//音频主键集合

    /**
     * initView must run first, because initData overrides the title it sets whenever edit mode is
     * on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play_configuration)
        initView()
        initData()
    }

    private fun initData() {

        // Both keys are cleared on every entry, so a later screen never reads values left from an
        // earlier run.
        PreferencesUtils.putString(this, "MusicGroupIDs", "");
        PreferencesUtils.putString(this, "MusicIDs", "");

        isEdit = intent.getBooleanExtra("is_edit ", false)
        if (isEdit) {

            cl_play_type.visibility = View.GONE
            mMusicIDs = intent.getStringExtra("MusicIDs")
            common_top_bar_view01_title_text.text = getString(R.string.add_song)
            common_top_bar_vew01_sure_text.text = getString(R.string.common_finish)
        }

        //添加加载条
        BaseActivity.showLoadingDialog(this, getString(R.string.loading_dialog_login2))
        // The answer comes back as GetAudioInformationEvent; the loading dialog is closed there or
        // by a connection event.
        WebSocketTool.requestNoBody("4058", "Mobile Request Audio Information")
        ActivityCollectorUtil.getInstance().addActivity(this.javaClass.simpleName, this)
    }

    private fun initView() {
        rv_song_list.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }

        mAdapter = SongUnitAdapter(this)
        mAdapter.setOnItemCheckLongClick(this)
        rv_song_list.adapter = mAdapter
        rv_song_list.addItemDecoration(RecycleViewSpacesUtil(ScreenUtil.dipToPx(this, 4)))
        // The adapter gets the mSongUnit list itself, which is refilled on each reply and passed
        // in again.
        mAdapter.setData(mSongUnit)

        rv_song.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        mSongAdapter = SongAdapter(this)
        mSongAdapter.setOnItemSongCheckClick(this)

        rv_song.adapter = mSongAdapter
        //设置广播音频数据
        mSongAdapter.setisMediaLibAdapter(false)
        // The adapter keeps this list instance, so clearing and refilling mSongData followed by
        // notifyDataSetChanged is enough to redraw.
        mSongAdapter.setData(mSongData)

        common_top_bar_view01_title_text.text = getString(R.string.music_create_task_hint2)

        cl_play_type.setOnClickListener(this)
        cb_all_check.setOnClickListener(this)
        tv_all.setOnClickListener(this)
        mSearchTv.setOnClickListener(this)
        common_top_bar_back_image.setOnClickListener(this)
        common_top_bar_vew01_sure_text.setOnClickListener(this)

        common_top_bar_vew01_sure_text.visibility=View.VISIBLE
        common_top_bar_vew01_sure_text.text=getString(R.string.next)

    }

    override fun onClick(v: View) {
        when (v.id) {
        //选择播放方式
            R.id.cl_play_type -> {
                if (!ButtonUtils.isFastDoubleClick()){
                    // Request code 4 is matched in onActivityResult, and the current play text is
                    // passed along.
                    startActivityForResult<CommonTextSelectActivity>(4,Pair("TASK_PLAY",1),Pair("CHOOSE_TYPE",tv_play.text))
                }
            }
        //搜索音频
            R.id.mSearchTv -> {
                // The search screen gets every song as JSON and returns the chosen IDs under
                // GET_RESULT.
                startActivityForResult<MusicSearchActivity>(ConfigUtil.SEARCH_SONG,Pair("ALL_SONG_JS",getAllSongJS()))
            }

        //全选（点击文字时切换勾选框状态）
            R.id.tv_all -> {
                // A tap on the label flips the box by hand; a tap on the box has already toggled
                // it before onClick runs.
                cb_all_check.isChecked = !cb_all_check.isChecked
                allCheck(cb_all_check.isChecked, songUnitPosition)
            }
            R.id.cb_all_check -> {
                allCheck(cb_all_check.isChecked, songUnitPosition)
            }
        //关闭界面
            R.id.common_top_bar_back_image -> {
                finish()
            }

        //下一步
            R.id.common_top_bar_vew01_sure_text -> {
                if (!ButtonUtils.isFastDoubleClick()){
                    // isCheckSong must run before mMusicIDs is put in the result, since it is what
                    // rebuilds the ID string.
                    if (isCheckSong()) {
                        if (isEdit) {
                            val intent = Intent()
                            intent.putExtra("MusicIDs", mMusicIDs)
                            setResult(ConfigUtil.ADD_SONG, intent)
                            finish()
                        } else {
                            // Earlier terminal selections in groups and terminals are cleared
                            // before the picker opens.
                            CommonControl.getInstance(this).setIsCreateMusicSelectTerminal(true)
                            GroupArrayGreenDaoUtil.getInstance().cancelMusicRoomOrBroadcastRoomSelectTerminal()
                            TerminalGreenDaoUtil.getInstance().cancelMusicRoomOrBroadcastRoomSelectTerminal(false)
                            startActivity<TerminalSelectActivity>()
                        }
                    } else ToastUtil.show(this, getString(R.string.please_choose_song))
                }
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Both request codes return a single string under GET_RESULT.
            val result: String? = data.extras!!.getString("GET_RESULT")
            when (requestCode) {
                4 -> tv_play.text = result
                ConfigUtil.SEARCH_SONG -> {
                    val list = SongSortUtil.getList(result)
                    // Walks every unit, not just the shown one, and only ever sets isSelected, so
                    // songs already checked stay checked; matching compares audioId as text.
                    for (i in 0 until mSongUnit.size)
                        for (mSong in groupSong[i])
                            for (it in list)
                                if (mSong.audioId.toString() == it)
                                    mSong.isSelected = true
                    // Reruns the unit-click path to refresh the list, counter and select-all box
                    // for the shown unit.
                    onItemCheckClick(songUnitPosition)
                }
            }

        }
    }

    /**
     * @fun全选
     * @param isCheck
     * @param position
     */
    private fun allCheck(isCheck: Boolean, position: Int) {
        // Affects only the shown unit's songs; other units keep their checks.
        mSongData.forEach {
            it.isSelected = isCheck
        }
        if (isCheck)
            // For example, a unit with 12 songs shows "12" after select-all.
            tv_choose_num2.text = mSongData.size.toString()
        else
            tv_choose_num2.text = "0"

        // Both callers pass songUnitPosition, so this branch always runs.
        if (position == songUnitPosition) {
            mSongAdapter.notifyDataSetChanged()
            cb_all_check.isChecked = isCheck
        }
    }

    /**
     * @fun音频选择回调
     */
    override fun onItemSongCheckClick(chooseNum: Int, allCheck: Boolean) {
        // Count and all-checked flag come from the song adapter after each toggle.
        tv_choose_num2.text = chooseNum.toString()
        cb_all_check.isChecked = allCheck
    }

    /**
     * @fun音频组别点击回调
     * @param position
     */
    override fun onItemCheckClick(position: Int) {

        // position must be below groupSong.size, which matches the unit count after a reply.
        val mutableList = groupSong[position]

        // An empty unit shows the empty state and becomes the current unit with no songs, so
        // select-all has nothing of the previous unit to act on.
        if (mutableList.size == 0) {
            mMultiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
            songUnitPosition = position
            mSongData.clear()
        } else {
            mMultiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
            songUnitPosition = position
            mSongData.clear()
            mSongData.addAll(mutableList)
            // For example, 3 of 5 checked leaves the box off with counter 3, while 5 of 5 turns it
            // on.
            val num = mutableList.count { it.isSelected }
            cb_all_check.isChecked = mutableList.size == num
            tv_choose_num2.text = num.toString()
            mSongAdapter.notifyDataSetChanged()
        }
    }


    /**
     * 广播音频信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetAudioInformationEvent(getAudioInformationEvent: GetAudioInformationEvent) {
        // All lists are emptied before the result check, so a failed reply leaves the screen with
        // no units or songs.
        closeLoadingDialog()
        mSongUnit.clear()
        mAllSong.clear()
        mSongData.clear()
        groupSong.clear()
        if (getAudioInformationEvent.mResult == ConfigUtil.REQUEST_SUCCESS_CODE) {
            val mPara = getAudioInformationEvent.mPara
            val mAudioInformation = Gson().fromJson(mPara, AudioInfoBean::class.java)
            val musicInfo = mAudioInformation.musicInfo

            // Marks the currently shown unit so the unit list highlights it: 0 on first load and
            // the last unit picked on a later refresh, or 0 again when the refresh has fewer
            // units. With no units nothing is marked and no songs are shown.
            if (songUnitPosition >= musicInfo.dirArray.size) songUnitPosition = 0
            musicInfo.dirArray.getOrNull(songUnitPosition)?.isSelected = true
            mSongUnit.addAll(musicInfo.dirArray)

            for (songUnit in mSongUnit) {
                // A song whose dirID matches no unit lands in no group and cannot be picked here,
                // though it is still written to the database below.
                val musicArrayBean = musicInfo.musicArray.filter {
                    songUnit.dirID == it.dirID
                }.toMutableList()
                // In edit mode, songs already in the task start out checked; every ID parsed from
                // mMusicIDs marks each song with that audioId.
                if (isEdit && mMusicIDs.isNotEmpty()) {
                    val ids = SongSortUtil.getList(mMusicIDs)
                    for (id in ids) {
                        musicArrayBean.filter {
                            id == it.audioId.toString()
                        }.forEach {
                            it.isSelected = true
                        }
                    }
                }
                // Groups are added in mSongUnit order, which keeps the two lists index-aligned.
                groupSong.add(musicArrayBean)
            }

            groupSong.getOrNull(songUnitPosition)?.let { mSongData.addAll(it) }
            if (mSongData.size == 0)
                mMultiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
            else {
                mMultiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
                mSongAdapter.notifyDataSetChanged()
            }

            mAdapter.setData(mSongUnit)

            val daoInstant = IPBroadcastApplication.getDaoInstant()
            val musicArrayGreenDaoDao = daoInstant.musicArrayGreenDaoDao
            // The whole cached song table is replaced by this reply's songs.
            musicArrayGreenDaoDao.deleteAll()
            musicArrayGreenDaoDao.insertInTx(musicInfo.musicArray)

        }
    }

    /**
     * 断开连接、刷新连接
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionSuccessEvent(connectionStatusEvent: ConnectionStatusEvent) {
        closeLoadingDialog()
        // Status 0 shows the content view; any other status shows the error view.
        if (connectionStatusEvent.mStatus == 0)
            mAllMultiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
        else
            mAllMultiStateView.viewState = MultiStateView.VIEW_STATE_ERROR
    }


    /**
     * 判断是否选择了音频
     */
    private fun isCheckSong(): Boolean {

        // Starts empty and then appends in unit order and song order, so unchecked songs drop out.
        // For example, checked songs 3 and 7 give "3,7,".
        mMusicIDs = ""
        var isHaveData = false
        for (i in 0 until mSongUnit.size) {
            for (mSong in groupSong[i]) {
                if (mSong.isSelected) {
                    isHaveData = true
                    mMusicIDs += mSong.audioId.toString() + ","
                }
            }
        }
        if (isHaveData) {
            PreferencesUtils.putString(this, "MusicIDs", mMusicIDs);
            // The "play_model " key, trailing space as it stands, is written only when at least
            // one song is checked.
            PreferencesUtils.putString(this, "play_model ", tv_play.text.toString());

        }
        return isHaveData
    }

    /**
     * @fun获取到所有的音频重新拼装成json，给搜索页面使用
     */
    private fun getAllSongJS(): String {
        // Rebuilt from every group on each call, so the JSON reflects the current selection flags.
        mAllSong.clear()
        val musicArray = MusicSearchBean()
        for (it in groupSong)
            mAllSong.addAll(it)

        musicArray.musicArray = mAllSong
        return Gson().toJson(musicArray, MusicSearchBean::class.java)
    }

}
