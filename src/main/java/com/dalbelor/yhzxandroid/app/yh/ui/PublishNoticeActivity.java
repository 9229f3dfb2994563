/*
 * Composes a notice, collects its recipients and sends them through ReleaseNoticeRequest.
 * Recipients come back from another screen through onActivityResult as a list of CourseInfo groups
 * under "checkResult". setCheckedGroups flattens that list into recipients: a whole group if it is
 * enabled, otherwise each of its checked Guardian members. refreshRecipientView then switches
 * between the hint and the chip strip drawn by renderRecipients, and removeRecipient clears flags
 * in checkedGroups before rebuilding. Only setCheckedGroups rebuilds recipients, so checkedGroups
 * is the state that decides who is selected.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.ReleaseNoticeRequest;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Guardian;
import com.dalbelor.yhzxandroid.app.yh.util.StringUtils;
import com.dalbelor.yhzxandroid.app.yh.util.InputValidator;
import com.dalbelor.yhzxandroid.app.yh.view.ReminderDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布通知
 */
public class PublishNoticeActivity extends BaseActivity implements ResponseListener {
    
    /** 活动请求代码 */
    public static final int REQUEST_CODE = 0;
    /** 结果返回码 */
    public static final int RESULT_CODE = 1;

    /** 活动跳转来源标记 */
    private int fromTag = 0;
    
    /** 发布 */
    private TextView publishView;
    
    /** 联系人提示语 */
    private TextView hintView;
    
    /** 已选接收成员*/
    private HorizontalScrollView selectedScroll;
    
    /** 内容输入 */
    private EditText contentEdit;
    
    /** 添加联系人 */
    private ImageView addContactView;
    
    /** 接收人 */
    LinearLayout selectedContainer;
    
    /** 发布通知接收人 */
    private List<Object> recipients;
    
    /** 已选群组 */
    List<CourseInfo> checkedGroups;
    
    /**
     * Casts the response to Boolean, so any other payload type would throw ClassCastException.
     */
    @Override
    public void onDataChanged(Object obj) {
        handleResult((Boolean)obj);
    }

    /**
     * Plain start with no result and no tag, so fromTag stays 0 and a successful publish sets no
     * result.
     */
    public static void start(Activity from) {
        Intent intent = new Intent(from, PublishNoticeActivity.class);
        from.startActivity(intent);
    }

