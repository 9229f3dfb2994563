package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * Page wrapper that draws an outline around its child; start() fades the outline out
 * (OutlineAnimator).
 */
public class OutlineContainer extends FrameLayout implements Animatable {
	private final Paint outlinePaint = new Paint();
	private boolean running;
	long startTime;
	float alpha = 1.0f;
	Interpolator interpolator = new OutlineInterpolator(this);
	Runnable animationRunnable = new OutlineAnimator(this);

	public OutlineContainer(Context context) {
		this(context, null);
	}

	public OutlineContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2 * density);
		int padding = (int) (10 * density);
		setPadding(padding, padding, padding, padding);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// A 5 dp inset stays inside the 10 dp padding, so the outline lies between the child and
		// the edge.
		int inset = (int) (5 * getResources().getDisplayMetrics().density);
		// Alpha 1 draws the outline opaque; the fade lowers it from there.
		outlinePaint.setAlpha((int) (alpha * 255));
		canvas.drawRect(inset, inset, getMeasuredWidth() - inset, getMeasuredHeight() - inset, outlinePaint);
	}

	@Override
	public void start() {
		// A second start while running neither restarts the fade nor posts again.
		if (running) {
			return;
		}
		running = true;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		post(animationRunnable);
	}

	@Override
	public void stop() {
		running = false;
	}

	@Override
	public boolean isRunning() {
		return running;
	}
}
