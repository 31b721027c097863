/*
 * Adapter that shows one network type name per row from a caller-owned list. The list is held by
 * reference, so edits to it appear after notifyDataSetChanged.
 */
package com.elvevio.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvevio.R;
import com.elvevio.common.model.NetworkTypeInfo;

import java.util.List;

/**
 * 筛选网点类型列表，一行一个名称
 */
public class ScreeningTypeAdapter extends BaseAdapter {
	private Context mContext;
	private List<NetworkTypeInfo> mList;

	public ScreeningTypeAdapter(Context context, List<NetworkTypeInfo> list) {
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
		// The id is the position, so it is not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is offered for reuse. Otherwise the recycled row
			// just gets the new name.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_screening, null);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(mList.get(position).getName());
		return convertView;
	}
}
