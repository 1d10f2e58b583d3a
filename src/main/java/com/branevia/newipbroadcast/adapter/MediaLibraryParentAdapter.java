/*
 * RecyclerView adapter that lists media library names. Each row shows one name from the list and
 * forwards taps on its whole layout to an optional IAdapterClickListener along with the row
 * position. The list can be replaced later, but that swap does not redraw the rows on its own.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;

import java.util.List;

public class MediaLibraryParentAdapter extends RecyclerView.Adapter<MediaLibraryParentAdapter.ViewHolder> {
    private Context context;
    private List<String> mediaNameList;
    private IAdapterClickListener listener;
    /**
     * Optional listener; while it is null, row taps are ignored.
     */
    public void setOnItemClickLitener(IAdapterClickListener listener) {
        this.listener = listener;
    }
    private int markPosition;

    public MediaLibraryParentAdapter(Context context, List<String> mediaNameList) {
        this.context = context;
        this.mediaNameList = mediaNameList;
    }

    /**
     * @funcAction:更新adapter绑定数据
     */
    public void setUpDateDataToAdapter(List<String> mediaNameList) {
        // Only replaces the reference: the caller must then call notifyDataSetChanged or a similar
        // method for the rows to show the new names.
        this.mediaNameList = mediaNameList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be built before any names exist.
        return mediaNameList == null ? 0 : mediaNameList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.media_library_parent_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The name is read by position on every bind, so the list must still hold at least
        // position + 1 entries when RecyclerView binds.
        holder.media_library_parent_item_name_text.setText(mediaNameList.get(position));
        // The click handler captures the position given at bind time and passes it to the listener
        // together with the tapped view.
        holder.media_library_parent_all_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.adapterClick(v,position);
                }
            }
        });
    }

    //ViewHolder
    class ViewHolder extends RecyclerView.ViewHolder {
        //布局
        private RelativeLayout media_library_parent_all_view;
        //图片
        private ImageView media_library_parent_item_image;
        //文字
        private TextView media_library_parent_item_name_text;

        ViewHolder(View itemView) {
            super(itemView);
            media_library_parent_all_view = itemView.findViewById(R.id.media_library_parent_all_view);
            media_library_parent_item_image = itemView.findViewById(R.id.media_library_parent_item_image);
            media_library_parent_item_name_text = itemView.findViewById(R.id.media_library_parent_item_name_text);
        }
    }
}
