/*
 * Full-screen drop-down popup listing the areas that share a parent with the area of the last
 * saved location. The constructor builds the list once from AreaDao, using the area code that
 * BaiduMapManager stored. Tapping a row sends the AreaInfo to the AreaSelectListener and closes
 * the popup. Showing and dismissing both notify the listener before the window itself changes, so
 * the owning screen can update its own UI.
 */
package com.elvevio.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.elvevio.R;
import com.elvevio.common.adapter.ScreeningAreaAdapter;
import com.elvevio.common.dao.AreaDao;
import com.elvevio.common.model.AreaInfo;
import com.elvevio.common.model.LocationInfo;
import com.elvevio.common.util.BaiduMapManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询位置变量
 */
@SuppressLint("InflateParams")
public class PopScreeingArea extends PopupWindow {
    
    private AreaDao mAreaDao;
    
    private Context mContext;
    
    private ListView mListView;
    
    private List<AreaInfo> mList = new ArrayList<AreaInfo>();
    
    private ScreeningAreaAdapter mAdapter;
    
    private AreaSelectListener selectedListener;
    
    /**
     * Callbacks for the owning screen: the chosen area, plus the popup opening and closing.
     */
    public interface AreaSelectListener {
        public void onClick(AreaInfo data);
        public void onPopupWindowShow();
        public void onPopupWindowDismiss();
    }
    
    public PopScreeingArea(Context context, AreaSelectListener selectedListener) {
        super(context);
        mContext = context;
        this.selectedListener = selectedListener;
        mAreaDao = new AreaDao();
        initPopupWindowView();
    }
    
    /** 初始化PopupWindow的View    */
    private void initPopupWindowView() {
        // 获取自定义布局文件的视图
        View customView = LayoutInflater.from(mContext).inflate(R.layout.view_popup_screeing_area, null);  
        // 点击空白处关闭
        customView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        mListView = (ListView) customView.findViewById(R.id.lv_list);
        // If no location has been saved, the list, content view and all window settings below are
        // skipped.
        LocationInfo location = BaiduMapManager.getLocationInfo(mContext);
        if (location != null) {
            AreaInfo area = mAreaDao.getAreaById(location.getCode());
            // Loads every child of the current area's parent, so the current area itself appears
            // in the list.
            mList.addAll(mAreaDao.getAreasByParent(area.getParentId()));
            mAdapter = new ScreeningAreaAdapter(mContext, mList);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Errors from the callback are caught so the popup still closes after a
                        // tap.
                        mAdapter.notifyDataSetChanged();
                        selectedListener.onClick(mList.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dismiss();
                }
            });
            
            // 设置弹窗的宽度和高度
            setContentView(customView);
            // Full size, focusable and outside-touchable, so tapping outside the list or on the
            // blank root closes it.
            setAnimationStyle(R.style.ScreeingAnim);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            setFocusable(true); 
            setBackgroundDrawable(new BitmapDrawable());
            setOutsideTouchable(true);
        }
    }
    
    /** 显示PopupWindow窗口 */
    public void showPopupWindow(View parent) {
        // The listener is told first; then the popup is anchored below parent.
        selectedListener.onPopupWindowShow();
        showAsDropDown(parent);
    }
    
    /** 设置隐藏PopupWindow的事件 */
    @Override
    public void dismiss() {
        // Overridden so that row taps, blank-area taps and other calls to dismiss reach the
        // listener before the window closes.
        selectedListener.onPopupWindowDismiss();
        super.dismiss();
    }
}
