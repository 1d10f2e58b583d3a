/*
 * Shows a list of terminal groups, each row with the group's name and a check box that reflects
 * the bean's selected flag. Rows are inflated in onCreateViewHolder and filled in onBindViewHolder
 * from the list given to the constructor, or later to updateDataToAdapter, which swaps the list
 * and redraws every row. Tapping anywhere on a row flips its check box and passes the box and row
 * position to the listener set through setIGroupAdapterCheckBoxClickListener. Without a listener,
 * the tap does nothing.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;

import java.util.List;

public class TerminalGroupFragmentAdapter extends RecyclerView.Adapter<TerminalGroupFragmentAdapter.MyTerminalGroupFragmentHolder> {

    private Context context;
    private List<GroupArrayBean> groupArray;
    private IGroupAdapterCheckBoxClickListener iGroupAdapterCheckBoxClickListener;


    public TerminalGroupFragmentAdapter(Context context, List<GroupArrayBean> groupArray) {
        this.context = context;
        this.groupArray = groupArray;
    }

    @NonNull
    @Override
    public MyTerminalGroupFragmentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_terminal_group_item, parent, false);
        return new MyTerminalGroupFragmentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTerminalGroupFragmentHolder holder, @SuppressLint("RecyclerView") final int position) {
        // The guard skips binding when the list is null or empty. getItemCount already returns 0
        // in those cases, so no row is bound then.
        if(groupArray!=null && groupArray.size()>0){
            GroupArrayBean groupArrayBean = groupArray.get(position);
            String groupName = groupArrayBean.getGroupName();
            holder.terminal_group_item_name_text.setText(groupName);

            // The check state is reapplied on every bind because a recycled holder keeps the state
            // of the row it last showed.
            holder.terminal_group_item_cb.setChecked(groupArrayBean.getIsSelected());

            holder.terminal_group_item_allView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(iGroupAdapterCheckBoxClickListener!=null){
                        // The box is flipped before the callback so the listener reads the new
                        // state. The bean's selected flag is not changed here, so keeping it in
                        // step is up to the listener.
                        holder.terminal_group_item_cb.setChecked(!holder.terminal_group_item_cb.isChecked());
                        // position is the value captured at bind time, which is why it is final
                        // for the anonymous listener.
                        iGroupAdapterCheckBoxClickListener.groupIAdapterClickListener(holder.terminal_group_item_cb,position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return groupArray == null ? 0 : groupArray.size();
    }

    /**
     * Replaces the reference without copying the list, and notifyDataSetChanged rebinds every
     * visible row.
     */
    public void updateDataToAdapter(List<GroupArrayBean> groupArray) {
        this.groupArray = groupArray;
        notifyDataSetChanged();
    }


    public void setIGroupAdapterCheckBoxClickListener(IGroupAdapterCheckBoxClickListener iGroupAdapterCheckBoxClickListener) {
        this.iGroupAdapterCheckBoxClickListener = iGroupAdapterCheckBoxClickListener;
    }

    public interface IGroupAdapterCheckBoxClickListener{
        void groupIAdapterClickListener(CheckBox cb, int position);
    }


    /**
     * Caches the child views of one row, looked up once per inflated layout.
     */
    class MyTerminalGroupFragmentHolder extends RecyclerView.ViewHolder {

        private LinearLayout terminal_group_item_allView;
        private CheckBox terminal_group_item_cb;
        private ImageView terminal_group_item_type_image;
        private TextView terminal_group_item_name_text;

        MyTerminalGroupFragmentHolder(View itemView) {
            super(itemView);

            terminal_group_item_allView = (LinearLayout) itemView.findViewById(R.id.terminal_group_item_allView);
            terminal_group_item_cb = (CheckBox) itemView.findViewById(R.id.terminal_group_item_cb);
            terminal_group_item_type_image = (ImageView) itemView.findViewById(R.id.terminal_group_item_type_image);
            terminal_group_item_name_text = (TextView) itemView.findViewById(R.id.terminal_group_item_name_text);
        }
    }
}
