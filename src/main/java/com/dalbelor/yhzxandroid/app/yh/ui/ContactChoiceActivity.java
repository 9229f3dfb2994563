package com.dalbelor.yhzxandroid.app.yh.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalia.request.ResponseListener;
import com.app.request.SchoolOrganizationQuery;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Guardian;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ContactGroupChoiceAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks contacts and reports them to the caller via REQUEST_CODE; the list in "contacts" is the
 * one the adapter and the selected-item strip both read, so every change goes through
 * refreshSelection.
 */
public class ContactChoiceActivity extends BaseActivity implements ResponseListener,ContactGroupChoiceAdapter.SelectionListener,ContactSearchPopup.ContactSearchCallback,ContactSearchPopup.DismissListener
{
    public static final int REQUEST_CODE = 0;
    public static final int RESULT_OK_CODE = 1;

    private ExpandableListView contactList;
    private ContactGroupChoiceAdapter adapter;
    ContactSearchPopup searchPopup;
    LinearLayout selectedContainer;
    private TextView okButton;
    private Account account = null;
    float slideDistance;

    LinearLayout rootLayout;
    LinearLayout searchLayout;

    @Override
    public void onDataChanged(Object data)
    {
        // The response listener delivers an untyped object; this cast assumes the organization
        // query answers with a list of CourseInfo.
        setContacts((List<CourseInfo>)data);
    }


    public static void start(Activity activity, List<CourseInfo> list)
    {
        Intent intent = new Intent(activity, ContactChoiceActivity.class);

        // An empty or null list is not put in the intent, so onCreate falls back to loading
        // contacts from the server.
        if( list != null && list.size() > 0 )
        {
            intent.putExtra("checkResult",(Serializable)list);
        }

        activity.startActivityForResult(intent,REQUEST_CODE);
    }

