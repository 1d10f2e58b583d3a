/*
 * Lists search results from the inherited data list, one checkbox row per song. Tapping a row
 * flips its checkbox and copies the new state into the song object itself. Selection therefore
 * lives in the shared list items, and no callback is raised.
 */
package com.branevia.newipbroadcast.adapter.broadcast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.bean.dao.MusicArrayGreenDao;

import org.jetbrains.annotations.NotNull;

/**
 * 歌曲搜索结果列表。点击一行切换该歌曲的选中状态，页面确定时收集选中的歌曲。
 */
public class MusicSearchAdapter extends BaseRecyclerViewAdapter<MusicArrayGreenDao, MusicSearchAdapter.MusicSearchViewHolder> {

    public MusicSearchAdapter(@NotNull Context mContext) {
        super(mContext);
    }

    @NonNull
    @Override
    public MusicSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(getMContext()).inflate(R.layout.item_music_search, parent, false);
        return new MusicSearchViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NotNull MusicSearchViewHolder holder, int position) {
        // Items are read from getDataList, the list last passed to setData.
        MusicArrayGreenDao musicArray = getDataList().get(position);
        holder.item_music_search_name_text.setText(musicArray.getAudioName());
        // The checked state is set on every bind, because a recycled row would otherwise keep the
        // previous song's check.
        holder.item_music_search_cb.setChecked(musicArray.getIsSelected());
        // Each bind sets a new listener, which replaces the one captured for the row's previous
        // song.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox is toggled first and its new value is stored, so the view and the
                // item agree after every tap.
                holder.item_music_search_cb.setChecked(!holder.item_music_search_cb.isChecked());
                musicArray.setIsSelected(holder.item_music_search_cb.isChecked());
            }
        });
    }

    class MusicSearchViewHolder extends RecyclerView.ViewHolder {

        private CheckBox item_music_search_cb;
        private TextView item_music_search_name_text;

        private MusicSearchViewHolder(View itemView) {
            super(itemView);
            item_music_search_cb = (CheckBox) itemView.findViewById(R.id.item_music_search_cb);
            item_music_search_name_text = (TextView) itemView.findViewById(R.id.item_music_search_name_text);
        }
    }
}
