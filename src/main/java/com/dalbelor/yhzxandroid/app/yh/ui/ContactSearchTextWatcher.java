/*
 * Drives the popup's live search. Each change in the search box reruns search on the trimmed text
 * and switches the list, the no-result hint and the clear button between three states. Only
 * onTextChanged does any work.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dalbelor.yhzxandroid.app.yh.model.Guardian;

import java.util.List;

class ContactSearchTextWatcher implements TextWatcher {
    final ContactSearchPopup popup;

    ContactSearchTextWatcher(ContactSearchPopup popup) {
        this.popup = popup;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence str, int start, int before, int count) {

        // Whitespace-only input counts as empty: for example, "  " trims to "" and takes the reset
        // branch.
        if (!"".equals(str.toString().trim())) {
            popup.searchResults = popup.search(str.toString().trim());
            // The list has no adapter until this line first runs, so it shows nothing before the
            // first non-blank query.
            popup.resultList.setAdapter(popup.adapter);
            // With hits, the list turns white, the hint hides and the clear button shows. With
            // none, the hint shows, the clear button hides, and the list goes transparent and
            // empty.
            if (popup.searchResults != null && popup.searchResults.size() != 0) {
                popup.loadingView.setVisibility(View.GONE);
                popup.clearButton.setVisibility(View.VISIBLE);
                popup.resultList.setBackgroundDrawable(new ColorDrawable(
                        Color.WHITE));
                popup.adapter.setData(popup.searchResults);

            } else {
                popup.loadingView.setVisibility(View.VISIBLE);
                popup.clearButton.setVisibility(View.GONE);
                popup.resultList.setBackgroundDrawable(null);
                popup.adapter.setData((List<Guardian>) null);
            }
        } else {
            // For a blank box, neither the hint nor the clear button is shown, and the adapter's
            // data is cleared.
            popup.loadingView.setVisibility(View.GONE);
            popup.clearButton.setVisibility(View.GONE);
            popup.resultList.setBackgroundDrawable(null);
            popup.adapter.setData((List<Guardian>) null);
        }
    }
}