    List<CourseInfo> contacts;
    private List<Object> selectedItems;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_contact);
        account = LoginManager.getInstance(this).getUser();
        setHeaderTitle("选择联系人");



        contactList = (ExpandableListView)findViewById(R.id.lv_expand);

        contactList.setGroupIndicator(null);
        rootLayout = (LinearLayout)findViewById(R.id.parent);
        searchLayout = (LinearLayout)findViewById(R.id.lay_search);
        searchLayout.setOnClickListener(new ContactChoiceListener(this));

        okButton = (TextView)findViewById(R.id.view_ok);
        selectedContainer = (LinearLayout)findViewById(R.id.view_select);

        // contacts already checked by the caller are shown instead of loading them again
        contacts = (List<CourseInfo>)getIntent().getSerializableExtra("checkResult");

        // A list passed by the caller skips the network query entirely, and its existing checks
        // become the initial selection.
        if( contacts != null && contacts.size() > 0 )
        {
            setupAdapter();
            refreshSelection(contacts);
        }
        else
        {
            loadContacts();
        }

        okButton.setOnClickListener(new SubmitCheckResultClickListener(this));
    }
    /**
     * 加载联系人列表
     */
    public void loadContacts()
    {
        String schoolId = account.getSchool().getId() ;
        int identity = account.getUserType();
        String className;
        String classId;
        // Identity 1 sends only its grade id, identity 3 sends neither, and any other
        // identity sends only its class id; "0" fills the unused fields.
        if ( identity == 1 ){
            classId = account.getGradeId();
            className = "0";
        }else if ( identity == 3 ) {
            classId = "0";
            className = "0";
        }else{
            classId = "0";
            className = account.getClassId();
        }

        SchoolOrganizationQuery query = new SchoolOrganizationQuery( this ) ;
        query.setShowDialog(true);
        query.setLoadingMessage("正在加载联系人信息...");
        query.setCallback(this);
        query.query(schoolId, classId, className, identity) ;
    }

    @Override
    public void onDismissed()
    {
        // Slides the root layout back down by slideDistance, from -slideDistance to 0, over 500
        // ms; fillAfter keeps it at the final position.
        TranslateAnimation animation = new TranslateAnimation(0,0,-slideDistance,0);
        animation.setDuration(500);
        animation.setFillAfter(true);
        rootLayout.startAnimation(animation);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    public void setContacts(List<CourseInfo> list){
        contacts = list;
        setupAdapter();
    }

    /**
     *
     *  请求联系人失败
     */
    @Override
    public void onErrorHappened(String errorCode,String errorMessage){
        showShortToast(errorMessage);
    }



    public void setupAdapter(){
        adapter = new ContactGroupChoiceAdapter(this,contacts);
        adapter.setSelectionListener(this);
        contactList.setAdapter(adapter);
    }

    @Override
    public void onContactsChosen(List<CourseInfo> items){
        adapter.setItems(items);
        refreshSelection(items);
    }

    /**
     * Rebuilds the selection from scratch: an enabled CourseInfo stands for its whole group, so
     * its guardians are not listed one by one; otherwise only checked guardians are added.
     */
    public void refreshSelection(List<CourseInfo> items){
        contacts = items;
        selectedItems = new ArrayList<Object>();

        for( CourseInfo item : items )
        {
            //add enabled courseinfo
            if( item.isEnabled() ) {
                selectedItems.add(item);
            }
            else{//add checked guardians
                for( Guardian guardian : item.getItems() )
                {
                    if( guardian.isChecked() ) {
                        selectedItems.add(guardian);
                    }
                }
            }
        }
        showSelectedItems(selectedItems);
    }

    @Override
    public void onContactsRefreshed(List<CourseInfo> items){
        refreshSelection(items);
    }

    private void showSelectedItems(List<Object> selected)
    {
        // Views are cleared first so repeated refreshes do not stack duplicate chips.
        selectedContainer.removeAllViews();

        LayoutInflater layoutInflater = LayoutInflater.from(this);

        for( int i = 0; i < selected.size(); i ++ )
        {
            Object obj = selected.get(i);

            View view = layoutInflater.inflate(R.layout.check_contact_grid_iem, null);

            RelativeLayout itemView = (RelativeLayout) view.findViewById(R.id.view_item);
            TextView textView = (TextView) view.findViewById(R.id.contactName);
            ImageView removeView = (ImageView)view.findViewById(R.id.icon_delete);

            itemView.setBackgroundColor(Color.parseColor("#ffe7e7e7"));
            textView.setBackgroundColor(getResources().getColor(R.color.white));
            // The tag carries the model object so the remove listener can pass it to uncheckItem.
            removeView.setTag(obj);

            if( obj instanceof CourseInfo )
            {
                // A group chip shows getUrl(), not the group name.
                textView.setText(((CourseInfo)obj).getUrl());
            }
            else if( obj instanceof Guardian )
            {
                textView.setText(((Guardian)obj).getName());
            }

            removeView.setOnClickListener(new RemoveItemClickListener(this,view));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = 10;

            selectedContainer.addView(view,layoutParams);
        }
    }

    /**
     * Clears the given item in contacts, then pushes the same list to the adapter and the chip
     * strip so both stay in step.
     */
    public void uncheckItem(Object obj){
        if ( obj instanceof CourseInfo ){
            CourseInfo courseInfo = (CourseInfo)obj;
            for( CourseInfo info : contacts ) {
                // Groups are matched by name, so every group sharing that name is cleared along
                // with all its guardians.
                if (info.getName().equals(courseInfo.getName() )) {
                    info.setEnabled(false);
                    for (Guardian guardian : info.getItems()) {
                        guardian.setChecked(false);
                    }
                }
            }
        }
        else if( obj instanceof  Guardian)
        {
            Guardian g = (Guardian)obj;
            for( CourseInfo c : contacts)
            {
                for( Guardian gg : c.getItems() )
                {
                    // Guardians are matched by id across all groups; removing one also disables
                    // its group, since an enabled group would otherwise still count as wholly
                    // selected.
                    if( gg.getId().equals(g.getId() )) {
                        gg.setChecked(false);

                        if( c.isEnabled() )
                            c.setEnabled(false);
                    }
                }
            }
        }
        adapter.setItems(contacts);
        refreshSelection(contacts);
    }
}
