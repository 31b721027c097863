/*
 * List adapter with one row per transit route option. getView builds a title from the vehicle
 * titles of the non-walking steps joined by " → ", then fills duration and distance through
 * MapUtil and the station count through getStepTotalNum. Rows are recycled through ViewHold tags,
 * and TransitLineAdapter reuses ViewHold for its own rows.
 */
package com.elvevio.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.VehicleInfo;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.elvevio.R;
import com.elvevio.common.util.MapUtil;
import com.elvevio.frame.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MapRouteAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * getCount reads this list's size directly, so it must not be null.
	 */
	public List<TransitRouteLine> mList;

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

	public MapRouteAdapter(Context context, List<TransitRouteLine> list) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHold hold = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_route_list, null);
			hold = new ViewHold();
			hold.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			hold.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			hold.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
			hold.tvDistance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			convertView.setTag(hold);
		} else {
			hold = (ViewHold) convertView.getTag();
		}
		// Any exception while filling a row is printed, and the row is returned with only the
		// fields set before the failure; a recycled row may still show old text.
		try {
			TransitRouteLine dto = mList.get(position);
			// 标题，是用"→"连接起来的交通方式
			String name = "";
			List<TransitRouteLine.TransitStep> list = dto.getAllStep();
			List<TransitRouteLine.TransitStep> stepList = new ArrayList<TransitRouteLine.TransitStep>();
			// Walking steps are dropped before joining, so arrows go only between vehicle steps;
			// e.g. walk, bus A, walk, bus B gives "A → B".
			for (TransitRouteLine.TransitStep step : list) {
				if (!StringUtil.isEqual(step.getStepType().name(),
						TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING.name())) {
					stepList.add(step);
				}
			}
			for (int i = 0; i < stepList.size(); i++) {
				TransitRouteLine.TransitStep step = stepList.get(i);
				// 不为步行，并且不为空时，才显示
				if (StringUtil.isEqual(step.getStepType().name(),
						TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING.name())
						|| step.getVehicleInfo() == null) {
					continue;
				}
				// Only the last step in stepList omits the separator.
				if (i != stepList.size() - 1) {
					// 不是最后一个，连"→"
					name += getVehicleTitle(step.getVehicleInfo()) + " → ";
				} else {
					// 最后一个不连"→"
					name += getVehicleTitle(step.getVehicleInfo());
				}
			}
			hold.tvName.setText(name);
			hold.tvTime.setText(MapUtil.getTime(dto.getDuration()));
			// Counts stations over the filtered stepList.
			hold.tvNum.setText(getStepTotalNum(stepList) + "站");
			hold.tvDistance.setText(MapUtil.getDistance(dto.getDistance()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 获取总站数
	 */
	private int getStepTotalNum(List<TransitRouteLine.TransitStep> steps) {
		// Sums getPassStationNum over steps that are not walking and have vehicle info; e.g. steps
		// of 5 and 3 stations give 8, and an empty list gives 0.
		int totalNum = 0;
		for (int i = 0; i < steps.size(); i++) {
			TransitRouteLine.TransitStep step = steps.get(i);
			// 不为步行，并且不为空时，才计入
			if (StringUtil.isEqual(step.getStepType().name(),
					TransitRouteLine.TransitStep.TransitRouteStepType.WAKLING.name())
					|| step.getVehicleInfo() == null) {
				continue;
			} else {
				// 途经的站数
				totalNum += step.getVehicleInfo().getPassStationNum();
			}
		}
		return totalNum;
	}

	/**
	 * 公交车的名字
	 */
	private String getVehicleTitle(VehicleInfo dto) {
		String s = "";
		// A null vehicle yields an empty title instead of failing.
		if (dto != null) {
			s = dto.getTitle();
		}
		return s;
	}

	/**
	 * Package-visible and static so TransitLineAdapter can use it too; that adapter fills only
	 * tvName and tvNum.
	 */
	static class ViewHold {
		TextView tvName;
		TextView tvTime;
		TextView tvNum;
		TextView tvDistance;
	}

}
