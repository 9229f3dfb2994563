package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with a load-more footer. Reaching the footer in the idle state (LoadListScrollListener),
 * or tapping it after a failure (LoadMoreClickListener), calls the load-more listener; the screen
 * then reports the outcome through setLoadState.
 */
public class LoadListView extends ListView {

	public enum LoadState {
		idle, loading, success, end, failed
	}

	public enum LoadMode {
		/** Reaching the end loads the next page. */
		load,
		/** A refresh is running elsewhere, so reaching the end loads nothing. */
		refresh
	}

	public interface LoadMoreListener {
		void onLoadMore();
	}

	public interface OnLoadMoreListener extends LoadMoreListener {
	}

	public interface OnLoadListener {
		void onLoad();
	}

	// The screens fetch their first page themselves, so the list starts as loading: the footer
	// does not ask for a second page while the first is on its way.
	LoadState loadState = LoadState.loading;
	LoadMode loadMode = LoadMode.load;
	AbsListView.OnScrollListener onScrollListener;
	TextView loadMoreText;
	LoadMoreListener onLoadMoreListener;
	private ListAdapter adapter;
	private String tipNoMore = "";
	private String tipNoData = "";

	public LoadListView(Context context) {
		this(context, null);
	}

	public LoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		loadMoreText = new TextView(context);
		loadMoreText.setGravity(Gravity.CENTER);
		loadMoreText.setPadding(padding, padding, padding, padding);
		loadMoreText.setOnClickListener(new LoadMoreClickListener(this));
		// Not selectable, so a tap on the footer never reaches the screen's item click listener.
		addFooterView(loadMoreText, null, false);
		// This listener stays installed; the override below only stores the screen's listener.
		super.setOnScrollListener(new LoadListScrollListener(this));
		showLoadMoreButton(loadState);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		super.setAdapter(new ListAdapterWrapper(this, adapter));
		// Observes the screen's adapter, not the wrapper, so its data changes reach
		// LoadListObserver.
		adapter.registerDataSetObserver(new LoadListObserver(this));
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		// Not passed to super, which would replace the load-more scroll listener.
		onScrollListener = listener;
	}

	public void setTipNoMore(String tip) {
		tipNoMore = tip;
	}

	public void setTipNoData(String tip) {
		tipNoData = tip;
	}

	public void setOnLoadListener(LoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	/**
	 * Adapts the no-argument onLoad callback to LoadMoreListener.
	 */
	public void setOnLoadListener(final OnLoadListener listener) {
		onLoadMoreListener = new LoadMoreListener() {
			@Override
			public void onLoadMore() {
				listener.onLoad();
			}
		};
	}

	public void setMode(LoadMode mode) {
		loadMode = mode;
	}

	public LoadState getState() {
		return loadState;
	}

	/** success returns the list to idle, ready for the next page. */
	public void setLoadState(LoadState state) {
		showLoadMoreButton(state);
	}

	void showLoadMoreButton(LoadState state) {
		// success is never stored; the list goes straight back to idle.
		loadState = (state == LoadState.success) ? LoadState.idle : state;
		switch (loadState) {
			case loading:
				loadMoreText.setText("加载中...");
				break;
			case end:
				// end with no rows shows tipNoData, otherwise tipNoMore; both show empty text
				// until they are set.
				boolean empty = (adapter == null || adapter.getCount() == 0);
				loadMoreText.setText(empty ? tipNoData : tipNoMore);
				break;
			case failed:
				loadMoreText.setText("加载失败，点击重试");
				break;
			default:
				loadMoreText.setText("点击加载更多");
				break;
		}
		// Only idle and failed footers respond to taps; loading and end ignore them.
		loadMoreText.setClickable(loadState == LoadState.idle || loadState == LoadState.failed);
	}
}
