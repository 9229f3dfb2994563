/*
 * When the close icon is tapped, starts the DiscoverPopup's exit animation, but only while the
 * popup is showing; the animation schedules the dismiss itself.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.view.View;

class QuickAddCloseListener implements View.OnClickListener{
	final DiscoverPopup owner;

	QuickAddCloseListener(DiscoverPopup roo){
		owner=roo;
	}

	@Override
	public void onClick(View v){
		if(owner.isShowing()){			
			owner.startExitAnimation(owner.menuItems);
		}
	}
}
