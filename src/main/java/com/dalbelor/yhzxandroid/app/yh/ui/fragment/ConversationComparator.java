/*
 * Orders pairs of a Long key and a conversation so that larger keys come first; only the key is
 * compared.
 */
package com.dalbelor.yhzxandroid.app.yh.ui.fragment;

import android.util.Pair;

import com.easemob.chat.EMConversation;

import java.util.Comparator;

class ConversationComparator implements Comparator {

	  final FragemntMessage fragment;

		ConversationComparator(FragemntMessage fragemntMessage) {
				fragment = fragemntMessage;
			}

	

    @Override
    public int compare(Object lhs, Object rhs) {
        return comparePair((Pair<Long, EMConversation>) lhs, (Pair<Long, EMConversation>) rhs);
    }

    public int comparePair(Pair<Long, EMConversation> p1, Pair<Long, EMConversation> p2) {
        // Equal keys, or the same reference, give 0; otherwise, for p1=5 and p2=9 it returns 1, so
        // 9 sorts ahead of 5.
        if(p1.first == p2.first || (p1.first != null && p1.first.equals(p2.first))) {
            return 0;
        }

        return (p2.first > p1.first) ? 1 : -1;
    }

}
