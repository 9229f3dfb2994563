/*
 * Opens the chat conversation history screen from the Discover fragment's host activity on each
 * click, whatever view was tapped.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.view.View;

import com.easemob.chatuidemo.activity.ChatConversationHistoryActivity;

class ChatHistoryClickListener implements View.OnClickListener {
    final FragmentDiscover fragment;

    ChatHistoryClickListener(FragmentDiscover fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ChatConversationHistoryActivity.start(fragment.activity);
    }
}
