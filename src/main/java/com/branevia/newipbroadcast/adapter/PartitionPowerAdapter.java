/*
 * Shows the energy-quantity partitions as selectable buttons and turns the selection into an
 * integer code. A public map from row index to checked flag holds the selection. getView reads it
 * for each row's colours, and the bulk-select, count and code methods read or write it. Taps go
 * only to IAdapterClickListener, so the code that receives them must change the map and then call
 * updateItem or notifyDataSetChanged to redraw.
 */
package com.branevia.newipbroadcast.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.channels.SkinControl;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 能量定量分区Adapter
 */
public class PartitionPowerAdapter extends BaseAdapter {

    /**
     * getCount and getView call size() on it directly, so it must be non-null when the list binds.
     */
    private List<String> data;
    private Context context;
    // 行项目点击选中事件
    private IAdapterClickListener iAdapterClickListener;

    /**
     * Maps each row index (0 to n-1) to its checked flag; the loops walk keys 0 to size()-1, so
     * the keys must stay contiguous from 0.
     */
    public HashMap<Integer, Boolean> ItemPowerIsCheck = new LinkedHashMap<>();

    public PartitionPowerAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        initItemPowerIsCheck();
    }

    /**
     * @funcAction:初始化进来数据
     */
    private void initItemPowerIsCheck() {
        //初始化进来所有的是没有选择
        if (data != null && data.size() > 0) {
            // Starts every row unchecked; an empty or null list leaves the map empty.
            for (int i=0; i < data.size(); i++) {
                ItemPowerIsCheck.put(i, false);
            }
        }
    }

    public void setIAdapterClickListener(IAdapterClickListener adapterClickListener) {
        iAdapterClickListener = adapterClickListener;
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PViewHolder pViewHolder;
        // Inflates only when no recycled view is offered; otherwise it reuses the holder stored in
        // the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_partition_item, parent, false);
            pViewHolder = new PViewHolder(convertView);
            convertView.setTag(pViewHolder);
        } else {
            pViewHolder = (PViewHolder) convertView.getTag();
        }
        // Skips binding when data is empty, and otherwise needs a map entry for every displayed
        // position.
        if (data.size() > 0) {
            pViewHolder.common_partition_text.setText(data.get(position));
            //初始化每个item的状态
            if (ItemPowerIsCheck.get(position)) {
                //选中
                pViewHolder.common_partition_text.setBackground(SkinControl.getInstance().getRealDrawableId(context,
                        1, R.drawable.button_shape_partition_corner_blue));
                pViewHolder.common_partition_text.setTextColor(SkinControl.getInstance().getRealColorId(context, R.color.text_blue_common));
            } else {
                //未选中
                pViewHolder.common_partition_text.setBackground(ContextCompat.getDrawable(context, R.drawable.button_shape_partition_corner_gray));
                pViewHolder.common_partition_text.setTextColor(ContextCompat.getColor(context, R.color.gray_light_xxx));
            }
            // Reattached on each bind so that a recycled row reports its current position; the
            // listener must be set first, because it is called without a null check.
            pViewHolder.common_partition_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iAdapterClickListener.adapterClick(v, position);
                }
            });
        }
        return convertView;
    }

    /**
     * @funcAction: 设置分区是否全选状态
     */
    public void setAllSelect(boolean isCheckAll){
        // Sets every existing key to the given flag and redraws all rows, leaving the map's size
        // unchanged.
        if (null != ItemPowerIsCheck && ItemPowerIsCheck.size() > 0) {
            for (int i=0; i<ItemPowerIsCheck.size(); i++) {
                ItemPowerIsCheck.put(i, isCheckAll);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @funcAction: 获取分区内选中的项目数
     */
    public int getItemSelectNum(){
        // Counts checked entries over keys 0 to size()-1; an empty map gives 0.
        int count = 0;
        if (ItemPowerIsCheck != null && ItemPowerIsCheck.size() > 0) {
            for (int i=0; i<ItemPowerIsCheck.size(); i++) {
                if (ItemPowerIsCheck.get(i)) {
                    count ++;
                }
            }
        }
        return count;
    }

    /**
     * @funcAction: 获取能量定时选中发送的代码
     */
    public int getSelectSendCode(){
        StringBuilder codeStrBuilder = new StringBuilder();
        // Appends '1' or '0' for each row in index order.
        for (int i=0; i<ItemPowerIsCheck.size(); i++) {
            if (ItemPowerIsCheck.get(i)) {
                codeStrBuilder.append("1");
            } else {
                codeStrBuilder.append("0");
            }
        }
        // After the reversal, row i becomes bit i: rows 0 and 2 checked and row 1 unchecked give
        // "101", which reads the same reversed and parses as 5. An empty map or more than 31 rows
        // makes Integer.valueOf throw NumberFormatException.
        String codeStr = codeStrBuilder.reverse().toString();
        return Integer.valueOf(codeStr,2);
    }

    /**
     * @funcAction: 更新单个item绑定数据
     */
    public void updateItem(AbsListView absListView, View view, int position) {
        // ListView可见item范围
        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        // For a visible position the on-screen child is used; for example, with first visible 3
        // and position 4, the child at index 1 is rebound.
        int lastVisiblePosition = absListView.getLastVisiblePosition();
        // 在可见范围内才更新
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            //可见item索引
            int index = position - firstVisiblePosition;
            view = absListView.getChildAt(index);
        }
        // Runs the normal bind on the chosen view, refreshing its label, colours and click
        // handler; an off-screen position rebinds the view the caller passed in.
        getView(position, view, absListView);
    }

    public class PViewHolder {
        /**
         * The only view in the row; it holds the label, the selection colours and the click
         * listener.
         */
        TextView common_partition_text;

        public PViewHolder(View view) {
            common_partition_text = view.findViewById(R.id.common_partition_text);
        }
    }
}
