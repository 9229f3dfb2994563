package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * List with a pull-down header: pulled past its height and released, it calls the refresh
 * listener and stays open until the screen reports the outcome through setRefreshState.
 */
public class RefreshListView extends ListView {

	public enum RefreshState {
		success, failed
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;

	private final TextView headerText;
	private final int padding;
	private final int headerHeight;
	private int state = DONE;
	private boolean tracking;
	private float startY;
	private OnRefreshListener refreshListener;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		headerText = new TextView(context);
		headerText.setGravity(Gravity.CENTER);
		headerText.setText("下拉刷新");
		headerText.setPadding(padding, padding, padding, padding);
		// Measured once up front, so its height is known before the first layout.
		headerText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		headerHeight = headerText.getMeasuredHeight();
		// Closed from the start: the negative top padding hides the header.
		setHeaderOpening(0);
		// Not selectable, so a tap on the header never reaches the screen's item click listener.
		addHeaderView(headerText, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	/** Closes the header after a refresh, whatever its outcome. */
	public void setRefreshState(RefreshState refreshState) {
		setState(DONE);
		setHeaderOpening(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, touches scroll the list normally and cannot start another pull.
		if (state == REFRESHING) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tracking = atTop();
				startY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (!tracking && atTop()) {
					tracking = true;
					startY = ev.getY();
				}
				// Half the finger distance, e.g. a 120 px drag opens the header 60 px.
				int pulled = tracking ? (int) ((ev.getY() - startY) / 2) : 0;
				if (pulled > 0) {
					if (state == DONE) {
						// The list must not treat this gesture as a tap or a scroll.
						MotionEvent cancel = MotionEvent.obtain(ev);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					}
					// Once pulled past the header height, a release starts a refresh.
					setState(pulled >= headerHeight ? RELEASE : PULL);
					setHeaderOpening(pulled);
					return true;
				}
				// Pushed back up past the start: the header closes and this move is consumed
				// rather than scrolling the list.
				if (state != DONE) {
					setState(DONE);
					setHeaderOpening(0);
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				// Released past the threshold: the header stays fully open until setRefreshState.
				if (state == RELEASE) {
					setState(REFRESHING);
					setHeaderOpening(headerHeight);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
					return true;
				}
				if (state == PULL) {
					setState(DONE);
					setHeaderOpening(0);
					return true;
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	/** Shows the given height of the header, from 0 (hidden) up. */
	private void setHeaderOpening(int height) {
		// The top padding is padding - headerHeight + height, e.g. 36 - 100 + 0 = -64 when closed.
		headerText.setPadding(padding, padding - headerHeight + height, padding, padding);
	}

	private void setState(int newState) {
		state = newState;
		switch (newState) {
			case RELEASE:
				headerText.setText("松开立即刷新");
				break;
			case REFRESHING:
				headerText.setText("正在刷新...");
				break;
			default:
				headerText.setText("下拉刷新");
				break;
		}
	}
}
