/*
 * Lets the user write a homework title and content, choose target classes from a grid, and publish
 * them through WorkReleaseRequest. initData takes the logged-in account, exposes its class list to
 * the grid adapter, and attaches the item click listener. submit joins the selected class ids and
 * sends the request with this activity as callback, so the outcome returns through onDataChanged
 * and handleResult, or through onErrorHappened. Both the hardware Back key and the header back
 * button go through confirmExit, which asks before discarding unsaved input.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.WorkReleaseRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.Student;
import com.dalbelor.yhzxandroid.app.yh.util.StringUtils;
import com.dalbelor.yhzxandroid.app.yh.util.InputValidator;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布作业
 */
public class PublishHomeworkActivity extends BaseActivity implements ResponseListener {
 
    /** 活动请求码*/
    public static final int REQUEST_CODE = 0;
    /** 结果返回码 */
    public static final int RESULT_CODE = 1;

    /** 活动启动器标识 */
    private int launcherTag = 0;

    /**
     * The title input. isInputValid checks it, submit sends it, and confirmExit tests whether it
     * is empty.
     */
    private EditText titleEdit;

    /** 输入内容 */
    private EditText contentEdit;

    /** 标题：发布作业 */
    private TextView titleView;

    /** 发布 */
    private TextView publishView;

    /** 发布到哪些班级*/
    private GridView classGrid;

    /**
     * Grid adapter over classes, created in initData once classes has been assigned.
     */
    HomeworkClassAdapter adapter;

    /**
     * The account's class list, shared by reference with the adapter; each entry's isEnrolled flag
     * decides whether its label is drawn selected.
     */
    private List<Student> classes;

    /** 当前登录用户 */
    private Account session;

    /** 选中的班級id */
    List<String> selectedClassIds;

    /**
     * Casts the response to Boolean, so any other payload type would throw ClassCastException
     * here.
     */
    @Override
    public void onDataChanged(Object obj) {
        handleResult((Boolean)obj);
    }

    /**
     * This field initializer runs before onCreate, so the listener receives the activity before
     * any view exists; initData attaches it to classGrid.
     */
    private AdapterView.OnItemClickListener classClickListener = new PublishHomeworkItemClickListener(this);

    /**
     * Uses startActivityForResult with REQUEST_CODE and sets no tag, so launcherTag stays 0 and a
     * successful publish returns RESULT_CODE to the caller.
     */
    public static void start(Activity launcher) {
        Intent intent = new Intent(launcher, PublishHomeworkActivity.class);
        launcher.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Uses a plain startActivity, so no result reaches the caller; a tag of 1 makes a successful
     * publish open HomeWorkClassMagActivity instead.
     */
    public static void startWithTag(Activity launcher, int tag) {
        Intent intent = new Intent(launcher, PublishHomeworkActivity.class);
        intent.putExtra("LAUNCHERTAG", tag);
        launcher.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_homework);

        // If the extra is missing, the default of 0 selects the result-returning branch in
        // handleResult.
        launcherTag = getIntent().getIntExtra("LAUNCHERTAG", 0);

        initViews();

    }

    private void initViews() {

        titleEdit = (EditText)findViewById(R.id.edit_title);
        contentEdit = (EditText)findViewById(R.id.edit_homeworkContent);
        
        titleView = (TextView)findViewById(R.id.tv_title);
        publishView = (TextView)findViewById(R.id.tv_publish);
        classGrid = (GridView)findViewById(R.id.gridview_class);

        publishView.setVisibility(View.VISIBLE);
        publishView.setText("发布");

        titleView.setText("发布作业");

        // initData must run after classGrid has been found, because it sets the grid's adapter and
        // click listener.
        initData();

       
        publishView.setOnClickListener(new PublishHomeworkSubmitListener(this));

    }

    /**
     * 初始化数据
     */
    private void initData() {

        // The session fetched here is reused by submit for the school, user and owner ids.
        session = LoginManager.getInstance(this).getUser();
        classes = session.getClassList();
        // Starts empty on each creation; submit joins it and confirmExit checks its size.
        selectedClassIds = new ArrayList<String>();

        adapter = new HomeworkClassAdapter();
        classGrid.setAdapter(adapter);
        classGrid.setOnItemClickListener(classClickListener);
    }

