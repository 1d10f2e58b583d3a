/*
 * Adapts a two-level list of terminal groups and their endpoints for an ExpandableListView on the
 * create-task screen. groupList and childList are parallel: the endpoints of group n sit at
 * childList index n, so both must be kept the same length. getGroupView and getChildView inflate
 * their row layouts once per recycled view and keep a view holder in that view's tag. Group rows
 * show the group name, a "/count" total and an arrow whose direction and text colour follow the
 * expanded state. A check-click listener can be registered through setExpandableListCheckClick.
 */
package com.branevia.newipbroadcast.adapter.broadcast;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.bean.dao.EndpointArrayBean;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Function:
 * 创建任务界面 终端列表适配器
 */

public class TaskTerminalAdapter extends BaseExpandableListAdapter {

    /**
     * Used for inflating rows and for resolving colour resources in setArrow.
     */
    private Context context;
    private List<GroupArrayBean> groupList;
    /**
     * Indexed by group position, one endpoint list per group; getChildrenCount and getGroupView
     * call childList.get(groupPosition), so a missing entry throws IndexOutOfBoundsException.
     */
    private List<List<EndpointArrayBean>> childList;
    /**
     * Each group holder that getGroupView creates for a newly inflated row is appended here;
     * recycled rows reuse their tagged holder and add nothing.
     */
    private List<TerminalGroupViewHolder> terminalGroupViewHolders;
    private IOnExpandableListCheckClick onExpandableListCheckClick;

    /**
     * Both lists are stored by reference, so changes a caller makes to them appear once the
     * adapter is notified of a data change.
     */
    public TaskTerminalAdapter(Context context, List<GroupArrayBean> groupList, List<List<EndpointArrayBean>> childList) {
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
        terminalGroupViewHolders = new ArrayList<>();
    }

    public void setExpandableListCheckClick(IOnExpandableListCheckClick onExpandableListCheckClick) {
        this.onExpandableListCheckClick = onExpandableListCheckClick;
    }

    @Override
    public int getGroupCount() {
        // A null group list gives an empty list rather than an exception.
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childList == null ? 0 : childList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList == null ? 0 : groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList == null ? 0 : childList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup viewGroup) {
        final GroupArrayBean groupArrayBean = groupList.get(groupPosition);
        final TerminalGroupViewHolder groupViewHolder;
        // When convertView is null a new row is inflated and its holder stored in the tag;
        // otherwise the holder comes from the tag, so findViewById runs only once per row view.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_terminal_group_item, null);
            groupViewHolder = new TerminalGroupViewHolder(convertView);
            convertView.setTag(groupViewHolder);
            terminalGroupViewHolders.add(groupViewHolder);
        } else {
            groupViewHolder = (TerminalGroupViewHolder) convertView.getTag();
        }
        groupViewHolder.tvTerminalName.setText(groupArrayBean.getGroupName());
        // Shows the group's endpoint count after a slash, e.g. "/5" for a group with five
        // endpoints.
        groupViewHolder.tvTerminalTotal.setText("/" + childList.get(groupPosition).size());
        // Expanded groups show the downward arrow and a light-blue name; collapsed groups show the
        // right arrow and a black name. Both branches set every one of these states, so a recycled
        // row never keeps the previous group's look.
        if (isExpanded) {
            setArrow(groupViewHolder.ivBot, groupViewHolder.ivRight, groupViewHolder.tvTerminalName, R.color.md_light_blue_F0);
        } else {
            setArrow(groupViewHolder.ivRight, groupViewHolder.ivBot, groupViewHolder.tvTerminalName, R.color.common_black);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup viewGroup) {
        GroupArrayBean groupBean = groupList.get(groupPosition);
        List<EndpointArrayBean> endpointList = childList.get(groupPosition);
        EndpointArrayBean childBean = endpointList.get(childPosition);
        // Child rows follow the same inflate-once pattern as group rows, keeping a
        // TerminalChildViewHolder in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_terminal_child_item, null);
            TerminalChildViewHolder childViewHolder = new TerminalChildViewHolder(convertView);
            convertView.setTag(childViewHolder);
        } else {
            TerminalChildViewHolder tag = (TerminalChildViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Hides hiddenView with INVISIBLE rather than GONE, so the hidden arrow still takes its space
     * and the row layout doesn't shift; color is a colour resource id resolved through the
     * context.
     */
    private void setArrow(ImageView visibleView, ImageView hiddenView, TextView textView, int color) {
        visibleView.setVisibility(View.VISIBLE);
        hiddenView.setVisibility(View.INVISIBLE);
        textView.setTextColor(context.getResources().getColor(color));
    }

    /**
     * Looks up the group row's subviews once so getGroupView can update them without searching the
     * view tree on every bind.
     */
    public class TerminalGroupViewHolder {

        private TextView tvTerminalName;
        private TextView tvTerminalTotal;
        private TextView tvTerminalNum;
        private CheckBox cbTerminal;
        private ImageView ivRight;
        private ImageView ivBot;


        public TerminalGroupViewHolder(View itemView) {
            cbTerminal = (CheckBox) itemView.findViewById(R.id.cb_terminal);
            tvTerminalName = (TextView) itemView.findViewById(R.id.tv_terminal_name);
            tvTerminalNum = (TextView) itemView.findViewById(R.id.tv_terminal_num);
            tvTerminalTotal = (TextView) itemView.findViewById(R.id.tv_terminal_total);
            ivRight = (ImageView) itemView.findViewById(R.id.iv_right);
            ivBot = (ImageView) itemView.findViewById(R.id.iv_bot);
        }
    }

    public class TerminalChildViewHolder {
        private CheckBox cbTerminalChild;
        private ImageView ivTerminal;
        private TextView tvTerminalName;
        private TextView tvTerminalType;
        private TextView tvTerminalIp;

        public TerminalChildViewHolder(View convertView) {
            cbTerminalChild = (CheckBox) convertView.findViewById(R.id.cb_terminal_child);
            ivTerminal = (ImageView) convertView.findViewById(R.id.iv_terminal);
            tvTerminalName = (TextView) convertView.findViewById(R.id.tv_terminal_name);
            tvTerminalType = (TextView) convertView.findViewById(R.id.tv_terminal_type);
            tvTerminalIp = (TextView) convertView.findViewById(R.id.tv_terminal_ip);
        }
    }

    /**
     * Callback that receives the position of a checked child row; it is registered through
     * setExpandableListCheckClick.
     */
    public interface IOnExpandableListCheckClick {
        void onChildCheckClick(int position);
    }
}
