/*
 * Lists remote tasks from the base adapter's data list, showing each task's name and a type icon
 * chosen by UiUtil. Tapping the icon opens the detail screen, passing the task as a Gson JSON
 * string in an intent extra. When a task's delete status is on, a check area appears. Tapping it
 * toggles the task's select flag and tells the listener whether every task in the list is now
 * selected. The listener is called without a null check, so it has to be set through
 * setOnItemCheckClick before such a tap.
 */
package com.branevia.newipbroadcast.adapter.broadcast;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.activity.musicroom.MusicRoomDetailActivity;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.utils.UiUtil;

import org.jetbrains.annotations.NotNull;

public class MusicRoomAdapter extends BaseRecyclerViewAdapter<RemoteTaskInfoBean, MusicRoomAdapter.myMusicRoomViewHolder> {

    private Context context;
    private IOnItemCheckClick onItemCheckClick;

    public void setOnItemCheckClick(IOnItemCheckClick onItemCheckClick) {
        this.onItemCheckClick = onItemCheckClick;
    }

    public MusicRoomAdapter(@NotNull Context mContext) {
        super(mContext);
        context=mContext;
    }

    @NonNull
    @Override
    public myMusicRoomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(getMContext()).inflate(R.layout.fragment_music_room_list_item, parent, false);
        return new myMusicRoomViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NotNull myMusicRoomViewHolder holder, int position) {
        RemoteTaskInfoBean remoteTaskInfoBean = getDataList().get(position);
        // The check area's visibility follows each bean's delete status, so entering delete mode
        // means setting that flag on the beans and rebinding.
        if (remoteTaskInfoBean.isDeleteStatus()) {
            holder.linCheck.setVisibility(View.VISIBLE);
        } else {
            holder.linCheck.setVisibility(View.GONE);
        }
        // Reset on each bind because holders are recycled between tasks.
        holder.cbTask.setChecked(remoteTaskInfoBean.isSelect());
        holder.music_list_item_name.setText(remoteTaskInfoBean.getTaskName());
        UiUtil.setSongTaskIcon(holder.music_list_item_image, remoteTaskInfoBean.getTaskType());
        holder.music_list_item_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMContext(), MusicRoomDetailActivity.class);
                // The bean is turned into a JSON string so it can travel in the intent as plain
                // text.
                String s = new Gson().toJson(remoteTaskInfoBean);
                intent.putExtra("remoteTaskInfoStr ", s);
                getMContext().startActivity(intent);

            }
        });
        holder.linCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the box first, then copies its new state into the bean so the selection
                // survives rebinding.
                holder.cbTask.setChecked(!holder.cbTask.isChecked());
                // 选择状态
                remoteTaskInfoBean.setSelect(holder.cbTask.isChecked());
                // Counts selected beans across the whole data list, not only the visible rows.
                // With 4 tasks, 4 selected gives true and 3 selected gives false.
                int num = 0;
                boolean isAllCheck = false;
                for (RemoteTaskInfoBean remoteTaskInfo : getDataList()) {
                    if (remoteTaskInfo.isSelect())
                        num++;
                }
                if (num == getDataList().size()) {
                    isAllCheck = true;
                }
                onItemCheckClick.onItemCheckClick(isAllCheck);
            }
        });
    }

    /**
     * Caches the icon, name, check area and check box of one row.
     */
    class myMusicRoomViewHolder extends RecyclerView.ViewHolder {

        private ImageView music_list_item_image;
        private TextView music_list_item_name;
        private LinearLayout linCheck;
        private CheckBox cbTask;

        private myMusicRoomViewHolder(View itemView) {
            super(itemView);
            music_list_item_image = (ImageView) itemView.findViewById(R.id.music_list_item_image);
            music_list_item_name = (TextView) itemView.findViewById(R.id.music_list_item_name);
            linCheck = (LinearLayout) itemView.findViewById(R.id.lin_check);
            cbTask = (CheckBox) itemView.findViewById(R.id.cb_task);
        }
    }

    public interface IOnItemCheckClick {
        void onItemCheckClick(boolean isAllCheck);
    }
}
