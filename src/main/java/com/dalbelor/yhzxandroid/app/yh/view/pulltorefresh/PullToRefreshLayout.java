package com.dalbelor.yhzxandroid.app.yh.view.pulltorefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Pull down to refresh, pull up to load more. In the layout the content is the child that
 * implements Pullable; a TextView just before it is the refresh header, and one just after it the
 * load-more footer. Without a header (footer) there is no pull down (up). A released pull past the
 * header (footer) height calls the listener, and the screen reports the outcome through
 * finishRefresh (finishLoading): 0 done, 1 failed, 101 no more data.
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private static final int IDLE = 0;
	private static final int PULLING = 1;
	private static final int RELEASE = 2;
	private static final int WORKING = 3;
	private static final int RESULT = 4;

	private int state = IDLE;
	private TextView headView;
	private View contentView;
	private TextView footView;
	private float pullDownY;
	private float pullUpY;
	private float lastY;
	private boolean pulling;
	private ValueAnimator animator;
	private OnRefreshListener refreshListener;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				contentView = getChildAt(i);
				if (i > 0) {
					headView = (TextView) getChildAt(i - 1);
					headView.setText("下拉刷新");
				}
				if (i + 1 < getChildCount()) {
					footView = (TextView) getChildAt(i + 1);
					footView.setText("上拉加载更多");
				}
			}
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void finishRefresh(int result) {
		if (state != WORKING || pullDownY <= 0) {
			return;
		}
		headView.setText(result == 0 ? "刷新成功" : "刷新失败");
		showResult();
	}

	public void finishLoading(int result) {
		if (state != WORKING || pullUpY >= 0) {
			return;
		}
		footView.setText(result == 0 ? "加载成功" : result == 101 ? "没有更多数据了" : "加载失败");
		showResult();
	}

	/** Leaves the result on screen for a moment, then closes the header or footer. */
	private void showResult() {
		state = RESULT;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				state = IDLE;
				if (headView != null) {
					headView.setText("下拉刷新");
				}
				if (footView != null) {
					footView.setText("上拉加载更多");
				}
				animateTo(0, 0);
			}
		}, 800);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				pulling = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = (ev.getY() - lastY) / 2;
				lastY = ev.getY();
				if (state == WORKING || state == RESULT) {
					break;
				}
				Pullable pullable = (Pullable) contentView;
				if (pullDownY > 0 || (pullUpY == 0 && dy > 0 && headView != null && pullable.canPullDown())) {
					pullDownY = Math.max(0, pullDownY + dy);
					updatePullState(pullDownY, headView, "释放立即刷新", "下拉刷新");
				} else if (pullUpY < 0 || (dy < 0 && footView != null && pullable.canPullUp())) {
					pullUpY = Math.min(0, pullUpY + dy);
					updatePullState(-pullUpY, footView, "释放立即加载", "上拉加载更多");
				} else if (!pulling) {
					break;
				}
				if (!pulling) {
					// From here on the gesture is the layout's: the content must not also scroll
					// or take it as a tap.
					pulling = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				requestLayout();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!pulling) {
					break;
				}
				pulling = false;
				if (state == RELEASE) {
					state = WORKING;
					if (pullDownY > 0) {
						headView.setText("正在刷新...");
						animateTo(headView.getMeasuredHeight(), 0);
						if (refreshListener != null) {
							refreshListener.onRefresh(this);
						}
					} else {
						footView.setText("正在加载...");
						animateTo(0, -footView.getMeasuredHeight());
						if (refreshListener != null) {
							refreshListener.onLoadMore(this);
						}
					}
				} else {
					state = IDLE;
					animateTo(0, 0);
				}
				return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private void updatePullState(float distance, TextView tip, String releaseText, String pullText) {
		if (distance == 0) {
			state = IDLE;
		} else if (distance >= tip.getMeasuredHeight()) {
			state = RELEASE;
			tip.setText(releaseText);
		} else {
			state = PULLING;
			tip.setText(pullText);
		}
	}

	private void animateTo(final float down, final float up) {
		if (animator != null) {
			animator.cancel();
		}
		final float fromDown = pullDownY;
		final float fromUp = pullUpY;
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				pullDownY = fromDown + (down - fromDown) * f;
				pullUpY = fromUp + (up - fromUp) * f;
				requestLayout();
			}
		});
		animator.start();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (contentView == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		int top = (int) (pullDownY + pullUpY);
		int bottom = top + contentView.getMeasuredHeight();
		contentView.layout(0, top, contentView.getMeasuredWidth(), bottom);
		if (headView != null) {
			headView.layout(0, top - headView.getMeasuredHeight(), headView.getMeasuredWidth(), top);
		}
		if (footView != null) {
			footView.layout(0, bottom, footView.getMeasuredWidth(), bottom + footView.getMeasuredHeight());
		}
	}
}
