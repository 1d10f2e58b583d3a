/*
 * Drives the drop-down list of saved login server IPs. Each row shows one IP and a delete icon.
 * Deleting removes the entry from the shared list, refreshes the rows, saves the shortened list to
 * AppDataCache and then tells the registered listener which position was removed.
 */
package com.branevia.newipbroadcast.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevia.newipbroadcast.R;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.interfaces.IAdapterClickListener;

import java.util.ArrayList;

/**
 * 登录服务器IP选择popuwindow的适配器
 */
public class LoginPopuListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> data = new ArrayList<String>();
	private IAdapterClickListener adapterClickListener;

	public LoginPopuListAdapter(Context context, ArrayList<String> data) {
		this.context = context;
		// Stores the caller's list itself, so removals made here also change the list the caller
		// holds.
		this.data = data;
	}

	public void setAdapterClickListener(IAdapterClickListener adapterClickListener) {
		this.adapterClickListener = adapterClickListener;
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
		ViewHolder holder;
		// A row is inflated only when there is no view to recycle; a recycled row reuses the
		// holder stored in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.login_popuwindow_list_item, parent, false);
			holder.login_service_select_item_text = (TextView) convertView
					.findViewById(R.id.login_service_select_item_text);
			holder.login_service_select_item_delete = (ImageView) convertView
					.findViewById(R.id.login_service_select_item_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.login_service_select_item_text.setText(data.get(position));
		// The listener is set again on every bind because a recycled row's icon would otherwise
		// still carry the position of the IP it showed before.
		holder.login_service_select_item_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The steps run in order: remove the entry, rebind the rows, save the new list
				// under "saveServiceIP", then report the removed position; the setter must have
				// been called first, because the listener is invoked without a null check.
				data.remove(position);
				notifyDataSetChanged();
				AppDataCache.getInstance().putList("saveServiceIP", data);
				adapterClickListener.adapterClick(v, position);
			}
		});

		return convertView;
	}

	/**
	 * @funcAction:更新adapter绑定数据
	 */
	public void updateDataToAdapter(ArrayList<String> data) {
		// Swaps in a new list and redraws at once; later deletions act on this new list.
		this.data = data;
		notifyDataSetChanged();
	}

	private class ViewHolder {
		// 服务器ip
		private TextView login_service_select_item_text;
		// 删除图标
		private ImageView login_service_select_item_delete;
	}
}
