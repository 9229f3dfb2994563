/*
 * onCreate binds the form, the saved-account store and adapter, and the LoginManager, then fades
 * the logo in with LoginAnimatorListener attached. The login button checks the fields and hands
 * the credentials to the manager with its own loginCallback. The arrow button reads the saved
 * accounts into a drop-down popup whose rows AccountAdapter draws. Back opens an exit dialog, and
 * onDestroy closes the popup.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.database.AccountDao;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Login with account number and password; saved accounts can be picked or deleted in a drop-down.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Told whether a login ended in success.
	 */
	public interface ResultListener {
		void onResult(boolean success);
	}

	/**
	 * The login screen takes the place of the screen that asks for it (the main screen after a
	 * refused auto-login, the splash or guide through the login guard, the settings on logout).
	 * Asked from the login screen itself, after a refused login there, it is already showing.
	 */
	public static void start(Activity activity) {
		if (activity instanceof LoginActivity) {
			return;
		}
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		// The caller is finished, so back from the login screen cannot return to it; back here
		// opens the exit dialog instead.
		activity.finish();
	}

	View progressView;
	View maskView;
	EditText accountView;
	EditText passwordView;
	Dialog exitDialog;
	PopupWindow accountPopup;
	AccountAdapter accountAdapter;
	AccountDao accountStore;
	boolean loginSuccess;
	ResultListener resultListener;

	private View formView;
	private LoginManager loginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		progressView = findViewById(R.id.pb_login);
		maskView = findViewById(R.id.view_login_mask);
		formView = findViewById(R.id.layout_login_form);
		accountView = (EditText) findViewById(R.id.et_account);
		passwordView = (EditText) findViewById(R.id.et_password);
		findViewById(R.id.iv_account_more).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);

		accountStore = new AccountDao(this);
		accountAdapter = new AccountAdapter(this);
		// The manager keeps this activity as its context for the dialogs of the login.
		loginManager = LoginManager.getInstance(this);

		// Fades the logo from transparent to opaque over 500 ms.
		Animator intro = ObjectAnimator.ofFloat(findViewById(R.id.iv_logo), "alpha", 0f, 1f);
		intro.setDuration(500);
		intro.addListener(new LoginAnimatorListener(this));
		intro.start();
	}

	void showLoginForm() {
		formView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_account_more:
			showAccounts();
			break;
		case R.id.btn_login:
			login();
			break;
		}
	}

	private void login() {
		// The account is trimmed but the password is not, so spaces count as part of a password.
		String account = accountView.getText().toString().trim();
		String password = passwordView.getText().toString();
		// The account is checked first, so only one toast shows at a time; when both are empty,
		// only the account prompt appears.
		if (account.length() == 0) {
			showShortToast("请输入账号");
			return;
		}
		if (password.length() == 0) {
			showShortToast("请输入密码");
			return;
		}
		// The progress dialog comes up before the request is sent.
		loginManager.showLoginDialog();
		loginManager.login(account, password, loginManager.loginCallback);
	}

	private void showAccounts() {
		// Read again on every tap, so the drop-down matches the store as it is now.
		List<Account> accounts = accountStore.loadAccounts();
		// loadAccounts must return a list, which may be empty; an empty list shows a toast and no
		// popup.
		if (accounts.size() == 0) {
			showShortToast("没有保存的账号");
			return;
		}
		accountAdapter.setAccounts(accounts);
		// Built once; its width is the account field's width at the first opening and stays that
		// way afterwards.
		if (accountPopup == null) {
			ListView listView = new ListView(this);
			listView.setAdapter(accountAdapter);
			// Focusable, with a background and outside touches enabled, so a tap outside or back
			// closes it.
			accountPopup = new PopupWindow(listView, accountView.getWidth(),
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			accountPopup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
			accountPopup.setOutsideTouchable(true);
		}
		accountPopup.showAsDropDown(accountView);
	}

	@Override
	public void onBackPressed() {
		// Built once and reused on later back presses.
		if (exitDialog == null) {
			exitDialog = new AlertDialog.Builder(this).setMessage("确定退出应用吗？")
					.setPositiveButton("退出", new LoginExitDialogListener(this))
					.setNegativeButton("取消", null).create();
		}
		exitDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Closed here so its window does not outlive the activity.
		if (accountPopup != null) {
			accountPopup.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Rows of the saved-account drop-down: a row fills the form, its delete button removes the
	 * account.
	 */
	static class AccountAdapter extends BaseAdapter {
		final LoginActivity loginActivity;
		/**
		 * Starts empty, so getCount is 0 until setAccounts runs.
		 */
		private List<Account> accounts = new ArrayList<Account>();

		AccountAdapter(LoginActivity loginActivity) {
			this.loginActivity = loginActivity;
		}

		/**
		 * Takes the list as given, without a copy, and redraws the rows.
		 */
		void setAccounts(List<Account> accounts) {
			this.accounts = accounts;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return accounts.size();
		}

		@Override
		public Account getItem(int position) {
			return accounts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids shift when the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycles convertView and inflates a row only when none is given.
			View row = convertView;
			if (row == null) {
				row = loginActivity.getLayoutInflater().inflate(R.layout.item_login_account, parent, false);
			}
			Account account = getItem(position);
			((TextView) row.findViewById(R.id.tv_account_number)).setText(account.getAccount());
			// The row tag holds the password; the delete button's tag holds the account number.
			row.setTag(account.getPassword());
			// New listeners are set on every bind, so a recycled row never keeps the previous
			// account's handlers.
			row.setOnClickListener(new LoginAccountItemClickListener(this, account.getAccount()));
			View deleteView = row.findViewById(R.id.btn_account_delete);
			deleteView.setTag(account.getAccount());
			deleteView.setOnClickListener(new LoginAccountDeleteListener(this));
			return row;
		}
	}
}
