/*
 * Shows the school's contacts as an expandable grouped list. onCreate reads the logged-in user and
 * loadContacts sends one organization query with a loading dialog; the response returns through
 * onDataChanged, which replaces the list and builds a new ContactGroupAdapter, or through
 * onErrorHappened as a toast. Tapping the search bar goes to ShowContactsListener, and onDismissed
 * slides the root layout back when the search popup closes.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.app.request.SchoolOrganizationAllQuery;
import com.callalia.request.ResponseListener;
import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.common.LoginManager;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.Group;
import com.dalbelor.yhzxandroid.app.yh.ui.adapter.ContactGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
* 班级联系人
*/
@SuppressLint("NewApi")
public class ContactActivity extends BaseActivity implements
        ResponseListener, ContactListSearchPopup.SearchDismissListener {

    public static void start(Activity context) {
        Intent intent = new Intent(context, ContactActivity.class);
        context.startActivity(intent);
    }

    ContactListSearchPopup searchPopup;
    List<Group> contacts;
    private ExpandableListView contactList;
    
    /**
     * Read once in onCreate; loadContacts needs it non-null with a school set.
     */
    private Account userInfo = null;
    LinearLayout searchLayout;
    /**
     * Package-visible and not written in this class; onDismissed animates the root from
     * -slideDistance down to 0, so at its default of 0 the animation moves nothing.
     */
    float slideDistance;
	LinearLayout rootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactofteacher);
        userInfo = LoginManager.getInstance(this).getUser();
        initViews();
    }

    private void initViews() {
        setHeaderTitle("联系人");
        setRightVisibility(View.GONE,View.GONE);
        contactList = (ExpandableListView) findViewById(R.id.lv_expand);
        contacts = new ArrayList<Group>();
        // Passing null removes the default expand and collapse arrow from the group rows.
        contactList.setGroupIndicator(null);
        rootLayout = (LinearLayout) findViewById(R.id.bg_activity);
        searchLayout = (LinearLayout) findViewById(R.id.lay_search);
        searchLayout.setOnClickListener(new ShowContactsListener(this));
        loadContacts();
    }
    
    public void loadContacts(){
    	String schoolId = userInfo.getSchool().getId();
		int userType = userInfo.getUserType();
		// "0" means not filtering by that id. Type 1 sends its grade id, type 3 sends both as "0",
		// and any other type sends its class id.
		String gradeId = "0", classId = "0";
		
		if (userType == 1) {
			classId = userInfo.getGradeId();
		} else if (userType == 3) {
			// type 3 queries with both ids left at "0"
		} else {
			gradeId = userInfo.getClassId();
		}

		SchoolOrganizationAllQuery organizationQuery = new SchoolOrganizationAllQuery(
				this);

		organizationQuery.setShowDialog(true);
		organizationQuery.setLoadingMessage("正在加载联系人信息...");
		organizationQuery.setCallback(this);
		organizationQuery.queryAll(schoolId, classId, gradeId, userType);
    }

	@Override
	public void onDismissed() {
		
		TranslateAnimation translateAnimation = new TranslateAnimation(0,0,-slideDistance,0);
        translateAnimation.setDuration(500);
        // setFillAfter keeps the final offset of 0 once the 500 ms animation ends.
        translateAnimation.setFillAfter(true);
        rootLayout.startAnimation(translateAnimation);
		
	}
	
	public void showContacts(List<Group> result){
		// Replaces both the list and the adapter on every result rather than updating in place.
		contacts = result;
		ContactGroupAdapter adapter = new ContactGroupAdapter(this,contacts);
        contactList.setAdapter(adapter);
	}

	@Override
	public void onDataChanged(Object result) {
		// Unchecked cast: the query callback is expected to deliver a List of Group.
		showContacts((List<Group>)result);
	}

	@Override
	public void onErrorHappened(String errorCode, String errorMessage) {
		showShortToast(errorMessage);
		
	}
}
