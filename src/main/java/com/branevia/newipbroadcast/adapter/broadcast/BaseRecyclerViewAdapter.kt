package com.branevia.newipbroadcast.adapter.broadcast

import android.content.Context
import android.support.v7.widget.RecyclerView

/**
 * RecyclerView 适配器基类：保存上下文和数据源，子类只需创建和绑定 ViewHolder。
 * setData keeps the caller's list object (no copy), so a caller that later changes that list and
 * calls notifyDataSetChanged sees the change.
 */
abstract class BaseRecyclerViewAdapter<T, VH : RecyclerView.ViewHolder>(val mContext: Context) : RecyclerView.Adapter<VH>() {

    var dataList: MutableList<T> = ArrayList()

    /**
     * 设置数据源并刷新
     */
    fun setData(list: MutableList<T>) {
        dataList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = dataList.size
}
