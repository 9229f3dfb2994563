/*
 * Hosts the message fragment in a screen of its own. start launches the activity, and on first
 * creation initView adds a new fragment instance to the layout's container.
 */
package com.easemob.chatuidemo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.ui.BaseActivity;
import com.dalbelor.yhzxandroid.app.yh.ui.fragment.FragemntMessage;

public class ChatConversationHistoryActivity extends BaseActivity {
    
    public static void start(Activity context){
        Intent intent = new Intent(context,ChatConversationHistoryActivity.class);
        context.startActivity(intent);
    }
    /**
     * This is set only when initView runs. After recreation from saved state it stays null while
     * the restored fragment is shown.
     */
    private FragemntMessage fragemntMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conversation_history);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            initView();
        }
    }
    private void initView() {
        FragmentManager fragmentManager = getSupportFragmentManager();  
        //创建一个事务
        FragmentTransaction transaction = fragmentManager.beginTransaction();  
        fragemntMessage = FragemntMessage.newInstance();
        // This uses add rather than replace, so running it again would stack a second fragment in
        // the same container.
        transaction.add(R.id.fl_activity, fragemntMessage);
        transaction.commit();
    }

}
