package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.request.Feedback;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.util.StringUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener,ResponseListener<Boolean>
{
	private EditText contentInput;
	private Button submitButton;

	@Override
	public void onDataChanged(Boolean data)
	{
		// A false result leaves the screen open with no message.
		onSubmitResult(data);
	}

	public static void start(Activity activity)
	{
		Intent intent = new Intent(activity, FeedBackActivity.class);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_back_message);
		initViews();
	}

	private void initViews()
	{
		setHeaderTitle(R.string.title_feedback);

		contentInput = (EditText)findViewById(R.id.edit_backContent);
		submitButton = (Button)findViewById(R.id.btn_submit);

		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_submit:

				String content = contentInput.getText().toString();

				// Blank input is refused locally and never sent.
				if(StringUtils.isEmpty(content))
				{
					contentInput.setError("请输入您的意见！");
					showShortToast("请输入您的意见！");
				}
				else
				{
					submitFeedback(content);
				}

				break;
		}
	}

	public void submitFeedback(String content)
	{
		Account account = LoginManager.getInstance(this).getUser();
		// With no logged-in account an empty id is sent instead of failing.
		String accountId = account != null ? account.getId() : "";

		Feedback feedback = new Feedback(this,accountId,content);
		feedback.setCallback(this);
		feedback.setShowDialog(true);
		feedback.setLoadingMessage("正在提交您的意见,请稍等...");
		feedback.submit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result = false;

		// Only the first back press finishes; held-key repeats fall through to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
		{
			finish();
			result = true;
		}
		else
		{
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	public void onSubmitResult(Boolean result)
	{
		if(result)
		{
			showShortToast("提交成功,请等待回复!");
			finish();
		}
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage)
	{
		showShortToast(errorMessage);
	}
}