    /**
     * Starts for a result with REQUEST_CODE; a tag of 1 makes handleResult return RESULT_CODE to
     * the caller.
     */
    public static void startWithTag(Activity from,int tag) {
        Intent intent = new Intent(from, PublishNoticeActivity.class);
        intent.putExtra("fromTag", tag);
        from.startActivityForResult(intent,REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra defaults to 0, which skips setResult on success.
        fromTag = getIntent().getIntExtra("fromTag", 0);
        
        setContentView(R.layout.activity_publish_notice);
        
        initViews();
    }

    private void initViews() {
        setHeaderTitle(R.string.title_publish_notice);
        setRightVisibility(View.VISIBLE,View.GONE);
        setHeaderRight("发布");
        
        contentEdit = (EditText)findViewById(R.id.edit_feelingContent);
        
        publishView = (TextView)findViewById(R.id.tv_publish);
        publishView.setOnClickListener(new PublishNoticeSubmitListener(this));
        
        addContactView = (ImageView)findViewById(R.id.iv_add_contact);
        addContactView.setOnClickListener(new PublishNoticeContactListener(this));
        
        hintView = (TextView)findViewById(R.id.tv_hint);
        
        selectedScroll = (HorizontalScrollView)findViewById(R.id.iv_scrollView);
        selectedContainer = (LinearLayout)findViewById(R.id.view_select);
        
        // recipients is still null at this point, so the hint is shown and the chip strip is
        // hidden.
        refreshRecipientView();
    }

    /**
     * 检查输入是否合法
     * @return
     */
    public Boolean isInputValid() {
        // Recipients are checked first, so the content is validated only once at least one
        // recipient exists.
        if (recipients == null || recipients.size() <= 0) {
            showShortToast("请选择通知的接收人！");
            return false;
        }else{
            if(!InputValidator.validate(contentEdit, "通知内容")){
                return false;
            }
        }
        
        return true;
    }

    /**
     * 提交数据
     */
    public void submit() {
        // The user is read from LoginManager at submit time instead of being kept in a field.
        Account session = LoginManager.getInstance(this).getUser();
        String content = contentEdit.getText().toString();
        // recipients is passed as a mixed list that can hold both CourseInfo and Guardian objects.
        ReleaseNoticeRequest request = new ReleaseNoticeRequest(this,session,content,recipients);
        request.setShowDialog(true);
        request.setLoadingMessage("正在发送...");
        request.setCallback(this);
        request.submit();
        
    }

    /**
     * 处理发布通知结果
     * @param isSuccessful
     */
    public void handleResult(Boolean isSuccessful) {
        // On success, tag 1 sets RESULT_CODE and every other tag finishes with no result set. A
        // failed result leaves the screen open.
        if (isSuccessful) {
            showShortToast("发布成功!");
            if (fromTag == 1) {
                setResult(RESULT_CODE);
            }
            finish();
        }
    }
    
    @Override 
    public void onErrorHappened(String code,String message) {
        showShortToast(message);
    }
    
    /** 
     * 当群好成员被选中值发改变时
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reply to this screen's REQUEST_CODE that carries RESULT_CODE is used; the extra
        // is cast unchecked to a CourseInfo list.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_CODE){
            checkedGroups = (List<CourseInfo>)data.getSerializableExtra("checkResult");
            setCheckedGroups(checkedGroups);
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * 设置已选群组
     * @param checkedGroups
     */
    public void setCheckedGroups(List<CourseInfo> checkedGroups){
        // Example: group A is enabled, and group B is not enabled with member x checked and member
        // y unchecked; recipients becomes [A, x]. A's members are not added one by one because the
        // enabled group already covers them.
        this.checkedGroups = checkedGroups;
        
        //所选接受人
        recipients = new ArrayList<Object>();
        //选择的群组
        for (CourseInfo group : checkedGroups) {
            //如果群组被选中
            if(group.isEnabled()){
                recipients.add(group);
            }else{//如果群组中有成员被选中
                //加入选中成员
                for (Guardian p : group.getItems()) {
                    if(p.isChecked()){
                        recipients.add(p);
                    }
                }
            }
        }
        
        //刷新联系人试图状态
        refreshRecipientView();
    }
    
    /**
     * 刷新接收人界面
     */
    public void refreshRecipientView(){
        //若已选接收人，则列表中展示
        if (recipients != null && recipients.size() > 0) {
            hintView.setVisibility(View.GONE);
            selectedScroll.setVisibility(View.VISIBLE);
            // The strip is redrawn only when there are recipients; when it is hidden, the old
            // chips stay in the container until the next render.
            renderRecipients(recipients);
        }else{
            //无接受人选中，提示文字。
            hintView.setVisibility(View.VISIBLE);
            selectedScroll.setVisibility(View.GONE);
        }
    }
    
    /**
     * 绘制群组成员
     * @param recipients
     */
    private void renderRecipients(List<Object> recipients){
        // Clears the old chips first, so repeated refreshes do not duplicate them.
        selectedContainer.removeAllViews();
        
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        for (int i = 0; i < recipients.size(); i++) {
            Object r = recipients.get(i);
            
            // Inflated with a null parent, so the item's layout comes from the params p added
            // below.
            View view = layoutInflater.inflate(R.layout.check_contact_grid_iem, null);
            RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.view_item);
            TextView title = (TextView)view.findViewById(R.id.contactName);
            ImageView icon = (ImageView)view.findViewById(R.id.icon_delete);
            
            layout.setBackgroundColor(getResources().getColor(R.color.white));
            title.setBackgroundColor(Color.parseColor("#ffe7e7e7"));
            
            // The recipient object is stored on the delete icon, so it can be read back from the
            // view that was clicked.
            icon.setTag(r);
            
            if(r instanceof CourseInfo){
                // Groups are labeled with getUrl, and guardians with getName.
                title.setText(((CourseInfo)r).getUrl());
            }else if(r instanceof Guardian){
                title.setText(((Guardian)r).getName());
            }
            
            //添加移除监听器
            icon.setOnClickListener(new PublishNoticeRemoveListener(this,view));
            
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 10 here is in raw pixels, because LayoutParams margins are not scaled by
            // density.
            p.rightMargin = 10;

            selectedContainer.addView(view,p);
        }
    }
    
    /**
     * 移除已选的群组/成员
     * @param r
     */
    public void removeRecipient(Object r){
        // 从checked中移除
        if (r instanceof CourseInfo) {
            // Groups are matched by name, not by identity, so every checked group with that name
            // is disabled and all of its members are unchecked.
            CourseInfo group = (CourseInfo)r;
            for (CourseInfo g : checkedGroups) {
                if(g.getName().equals(group.getName()))
                {
                    g.setEnabled(false);
                    for (Guardian p : g.getItems()) {
                        p.setChecked(false);
                    }
                }
            }
        }else if(r instanceof Guardian){
            // The guardian is matched by id across all groups, and any enabled group that contains
            // it is disabled. If the other members of that group are still marked checked, the
            // rebuild then lists them one by one.
            Guardian guardian = (Guardian)r;
            for (CourseInfo g : checkedGroups) {
                for (Guardian p : g.getItems()) {
                    if(p.getId().equals(guardian.getId())){
                        p.setChecked(false);
                        if(g.isEnabled()){
                            g.setEnabled(false);
                        }
                    }
                }
            }
        }
        
        // Rebuilds recipients from the changed flags and redraws the chips.
        setCheckedGroups(checkedGroups);
    }
    
    /** 按返回键询问是否退出发布通知 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back key-down goes to confirmExit; repeats and other keys fall through.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) { // 按返回键
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /** 标题栏返回键按下 */
    @Override
    public void back(View view) {
        // The header back button shares the same exit check.
        confirmExit();
    }
    
    /** 确认是否退出发布通知 */
    public void confirmExit() {
        String content = contentEdit.getText().toString();
        
        
        // Exits at once only when the content is empty and no recipients are chosen; otherwise the
        // close prompt is shown.
        if (StringUtils.isEmpty(content)
            && (recipients == null || recipients.size() <= 0)) {
            finish();
        } else {
            ReminderDialog reminderDialog = new ReminderDialog(this);
            reminderDialog.showReminderWithListener("退出此次编辑？", new PublishNoticeCloseListener(this));
        }
    }

}
