/*
 * Shows the media library as a horizontal strip of folders above a vertical list of songs. The
 * fragment registers with EventBus and asks WebSocketRequest for all library info. The reply
 * arrives as GetAudioInformationEvent on the main thread, and Gson parses it into folders and
 * per-folder song groups. songUnitPosition remembers the open folder across reloads. Folder clicks
 * and search results from onActivityResult copy one group into mSongData, and these lists are
 * changed in place before the adapters are notified.
 */
package com.branevia.newipbroadcast.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.adapter.broadcast.SongAdapter
import com.branevia.newipbroadcast.adapter.broadcast.SongUnitAdapter
import com.branevia.newipbroadcast.application.IPBroadcastApplication
import com.branevia.newipbroadcast.bean.AudioInfoBean
import com.branevia.newipbroadcast.bean.dao.DirArrayGreenDao
import com.branevia.newipbroadcast.bean.dao.MusicArrayGreenDao
import com.branevia.newipbroadcast.channels.websocket.WebSocketRequest
import com.branevia.newipbroadcast.event.ConnectionStatusEvent
import com.branevia.newipbroadcast.event.GetAudioInformationEvent
import com.branevia.newipbroadcast.interfaces.IOnItemSongCheckClick
import com.branevia.newipbroadcast.utils.ConfigUtil
import com.branevia.newipbroadcast.utils.RecycleViewSpacesUtil
import com.branevia.newipbroadcast.utils.ScreenUtil
import com.branevia.newipbroadcast.utils.SongSortUtil
import com.kennyc.view.MultiStateView
import kotlinx.android.synthetic.main.activity_media_library.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaLibraryFragment : BaseFragment(), SongUnitAdapter.OnItemCheckLongClick, IOnItemSongCheckClick {

    /**
     * Index into mSongUnit and groupSong of the open folder. It is reset to 0 when a reload
     * returns fewer folders.
     */
    private var songUnitPosition: Int = 0
    private lateinit var mSongUnitAdapter: SongUnitAdapter
    private lateinit var mSongAdapter: SongAdapter
    private val mSongUnit = mutableListOf<DirArrayGreenDao>()//音乐的分组数据
    private val mSongData = mutableListOf<MusicArrayGreenDao>()//列表数据
    /**
     * groupSong[i] holds the songs of mSongUnit[i], in the same order. mSongData holds the same
     * song objects, so selection flags set through it also show in groupSong.
     */
    private val groupSong = mutableListOf<MutableList<MusicArrayGreenDao>>()//音乐的分组数据集合

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.activity_media_library, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()

    }

    private fun initView() {
        // Registering before initData sends the request ensures the reply event cannot be missed.
        // It is undone in onDestroyView.
        EventBus.getDefault().register(this)
        // INVISIBLE hides the back image but keeps its layout space.
        this.common_top_bar_back_image.visibility = View.INVISIBLE
        mSongFolderRv.let {
            //设置RecyclerView为水平列表
            val layoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            it.layoutManager = layoutManager
            mSongUnitAdapter = SongUnitAdapter(IPBroadcastApplication.getContext())
            it.adapter = mSongUnitAdapter
            mSongUnitAdapter.setOnItemCheckLongClick(this)
            it.addItemDecoration(RecycleViewSpacesUtil(ScreenUtil.dipToPx(context, 4)))
            //加载数据
            mSongUnitAdapter.setData(mSongUnit)
        }
        mSongRv.run {
            this.layoutManager = LinearLayoutManager(this@MediaLibraryFragment.context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
            mSongAdapter = SongAdapter(IPBroadcastApplication.getContext())
            mSongAdapter.setOnItemSongCheckClick(this@MediaLibraryFragment)
            this.adapter = mSongAdapter
            mSongAdapter.setisMediaLibAdapter(true)
            mSongAdapter.setData(mSongData)
        }
        common_top_bar_view01_title_text.text = getString(R.string.common_media_library)
    }

    private fun initData() {
        // The dialog is closed by either event handler, whichever runs first.
        showLoadingDialog(context, getString(R.string.common_wait_load))
        // The reply comes back as GetAudioInformationEvent.
        WebSocketRequest.getInstance().getAllMediaLibraryInfo()
    }

    /**
     * 获取媒体文件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetAudioInformationEvent(getAudioInformationEvent: GetAudioInformationEvent) {
        // All three lists are cleared before the result is checked, so a non-200 result leaves
        // them empty, shown as such with the song list's error view.
        closeLoadingDialog()
        mSongUnit.clear()
        mSongData.clear()
        groupSong.clear()
        if (getAudioInformationEvent.mResult == ConfigUtil.REQUEST_SUCCESS_CODE) {//成功
            //解析数据
            val mAudioInformation = Gson().fromJson(getAudioInformationEvent.mPara, AudioInfoBean::class.java)
            val musicInfo = mAudioInformation.musicInfo
            //////////////////分组数据////////////////////
            // A reload with fewer folders than the open one's place reopens the first; with none,
            // no folder is marked and no songs are shown.
            if (songUnitPosition >= musicInfo.dirArray.size) songUnitPosition = 0
            // Flags the reopened folder as selected for the folder adapter.
            musicInfo.dirArray.getOrNull(songUnitPosition)?.isSelected = true
            mSongUnit.addAll(musicInfo.dirArray)
            // Folders are matched to songs by dirID. For example, folders with dirID 1 and 2 and
            // songs with dirIDs 1, 1, 2 and 3 give [[s1, s2], [s3]], and the song in dir 3 lands
            // in no group.
            val group = mSongUnit.map { dirArrayGreenDao ->
                musicInfo.musicArray.filter { musicArrayGreenDao ->
                    dirArrayGreenDao.dirID == musicArrayGreenDao.dirID
                }.toList()
            }.toList()
            group.forEach {
                groupSong.add(it.toMutableList())
            }
            //////////////////分组数据////////////////////
            mSongData.addAll(groupSong.getOrNull(songUnitPosition).orEmpty())
            //刷新数据
            if (mSongData.size == 0){//如果当前分组没有歌曲
                mMultiStateView.viewState = MultiStateView.VIEW_STATE_EMPTY
            }else{
                mMultiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
                mSongAdapter.notifyDataSetChanged()
            }
            // Passes the rebuilt folder list so the selection mark is shown.
            mSongUnitAdapter.setData(mSongUnit)
            setCurSelectSongUnitInfo(mSongData)
        } else {
            // On failure, both adapters see the cleared lists.
            mSongUnitAdapter.setData(mSongUnit)
            mSongAdapter.notifyDataSetChanged()
            mMultiStateView.viewState = MultiStateView.VIEW_STATE_ERROR
            setCurSelectSongUnitInfo(mSongData)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionSuccessEvent(connectionStatusEvent: ConnectionStatusEvent) {
        closeLoadingDialog()
        // Status 0 counts as connected, and any other value puts the whole screen into the error
        // state.
        if (connectionStatusEvent.mStatus == 0){
            mAllMultiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
        } else{
            mAllMultiStateView.viewState = MultiStateView.VIEW_STATE_ERROR
        }
    }


    /**
     * 歌曲项目全选逻辑
     */
    override fun onItemSongCheckClick(chooseNum: Int, allCheck: Boolean) {
        // Mirrors the adapter's all-selected state into the select-all checkbox.
        mAllCheckCb.isChecked = allCheck
    }

    /**
     * 歌曲分组点击逻辑
     */
    override fun onItemCheckClick(position: Int) {
        // position comes from the folder adapter and must be below groupSong.size, or indexing
        // throws.
        val mutableList = groupSong[position]
        // An empty folder only shows the empty view. songUnitPosition, mSongData and the count are
        // left as they were, so a reload reopens the previous folder.
        if (mutableList.size == 0) return mMultiStateView.run {
            viewState = MultiStateView.VIEW_STATE_EMPTY
        }
        mMultiStateView.run {
            viewState = MultiStateView.VIEW_STATE_CONTENT
        }
        songUnitPosition = position
        mSongData.clear()
        mSongData.addAll(mutableList)
        //判断全选
        val selectedNum = mutableList.filter { musicArrayGreenDao -> musicArrayGreenDao.isSelected }.size
        mAllCheckCb.isChecked = if (mutableList.size == selectedNum) {
            true
        } else {
            false
        }
        mSongAdapter.notifyDataSetChanged()
        setCurSelectSongUnitInfo(mSongData)
    }

    /***
     * 接收返回的已选歌曲列表
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an intent, such as a cancel, is ignored.
        if (data == null) return
        val bundle = data.extras
        // This requires the intent to carry extras, or it throws.
        val msg = bundle!!.getString("GET_RESULT")
        when (requestCode) {
            ConfigUtil.SEARCH_SONG -> {
                // SongSortUtil turns the message into the list of chosen audio ids.
                val list = SongSortUtil.getList(msg)
                for (i in 0 until mSongUnit.size) {
                    val songs = groupSong[i]
                    for (mSong in songs) {
                        for (audioId in list) {
                            // Ids are compared as strings. Matches are only ever marked selected;
                            // nothing is unselected here.
                            if (mSong.audioId.toString() == audioId.toString()) {
                                mSong.setIsSelected(true)
                            }
                        }
                    }
                }
                // Reopens the current folder so the list, checkbox and count reflect the new
                // flags.
                onItemCheckClick(songUnitPosition)
            }
        }
    }

    private fun setCurSelectSongUnitInfo(musicArrayGreenDaoList: List<MusicArrayGreenDao>) {
        // Joins the total label, the count in brackets and the song label, for example total(5)
        // followed by the song label.
        val songNum = "${getString(R.string.total)}(${musicArrayGreenDaoList.size})${getString(R.string.a_song)}"
        tv_all.text = songNum
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops event delivery so the handlers do not touch views after they are destroyed.
        EventBus.getDefault().unregister(this)
    }
}
