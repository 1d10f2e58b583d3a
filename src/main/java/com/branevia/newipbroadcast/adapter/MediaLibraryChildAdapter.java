/*
 * RecyclerView adapter whose rows reuse the terminal child-item layout, trimmed to a checkbox, a
 * name and a zone type. The item count comes from a list field that starts null, so the list is
 * empty until that field holds data. Binding sets no content, so each row shows its layout's
 * defaults.
 */
package com.branevia.newipbroadcast.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;

import java.util.List;

public class MediaLibraryChildAdapter extends RecyclerView.Adapter<MediaLibraryChildAdapter.ViewHolder> {
    /**
     * Stays null unless assigned, and getItemCount treats null as zero rows.
     */
    private List<String> data;
    private Context context;

    public MediaLibraryChildAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching it, which RecyclerView requires.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.fragment_terminal_list_child_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") int position) {
    }


    //ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        //选中框
        private CheckBox terminal_list_child_item_cb;
        //列表左侧图片（终端或者是通道）
        private ImageView terminal_list_child_item_left_image;
        //名字
        private TextView terminal_list_child_item_name_text;
        //区域种类
        private TextView terminal_list_child_item_zone_type_name;
        //ip
        private TextView terminal_list_child_item_ip;

        ViewHolder(View view) {
            super(view);
            terminal_list_child_item_cb = view.findViewById(R.id.terminal_list_child_item_cb);
            terminal_list_child_item_left_image = view.findViewById(R.id.terminal_list_child_item_left_image);
            terminal_list_child_item_name_text = view.findViewById(R.id.terminal_list_child_item_name_text);
            terminal_list_child_item_zone_type_name = view.findViewById(R.id.terminal_list_child_item_zone_type_name);
            terminal_list_child_item_ip = view.findViewById(R.id.terminal_list_child_item_ip);
            // Hiding the left image and the IP in the constructor applies once per holder, so
            // recycled rows keep them hidden without extra work in onBindViewHolder.
            terminal_list_child_item_left_image.setVisibility(View.GONE);
            terminal_list_child_item_ip.setVisibility(View.GONE);
        }
    }
}
