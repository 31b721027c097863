/*
 * List with an empty, unselectable header and a footer that asks a listener for more rows, either
 * when tapped or, in auto mode, when the list first reaches its bottom. mIsLoading blocks repeat
 * requests until the caller calls onLoadMoreComplete. setCanLoadMore shows or hides the footer and
 * gates all loading.
 */
package com.android.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带表头（位置0）和"加载更多"表尾的列表
 */
public class CListView extends ListView implements AbsListView.OnScrollListener {
	private TextView mFooter;
	private OnLoadMoreListener mLoadListener;
	private boolean mCanLoadMore = false;
	private boolean mAutoLoadMore = false;
	/**
	 * Set when a request starts and cleared only by onLoadMoreComplete. While it is true, taps and
	 * scrolls trigger nothing.
	 */
	private boolean mIsLoading = false;
	/**
	 * Whether the previous onScroll was already at the bottom, so auto loading fires once on
	 * arrival rather than on every scroll event there.
	 */
	private boolean mAtEnd = false;

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public CListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header takes position 0, so the first adapter row is at position 1 in click
		// callbacks.
		addHeaderView(new View(context), null, false);
		mFooter = new TextView(context);
		mFooter.setPadding(0, 24, 0, 24);
		mFooter.setGravity(android.view.Gravity.CENTER);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// 表尾隐藏时外层高度为0，不留空白
		LinearLayout footerLayout = new LinearLayout(context);
		footerLayout.addView(mFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footerLayout, null, false);
		setCanLoadMore(false);
		setOnScrollListener(this);
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mCanLoadMore = canLoadMore;
		mFooter.setVisibility(canLoadMore ? VISIBLE : GONE);
		// Resets the footer text even while a load runs, but leaves mIsLoading as it is.
		mFooter.setText("加载更多");
	}

	/**
	 * 滚动到底部时自动加载
	 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	public void onLoadMoreComplete() {
		mIsLoading = false;
		mFooter.setText("加载更多");
	}

	private void loadMore() {
		if (mCanLoadMore && !mIsLoading && mLoadListener != null) {
			mIsLoading = true;
			mFooter.setText("加载中...");
			mLoadListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 刚滚动到底部时加载一次
		boolean atEnd = visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		// The counts include the header and footer: first 8 plus 5 visible against a total of 13
		// counts as the end. An empty adapter still has those two rows, so it can count as the end
		// at once.
		if (atEnd && !mAtEnd && mAutoLoadMore) {
			loadMore();
		}
		mAtEnd = atEnd;
	}
}
