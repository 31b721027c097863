/*
 * Adapter that shows each service point's name, type and address from a caller-owned list. The
 * list is held by reference, so changes need notifyDataSetChanged. Rows are recycled, with their
 * views cached in a tag holder.
 */
package com.elvevio.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvevio.R;
import com.elvevio.common.model.ServiceNetworkInfo;

import java.util.List;

/**
 * 服务网点：名称、类型、地址
 */
public class ServiceAdapter extends BaseAdapter {
	private Context mContext;
	private List<ServiceNetworkInfo> mList;

	public ServiceAdapter(Context context, List<ServiceNetworkInfo> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its three views are looked up once and kept in the tag. A
		// recycled row reads them back, since every row is created in this branch.
		ViewHold hold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_service, null);
			hold = new ViewHold();
			hold.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			hold.tvType = (TextView) convertView.findViewById(R.id.tv_type);
			hold.tvAddress = (TextView) convertView.findViewById(R.id.tv_address);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		ServiceNetworkInfo info = mList.get(position);
		hold.tvName.setText(info.getName());
		hold.tvType.setText(info.getType());
		hold.tvAddress.setText(info.getAddress());
		return convertView;
	}

	/**
	 * Holds the three text views of one row, so that rebinding skips findViewById.
	 */
	static class ViewHold {
		TextView tvName;
		TextView tvType;
		TextView tvAddress;
	}
}
