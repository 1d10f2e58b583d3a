/*
 * Shows terminal search results in a RecyclerView, one row per bean with its name, IP, status icon
 * and type name. In single-select mode a row tap goes straight to the click listener. In
 * multi-select mode a tap on a row whose status is not 0 flips its checkbox, adds or drops the
 * endpoint ID in the adapter's own set, then calls the listener. getSearchSelectTerminalList and
 * getSelectNum match that set against the current list. The listener has to be set before any row
 * is tapped, because clicks call it without a null check.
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
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;
import com.branevia.newipbroadcast.utils.ToastUtil;
import com.branevia.newipbroadcast.utils.UiUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 终端搜索adapter
 */

public class SearchTerminalAdapter extends RecyclerView.Adapter<SearchTerminalAdapter.mySearchTerminal> {

    /**
     * May be null; every reader checks for null or empty before indexing it.
     */
    private List<TerminalBean> terminalBeanList;
    private Context context;
    /**
     * When true the checkbox is hidden, and taps skip both the status check and the tick set.
     */
    private boolean isSingleSelect;
    /**
     * EndpointIDs ticked in this search. The beans' isSelected is the broadcast room's stored selection, so the
     * search keeps its own ticks here.
     */
    private Set<Long> selectTerminalIDs = new HashSet<>();

    /**
     * The list is kept by reference, not copied.
     */
    public SearchTerminalAdapter(Context context, List<TerminalBean> terminalBeanList, boolean isSingleSelect) {
        this.context = context;
        this.terminalBeanList = terminalBeanList;
        this.isSingleSelect = isSingleSelect;
    }

    private IAdapterClickListener adapterClickListener;

    public void setIAdapterClickListener(IAdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }


    @Override
    @NonNull
    public mySearchTerminal onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.fragment_terminal_list_child_item, parent, false);
        return new mySearchTerminal(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull final mySearchTerminal holder, @SuppressLint("RecyclerView") final int position) {

        if (terminalBeanList != null && terminalBeanList.size() > 0) {
            final TerminalBean terminalBean = terminalBeanList.get(position);

            holder.terminal_list_child_item_cb.setVisibility(isSingleSelect ? View.GONE : View.VISIBLE);
            // Recomputed from the ID set on each bind because holders are recycled; a reused
            // holder would otherwise keep the previous row's tick.
            holder.terminal_list_child_item_cb.setChecked(selectTerminalIDs.contains(terminalBean.getEndpointID()));

            holder.terminal_list_child_item_name_text.setText(terminalBean.getEndpointName());
            holder.terminal_list_child_item_ip.setText(terminalBean.getEndpointIP());

            UiUtil.setTerminalIcon(context, holder.terminal_list_child_item_left_image, terminalBean.getStatus());
            UiUtil.setCurEndpointTypeName(terminalBean.getEndpointType(), holder.terminal_list_child_item_zone_type_name);

            // A fresh listener is attached on each bind, capturing this bind's position and bean.
            holder.terminal_list_child_item_all_view_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //设置为不能多选
                    if (isSingleSelect) {
                        // Passes the tapped row view, not the checkbox, and records nothing in the
                        // ID set.
                        adapterClickListener.adapterClick(v, position);
                    } else {
                        //设置为能多选
                        if (terminalBean.getStatus() == 0) {
                            ToastUtil.show(context, R.string.terminal_off_online_hint);
                        } else {
                            // The box is flipped first and then passed, so the listener reads the
                            // new checked state. The tick is kept here, not on the bean.
                            holder.terminal_list_child_item_cb.setChecked(holder.terminal_list_child_item_cb.isChecked() ? false : true);
                            // Ticks are keyed by endpoint ID, so two beans with the same ID share
                            // one tick and both are counted by the getters.
                            if (holder.terminal_list_child_item_cb.isChecked()) {
                                selectTerminalIDs.add(terminalBean.getEndpointID());
                            } else {
                                selectTerminalIDs.remove(terminalBean.getEndpointID());
                            }
                            adapterClickListener.adapterClick(holder.terminal_list_child_item_cb, position);
                        }
                    }
                }
            });
        }
    }

    public class mySearchTerminal extends RecyclerView.ViewHolder {

        private LinearLayout terminal_list_child_item_all_view_ll;
        private CheckBox terminal_list_child_item_cb;
        private ImageView terminal_list_child_item_left_image;
        private TextView terminal_list_child_item_name_text;
        private TextView terminal_list_child_item_zone_type_name;
        private TextView terminal_list_child_item_ip;

        private mySearchTerminal(View itemView) {
            super(itemView);
            terminal_list_child_item_all_view_ll = (LinearLayout) itemView.findViewById(R.id.terminal_list_child_item_all_view_ll);
            terminal_list_child_item_cb = (CheckBox) itemView.findViewById(R.id.terminal_list_child_item_cb);
            terminal_list_child_item_left_image = (ImageView) itemView.findViewById(R.id.terminal_list_child_item_left_image);
            terminal_list_child_item_name_text = (TextView) itemView.findViewById(R.id.terminal_list_child_item_name_text);
            terminal_list_child_item_zone_type_name = (TextView) itemView.findViewById(R.id.terminal_list_child_item_zone_type_name);
            terminal_list_child_item_ip = (TextView) itemView.findViewById(R.id.terminal_list_child_item_ip);
        }
    }

    /**
     * 刷新数据到adapter中
     */
    public void updateDataToAdapter(List<TerminalBean> terminalBeanList) {
        // Only the list reference changes and the ID set is kept. Ticked IDs that appear in the
        // new list show as ticked again. Ticked IDs missing from it stay in the set but are
        // ignored by the getters.
        this.terminalBeanList = terminalBeanList;
        // 更新数据
        notifyDataSetChanged();
    }

    /**
     * 获取选中的终端列表
     */
    public List<TerminalBean> getSearchSelectTerminalList() {
        // The result follows list order, not the order in which rows were ticked.
        List<TerminalBean> searchSelectTerminalList = new ArrayList<>();
        if (terminalBeanList != null && terminalBeanList.size() > 0) {
            for (int i = 0; i < terminalBeanList.size(); i++) {
                if (selectTerminalIDs.contains(terminalBeanList.get(i).getEndpointID())) {
                    searchSelectTerminalList.add(terminalBeanList.get(i));
                }
            }
        }
        return searchSelectTerminalList;
    }

    /**
     * 获取选中的个数
     */
    public int getSelectNum() {
        // Counts matching beans rather than taking the set's size. Example: ticked IDs {3, 9}
        // against a list holding IDs 3 and 5 gives 1.
        int selectedNumber = 0;
        if (terminalBeanList != null && terminalBeanList.size() > 0) {
            for (int i = 0; i < terminalBeanList.size(); i++) {
                if (selectTerminalIDs.contains(terminalBeanList.get(i).getEndpointID())) {
                    selectedNumber = selectedNumber + 1;
                }
            }
        }
        return selectedNumber;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so onBindViewHolder is not reached in that case.
        return terminalBeanList != null && terminalBeanList.size() != 0 ? terminalBeanList.size() : 0;
    }

}
