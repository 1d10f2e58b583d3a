/*
 * Binds task song rows into a RecyclerView with two modes chosen per row by isEdit: edit mode
 * shows checkboxes and reports selection counts, normal mode shows a numbered name and a playing
 * icon. Row clicks write straight into the shared dataList beans and then refresh rows. Both
 * callbacks must be registered through setOnItemSongCheckClick before any row is clicked.
 */
package com.branevia.newipbroadcast.adapter.broadcast

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.branevia.newipbroadcast.R
import com.branevia.newipbroadcast.bean.TaskDetailSongBean
import com.branevia.newipbroadcast.channels.SkinControl
import com.branevia.newipbroadcast.interfaces.IOnItemSongCheckClick

class TaskDetailAdapter(mContext:Context) : BaseRecyclerViewAdapter<TaskDetailSongBean,TaskDetailAdapter.ViewHolder>(mContext){
    private lateinit var onItemSongCheckClick: IOnItemSongCheckClick
    private lateinit var onItemClick: IOnItemClick
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder{
        val view=LayoutInflater.from(mContext).inflate(R.layout.adapter_task_details_item,parent,false)
        return ViewHolder(view)
    }
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val taskDetailSong=dataList[position]
        val cbSong=holder.itemView.findViewById<CheckBox>(R.id.cb_song)
        val mPlayingIv=holder.itemView.findViewById<ImageView>(R.id.mPlayingIv)
        Log.i("logllll","${taskDetailSong.isEdit}")
        // 是否是编辑模式
        if (taskDetailSong.isEdit) {
            // 刷新显示
            cbSong.visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.tv_name).text= taskDetailSong.name
        } else {
            // 0：常态 1、2：正在播放
            if (taskDetailSong.isPlayType != 0) {
                // INVISIBLE rather than GONE keeps the checkbox's space, so playing rows keep the
                // same layout as edit rows.
                cbSong.visibility = View.INVISIBLE
                mPlayingIv.visibility = View.VISIBLE
                // A play type of 1 picks icon_sy2_n and any other non-zero value picks icon_sy1_n,
                // resolved through the current skin.
                mPlayingIv.setImageDrawable(SkinControl.getInstance().getRealDrawableId(mContext,0,if (taskDetailSong.isPlayType ==1) R.mipmap.icon_sy2_n else R.mipmap.icon_sy1_n))
            } else {
                cbSong.visibility = View.GONE
                mPlayingIv.visibility = View.GONE
            }
            // The number is one-based: the row at position 0 shows "1." before the name.
            holder.itemView.findViewById<TextView>(R.id.tv_name).text="${position+1}"+"."+taskDetailSong.name
        }
        // This is applied on every bind, so a recycled holder never shows a stale check state.
        cbSong.isChecked = taskDetailSong.isSelect
        holder.itemView.findViewById<TextView>(R.id.tv_time).text= taskDetailSong.time
        holder.itemView.findViewById<ConstraintLayout>(R.id.cl_song).setOnClickListener(object : View.OnClickListener{
            override fun onClick(it: View?) {
                if (taskDetailSong.isEdit) {
                    cbSong.isChecked = !cbSong.isChecked
                    // 设置是否选中
                    taskDetailSong.isSelect = cbSong.isChecked
                    // The count is taken over the whole list, not only the rows on screen; for
                    // example, 3 of 3 selected reports (3, true) and 2 of 3 reports (2, false).
                    var mSelectCount = 0
                    for(song in dataList){
                        if(song.isSelect){
                            mSelectCount++
                        }
                    }
                    // 判读是否全选
                    onItemSongCheckClick.onItemSongCheckClick(mSelectCount, mSelectCount == dataList.size)
                    notifyItemChanged(position)
                } else {
                    if (taskDetailSong.isPlayType != 0) {
                        for (task in dataList){
                            task.isPlayType=0
                        }
                        taskDetailSong.isPlayType = if (taskDetailSong.isPlayType == 1) 1 else 2
                        notifyDataSetChanged()
                    }
                    // The listener gets a one-based index that matches the number shown in the
                    // row.
                    onItemClick.onItemClick(position+1)
                }
            }
        })

    }
    interface IOnItemClick {
        fun onItemClick(position: Int)
    }
    /**
     * Both listeners are lateinit, so clicking a row before this call throws
     * UninitializedPropertyAccessException.
     */
    fun setOnItemSongCheckClick(onItemSongCheckClick: IOnItemSongCheckClick,onItemClick: IOnItemClick){
       this.onItemSongCheckClick =onItemSongCheckClick
        this.onItemClick=onItemClick
    }
    /**
     * Clears the playing state of every row except the given one, and refreshes only the rows that
     * actually changed; for example, with rows 1 and 4 playing and position 4, only row 1 is reset
     * and redrawn.
     */
    fun clearCurPlayTaskDetailSong(position: Int) {
        if (this.dataList.size > 0) {
            for (i  in 0 until this.dataList.size) {
                if (i != position && this.dataList[i].isPlayType != 0) {
                    this.dataList[i].isPlayType = 0
                    notifyItemChanged(i)
                }
            }
        }
    }
}
