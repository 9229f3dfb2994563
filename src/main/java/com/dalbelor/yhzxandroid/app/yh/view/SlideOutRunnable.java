/*
 * Slides one menu item down by 600 pixels over 200 ms, the same duration DiscoverPopup adds when
 * timing its dismiss. It attaches a SlideOutAnimatorListener for the animation's end.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

class SlideOutRunnable implements Runnable{
	final DiscoverPopup owner;
  private final View v;

  SlideOutRunnable(DiscoverPopup root,View view){
  	owner=root;
  	v=view;
  }

  @Override
	public void run(){
		v.setVisibility(View.VISIBLE);
		ValueAnimator vAnimator=ObjectAnimator.ofFloat(v,"translationY",new float[]{0.0F,600.0F});
		vAnimator.setDuration(200);
		vAnimator.start();
		vAnimator.addListener(new SlideOutAnimatorListener(this,v));
	}
}
