/*
 * Shows the contact search layout and sets the whole window's alpha to 0.1, so the screen is drawn
 * almost fully transparent over whatever lies beneath it.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.os.Bundle;
import android.view.WindowManager;

import com.dalbelor.yhzxandroid.app.R;

/**
 * 通讯录搜索
 */
public class SearchContactActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_contact);
		WindowManager.LayoutParams p =getWindow().getAttributes();  //获取窗口当前的参数值
		p.alpha = (float) 0.1;//改变为0.1的透明度
		getWindow().setAttributes(p);  //设置生效

	}
}
