/*
 * Shows a paged list of service network entries filtered by area and type, fetched through
 * NetworkRequest and delivered back to mHandler. The filter popups, pull-to-refresh and load-more
 * all either reset pageNo to 0 or keep it, then call getServiceList, which posts the request 200
 * ms later. The handler appends each page, decides whether more pages may load, and advances
 * pageNo. pageNo, areaCode and typeCode are shared between these triggers and the handler. The
 * popups that the filter buttons toggle are created in onActivityCreated, after onCreateView has
 * set the buttons' listeners.
 */
package com.elvevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.android.lib.swipe.SwipeRefreshLayout;
import com.android.lib.view.CListView;
import com.android.lib.view.LoadHelper;
import com.elvevio.base.BaseFragment;
import com.elvevio.common.adapter.ServiceAdapter;
import com.elvevio.common.http.NetworkRequest;
import com.elvevio.common.model.AreaInfo;
import com.elvevio.common.model.LocationInfo;
import com.elvevio.common.model.NetworkTypeInfo;
import com.elvevio.common.model.ServiceNetworkInfo;
import com.elvevio.common.util.BaiduMapManager;
import com.elvevio.common.view.PopScreeingArea;
import com.elvevio.common.view.PopScreeingType;
import com.elvevio.frame.util.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Rows asked for per request; a first page with at least this many rows turns load-more on.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Index of the next page to request: reset to 0 by refresh and filter changes, raised by the
	 * handler only after a non-empty page, and compared with each reply's arg1.
	 */
	private int pageNo = 0;
	private Button btnArea;
	private Button btnType;

	// 下拉刷新的控件----------------------
	private SwipeRefreshLayout mSwipeLayout;

	private List<ServiceNetworkInfo> mList;
	private CListView mListView;
	private ServiceAdapter mAdapter;

	private PopScreeingArea mPopArea;
	private PopScreeingType mPopType;

	// 区域CODE
	private int areaCode = 370202;
	/**
	 * Starts empty and is replaced by the code of the type picked in mPopType.
	 */
	private String typeCode = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service, null);
		// 设置左右按钮及点击事件--------------------------------------------
		btnArea = (Button) view.findViewById(R.id.btn_area);
		// Default label; onActivityCreated replaces it with the located district when a location
		// is available.
		btnArea.setText("市南区");
		btnArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap on the same button closes the open popup instead of reopening it.
				if (mPopArea.isShowing()) {
					mPopArea.dismiss();
				} else {
					mPopArea.showPopupWindow(v);
				}
			}
		});
		btnType = (Button) view.findViewById(R.id.btn_type);
		btnType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopType.isShowing()) {
					mPopType.dismiss();
				} else {
					mPopType.showPopupWindow(v);
				}
			}
		});

		// 下拉刷新的-------------------
		mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_swipe_ly);
		mSwipeLayout.setOnRefreshListener(this);

		// mList is handed to mAdapter here; the handler later clears and appends to this same
		// object before calling notifyDataSetChanged, so the field is never reassigned.
		mList = new ArrayList<ServiceNetworkInfo>();
		mListView = (CListView) view.findViewById(R.id.lv_list);
		mAdapter = new ServiceAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnLoadListener(new CListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Requests pageNo as it stands, which the handler already advanced after the last
				// non-empty page.
				getServiceList();
			}
		});
		// item的点击事件，在地图上显示详细信息
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the map with a one-element list holding the tapped entry; the list index
				// is position - 1, so position 1 maps to mList.get(0).
				List<ServiceNetworkInfo> list = new ArrayList<ServiceNetworkInfo>();
				list.add(mList.get(position - 1));
				Intent intent = new Intent(mContext, MapActivity.class);
				intent.putExtra("title", mList.get(position - 1).getName());
				intent.putExtra("data", (Serializable) list);
				startActivity(intent);
			}
		});
		return view;
	}

	public void onRightClick() {
		Intent intent = new Intent(mContext, MapActivity.class);
		// Sends every entry loaded so far, across all pages, to the map screen.
		intent.putExtra("data", (Serializable) mList);
		startActivity(intent);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 获取当前位置
		LocationInfo locationInfo = BaiduMapManager.getLocationInfo(mContext);
		if (locationInfo != null) {
			// The located code and district override the default area; with no location the
			// defaults stay.
			areaCode = locationInfo.getCode();
			btnArea.setText(locationInfo.getDistrict());
		}
		mPopArea = new PopScreeingArea(mContext, new PopScreeingArea.AreaSelectListener() {
			@Override
			public void onPopupWindowShow() {

			}

			@Override
			public void onPopupWindowDismiss() {

			}

			@Override
			public void onClick(AreaInfo info) {
				// 区域列表的点击事件
				areaCode = info.getId();
				btnArea.setText(info.getName());
				// A new area restarts at page 0, so the handler clears the old rows and shows only
				// the filtered results.
				pageNo = 0;
				LoadHelper.show(mContext);
				getServiceList();
			}
		});
		mPopType = new PopScreeingType(mContext, new PopScreeingType.TypeSelectListener() {
			@Override
			public void onPopupWindowShow() {

			}

			@Override
			public void onPopupWindowDismiss() {

			}

			@Override
			public void onClick(NetworkTypeInfo info) {
				// 类型列表的点击事件
				typeCode = info.getCode();
				btnType.setText(info.getName());
				pageNo = 0;
				LoadHelper.show(mContext);
				getServiceList();
			}
		});

		LoadHelper.show(mContext);
		getServiceList();
	}

	/**
	 * 获取网点列表的请求
	 */
	private void getServiceList() {
		// The runnable reads pageNo, areaCode and typeCode when it runs 200 ms later, not when
		// this method is called, and NetworkRequest gets mHandler so the result comes back to
		// handleMessage.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				NetworkRequest nr = new NetworkRequest(mContext, mHandler);
				nr.getServiceList(pageNo, PAGE_SIZE, areaCode, typeCode);
			}
		}, 200);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Handles request results. GET_NETWORK_LIST_SUCCESS carries a page as List<ServiceNetworkInfo>
	 * and the page it answers in arg1, and -101 means the server reply was unusable.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NetworkRequest.GET_NETWORK_LIST_SUCCESS:
				// A reply for another page than the next one (a load-more overtaken by a refresh or
				// a filter change) is dropped.
				if (msg.arg1 != pageNo) {
					break;
				}
				@SuppressWarnings("unchecked")
				List<ServiceNetworkInfo> list = (List<ServiceNetworkInfo>) msg.obj;
				if (list != null) {
					if (list.size() > 0) {
						// First page: old rows are cleared and load-more is enabled only for a
						// full page, e.g. 20 rows enables it and 19 disables it; later pages never
						// change this flag.
						if (pageNo == 0) {
							mList.clear();
							mListView.setVisibility(View.VISIBLE);
							if (list.size() >= PAGE_SIZE) {
								mListView.setCanLoadMore(true);
								mListView.setAutoLoadMore(true);
							} else {
								mListView.setCanLoadMore(false);
								mListView.setAutoLoadMore(false);
							}
						}
						mList.addAll(list);
						mAdapter.notifyDataSetChanged();
						if (pageNo == 0) {
							mListView.setSelection(0);
						}

						// Advances only on a non-empty page, so after an empty reply the next
						// load-more asks for the same page again.
						pageNo++;
					} else {
						// An empty page 0 hides the list; an empty later page means the end was
						// reached.
						if (pageNo == 0) {
							mListView.setVisibility(View.GONE);
							ToastHelper.toastLong(mContext, "没有数据");
						} else {
							ToastHelper.toastLong(mContext, "最后一页");
						}
					}
				}
				// Indicators are cleared on every list reply, even when the list is null.
				LoadHelper.dismiss();
				mListView.onLoadMoreComplete();
				// 结束下拉刷新动画
				mSwipeLayout.setRefreshing(false);
				mSwipeLayout.setLoading(false);
				break;

			case -101:
				LoadHelper.dismiss();
				mListView.onLoadMoreComplete();
				// 结束下拉刷新动画
				mSwipeLayout.setRefreshing(false);
				mSwipeLayout.setLoading(false);
				ToastHelper.toastShort(mContext, "服务器返回值异常");
				break;
			}

			super.handleMessage(msg);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onRefresh() {
		// Unlike the filter changes, refresh shows no LoadHelper; the swipe indicator is cleared
		// by the handler when the reply arrives.
		pageNo = 0;
		getServiceList();
	}
}
