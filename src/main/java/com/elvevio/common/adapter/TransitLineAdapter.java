/*
 * List adapter that shows the steps of a single transit route as numbered instruction lines. It
 * takes the step list from the given TransitRouteLine and recycles rows with
 * MapRouteAdapter.ViewHold, setting only the name and number fields.
 */
package com.elvevio.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.route.TransitRouteLine;
import com.elvevio.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 换乘方案适配器
 */
public class TransitLineAdapter extends BaseAdapter {
	private List<TransitRouteLine.TransitStep> mList = new ArrayList<TransitRouteLine.TransitStep>();

	public TransitLineAdapter(TransitRouteLine routeLine) {
		// The initial empty list is replaced by the route's own step list, so routeLine must not
		// be null and getCount depends on getAllStep returning a list.
		mList = routeLine.getAllStep();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MapRouteAdapter.ViewHold hold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_route_plan, null);
			hold = new MapRouteAdapter.ViewHold();
			hold.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			hold.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(hold);
		} else {
			hold = (MapRouteAdapter.ViewHold) convertView.getTag();
		}
		TransitRouteLine.TransitStep step = mList.get(position);
		// 第几个
		hold.tvNum.setText(position + 1 + "");
		// 描述
		hold.tvName.setText(step.getInstructions());
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvNum;
	}

}
