/*
 * Search screen that also loads service-network data from a bundled spreadsheet into local
 * storage. A search stores the card number in history and opens SearchResultActivity with it as
 * the "code" extra; tapping a history row does the same without storing anything. onResume refills
 * the history list each time the screen shows. After onCreate returns, parseExcel reads each sheet
 * as one network type, builds its rows through getSheetItem and initArea, and syncs types and then
 * networks through the DAOs. geo chains geocoding requests over totalS, one at a time.
 */
package com.elvevio;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.elvevio.base.BaseActivity;
import com.elvevio.common.adapter.SearchHistoryAdapter;
import com.elvevio.common.dao.AreaDao;
import com.elvevio.common.dao.NetworkTypeDao;
import com.elvevio.common.dao.SearchHistoryDao;
import com.elvevio.common.dao.ServiceNetworkDao;
import com.elvevio.common.model.AreaInfo;
import com.elvevio.common.model.NetworkTypeInfo;
import com.elvevio.common.model.SearchHistoryInfo;
import com.elvevio.common.model.ServiceNetworkInfo;
import com.elvevio.frame.util.LLogger;
import com.elvevio.frame.util.StringUtil;
import com.elvevio.frame.util.ToastHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

public class DataInitMainActivity extends BaseActivity {

	private EditText etCode;
	private Button btnSearch;
	private AreaDao mAreaDao;
	private ServiceNetworkDao mServiceDao;
	private NetworkTypeDao mTypeDao;

	private SearchHistoryDao mSearchDao;
	private List<SearchHistoryInfo> mList;
	private ListView mListView;
	private SearchHistoryAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActionBar.setDisplayHomeAsUpEnabled(false);
		setContentView(R.layout.fragment_search);
		etCode = (EditText) findViewById(R.id.et_code);
		btnSearch = (Button) findViewById(R.id.btn_search);

		mAreaDao = new AreaDao();
		mServiceDao = new ServiceNetworkDao();
		mTypeDao = new NetworkTypeDao();

