/*
 * Adapter for a filter popup list: each row shows one string and is colored by a parallel list of
 * selected flags.
 */
package com.branevia.newipbroadcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.channels.SkinControl;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部栏筛选弹窗（全部/在线/忙碌/离线 等）的适配器，选中项文字用主题色显示。
 * Both lists are kept by reference: CommonTopBarControl changes the selected flags and the
 * rows show them on the next redraw. Only the first items.size() flags are read.
 */
public class ToChoosePopuListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> data;
	private List<Boolean> selectList;

	public ToChoosePopuListAdapter(Context context, ArrayList<String> data, List<Boolean> selectList) {
		this.context = context;
		this.data = data;
		this.selectList = selectList;
	}

	@Override
	public int getCount() {
		// The row count comes from the strings alone, so the flags list may be shorter or longer.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses a recycled row and takes its holder from the tag, so each row view is inflated
		// only once.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_to_choose_popu, parent, false);
			holder.item_to_choose_popu_text = (TextView) convertView.findViewById(R.id.item_to_choose_popu_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.item_to_choose_popu_text.setText(data.get(position));
		// A position past the end of the flags counts as unselected: with four strings and three
		// flags, row 3 is drawn in the dark color.
		boolean isSelected = position < selectList.size() && selectList.get(position);
		// 选中项用主题色，其余深色
		int colorId = isSelected ? R.color.button_frame_blue : R.color.text_dark_conmon;
		// The color resource id is passed through SkinControl before it is set on the text.
		holder.item_to_choose_popu_text.setTextColor(SkinControl.getInstance().getRealColorId(context, colorId));
		return convertView;
	}

	private class ViewHolder {
		// 选项文字
		private TextView item_to_choose_popu_text;
	}
}
