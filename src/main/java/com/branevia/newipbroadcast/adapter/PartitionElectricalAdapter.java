/*
 * Shows the channel list as selectable partition buttons and turns the selection into an integer
 * code. A public map from row index to checked flag holds the selection. getView reads that map
 * for each row's colours, and the bulk, count and code methods read or write it. Taps only go to
 * IAdapterClickListener2, so the code that receives them must update the map and call updateItem
 * or notifyDataSetChanged to redraw.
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
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener2;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通道列表partitiondate adapter
 */
public class PartitionElectricalAdapter extends BaseAdapter {

    /**
     * Must not be null by the time the list asks for its count, because getCount calls size() on
     * it directly.
     */
    private List<String> data;
    private Context context;
    // 行项目点击选中事件
    private IAdapterClickListener2 iAdapterClickListener2;

    /**
     * Maps each row index (0 to n-1) to its checked flag; every loop here walks keys 0 to
     * size()-1, so the keys must stay contiguous and start at 0.
     */
    public HashMap<Integer, Boolean> ItemElectricalIsCheck = new LinkedHashMap<>();

    public PartitionElectricalAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        initItemElectricalIsCheck();
    }

    /**
     * @funcAction:初始化进来数据
     */
    private void initItemElectricalIsCheck() {
        //初始化进来所有的是没有选择
        if (data != null && data.size() > 0) {
            // Adds one false entry per data item; an empty or null list leaves the map empty.
            for (int i=0; i < data.size(); i++) {
                ItemElectricalIsCheck.put(i, false);
            }
        }
    }

    public void setIAdapterClickListener(IAdapterClickListener2 adapterClickListener) {
        this.iAdapterClickListener2 = adapterClickListener;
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
        EViewHolder pViewHolder;
        // A row is inflated only when there is nothing to recycle; otherwise the holder saved in
        // the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_dialog_partition_item, parent, false);
            pViewHolder = new EViewHolder(convertView);
            convertView.setTag(pViewHolder);
        } else {
            pViewHolder = (EViewHolder) convertView.getTag();
        }
        // Binding runs only when data has entries, so the map must hold a key for every position
        // the list shows.
        if (data.size() > 0) {
            pViewHolder.common_partition_text.setText(data.get(position));
            //初始化每个item的状态
            if (ItemElectricalIsCheck.get(position)) {
                //选中
                pViewHolder.common_partition_text.setBackground(SkinControl.getInstance().getRealDrawableId(context,
                        1, R.drawable.button_shape_partition_corner_blue));
                pViewHolder.common_partition_text.setTextColor(SkinControl.getInstance().getRealColorId(context, R.color.text_blue_common));
            } else {
                //未选中
                pViewHolder.common_partition_text.setBackground(ContextCompat.getDrawable(context, R.drawable.button_shape_partition_corner_gray));
                pViewHolder.common_partition_text.setTextColor(ContextCompat.getColor(context, R.color.gray_light_xxx));
            }
            // The listener is set again on every bind so that a recycled row reports its current
            // position; it must be set before the first tap, as it is called without a null check.
            pViewHolder.common_partition_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iAdapterClickListener2.adapterClick2(v, position);
                }
            });
        }
        return convertView;
    }

    /**
     * @funcAction: 设置分区是否全选状态
     */
    public void setAllSelect(boolean isCheckAll){
        // Writes the same flag to every existing key and then redraws all rows; it adds no
        // entries, so the map keeps its size.
        if (null != ItemElectricalIsCheck && ItemElectricalIsCheck.size() > 0) {
            for (int i=0; i<ItemElectricalIsCheck.size(); i++) {
                ItemElectricalIsCheck.put(i, isCheckAll);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * @funcAction: 获取分区内选中的项目数
     */
    public int getItemSelectNum(){
        // Counts true entries over keys 0 to size()-1; an empty map gives 0.
        int count = 0;
        if (ItemElectricalIsCheck != null && ItemElectricalIsCheck.size() > 0) {
            for (int i=0; i<ItemElectricalIsCheck.size(); i++) {
                if (ItemElectricalIsCheck.get(i)) {
                    count ++;
                }
            }
        }
        return count;
    }

    /**
     * @funcAction: 获取通道选中发送的代码
     */
    public int getSelectSendCode(){
        StringBuilder codeStrBuilder = new StringBuilder();
        // Builds one character per row, in row order, with '1' for checked and '0' for unchecked.
        for (int i=0; i< ItemElectricalIsCheck.size(); i++) {
            if (ItemElectricalIsCheck.get(i)) {
                codeStrBuilder.append("1");
            } else {
                codeStrBuilder.append("0");
            }
        }
        // Reversing makes row i bit i of the number: rows 0 and 1 checked and row 2 unchecked give
        // "110", reversed "011", parsed base 2 as 3. An empty map gives an empty string, and more
        // than 31 rows exceed int; in both cases Integer.valueOf throws NumberFormatException.
        String codeStr = codeStrBuilder.reverse().toString();
        return Integer.valueOf(codeStr,2);
    }

    /**
     * @funcAction: 更新单个item绑定数据
     */
    public void updateItem(AbsListView absListView, View view, int position) {
        // ListView可见item范围
        int firstVisiblePosition = absListView.getFirstVisiblePosition();
        // When the position is on screen, its current child view is fetched; for example, with
        // first visible 5 and position 7, the child is at index 2.
        int lastVisiblePosition = absListView.getLastVisiblePosition();
        // 在可见范围内才更新
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            //可见item索引
            int index = position - firstVisiblePosition;
            view = absListView.getChildAt(index);
        }
        // Rebinds text, colours and click handler through getView; if the position is off screen,
        // the view passed in by the caller is rebound instead.
        getView(position, view, absListView);
    }

    public class EViewHolder {
        /**
         * The single text view acts as the whole button, carrying the label, the selection
         * background and the click.
         */
        TextView common_partition_text;

        EViewHolder(View view){
            common_partition_text = view.findViewById(R.id.common_partition_text);
        }
    }
}
