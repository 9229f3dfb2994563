/*
 * Closes the owning DiscoverPopup when the handler runs it; startExitAnimation schedules it after
 * the last slide-out.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

class DismissRunnable implements Runnable{
	final DiscoverPopup owner;	
  DismissRunnable(DiscoverPopup roo){
  	owner=roo;
  }
  @Override
	public void run(){
		owner.dismiss();
	}
}
