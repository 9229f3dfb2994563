/*
 * Returns the chosen contacts to the calling screen under the "checkResult" extra with
 * RESULT_OK_CODE, then finishes the activity.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class SubmitCheckResultClickListener implements View.OnClickListener {
    final ContactChoiceActivity activity;

    SubmitCheckResultClickListener(ContactChoiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The contacts object must be Serializable at run time, or this cast throws.
        intent.putExtra("checkResult", (Serializable) activity.contacts);
        activity.setResult(ContactChoiceActivity.RESULT_OK_CODE, intent);
        activity.finish();
    }

}
