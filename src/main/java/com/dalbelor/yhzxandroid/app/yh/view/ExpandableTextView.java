/*
 * bindText resets the view for a row and flags a relayout. The next onMeasure first measures the
 * text at full length. If the text runs past three lines, it records the full text height and the
 * folded height of the whole view, shows the toggle, and measures again in the row's saved state.
 * It then posts a HeightUpdater. A click flips the state, saves it in the shared array, and
 * animates the view's height between the recorded sizes, with a ClearAnimationListener attached to
 * the animation.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Text folded to a few lines, with a toggle below it when the text is longer. The folded or
 * unfolded state of each list position lives in the adapter's SparseBooleanArray (true =
 * unfolded), so it stays right when rows are recycled. The height change is animated.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	private static final int MAX_COLLAPSED_LINES = 3;
	private static final int ANIMATION_DURATION = 300;

	TextView textView;
	/** Height of everything but the text view (toggle, padding), set by HeightUpdater. */
	int extraHeight;
	private final TextView toggleView;
	private boolean relayout;
	private boolean collapsed = true;
	private int collapsedHeight;
	private int fullTextHeight;
	private SparseBooleanArray states;
	private int position;

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		textView = new TextView(context);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggleView = new TextView(context);
		toggleView.setGravity(Gravity.RIGHT);
		toggleView.setOnClickListener(this);
		addView(toggleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void bindText(SparseBooleanArray states, int position, String text) {
		this.states = states;
		this.position = position;
		// Positions missing from the array count as folded.
		collapsed = !states.get(position, false);
		toggleView.setText(collapsed ? "展开" : "收起");
		// A recycled row may still carry the fixed height of an earlier animation.
		getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Clears the max height left by an earlier animation, which would otherwise cut off the
		// new text.
		textView.setMaxHeight(Integer.MAX_VALUE);
		relayout = true;
		textView.setText(text);
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the first measure after bindText counts lines; later passes, including those during
		// the animation, measure normally.
		if (!relayout || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		// The toggle is hidden first, so short text, which returns early below, ends up with no
		// toggle.
		toggleView.setVisibility(GONE);
		textView.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (textView.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		// Measured with unlimited lines, this is the height of the text view for the full text.
		fullTextHeight = textView.getMeasuredHeight();
		textView.setMaxLines(MAX_COLLAPSED_LINES);
		toggleView.setVisibility(VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The folded height of the whole view, toggle included, which is the target when folding.
		collapsedHeight = getMeasuredHeight();
		// An unfolded row is measured once more at full length so it appears unfolded straight
		// away.
		if (!collapsed) {
			textView.setMaxLines(Integer.MAX_VALUE);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		post(new HeightUpdater(this));
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		toggleView.setText(collapsed ? "展开" : "收起");
		if (states != null) {
			states.put(position, !collapsed);
		}
		final int startHeight = getHeight();
		// Unfolding grows by the text's hidden height, e.g. a 200 px view with a 60 px text view
		// whose full text is 150 px grows to 200 + 150 - 60 = 290.
		final int endHeight = collapsed ? collapsedHeight : startHeight + fullTextHeight - textView.getHeight();
		// The line limit is lifted so that during the animation only the max height set on each
		// frame limits the text.
		textView.setMaxLines(Integer.MAX_VALUE);
		Animation animation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				int height = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
				// Subtracting extraHeight leaves room for the toggle and padding within each
				// frame's height.
				textView.setMaxHeight(height - extraHeight);
				getLayoutParams().height = height;
				requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		animation.setDuration(ANIMATION_DURATION);
		animation.setAnimationListener(new ClearAnimationListener(this));
		// Stops a running animation, so a quick second tap starts from the current height.
		clearAnimation();
		startAnimation(animation);
	}
}
