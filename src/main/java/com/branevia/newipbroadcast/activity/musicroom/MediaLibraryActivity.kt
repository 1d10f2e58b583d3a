/*
 * Loads the media library over the WebSocket and shows it as a horizontal row of folders above a
 * vertical list of the current folder's songs. initData opens a loading dialog and sends the
 * request. The reply arrives as a GetAudioInformationEvent on the main thread and is parsed with
 * Gson into folders (mSongUnit) and one song list per folder (groupSong), kept in the same index
 * order. mSongData holds the songs of the folder at songUnitPosition. Folder taps and search
 * results refill it from groupSong, then refresh the adapter, the all-check box and the song count
 * label.
 */
package com.branevia.newipbroadcast.activity.musicroom

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.Gson
import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.activity.BaseActivity
import com.branevia.newipbroadcast.adapter.broadcast.SongAdapter
import com.branevia.newipbroadcast.adapter.broadcast.SongUnitAdapter
import com.branevia.newipbroadcast.bean.AudioInfoBean
import com.branevia.newipbroadcast.bean.MusicSearchBean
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

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaLibraryActivity : BaseActivity(),View.OnClickListener, SongUnitAdapter.OnItemCheckLongClick, IOnItemSongCheckClick {
    private val mMediaLibAllSong:MutableList<MusicArrayGreenDao> = ArrayList()
    private val mSongUnit:MutableList<DirArrayGreenDao> = ArrayList()
    /**
     * Songs of the folder at songUnitPosition. It is only cleared and refilled, never reassigned,
     * because it is the list passed to mSongAdapter.setData in initView, and each refill is
     * followed by notifyDataSetChanged.
     */
    private val mSongData:MutableList<MusicArrayGreenDao> = ArrayList()
    /**
     * One song list per folder, in mSongUnit's order, so groupSong[i] holds the songs of
     * mSongUnit[i]; onItemCheckClick and onActivityResult rely on this index match.
     */
    private val groupSong:MutableList<MutableList<MusicArrayGreenDao>> = ArrayList()
    private lateinit var mSongUnitAdapter: SongUnitAdapter
    private lateinit var mSongAdapter:SongAdapter
    //默认选中那个文件夹
    private var songUnitPosition:Int=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_library)
        initView()
        initData()
    }

    /**
     * Folders scroll horizontally with 4dp gaps and report taps through onItemCheckClick; songs
     * scroll vertically in media-library mode and report tick changes through
     * onItemSongCheckClick.
     */
    private fun initView() {
        common_top_bar_back_image.setOnClickListener(this)
        var manager = LinearLayoutManager(this)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        mSongFolderRv.layoutManager=manager
        mSongUnitAdapter= SongUnitAdapter(this)
        mSongFolderRv.adapter=mSongUnitAdapter
        mSongUnitAdapter.setOnItemCheckLongClick(this)
        mSongFolderRv.addItemDecoration(RecycleViewSpacesUtil(ScreenUtil.dipToPx(this,4)))
        mSongUnitAdapter.setData(mSongUnit)

        val manager2 = LinearLayoutManager(this)
        manager2.orientation = LinearLayoutManager.VERTICAL
        mSongRv.layoutManager=manager2
        mSongAdapter= SongAdapter(this)
        mSongAdapter.setOnItemSongCheckClick(this)
        mSongRv.adapter=mSongAdapter
        mSongAdapter.setisMediaLibAdapter(true)
        mSongAdapter.setData(mSongData)

        common_top_bar_view01_title_text.text = getString(R.string.common_media_library)
    }

    private fun initData() {
        // The dialog opened here is closed by whichever arrives first, the library reply or a
        // connection status event.
        showLoadingDialog(this,getString(R.string.common_wait_load))
        WebSocketRequest.getInstance().getAllMediaLibraryInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetAudioInformationEvent(getAudioInformationEvent: GetAudioInformationEvent) {
        closeLoadingDialog()
        // All three lists are cleared before the result check, so a non-200 reply leaves no
        // folders or songs, shown as such with the song list's error view.
        mSongUnit.clear()
        mSongData.clear()
        groupSong.clear()
        if(getAudioInformationEvent.mResult==ConfigUtil.REQUEST_SUCCESS_CODE){
            val mPara = getAudioInformationEvent.mPara
            // The reply's mPara is a JSON string holding the folder array and the flat song array
            // of the whole library.
            var mAudioInformation = Gson().fromJson(mPara, AudioInfoBean::class.java)
            val musicInfo = mAudioInformation.musicInfo
            //标记当前选中的文件夹
            // Falls back to the first folder when the reply has fewer folders; with none, nothing
            // is marked and no songs are shown.
            if (songUnitPosition >= musicInfo.dirArray.size) songUnitPosition = 0
            musicInfo.dirArray.getOrNull(songUnitPosition)?.setIsSelected(true)
            mSongUnit.addAll(musicInfo.dirArray)
            mSongUnit.forEach {
                // Songs are grouped by matching dirID, e.g. folders with dirID 1 and 2 and songs
                // with dirID 1, 2, 1 give [[first, third], [second]]; a song whose dirID matches
                // no folder lands in no group.
                var dirSong = musicInfo.musicArray.filter { item ->  item.dirID == it.dirID}.toMutableList()
                groupSong.add(dirSong)
            }
            //替换数据源
            groupSong.getOrNull(songUnitPosition)?.let { mSongData.addAll(it) }
            if(mSongData.size == 0){
                mMultiStateView.viewState=MultiStateView.VIEW_STATE_EMPTY
            }else{
                mMultiStateView.viewState=MultiStateView.VIEW_STATE_CONTENT
                mSongAdapter.notifyDataSetChanged()
            }
            mSongUnitAdapter.setData(mSongUnit)
            setCurSelectSongUnitInfo(mSongData)
        } else {
            mSongUnitAdapter.setData(mSongUnit)
            mSongAdapter.notifyDataSetChanged()
            mMultiStateView.viewState = MultiStateView.VIEW_STATE_ERROR
            setCurSelectSongUnitInfo(mSongData)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionSuccessEvent(connectionStatusEvent: ConnectionStatusEvent){
        closeLoadingDialog()
        // Status 0 shows the whole page; any other value switches the outer state view to its
        // error layout.
        if(connectionStatusEvent.mStatus == 0){
            mAllMultiStateView.viewState=MultiStateView.VIEW_STATE_CONTENT
        }else{
            mAllMultiStateView.viewState=MultiStateView.VIEW_STATE_ERROR
        }
    }

    /**
     * The song adapter reports whether every song in the shown folder is ticked, and the all-check
     * box mirrors that flag.
     */
    override fun onItemSongCheckClick(chooseNum: Int, allCheck: Boolean) {
        //歌曲选择
        mAllCheckCb.isChecked = allCheck
    }

    override fun onItemCheckClick(position: Int) {
        var currentSongs = groupSong[position]
        // An empty folder only switches to the empty view; songUnitPosition, mSongData and the
        // count label keep the previous folder's values.
        if(currentSongs.size==0){
            mMultiStateView.viewState=MultiStateView.VIEW_STATE_EMPTY
        }else{
            mMultiStateView.viewState=MultiStateView.VIEW_STATE_CONTENT
            songUnitPosition = position
            mSongData.clear()
            mSongData.addAll(currentSongs)
            //判断当前文件夹是否全选
            val chooseNum = currentSongs.count {
                it.isSelected
            }
            mAllCheckCb.isChecked = currentSongs.size == chooseNum
            mSongAdapter.notifyDataSetChanged()
            setCurSelectSongUnitInfo(mSongData)
        }
    }
    override fun onClick(v: View) {
        when(v.id){
            R.id.common_top_bar_back_image->{
                finish()
            }
        }
    }

    /**
     * Handles the selection returned under "GET_RESULT" for request code SEARCH_SONG.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != data) {
            var result = data.extras!!.getString("GET_RESULT")
            when(requestCode){
                ConfigUtil.SEARCH_SONG->{
                  var selectSongList =  SongSortUtil.getList(result)
                    // Each song in every folder is compared by its audioId text with each entry of
                    // the returned list, and matching songs are marked selected; songs are never
                    // unmarked here.
                    for (i in 0 until mSongUnit.size){
                        groupSong[i].forEach {mSong->
                            selectSongList.forEach {selectSong->
                                if(mSong.audioId.toString() == selectSong){
                                    mSong.setIsSelected(true)
                                }
                            }
                        }
                    }
                    // Reapplies the current folder so the list, the all-check box and the count
                    // reflect the new marks.
                    onItemCheckClick(songUnitPosition)
                }
            }
        }
    }
    /**
     * Builds the label from the total and a_song strings around the count, e.g. 3 songs give total
     * + "(3)" + a_song.
     */
    private fun setCurSelectSongUnitInfo(musicArrayGreenDaoList:List<MusicArrayGreenDao>){
        val songUnitNum = getString(R.string.total)+"("+musicArrayGreenDaoList.size+")"+getString(R.string.a_song)
        tv_all.text = songUnitNum
    }

    private fun getAllSongJS():String{
        mMediaLibAllSong.clear()
        var musicArray = MusicSearchBean()
        groupSong.forEach {musicBean->
             mMediaLibAllSong.addAll(musicBean)
        }
        musicArray.musicArray = mMediaLibAllSong
        return Gson().toJson(musicArray, MusicSearchBean::class.java)
    }
    override fun onDestroy() {
        super.onDestroy()
    }
}
