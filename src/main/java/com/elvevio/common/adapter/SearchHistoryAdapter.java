/*
 * Adapter that shows each search history entry as its code and its time, formatted by
 * DateUtil.getInterval. The list belongs to the caller and is kept by reference. Rows are recycled
 * through a tag holder.
 */
package com.elvevio.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvevio.R;
import com.elvevio.common.model.SearchHistoryInfo;
import com.elvevio.frame.util.DateUtil;

import java.util.List;

/**
 * 查询历史：卡号和查询时间
 */
public class SearchHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<SearchHistoryInfo> mList;

	public SearchHistoryAdapter(Context context, List<SearchHistoryInfo> list) {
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
		// The position is the id, so ids shift when entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is made and stored in the tag only with a new row. A recycled row gets it
		// back from its tag, which holds it because every row comes from this same branch.
		ViewHold hold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null);
			hold = new ViewHold();
			hold.tvCode = (TextView) convertView.findViewById(R.id.tv_code);
			hold.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		SearchHistoryInfo info = mList.get(position);
		hold.tvCode.setText(info.getCode());
		hold.tvTime.setText(DateUtil.getInterval(info.getTime()));
		return convertView;
	}

	/**
	 * Caches a row's two text views in its tag, so recycled rows skip findViewById.
	 */
	static class ViewHold {
		TextView tvCode;
		TextView tvTime;
	}
}
