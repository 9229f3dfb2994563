/*
 * Shows a two-tab video screen: one button reveals a container holding the view built by
 * FragmentChargeVideo, the other a container holding the view built by FragmentFreeVideo. A
 * container's content is created only when its child count is zero, then kept and shown or hidden
 * by visibility. The root view is inflated once and reused on later onCreateView calls. The
 * "isShow" argument, read in setArguments before the views are built, decides whether the back
 * view is visible.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;

/**
 * 微视频
 */
public class FragmentMicroVideo extends Fragment {
	private View rootView;
	private Button microVideoButton;
	private Button freeVideoButton;
	private LinearLayout microVideoContainer;
	private LinearLayout freeVideoContainer;
	private View microVideoView;
	private View freeVideoView;
	private BaseActivity activity;
	/**
	 * Set from the "isShow" argument, which must be set before the first onCreateView to take
	 * effect.
	 */
	private boolean showBack = false;
	/**
	 * Both tab buttons share this one listener.
	 */
	private View.OnClickListener tabClickListener=new MicroVideoClickListener(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public FragmentMicroVideo() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			activity = (BaseActivity) getActivity();
			rootView = inflater.inflate(R.layout.fragment_micro_video,
					container, false);
			initViews();
		}
		return rootView;
	}

	private void initViews() {
		View v=rootView.findViewById(R.id.view_back);
		if (showBack) {
			v.setVisibility(View.VISIBLE);
		}
		else {
			v.setVisibility(View.GONE);
		}
		microVideoButton = (Button) rootView.findViewById(R.id.btn_microVideo);
		freeVideoButton = (Button) rootView.findViewById(R.id.btn_freeVideo);
		microVideoContainer = (LinearLayout) rootView
				.findViewById(R.id.view_microVideo);
		freeVideoContainer = (LinearLayout) rootView
				.findViewById(R.id.view_freeVideo);
		microVideoButton.setOnClickListener(tabClickListener);
		freeVideoButton.setOnClickListener(tabClickListener);
		// The micro-video tab starts visible and its content is built at once; the free-video
		// content waits for the first tap on its tab.
		microVideoContainer.setVisibility(View.VISIBLE);
		freeVideoContainer.setVisibility(View.GONE);
		if (microVideoContainer.getChildCount() == 0) {
			microVideoView = new FragmentChargeVideo(activity).createView();
			microVideoContainer.addView(microVideoView);
		}
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		showBack = args.getBoolean("isShow");
	}

	/**
	 * Swaps the checked and unchecked backgrounds and text colours between the two buttons, shows
	 * the chosen container and hides the other; any other view id is ignored.
	 */
	public void onTabClick(View v) {
		switch (v.getId()) {
		case R.id.btn_microVideo:
			microVideoButton.setBackgroundResource(R.drawable.myhomework_check);
			microVideoButton.setTextColor(getResources().getColor(
					R.color.top_bar));
			freeVideoButton
					.setBackgroundResource(R.drawable.classhomework_uncheck);
			freeVideoButton.setTextColor(getResources()
					.getColor(R.color.white));
			microVideoContainer.setVisibility(View.VISIBLE);
			freeVideoContainer.setVisibility(View.GONE);
			// The child-count check keeps repeated taps from building a second copy of the
			// content.
			if (microVideoContainer.getChildCount() == 0) {
				microVideoView = new FragmentChargeVideo(activity)
					.createView();
			microVideoContainer.addView(microVideoView);
			}
			break;
		case R.id.btn_freeVideo:
			microVideoButton
					.setBackgroundResource(R.drawable.myhomework_uncheck);
			microVideoButton.setTextColor(getResources()
					.getColor(R.color.white));
			freeVideoButton.setBackgroundResource(R.drawable.classhomework_check);
			freeVideoButton.setTextColor(getResources().getColor(
					R.color.top_bar));
			freeVideoContainer.setVisibility(View.VISIBLE);
			microVideoContainer.setVisibility(View.GONE);
			if (freeVideoContainer.getChildCount() == 0) {
				freeVideoView = new FragmentFreeVideo(activity)
						.createView();
				freeVideoContainer.addView(freeVideoView);
			}
			break;

		default:
			break;
		}
	}
}
