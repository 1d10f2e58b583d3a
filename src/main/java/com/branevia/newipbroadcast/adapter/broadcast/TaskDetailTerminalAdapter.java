/*
 * Shows the terminals and terminal groups attached to a task. One item layout holds both a group
 * section and a terminal section, and each row shows one of them. A row counts as a group when its
 * group type name equals the terminal_group string resource; otherwise it shows terminal icon,
 * type, name and IP through UiUtil. In edit mode rows show check boxes: setCheckAllOrReverse sets
 * every bean's selection, and delTaskDetailTerminalListToAdapter then gathers the unselected beans
 * and their IDs, which the caller reads through the getters afterwards. Row taps go to the
 * TaskDetailTerminalItemClick listener, and taps on the row icon go to the IAdapterClickListener.
 */
package com.branevia.newipbroadcast.adapter.broadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.bean.TaskDetailTerminalBean;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;
import com.branevia.newipbroadcast.utils.StringUtil;
import com.branevia.newipbroadcast.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TaskDetailTerminalAdapter extends BaseRecyclerViewAdapter<TaskDetailTerminalBean, TaskDetailTerminalAdapter.MyTaskDetailTerminalViewHolder> {
    private Context context;

    public void setITaskDetailTerminalItemClick(TaskDetailTerminalItemClick terminalItemClick) {
        this.terminalItemClick = terminalItemClick;
    }

    /**
     * Receives every row tap, in edit mode or not, together with the row's check box.
     */
    private TaskDetailTerminalItemClick terminalItemClick;
    // 用于保存修改后的数组
    private StringBuilder delGroupBuilder;
    private StringBuilder delEndPointBuilder;
    /**
     * The residue buffers and list hold what remains after delTaskDetailTerminalListToAdapter
     * runs, and they are null until its first call.
     */
    private StringBuffer residueGroupBuilder;
    private StringBuffer residueEndPointBuilder;
    private List<TaskDetailTerminalBean> residueTaskDetailTerminal;
    private IAdapterClickListener listener;

    public void setIAdapterClickListener(IAdapterClickListener listener) {
        this.listener = listener;
    }

    public TaskDetailTerminalAdapter(@NotNull Context mContext) {
        super(mContext);
        this.context = mContext;
    }

    @NonNull
    @Override
    public MyTaskDetailTerminalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(getMContext()).inflate(R.layout.adapter_task_detail_terminal_item, parent, false);
        return new MyTaskDetailTerminalViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NotNull MyTaskDetailTerminalViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        TaskDetailTerminalBean taskDetailTerminal = getDataList().get(position);
        String groupTypeName = taskDetailTerminal.getGroupTypeName();
        ConstraintLayout mConstraintLayout;
        CheckBox mCheckBox;
        // StringUtil.isEmpty is checked first so a null name never reaches equals. The match
        // compares against the resource text of the current locale.
        if (!StringUtil.isEmpty(groupTypeName) && groupTypeName.equals(getMContext().getString(R.string.terminal_group))) {
            holder.cl_terminal_group.setVisibility(View.VISIBLE);
            holder.cb_terminal_group.setVisibility(View.VISIBLE);
            holder.cl_terminal.setVisibility(View.GONE);
            holder.tv_terminal_group_name.setText(taskDetailTerminal.getName());
            holder.tv_terminal_group_type.setText(groupTypeName);
            // mConstraintLayout and mCheckBox point at whichever section is shown, so the edit and
            // click code below works the same for both kinds of row.
            mConstraintLayout = holder.cl_terminal_group;
            mCheckBox = holder.cb_terminal_group;
        } else {
            holder.cl_terminal.setVisibility(View.VISIBLE);
            holder.cl_terminal_group.setVisibility(View.GONE);
            UiUtil.setTerminalIcon(context, holder.iv_terminal, taskDetailTerminal.getTerminalState());
            UiUtil.setCurEndpointTypeName(taskDetailTerminal.getTerminalType(), holder.tv_terminal_type);
            holder.tv_terminal_name.setText(taskDetailTerminal.getName());
            holder.tv_terminal_ip.setText(taskDetailTerminal.getTerminalIP());

            holder.task_detail_terminal_item_click_iv.setVisibility(UiUtil.getIsCanSetTerminalType(taskDetailTerminal.getTerminalType()) ? View.VISIBLE : View.GONE);
            mConstraintLayout = holder.cl_terminal;
            mCheckBox = holder.cb_terminal_child;
        }
        // edit is captured at bind time, so after edit mode is toggled on the beans, the rows must
        // be rebound before their click handlers see the change.
        final boolean edit = taskDetailTerminal.isEdit();
        if (edit) {
            mCheckBox.setVisibility(View.VISIBLE);
            mCheckBox.setChecked(taskDetailTerminal.getIsSelect());
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        final CheckBox box = mCheckBox;
        mConstraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edit) {
                    // A tap flips the box only in edit mode. Outside edit mode the listener
                    // receives the box unchanged, along with the position.
                    box.setChecked(!box.isChecked());
                }
                terminalItemClick.onTaskDetailTerminalItemClick(edit, position, box);
            }
        });
        holder.task_detail_terminal_item_click_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon tap is ignored in edit mode, so rows can be selected without triggering
                // the icon action.
                if (!edit) {
                    listener.adapterClick(v, position);
                }
            }
        });
    }

    /**
     * Sets every bean to the same selection and redraws; with an empty list nothing is notified.
     * Visible boxes change only on rows in edit mode, because onBindViewHolder sets the checked
     * state only then.
     */
    public void setCheckAllOrReverse(boolean isCheckAll) {
        List<TaskDetailTerminalBean> dataList = getDataList();
        if (dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                dataList.get(i).setSelect(isCheckAll);
            }
            notifyDataSetChanged();
        }
    }

    // 重置数组数据，收集未选中的条目及其分组/终端ID
    public void delTaskDetailTerminalListToAdapter() {
        // Each call starts from fresh builders, so the results describe only the current
        // selection.
        List<TaskDetailTerminalBean> dataList = getDataList();
        delGroupBuilder = new StringBuilder();
        delEndPointBuilder = new StringBuilder();
        residueGroupBuilder = new StringBuffer();
        residueEndPointBuilder = new StringBuffer();
        // With an empty data list the residue list stays null rather than empty, while the buffers
        // are empty.
        residueTaskDetailTerminal = null;
        if (dataList.size() > 0) {
            residueTaskDetailTerminal = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                TaskDetailTerminalBean taskDetailTerminal = dataList.get(i);
                if (!taskDetailTerminal.getIsSelect()) {
                    residueTaskDetailTerminal.add(taskDetailTerminal);
                    if (taskDetailTerminal.isGroupType()) {
                        // Each ID is followed by a comma, so unselected groups 3 and 7 give
                        // "3,7,". isGroupType decides which buffer an ID goes into, and this check
                        // is separate from the name check used for display.
                        residueGroupBuilder.append(taskDetailTerminal.getEndPointGroupID()).append(",");
                    } else {
                        residueEndPointBuilder.append(taskDetailTerminal.getEndPointID()).append(",");
                    }
                }
            }
        }
    }

    /**
     * Returns the unselected beans from the last delTaskDetailTerminalListToAdapter call. It
     * returns null before any call, or after a call on an empty list.
     */
    public List<TaskDetailTerminalBean> getResidueTaskDetailTerminal() {
        return residueTaskDetailTerminal;
    }

    public StringBuilder getDelGroupBuilder() {
        return delGroupBuilder;
    }

    public StringBuilder getDelEndPointBuilder() {
        return delEndPointBuilder;
    }

    public StringBuffer getResidueGroupBuilder() {
        return residueGroupBuilder;
    }

    public StringBuffer getResidueEndPointBuilder() {
        return residueEndPointBuilder;
    }

    /**
     * Holds the views of both sections for one row; each bind decides which section shows.
     */
    class MyTaskDetailTerminalViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_terminal;
        private TextView tv_terminal_name;
        private TextView tv_terminal_ip;
        private TextView tv_terminal_type;
        private CheckBox cb_terminal_child;

        private ConstraintLayout cl_terminal;
        private ConstraintLayout cl_terminal_group;
        private CheckBox cb_terminal_group;
        private TextView tv_terminal_group_name;
        private TextView tv_terminal_group_type;

        private ImageView task_detail_terminal_item_click_iv;

        private MyTaskDetailTerminalViewHolder(View itemView) {
            super(itemView);
            iv_terminal = (ImageView) itemView.findViewById(R.id.iv_terminal);
            tv_terminal_name = (TextView) itemView.findViewById(R.id.tv_terminal_name);
            tv_terminal_ip = (TextView) itemView.findViewById(R.id.tv_terminal_ip);
            tv_terminal_type = (TextView) itemView.findViewById(R.id.tv_terminal_type);
            cb_terminal_child = (CheckBox) itemView.findViewById(R.id.cb_terminal_child);

            cl_terminal = (ConstraintLayout) itemView.findViewById(R.id.cl_terminal);
            cl_terminal_group = (ConstraintLayout) itemView.findViewById(R.id.cl_terminal_group);
            cb_terminal_group = (CheckBox) itemView.findViewById(R.id.cb_terminal_group);
            tv_terminal_type = (TextView) itemView.findViewById(R.id.tv_terminal_type);
            tv_terminal_group_name = (TextView) itemView.findViewById(R.id.tv_terminal_group_name);
            tv_terminal_group_type = (TextView) itemView.findViewById(R.id.tv_terminal_group_type);

            task_detail_terminal_item_click_iv = (ImageView) itemView.findViewById(R.id.task_detail_terminal_item_click_iv);
        }
    }

    /**
     * cb is the check box of the section that was tapped, so the listener can read its state after
     * any flip.
     */
    public interface TaskDetailTerminalItemClick {
        void onTaskDetailTerminalItemClick(boolean isEdit, int position, CheckBox cb);
    }


}
