/*
 * Filters the search popup's results on every text change and switches among three view states:
 * empty query, no match and matches. Whitespace is trimmed first, so "  li " searches for "li" and
 * a blank field counts as empty.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.model.Guardian;

import java.util.List;

class SearchTextWatcher implements TextWatcher {
    final ContactListSearchPopup popup;

    SearchTextWatcher(ContactListSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString().trim();

        // For an empty query, this branch hides the message text and the clear button and empties
        // the list without searching.
        if ("".equals(query)) {
            popup.loadingText.setVisibility(View.GONE);
            popup.clearButton.setVisibility(View.GONE);
            popup.resultList.setBackgroundDrawable(null);
            popup.resultAdapter.setData(null);

            return;
        }

        List<Guardian> list = popup.searchContacts(s.toString()
                .trim());
        popup.resultList.setAdapter(popup.resultAdapter);
        // With no match, the loading text view is shown and the clear button is hidden; with a
        // match, the list gets a white background and the clear button is shown.
        if (list == null || list.size() == 0) {
            popup.loadingText.setVisibility(View.VISIBLE);
            popup.clearButton.setVisibility(View.GONE);
            popup.resultList.setBackgroundDrawable(null);
            popup.resultAdapter.setData(null);
        } else {
            popup.loadingText.setVisibility(View.GONE);
            popup.clearButton.setVisibility(View.VISIBLE);
            popup.resultList
                    .setBackgroundDrawable(new ColorDrawable(0xffffffff));
            popup.resultAdapter.setData(list);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
