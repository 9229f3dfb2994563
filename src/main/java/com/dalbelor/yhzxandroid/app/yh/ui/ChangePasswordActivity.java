/*
 * Collects the old, new and confirmation passwords, validates them, and sends the change through
 * LoginManager with this activity as the response listener. The result comes back in onDataChanged
 * as a Boolean, and on true the new password is also written to UserPrefs.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.common.dao.UserPrefs;
import com.dalbelor.yhzxandroid.app.yh.util.InputValidator;

public class ChangePasswordActivity extends BaseActivity implements
		View.OnClickListener, ResponseListener  {
	public static void start(Activity context) {
		Intent intent = new Intent(context, ChangePasswordActivity.class);
		context.startActivity(intent);
	}

	private EditText oldPassView;
	private EditText newPassView;
	private EditText confirmPassView;
	private Button changeButton;

	private String newPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initViews();
	}

	private void initViews() {
		setHeaderTitle(R.string.tv_update);
		oldPassView = (EditText) findViewById(R.id.edit_oldPass);
		newPassView = (EditText) findViewById(R.id.edit_newPass);
		confirmPassView = (EditText) findViewById(R.id.edit_confirmPass);
		changeButton = (Button) findViewById(R.id.btn_change_pass);
		changeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_change_pass:
			if (validateInputs()) {
				submitChange();
			}
			break;
		}
	}

	/**
	 * Checks stop at the first failure, so only one field shows an error at a time; the equality
	 * check runs last and marks the new-password field. Example: "abc" and "abd" each pass their
	 * field check but fail the comparison.
	 */
	public Boolean validateInputs() {
		Boolean isOk = true;

		if (!InputValidator.validate(oldPassView, "旧密码")) {
			isOk = false;
		} else if (!InputValidator.validate(newPassView, "新密码")) {
			isOk = false;
		} else if (!InputValidator.validate(confirmPassView, "确认密码")) {
			isOk = false;
		} else if (!newPassView.getText().toString()
				.equals(confirmPassView.getText().toString())) {
			newPassView.setError("新密码和确认密码不一致!");
			isOk = false;
		}

		return isOk;
	}

	public void submitChange() {
		String oldPassword = oldPassView.getText().toString();
		// Kept in a field because handleResult runs later, when the response arrives, and needs
		// the value that was sent.
		newPassword = newPassView.getText().toString();
		LoginManager.getInstance(this).changePassword(oldPassword,
				newPassword, this);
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

    public void handleResult(Boolean result){
    	// A false result stores nothing and shows no message.
    	if(result){
    		UserPrefs userPrefs = new UserPrefs(this);
    		userPrefs.setUserPass(newPassword);
    		this.showShortToast("修改成功");
    	}
    }

	@Override
	public void onDataChanged(Object result) {
		 handleResult((Boolean) result);
		
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		// Code "5001" is shown as an error on the old-password field; every other code becomes a
		// toast.
		if(errorCode.equals("5001")){
			oldPassView.setError(errorMessage);
		}else{
			this.showShortToast(errorMessage);
		}
	}
}
