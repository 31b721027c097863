/*
 * Full-screen drop-down popup listing network types, built once in the constructor from
 * NetworkTypeDao using the same layout as the area popup. Tapping a row sends the chosen
 * NetworkTypeInfo to the TypeSelectListener and closes the popup. Showing and dismissing both
 * notify the listener first.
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
import com.elvevio.common.adapter.ScreeningTypeAdapter;
import com.elvevio.common.dao.NetworkTypeDao;
import com.elvevio.common.model.NetworkTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络类型变量
 */
@SuppressLint("InflateParams")
public class PopScreeingType extends PopupWindow {
    
    private NetworkTypeDao mTypeDao;
    
    private Context mContext;
    
    private ListView mListView;
    
    private List<NetworkTypeInfo> mList = new ArrayList<NetworkTypeInfo>();
    
    private ScreeningTypeAdapter mAdapter;
    
    private TypeSelectListener selectedListener;
    
    /**
     * Callbacks for the owning screen: the chosen type, plus the popup opening and closing.
     */
    public interface TypeSelectListener {
        public void onClick(NetworkTypeInfo data);
        public void onPopupWindowShow();
        public void onPopupWindowDismiss();
    }
    
    public PopScreeingType(Context context, TypeSelectListener selectedListener) {
        super(context);
        mContext = context;
        this.selectedListener = selectedListener;
        mTypeDao = new NetworkTypeDao();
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
        // Row 0 is a "不限" entry with an empty value, ahead of every stored type, so a caller can
        // recognise it by that empty value.
        mList.add(new NetworkTypeInfo("不限", ""));
        mList.addAll(mTypeDao.getAll());
        mAdapter = new ScreeningTypeAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    mAdapter.notifyDataSetChanged();
                    // position indexes mList directly; this matches the adapter because both share
                    // the same list.
                    selectedListener.onClick(mList.get(position));
                } catch (Exception e) {
                    // Callback failures are printed, and the popup still closes.
                    e.printStackTrace();
                }
                dismiss();
            }
        });
        
        // 设置弹窗的宽度和高度
        setContentView(customView);
        setAnimationStyle(R.style.ScreeingAnim);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable and outside-touchable, so a tap beyond the list dismisses the popup through
        // the overridden dismiss.
        setFocusable(true); 
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
    }
    
    /** 显示PopupWindow窗口 */
    public void showPopupWindow(View parent) {
        selectedListener.onPopupWindowShow();
        // The listener runs before the popup is anchored below parent.
        showAsDropDown(parent);
    }
    
    /** 设置隐藏PopupWindow的事件 */
    @Override
    public void dismiss() {
        // Close paths that call dismiss notify the listener before the window goes away.
        selectedListener.onPopupWindowDismiss();
        super.dismiss();
    }
}
