/*
 * Fills a list with five rows from a fixed item layout, each showing the same fixed name text. The
 * holder looks up all the row's views when it is created, but onBindViewHolder sets a value only
 * on the name view. The item count does not depend on any data.
 */
package com.branevia.newipbroadcast.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;

public class TimeTaskAdapter extends RecyclerView.Adapter<TimeTaskAdapter.myTimeTaskViewHolder> {

    private Context context;

    public TimeTaskAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public myTimeTaskViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_time_task_item, parent, false);
        return new myTimeTaskViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull myTimeTaskViewHolder holder, int position) {
        holder.time_task_item_name_tv.setText("定时任务");
    }

    /**
     * Item ids equal the position, so a row's id changes whenever that row moves.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return 5;
    }

    /**
     * Holds the row views found by id. The delete text and the whole-row layout are public, so
     * code outside the adapter can reach them.
     */
    public class myTimeTaskViewHolder extends RecyclerView.ViewHolder {

        private TextView time_task_item_type_tv;
        private TextView time_task_item_name_tv;
        public TextView time_task_item_delete_tv;
        public LinearLayout time_task_item_all_view;
        private TextView time_task_item_voice_tv;
        private TextView time_task_item_time_tv;

        private myTimeTaskViewHolder(View itemView) {
            super(itemView);
            time_task_item_all_view = (LinearLayout) itemView.findViewById(R.id.time_task_item_all_view);

            time_task_item_name_tv = (TextView) itemView.findViewById(R.id.time_task_item_name_tv);
                time_task_item_voice_tv = (TextView) itemView.findViewById(R.id.time_task_item_voice_tv);
            time_task_item_time_tv = (TextView) itemView.findViewById(R.id.time_task_item_time_tv);
                time_task_item_type_tv = (TextView) itemView.findViewById(R.id.time_task_item_type_tv);
            time_task_item_delete_tv = (TextView) itemView.findViewById(R.id.time_task_item_delete_tv);


        }
    }
}
