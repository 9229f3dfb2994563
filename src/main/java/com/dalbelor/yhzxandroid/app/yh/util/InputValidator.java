package com.dalbelor.yhzxandroid.app.yh.util;

import android.widget.EditText;

public class InputValidator {

	/**
	 * Text that is empty after trimming marks the field with "请输入" + name, focuses it and
	 * returns false.
	 */
	public static boolean validate(EditText edit, String name) {
		// Whitespace-only input counts as empty. The field's text itself is not trimmed.
		if (edit.getText().toString().trim().length() == 0) {
			edit.setError("请输入" + name);
			edit.requestFocus();
			return false;
		}
		return true;
	}
}
