/*
 * Backs an expandable list of terminal groups, where childList.get(i) holds the terminals of
 * groupList.get(i). With isNormal true the rows only display data: checkboxes are hidden and the
 * group arrow shows. With isNormal false the checkboxes are shown, group checkbox clicks and child
 * row clicks go to the two checkbox callbacks, and a join image on some terminal types goes to the
 * partition listener. Child ticks come from each bean's isSelected or isMusicSelected flag, chosen
 * once at construction. The adapter never writes these flags, so callers update the beans and then
 * call setUpdateDataToAdapter or notifyDataSetChanged.
 */
package com.branevia.newipbroadcast.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;
import com.branevia.newipbroadcast.bean.dao.TerminalBean;
import com.branevia.newipbroadcast.channels.CommonControl;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.utils.UiUtil;

import java.util.List;

/**
 * 终端多级适配器
 */
public class TerminalAdapter extends BaseExpandableListAdapter {
    private List<GroupArrayBean> groupList;
    /**
     * When non-empty it must hold one entry per group position, since it is indexed by
     * groupPosition without a bounds check.
     */
    private List<List<TerminalBean>> childList;
    private Context context;
    /**
     * Read by both holder constructors to fix checkbox and arrow visibility once per inflated
     * view; nothing changes it after construction.
     */
    private boolean isNormal = true;
    private PartitionSelectIClickListener listener;
    /**
     * Chooses which bean flag drives a child tick: isSelected when true, isMusicSelected
     * otherwise. It is copied from CommonControl once in the constructor, so later changes there
     * are not seen, even after setUpdateDataToAdapter.
     */
    private boolean isIntoBroadcastRoomSelectTerminal;

    public void setPartitionSelectIClickListener(PartitionSelectIClickListener listener) {
        this.listener = listener;
    }


    public TerminalAdapter(Context context, boolean isNormal, List<GroupArrayBean> groupList, List<List<TerminalBean>> childList) {
        this.isNormal = isNormal;
        this.context = context;
        this.groupList = groupList;
        this.childList = childList;
        this.isIntoBroadcastRoomSelectTerminal = CommonControl.getInstance(context).getIsIntoBroadcastRoomSelectTerminal();
    }

    @Override
    public int getGroupCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return (childList != null && childList.size() != 0) ? childList.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A null or empty list yields the boxed Integer 0 instead of a bean.
        return (groupList != null && groupList.size() != 0) ? groupList.get(groupPosition) : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return (childList != null && childList.size() != 0) ? childList.get(groupPosition).get(childPosition) : 0;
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

