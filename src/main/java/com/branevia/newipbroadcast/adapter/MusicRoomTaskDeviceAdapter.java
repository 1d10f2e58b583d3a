/*
 * RecyclerView adapter for device rows of a music room task. It inflates the task-device item
 * layout and caches its two images and three text views in the holder. The item count is fixed at
 * zero and binding writes nothing, so the registered click listener is stored but never called in
 * this code.
 */
package com.branevia.newipbroadcast.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;

/**
 * The view holder type is the inner class myMusicRoomTaskDeviceViewHolder.
 */
public class MusicRoomTaskDeviceAdapter extends RecyclerView.Adapter<MusicRoomTaskDeviceAdapter.myMusicRoomTaskDeviceViewHolder>{
    private Context context;
    private IAdapterClickListener listener;

    /**
     * Stores the listener; onBindViewHolder attaches nothing, so it is not invoked from here.
     */
    public void setIAdapterClickListener(IAdapterClickListener listener) {
        this.listener = listener;
    }

    public MusicRoomTaskDeviceAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        // A constant zero count means RecyclerView creates and binds no rows for this adapter.
        return 0;
    }

    @NonNull
    @Override
    public myMusicRoomTaskDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, as RecyclerView expects.
        return new myMusicRoomTaskDeviceViewHolder(LayoutInflater.from(context).inflate(R.layout.music_room_task_device_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull myMusicRoomTaskDeviceViewHolder holder, @SuppressLint("RecyclerView") final int position) {

    }

    class myMusicRoomTaskDeviceViewHolder extends RecyclerView.ViewHolder{

        private ImageView music_list_task_item_iv;
        private TextView music_list_task_item_task_name_tv;
        private TextView music_list_task_item_num_tv;
        private TextView music_list_task_item_name_tv;
        private ImageView music_list_task_item_right_iv;


        /**
         * Looks up each child view once per holder so that binding would not need to search the
         * view tree again.
         */
        private myMusicRoomTaskDeviceViewHolder(View itemView) {
            super(itemView);
            music_list_task_item_iv = itemView.findViewById(R.id.music_list_task_item_iv);
            music_list_task_item_task_name_tv = itemView.findViewById(R.id.music_list_task_item_task_name_tv);
            music_list_task_item_num_tv =  itemView.findViewById(R.id.music_list_task_item_num_tv);
            music_list_task_item_name_tv = itemView.findViewById(R.id.music_list_task_item_name_tv);
            music_list_task_item_right_iv = itemView.findViewById(R.id.music_list_task_item_right_iv);
        }
    }
}