		mSearchDao = new SearchHistoryDao();
		mList = new ArrayList<SearchHistoryInfo>();
		mListView = (ListView) findViewById(R.id.lv_list);
		mAdapter = new SearchHistoryAdapter(mContext, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, SearchResultActivity.class);
				// position indexes mList, which onResume keeps in step with what the adapter
				// shows.
				intent.putExtra("code", mList.get(position).getCode());
				startActivity(intent);
			}
		});

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty entry only shows a prompt. Otherwise the number is saved to history
				// before the result screen opens, so it appears in the list when this screen
				// resumes.
				if (StringUtil.isNull(etCode.getText().toString())) {
					ToastHelper.toastShort(mContext, "请输入琴岛通卡号");
				} else {
					mSearchDao.insert(etCode.getText().toString());
					Intent intent = new Intent(mContext, SearchResultActivity.class);
					intent.putExtra("code", etCode.getText().toString());
					startActivity(intent);
				}
			}
		});
		readExcel();
	}

	@Override
	protected void onResume() {
		// The list is cleared and refilled in place rather than replaced, because mList is the
		// object that was passed to the adapter.
		mList.clear();
		mList.addAll(mSearchDao.getAll());
		mAdapter.notifyDataSetChanged();
		super.onResume();
	}

	private void readExcel() {
		// The Handler binds to the thread running onCreate, so the parse runs later on that same
		// thread once onCreate has returned, not in the background.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			@Override
			public void run() {
				parseExcel("service_network_2003.xls");
			}
		});
	}

	List<ServiceNetworkInfo> totalS = new ArrayList<ServiceNetworkInfo>();

	private void parseExcel(String fileName) {
		// From file
		InputStream inputStream = null;
		try {
			inputStream = getResources().getAssets().open(fileName);
			// From .xls
			Workbook wb = Workbook.getWorkbook(inputStream);
			List<NetworkTypeInfo> typeList = new ArrayList<NetworkTypeInfo>();
			List<List<ServiceNetworkInfo>> totals = new ArrayList<List<ServiceNetworkInfo>>();
			// Sheet order fixes the type codes: sheet 0 gets "qdt000" and sheet 12 gets "qdt012".
			// getSheetItem relies on the first two codes to decide what column 3 holds.
			for (int i = 0; i < wb.getNumberOfSheets(); i++) {
				NetworkTypeInfo typeInfo = new NetworkTypeInfo();
				typeInfo.setName(wb.getSheet(i).getName());
				typeInfo.setCode("qdt" + padToThreeDigits(i));
				typeList.add(typeInfo);
				Sheet sheet = wb.getSheet(i);
				totals.add(getSheetItem(typeInfo, sheet));
			}
			LLogger.e("Total  list：" + totals.size());
			// Types are synced before any network list, and each sheet's list is synced by its own
			// call.
			mTypeDao.syncData(typeList);
			for (List<ServiceNetworkInfo> list : totals) {
				mServiceDao.syncData(list);
			}

			wb.close();
			inputStream.close();
		} catch (BiffException e) {
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private List<ServiceNetworkInfo> getSheetItem(NetworkTypeInfo typeInfo, Sheet sheet) {
		List<ServiceNetworkInfo> list = new ArrayList<ServiceNetworkInfo>();
		// Every row is read, row 0 included. A row that throws is logged with its 1-based number
		// and skipped while the rest continue, for example a row with fewer than three cells or an
		// area name shorter than two characters.
		for (int i = 0; i < sheet.getRows(); i++) {
			try {
				ServiceNetworkInfo info = new ServiceNetworkInfo();
				info.setTypeCode(typeInfo.getCode());
				info.setType(typeInfo.getName());
				Cell[] cells = sheet.getRow(i);
				info.setAreaName(cells[0].getContents());
				info.setName(cells[1].getContents());
				info.setAddress(cells[2].getContents());
				// Column 3 is stored as the service time on the first sheet and as the phone
				// number on the second; every other sheet ignores it.
				if (StringUtil.isEqual("qdt000", typeInfo.getCode())) {
					info.setServiceTime(cells[3].getContents());
				} else if (StringUtil.isEqual("qdt001", typeInfo.getCode())) {
					info.setPhone(cells[3].getContents());

				}
				initArea(info);
				list.add(info);
			} catch (Exception e) {
				e.printStackTrace();
				LLogger.e("exception row ： " + (i + 1));
			}

		}

		return list;

	}

	private ServiceNetworkInfo initArea(ServiceNetworkInfo info) {
		// Only the first two characters are matched. When an area is found, the name is replaced
		// with its stored name and the area code is set; otherwise the name stays as read and no
		// code is set.
		String name = info.getAreaName().substring(0, 2);
		AreaInfo areaInfo = mAreaDao.getAreaByName(name);
		if (areaInfo != null) {
			info.setAreaName(areaInfo.getName());
			info.setAreaCode(areaInfo.getId());
		}

		return info;
	}

	/**
	 * geoIndex is the position in totalS of the next address to geocode, and coder is reused for
	 * every request.
	 */
	int geoIndex = 0;
	GeoCoder coder = GeoCoder.newInstance();

	public void geo() {
		if (geoIndex < totalS.size()) {
			ServiceNetworkInfo info = totalS.get(geoIndex);
			String city = "青岛市";
			String address = info.getAreaName() + info.getAddress();
			// The listener is replaced on every call. Only a successful forward result advances
			// geoIndex and calls geo again, so requests run one after another until geoIndex
			// reaches totalS.size().
			coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

				@Override
				public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						ToastHelper.toastShort(mContext, "1");
					} else {
						ToastHelper.toastShort(mContext, "2");
					}
					geoIndex++;
					geo();
				}

				@Override
				public void onGetGeoCodeResult(GeoCodeResult result) {
					if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
						ToastHelper.toastShort(mContext, "3");
					} else {
						ToastHelper.toastShort(mContext, "4");
						geoIndex++;
						geo();
					}
				}
			});
			coder.geocode(new GeoCodeOption().city(city).address(address));
		}
	}

	private String padToThreeDigits(int i) {
		// Pads to three digits: 7 gives "007", 42 gives "042" and 123 stays "123". Negative values
		// come back unpadded.
		if (i >= 0 && i < 10) {
			return "00" + i;
		} else if (i >= 10 && i < 100) {
			return "0" + i;
		} else {
			return "" + i;
		}
	}

}
