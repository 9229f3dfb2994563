/*
 * Makes one menu item visible and slides it up 600 pixels to its resting place over 300 ms.
 * DiscoverPopup posts one of these per item with staggered delays.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

class SlideInRunnable implements Runnable{
	final DiscoverPopup owner;
 private final View v;

  SlideInRunnable(DiscoverPopup root,View view){
  	owner=root;
  	v=view;
  }

  @Override
	public void run(){
		// Needed because startEnterAnimation hid the item until its turn.
		v.setVisibility(View.VISIBLE);
		ValueAnimator vAnimator = ObjectAnimator.ofFloat(v, "translationY",new float[]{600.0F, 0.0F});
		vAnimator.setDuration(300);
		vAnimator.start();
	}
}
