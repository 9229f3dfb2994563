/*
 * Stand-in for the Alipay points recharge screen (the payment service cannot be had): it shows an
 * amount field and a pay button, and every payment answers "not paid". No order is updated, no
 * points are added and no ACTION_ADDPOINT broadcast is sent.
 */
package com.alipay.sdk.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class RechargeActivity extends Activity {

	public static void a(Activity from) {
		from.startActivity(new Intent(from, RechargeActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("积分充值");
		layout.addView(title);
		EditText amount = new EditText(this);
		amount.setHint("充值金额");
		amount.setInputType(InputType.TYPE_CLASS_NUMBER);
		layout.addView(amount);
		Button pay = new Button(this);
		pay.setText("支付宝支付");
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(RechargeActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
			}
		});
		layout.addView(pay);
		setContentView(layout);
	}
}
