/*
 * Lists running remote tasks with an icon and a name, and draws the name at curSelectPosition in
 * the highlight color. Because that position starts at 0, the first row is highlighted until a
 * caller sets another. A tap only reports the row's current adapter position through
 * IOnItemTaskClick. The highlight moves only when the caller calls setCurSelectRemotePlayInfoItem,
 * which rebinds every row.
 */
package com.branevia.newipbroadcast.adapter.broadcast;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.utils.UiUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 正在执行的远程任务列表（播放控制页）。当前控制的任务名用主题色显示，点击一行回调其位置。
 */
public class SongTaskAdapter extends BaseRecyclerViewAdapter<RemoteTaskInfoGreenDao, SongTaskAdapter.SongTaskViewHolder> {

    private IOnItemTaskClick onItemTaskClick;
    // 当前选中的任务位置
    private int curSelectPosition = 0;

    public SongTaskAdapter(@NotNull Context mContext) {
        super(mContext);
    }

    public void setOnItemTaskClick(IOnItemTaskClick onItemTaskClick) {
        this.onItemTaskClick = onItemTaskClick;
    }

    /**
     * 设置当前选中的任务并刷新
     */
    public void setCurSelectRemotePlayInfoItem(int position) {
        this.curSelectPosition = position;
        // A full rebind is used so that both the old and the new highlighted rows are redrawn.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SongTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(getMContext()).inflate(R.layout.item_song_task, parent, false);
        return new SongTaskViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NotNull SongTaskViewHolder holder, int position) {
        RemoteTaskInfoGreenDao remoteTaskInfo = getDataList().get(position);
        holder.item_song_task_name_text.setText(remoteTaskInfo.getTaskName());
        // UiUtil.setSongTaskIcon sets the icon from the task type.
        UiUtil.setSongTaskIcon(holder.item_song_task_icon_iv, remoteTaskInfo.getTaskType());
        // The highlight is matched by index, not by task, so after the list changes it stays on
        // the same index until it is reset.
        int colorId = position == curSelectPosition ? R.color.button_frame_blue : R.color.common_black;
        holder.item_song_task_name_text.setTextColor(SkinControl.getInstance().getRealColorId(getMContext(), colorId));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than taken from the bind, so it stays
                // right after inserts or removals; NO_POSITION, which is returned while the row is
                // being removed, is ignored.
                int curPosition = holder.getAdapterPosition();
                if (curPosition != RecyclerView.NO_POSITION && onItemTaskClick != null) {
                    onItemTaskClick.onItemTaskClick(curPosition);
                }
            }
        });
    }

    class SongTaskViewHolder extends RecyclerView.ViewHolder {

        private ImageView item_song_task_icon_iv;
        private TextView item_song_task_name_text;

        private SongTaskViewHolder(View itemView) {
            super(itemView);
            item_song_task_icon_iv = (ImageView) itemView.findViewById(R.id.item_song_task_icon_iv);
            item_song_task_name_text = (TextView) itemView.findViewById(R.id.item_song_task_name_text);
        }
    }

    /**
     * 任务点击回调
     */
    public interface IOnItemTaskClick {
        /**
         * Receives the tapped row's adapter position.
         */
        void onItemTaskClick(int position);
    }
}
