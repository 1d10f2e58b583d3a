/*
 * Shows songs from the inherited data list as checkbox rows, with durations in media library mode.
 * On each tap the row's checkbox is flipped and the song's selected flag updated. The whole list
 * is then scanned, and the selected count and whether all songs are selected are reported through
 * IOnItemSongCheckClick. Selection is kept on the song objects, so a caller that changes those
 * flags and refreshes sees the change on the next bind.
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
import com.branevia.newipbroadcast.interfaces.IOnItemSongCheckClick;
import com.branevia.newipbroadcast.utils.SongSortUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 歌曲列表（带勾选框）。点击一行切换该歌曲的选中状态，然后回调已选数量及是否全选。
 * In the media library (setisMediaLibAdapter(true)) each row also shows the song's duration.
 */
public class SongAdapter extends BaseRecyclerViewAdapter<MusicArrayGreenDao, SongAdapter.SongViewHolder> {

    /**
     * Optional; taps still toggle selection when it is null.
     */
    private IOnItemSongCheckClick onItemSongCheckClick;
    // 是否为媒体库页面的列表
    private boolean isMediaLibAdapter = false;

    public SongAdapter(@NotNull Context mContext) {
        super(mContext);
    }

    public void setOnItemSongCheckClick(IOnItemSongCheckClick onItemSongCheckClick) {
        this.onItemSongCheckClick = onItemSongCheckClick;
    }

    /**
     * Should be set before binding; rows bound earlier keep their time visibility until they are
     * rebound.
     */
    public void setisMediaLibAdapter(boolean isMediaLibAdapter) {
        this.isMediaLibAdapter = isMediaLibAdapter;
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(getMContext()).inflate(R.layout.item_song, parent, false);
        return new SongViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NotNull SongViewHolder holder, int position) {
        MusicArrayGreenDao musicArray = getDataList().get(position);
        holder.item_song_name_text.setText(musicArray.getAudioName());
        if (isMediaLibAdapter) {
            holder.item_song_time_text.setVisibility(View.VISIBLE);
            // The duration is formatted as minutes by SongSortUtil.getMinuteTime.
            holder.item_song_time_text.setText(SongSortUtil.getMinuteTime(musicArray.getDuration()));
        } else {
            // Hidden explicitly so that a row reused from media library mode does not keep showing
            // a time.
            holder.item_song_time_text.setVisibility(View.GONE);
        }
        // 每次绑定都重设，复用的行会带着上一项的状态
        holder.item_song_cb.setChecked(musicArray.getIsSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the box and then copies its state to the song, so the count below
                // already includes this tap.
                holder.item_song_cb.setChecked(!holder.item_song_cb.isChecked());
                musicArray.setIsSelected(holder.item_song_cb.isChecked());
                // 统计已选数量，全部选中时 allCheck 为 true
                int chooseNum = 0;
                // The count scans the whole list on each tap: with 5 songs all selected, chooseNum
                // is 5 and the second argument is true; after one is unchecked it becomes 4 and
                // false.
                for (MusicArrayGreenDao music : getDataList()) {
                    if (music.getIsSelected()) {
                        chooseNum++;
                    }
                }
                if (onItemSongCheckClick != null) {
                    onItemSongCheckClick.onItemSongCheckClick(chooseNum, chooseNum == getDataList().size());
                }
            }
        });
    }

    class SongViewHolder extends RecyclerView.ViewHolder {

        private CheckBox item_song_cb;
        private TextView item_song_name_text;
        private TextView item_song_time_text;

        private SongViewHolder(View itemView) {
            super(itemView);
            item_song_cb = (CheckBox) itemView.findViewById(R.id.item_song_cb);
            item_song_name_text = (TextView) itemView.findViewById(R.id.item_song_name_text);
            item_song_time_text = (TextView) itemView.findViewById(R.id.item_song_time_text);
        }
    }
}
