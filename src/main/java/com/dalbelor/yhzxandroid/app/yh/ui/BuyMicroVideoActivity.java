/*
 * Lets a user pay for a micro course with points. The caller passes the course id, user id, price
 * and name through start, which launches for a result. initViews shows the price, listens for a
 * point top-up broadcast and calls refreshBalance, which compares the user's points with the price
 * and binds the pay button to either the exchange or the insufficient-points listener. The
 * purchase outcome arrives in onResult, and on success the caller receives RESULT_BOUGHT.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.StatusFlag;
import com.dalbelor.yhzxandroid.app.yh.util.StringUtils;

public class BuyMicroVideoActivity extends BaseActivity implements
		ProgressDataRequest.ResultCallback {

	public static void start(Activity context, String microcourseId,
			String userId, Double price, String courseName) {
		Intent intent = new Intent(context, BuyMicroVideoActivity.class);
		intent.putExtra("microcourseId", microcourseId);
		intent.putExtra("userId", userId);
		intent.putExtra("courseName", courseName);
		intent.putExtra("price", price);
		context.startActivityForResult(intent,
				BuyMicroVideoActivity.REQUEST_CODE_BUY);
	}

	public static final int REQUEST_CODE_BUY = 100;
	public static final int RESULT_BOUGHT = 101;
	
	private TextView courseNameView;
	private TextView priceView;
	private TextView pointView;
	private TextView rechargeView;
	private Button payButton;

	String microcourseId;
	String userId;
	private double price;
	private double balance;
	private String balanceText;
	private String courseName;
	private BroadcastReceiver pointReceiver = null;

	private Boolean paySuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_pay);
      microcourseId = getIntent().getStringExtra("microcourseId");
      userId = getIntent().getStringExtra("userId");
      // A missing price extra reads as 0, so refreshBalance then takes the exchange branch for any
      // non-negative balance.
      price = getIntent().getDoubleExtra("price", 0);
      courseName = getIntent().getStringExtra("courseName");
      initViews();
	}


	private void initViews() {
		setHeaderTitle("支付订单");
		courseNameView = (TextView) findViewById(R.id.tv_coursename);
		priceView = (TextView) findViewById(R.id.tv_courseprice);
		pointView = (TextView) findViewById(R.id.tv_point);
		rechargeView = (TextView) findViewById(R.id.tv_recharge);
		payButton = (Button) findViewById(R.id.btn_pay);

		rechargeView.setOnClickListener(new RechargeClickListener(this));
		priceView.setText(String.valueOf(this.price) + "积分");

		registerPointReceiver();
		refreshBalance();
	}

	/**
	 * Reads the points from the logged-in user on every call, so it can be re-run to rewire the
	 * pay button. Example: points "30" with price 20.0 shows the balance, hides recharge and binds
	 * ExchangeClickListener; points "10" shows the shortage text, reveals recharge and binds
	 * InsufficientPointsClickListener.
	 */
	public void refreshBalance() {
		balanceText = LoginManager.getInstance(this).getUser().getPoint();
		// A blank points string leaves balance at its previous value, 0 on the first call.
		if(!StringUtils.isBlank(balanceText)){
		    balance = Double.valueOf(balanceText);
		}
		 
		courseNameView.setText(courseName);

		// A balance equal to the price counts as enough.
		if (this.balance >= this.price) {
			pointView.setText("您的账户余额" + this.balance + "积分");
			rechargeView.setVisibility(View.GONE);
			payButton.setOnClickListener(new ExchangeClickListener(this));
		} else {
			pointView.setText("您的账号积分不足");
			rechargeView.setVisibility(View.VISIBLE);
			payButton.setOnClickListener(new InsufficientPointsClickListener(this));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	public void onResult(final StatusFlag status) {
		// Any non-null status counts as success; on null the screen stays open so the user can try
		// again.
		if (status != null) {
			paySuccess = true;
			// Stores the status message through savePoint before finishing.
			LoginManager.getInstance(this).savePoint(status.getMessage());
			this.showShortToast("购买成功,请尽情观看吧！");
			setResult(RESULT_BOUGHT);
			finish();
		}else {
			paySuccess = false;
			this.showShortToast("购买失败,请尝试重新购买！");
		}
	}

	/**
	 * The null check keeps one receiver per activity; onDestroy removes it.
	 */
	public void registerPointReceiver() {
		if (pointReceiver == null) {
			pointReceiver = new BuyVideoReceiver(this);
			LocalBroadcastManager.getInstance(this).registerReceiver(
					pointReceiver,
					new IntentFilter("com.callalia.android.ACTION_ADDPOINT"));
		}
	}

	private void unregisterPointReceiver() {
		if (pointReceiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(pointReceiver);
			pointReceiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterPointReceiver();
		super.onDestroy();
	}
}