    /**
     * 检查输入是否合法
     * 
     * @return
     */
    public Boolean isInputValid() {
        // Checking stops at the first failing field, so the content is not validated when the
        // title fails.
        if (!InputValidator.validate(titleEdit, "标题")) {
            return false;
        }

        if (!InputValidator.validate(contentEdit, "内容")) {
            return false;
        }
        return true;
    }

    /**
     * 提交数据
     */
    public void submit() {

        String schoolId = session.getSchool().getId();
        String userId = session.getId();
        // The owner's id is sent in the subject-id position of the request.
        String subjectId = session.getOwner().getId();
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        // Adds '-' only between ids: for [a, b, c], i=0 appends "a-", i=1 appends "b-", i=2
        // appends "c", giving "a-b-c". An empty selection sends "".
        String classIds = "";
        //选择班级-分隔
        for (int i = 0; i < this.selectedClassIds.size(); i++) {
            String classId = this.selectedClassIds.get(i);
            classIds += (i < selectedClassIds.size() - 1) ? (classId + "-") : classId;
        }

        WorkReleaseRequest request = new WorkReleaseRequest(this, schoolId, userId, classIds, subjectId, title, content);
        request.setCallback(this);
        request.setShowDialog(true);
        request.setLoadingMessage("正在提交您的作业,请稍等...");

        // The dialog flag and loading message are set before releaseWork, so they take effect for
        // this request.
        request.releaseWork();
    }

    /**
     * 处理发布结果
     */
    public void handleResult(Boolean isSuccessful) {
        // A false result does nothing, so the screen stays open with the input kept.
        if (isSuccessful) {
            showShortToast("发布成功!");
            // Tag 1 opens the class management screen; any other tag sets RESULT_CODE for the
            // startActivityForResult caller. finish runs in both cases.
            if (launcherTag == 1) {
                HomeWorkClassMagActivity.start(this);
            }
            else {
                setResult(RESULT_CODE);}
            finish();
        }
    }

    /**
     * Only shows the message, so the form stays open and can be submitted again.
     */
    @Override
    public void onErrorHappened(String code, String message) {
        showShortToast(message);
    }

    /**
     * Grid adapter over the account's classes; selection state is read from each Student's
     * isEnrolled flag.
     */
    class HomeworkClassAdapter extends BaseAdapter {

        /**
         * The constructor is private, so only the enclosing activity creates the adapter.
         */
        private HomeworkClassAdapter() {
        }

        @Override
        public int getCount() {
            // Reads classes directly, so the grid reflects the list's current size each time it
            // asks for items.
            return classes.size();
        }

        @Override
        public Object getItem(int position) {
            return classes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0, so ids do not tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates and stores a ViewHolder only for a new row; a recycled row gets its holder
            // back from the tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_homework_publish, null);
                holder = new ViewHolder();
                holder.label = (TextView)convertView.findViewById(R.id.tv_classname);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder)convertView.getTag();
            }

            // Both branches set the selected state because a recycled row still carries the state
            // from its previous position.
            if (classes.get(position).isEnrolled()) {
                holder.label.setSelected(true);
            }
            else {
                holder.label.setSelected(false);
            }
            holder.label.setText(classes.get(position).getName());

            return convertView;
        }
    }

    private class ViewHolder {
        TextView label;
    }

    /** 按返回键询问是否退出发布作业 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back key-down goes to confirmExit instead of closing the screen; repeats and
        // other keys fall through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { // 按返回键
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** 标题栏返回键按下 */
    @Override
    public void back(View view) {
        // The header back button shares the Back key's exit check.
        confirmExit();
    }

    /** 确认是否退出发布作业 */
    public void confirmExit() {
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();

        // Exits at once only when the title, the content and the class selection are all empty;
        // for example, a selected class with no text still brings up the prompt.
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(content)
            && (selectedClassIds == null || selectedClassIds.size() <= 0)) {
            finish();
        } else {
            ReminderDialog reminderDialog = new ReminderDialog(this);
            // The confirm dialog's close listener is built with this activity.
            reminderDialog.showReminderWithListener("退出此次编辑？", new PublishHomeworkCloseListener(this));
        }
    }
}
