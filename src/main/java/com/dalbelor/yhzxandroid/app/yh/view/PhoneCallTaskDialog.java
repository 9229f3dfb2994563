/*
 * Dialog that lists Account tasks through a TaskAdapter. The list is built in onCreate, which the
 * platform runs on first show; only the constructor taking a list sets tasks, and the other two
 * leave it null, so the adapter is then given null.
 */
package com.dalbelor.yhzxandroid.app.yh.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.TaskAdapter;

import java.util.List;

/**
 * 以列表形式显示电话任务的对话框。
 */
public class PhoneCallTaskDialog extends Dialog {
    private ListView listView;

    private TaskAdapter taskAdapter;

    private List<Account> tasks;

    /**
     * Kept for building the adapter in onCreate.
     */
    Context context;

    public PhoneCallTaskDialog(Context context, boolean cancelable,
                               DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public PhoneCallTaskDialog(Context context, int theme, List<Account> tasks) {
        super(context, theme);
        this.context = context;
        this.tasks = tasks;
    }

    public PhoneCallTaskDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.phonecalltaskdialog);
        // Must follow setContentView, since the list view is looked up in the layout it installs.
        initListView();
        taskAdapter = new TaskAdapter(context);
        taskAdapter.setData(tasks);
        listView.setAdapter(taskAdapter);
    }

    private void initListView() {

        listView = (ListView) this.findViewById(R.id.dialoglist);

        // itemClickListener is a field initializer, which runs during construction, so it is
        // already set when onCreate reaches here.
        listView.setOnItemClickListener(itemClickListener);

    }

    /**
     * 点击列表项关闭对话框
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {

            PhoneCallTaskDialog.this.dismiss();

        }
    };

}