    /**
     * 组情况
     */
    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        // Logging reads childList.size(), so this method needs a non-null childList.
        Log.i("loguuuuu", "getGroupView: " + groupPosition + "----" + childList.size());
        TerminalGroupViewHolder holder;
        // Views are reused through their tag; a new view is inflated with no parent and gets its
        // holder stored as the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_terminal_list_parent_item, null);
            holder = new TerminalGroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TerminalGroupViewHolder) convertView.getTag();
        }
        if (groupList.size() > 0) {
            final GroupArrayBean groupArrayBean = groupList.get(groupPosition);
            if (!isNormal) {
                Log.i("log44444", "getGroupView: " + groupArrayBean.getIsSelected() + "====" + holder.terminal_list_parent_item_cb.isChecked());
                // setChecked is called only when the recycled box differs from the bean.
                if (groupArrayBean.getIsSelected() != holder.terminal_list_parent_item_cb.isChecked()) {
                    holder.terminal_list_parent_item_cb.setChecked(groupArrayBean.getIsSelected());
                }
                final TerminalGroupViewHolder finalHolder = holder;
                // A CheckBox toggles itself before its click listener runs, so the callback sees
                // the new state. The bean is not updated here, so the next bind resets the box to
                // isSelected unless the callback changes the bean.
                holder.terminal_list_parent_item_cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iGroupAdapterCheckBoxClickListener != null) {
                            iGroupAdapterCheckBoxClickListener.groupIAdapterClickListener(finalHolder.terminal_list_parent_item_cb, groupPosition);
                        }
                    }
                });
            }
            // The expanded icon is resolved through SkinControl, while the collapsed icon is read
            // straight from resources. In select mode the holder hides this image, but it is still
            // set.
            holder.terminal_list_parent_item_left_image.setImageDrawable(isExpanded ? SkinControl.getInstance().getRealDrawableId(context, 0, R.mipmap.ico_bot_n) : ContextCompat.getDrawable(context, R.mipmap.ico_jinru_n));
            holder.terminal_list_parent_item_name_text.setTextColor(SkinControl.getInstance().getRealColorId(context, isExpanded ? R.color.text_blue_common : R.color.text_dark_conmon));
            holder.terminal_list_parent_item_name_text.setText(groupArrayBean.getGroupName());

            // Builds online/total, where total is the group's child list size rather than a value
            // from the group bean. Example: 3 online of 10 children gives "3/10", and the span
            // covers only the first onlineNum.length() characters, colouring "3".
            String onlineNum = String.valueOf(groupArrayBean.getGroupOnlineNum());
            String mString = onlineNum + "/" + (childList.size() > 0 ? childList.get(groupPosition).size() : 0);
            // 在线数着色
            SpannableString msp = new SpannableString(mString);
            msp.setSpan(new ForegroundColorSpan(SkinControl.getInstance().getRealColorId(context, R.color.text_blue_common)), 0, onlineNum.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.terminal_list_parent_item_number.setText(msp);
        }
        return convertView;
    }

    /**
     * 子项情况
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        TerminalChildViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.fragment_terminal_list_child_item, null);
            holder = new TerminalChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (TerminalChildViewHolder) convertView.getTag();
        }
        if (childList.size() > 0) {
            final TerminalBean terminalBean = childList.get(groupPosition).get(childPosition);

            if (!isNormal) {
                boolean isSelect = false;
                if (isIntoBroadcastRoomSelectTerminal) {
                    isSelect = terminalBean.getIsSelected();
                } else {
                    isSelect = terminalBean.getIsMusicSelected();
                }
                // As with groups, the recycled box is changed only when it differs from the chosen
                // bean flag.
                if (isSelect != holder.terminal_list_child_item_cb.isChecked()) {
                    holder.terminal_list_child_item_cb.setChecked(isSelect);
                }
                final TerminalChildViewHolder finalHolder = holder;
                holder.terminal_list_child_item_all_view_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (iIChildAdapterCheckBoxClickListener != null) {
                            // The tap lands on the row, not the box, so the box is flipped here
                            // before the callback reads it. With no callback set the tap does
                            // nothing, and the bean flag is left for the callback to change.
                            finalHolder.terminal_list_child_item_cb.setChecked(finalHolder.terminal_list_child_item_cb.isChecked() ? false : true);
                            iIChildAdapterCheckBoxClickListener.childIAdapterClickListener(finalHolder.terminal_list_child_item_cb, groupPosition, childPosition);
                        }
                    }
                });

                // The join image is shown only for types that UiUtil.getIsCanSetTerminalType
                // accepts; in normal mode its visibility is left as inflated.
                holder.terminal_list_child_item_join_image.setVisibility(UiUtil.getIsCanSetTerminalType(terminalBean.getEndpointType()) ? View.VISIBLE : View.GONE);
                holder.terminal_list_child_item_join_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the bean itself, so the listener does not need to look it up
                            // by position.
                            listener.selectIClickListener(v, terminalBean);
                        }
                    }
                });
            }

            // Icon, type, name and IP are bound in both modes.
            UiUtil.setTerminalIcon(context, holder.terminal_list_child_item_left_image, terminalBean.getStatus());
            UiUtil.setCurEndpointTypeName(terminalBean.getEndpointType(), holder.terminal_list_child_item_zone_type_name);

            holder.terminal_list_child_item_name_text.setText(terminalBean.getEndpointName());
            holder.terminal_list_child_item_ip.setText(terminalBean.getEndpointIP());
        }


        return convertView;
    }

    // 定义回调接口
    private IGroupAdapterCheckBoxClickListener iGroupAdapterCheckBoxClickListener;

    // 定义回调接口
    private IChildAdapterCheckBoxClickListener iIChildAdapterCheckBoxClickListener;

    /**
     * 刷新数据
     */
    public void setUpdateDataToAdapter(List<GroupArrayBean> groupList, List<List<TerminalBean>> childList) {
        // Replaces both references and redraws; the two lists must still line up by group
        // position.
        this.groupList = groupList;
        this.childList = childList;
        notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable, so the list's own child click handling can also run.
        return true;
    }

    /**
     * 终端子项ViewHolder
     */
    private class TerminalChildViewHolder {

        private LinearLayout terminal_list_child_item_all_view_ll;
        private CheckBox terminal_list_child_item_cb;
        private ImageView terminal_list_child_item_left_image;
        private TextView terminal_list_child_item_name_text;
        private TextView terminal_list_child_item_zone_type_name;
        private TextView terminal_list_child_item_ip;
        private ImageView terminal_list_child_item_join_image;

        private TerminalChildViewHolder(View itemView) {
            terminal_list_child_item_all_view_ll = (LinearLayout) itemView.findViewById(R.id.terminal_list_child_item_all_view_ll);
            terminal_list_child_item_cb = (CheckBox) itemView.findViewById(R.id.terminal_list_child_item_cb);
            terminal_list_child_item_left_image = (ImageView) itemView.findViewById(R.id.terminal_list_child_item_left_image);
            terminal_list_child_item_name_text = (TextView) itemView.findViewById(R.id.terminal_list_child_item_name_text);
            terminal_list_child_item_zone_type_name = (TextView) itemView.findViewById(R.id.terminal_list_child_item_zone_type_name);
            terminal_list_child_item_ip = (TextView) itemView.findViewById(R.id.terminal_list_child_item_ip);
            terminal_list_child_item_join_image = (ImageView) itemView.findViewById(R.id.terminal_list_child_item_join_image);
            // Set once per inflated view; since isNormal does not change, recycled views stay
            // consistent.
            terminal_list_child_item_cb.setVisibility(isNormal ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 终端分组ViewHolder
     **/
    private class TerminalGroupViewHolder {

        private CheckBox terminal_list_parent_item_cb;
        private ImageView terminal_list_parent_item_left_image;
        private TextView terminal_list_parent_item_name_text;
        private TextView terminal_list_parent_item_number;

        private TerminalGroupViewHolder(View itemView) {
            terminal_list_parent_item_cb = (CheckBox) itemView.findViewById(R.id.terminal_list_parent_item_cb);
            terminal_list_parent_item_left_image = (ImageView) itemView.findViewById(R.id.terminal_list_parent_item_left_image);
            terminal_list_parent_item_name_text = (TextView) itemView.findViewById(R.id.terminal_list_parent_item_name_text);
            terminal_list_parent_item_number = (TextView) itemView.findViewById(R.id.terminal_list_parent_item_number);
            // Browse mode shows the arrow and hides the checkbox; select mode does the opposite.
            terminal_list_parent_item_left_image.setVisibility(isNormal ? View.VISIBLE : View.GONE);
            terminal_list_parent_item_cb.setVisibility(isNormal ? View.GONE : View.VISIBLE);
        }
    }


    //Group Check Box Click Interface Method
    public interface IGroupAdapterCheckBoxClickListener {
        /**
         * Called with the group's checkbox after it has toggled itself, plus the group position.
         */
        void groupIAdapterClickListener(CheckBox checkBox, int groupPosition);
    }

    //Child Check Box Click Interface Method
    public interface IChildAdapterCheckBoxClickListener {
        /**
         * Called with the child's checkbox already flipped by the adapter, plus both positions.
         */
        void childIAdapterClickListener(CheckBox checkBox, int groupPosition, int childPosition);
    }

    public void setIGroupAdapterCheckBoxClickListener(IGroupAdapterCheckBoxClickListener iGL) {
        this.iGroupAdapterCheckBoxClickListener = iGL;
    }

    public void setIChildAdapterCheckBoxClickListener(IChildAdapterCheckBoxClickListener iCL) {
        this.iIChildAdapterCheckBoxClickListener = iCL;
    }

    public interface PartitionSelectIClickListener {
        /**
         * Called when a child's join image is tapped, with that image view and the child's bean.
         */
        void selectIClickListener(View view, TerminalBean terminalBean);
    }

}
