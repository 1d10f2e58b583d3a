/*
 * Filters a song list passed in as JSON by name and returns the IDs of the ticked results.
 * initData parses the "ALL_SONG_JS" extra into mAllSong and adds a text watcher that reruns
 * searchSong after every edit. The adapter shows mSearchSong, which is refilled in place. The
 * confirm button joins the audioIds of ticked results into a comma-ended string, e.g. 5 and 9 give
 * "5,9,", and returns it under "GET_RESULT" with result code SEARCH_SONG; the cancel text just
 * finishes.
 */
package com.branevia.newipbroadcast.activity.musicroom

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.google.gson.Gson
import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.activity.BaseActivity
import com.branevia.newipbroadcast.adapter.broadcast.MusicSearchAdapter
import com.branevia.newipbroadcast.bean.MusicSearchBean
import com.branevia.newipbroadcast.bean.dao.MusicArrayGreenDao
import com.branevia.newipbroadcast.utils.ActivityCollectorUtil
import com.branevia.newipbroadcast.utils.ConfigUtil

import kotlinx.android.synthetic.main.activity_music_search.*

class MusicSearchActivity : BaseActivity(),View.OnClickListener {

    private lateinit var mAllSong:List<MusicArrayGreenDao>
    private val mSearchSong:MutableList<MusicArrayGreenDao> = ArrayList()
    private lateinit var mMusicSearchAdapter:MusicSearchAdapter
    // Collects the comma-ended ID string on confirm; the activity finishes right after, so it is
    // built once per screen.
    private var mMusicIDs:String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_music_search)
        initView()
        initData()
        ActivityCollectorUtil.getInstance().addActivity(javaClass.simpleName,this)
    }

    private fun initView() {
        mMusicSearchAdapter= MusicSearchAdapter(this)
        mMusicSearchRV.layoutManager = LinearLayoutManager(this)
        mMusicSearchRV.adapter = mMusicSearchAdapter
        mMusicSearchAdapter.setData(mSearchSong)
        common_top_bar_more_text.setOnClickListener(this)
        mSureBtn.setOnClickListener(this)
    }

    private fun initData() {
        common_top_bar_more_text.visibility = View.VISIBLE
        common_top_bar_more_text.setText(R.string.common_cancel)
        common_top_bar_view02_edit.setHint(R.string.common_search_hint2)
        val musicSearchBean = Gson().fromJson(intent.getStringExtra("ALL_SONG_JS"), MusicSearchBean::class.java)
        mAllSong=musicSearchBean.musicArray
        common_top_bar_view02_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchSong(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
    }

    // Matching is a case-sensitive substring test on audioName. An empty query shows no songs
    // rather than all of them.
    private fun searchSong(text: String) {
        if(text.isEmpty()){
            mSearchSong.clear()
        }else{
            mSearchSong.clear()
            mSearchSong.addAll(mAllSong.filter {
                it.audioName.indexOf(text)!= -1
            })
        }
        mMusicSearchAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.common_top_bar_more_text->{
                finish()
            }
            R.id.mSureBtn->{
                // Only ticked songs among the current results are gathered, so a song ticked under
                // an earlier query but filtered out now is left out.
                mSearchSong.forEach {
                    if (it.isSelected) {
                        mMusicIDs += (it.audioId).toString() + ","
                    }
                }

                // With nothing ticked no result is set, and the caller gets the default canceled
                // result with no data.
                if (mMusicIDs.isNotEmpty()) {
                    val intent = Intent()
                    intent.putExtra("GET_RESULT",mMusicIDs)
                    setResult(ConfigUtil.SEARCH_SONG, intent)
                }
                finish()
            }
        }
    }

}
