/*
 * Lists media library folders from the inherited data list and highlights those whose selected
 * flag is set. A tap clears every flag except the tapped folder's, rebinds all rows and then
 * reports the position. By the time the callback runs, the list therefore shows exactly one
 * selected folder.
 */
package com.branevia.newipbroadcast.adapter.broadcast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.bean.dao.DirArrayGreenDao;
import com.branevia.newipbroadcast.channels.SkinControl;

import org.jetbrains.annotations.NotNull;

/**
 * 媒体库文件夹列表（横向）。选中的文件夹（getIsSelected）文字高亮；点击一个文件夹时只选中它，
 * 再把位置回调给页面，由页面切换歌曲列表。
 */
public class SongUnitAdapter extends BaseRecyclerViewAdapter<DirArrayGreenDao, SongUnitAdapter.SongUnitViewHolder> {

    private OnItemCheckLongClick onItemCheckLongClick;

    public SongUnitAdapter(@NotNull Context mContext) {
        super(mContext);
    }

    public void setOnItemCheckLongClick(OnItemCheckLongClick onItemCheckLongClick) {
        this.onItemCheckLongClick = onItemCheckLongClick;
    }

    @NonNull
    @Override
    public SongUnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(getMContext()).inflate(R.layout.item_song_unit, parent, false);
        return new SongUnitViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NotNull SongUnitViewHolder holder, int position) {
        DirArrayGreenDao dirArray = getDataList().get(position);
        holder.item_song_unit_name_text.setText(dirArray.getDirName());
        // 选中的文件夹用主题色，其余灰色
        int colorId = dirArray.getIsSelected() ? R.color.button_frame_blue : R.color.gray_light_xx;
        holder.item_song_unit_name_text.setTextColor(SkinControl.getInstance().getRealColorId(getMContext(), colorId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time so the loop below uses the row's current index; a row being
                // removed reports NO_POSITION and the tap is dropped.
                int curPosition = holder.getAdapterPosition();
                if (curPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // 只选中当前文件夹
                for (int i = 0; i < getDataList().size(); i++) {
                    getDataList().get(i).setIsSelected(i == curPosition);
                }
                // The redraw happens before the callback, so the highlight updates even when no
                // callback is set.
                notifyDataSetChanged();
                if (onItemCheckLongClick != null) {
                    onItemCheckLongClick.onItemCheckClick(curPosition);
                }
            }
        });
    }

    class SongUnitViewHolder extends RecyclerView.ViewHolder {

        private TextView item_song_unit_name_text;

        private SongUnitViewHolder(View itemView) {
            super(itemView);
            item_song_unit_name_text = (TextView) itemView.findViewById(R.id.item_song_unit_name_text);
        }
    }

    /**
     * 文件夹点击回调
     */
    public interface OnItemCheckLongClick {
        /**
         * Receives the index of the tapped folder after the selection flags have been updated.
         */
        void onItemCheckClick(int position);
    }
}
