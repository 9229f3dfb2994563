package com.dalbelor.yhzxandroid.app.yh.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dalbelor.yhzxandroid.app.R;
import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Group;
import com.dalbelor.yhzxandroid.app.yh.model.Guardian;

import java.util.ArrayList;
import java.util.List;

/**
 * Contact tree for ContactActivity: the classes and teacher groups of every section are the
 * expandable rows, and their members are the contact rows with chat and call buttons.
 */
public class ContactGroupAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<CourseInfo> groups = new ArrayList<CourseInfo>();
	/**
	 * Draws the member rows, so they act exactly like the rows of the contact search.
	 */
	private ContactAdapter rows;

	public ContactGroupAdapter(Context context, List<Group> sections) {
		this.context = context;
		// The context must be a BaseActivity, as ContactAdapter casts it.
		rows = new ContactAdapter(context);
		// Sections are flattened in order: every item of one section comes before the next
		// section's. A section has no row of its own.
		for (Group section : sections) {
			// The items are collected once at construction, so later changes to the sections are
			// not shown.
			groups.addAll(section.getItems());
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getItems().size();
	}

	@Override
	public CourseInfo getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Guardian getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are positions within a group, so they repeat across groups. hasStableIds
		// returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.contact_group_item, null);
		}
		// getUrl() holds the class or group name; getName() is its id.
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_group_name);
		nameView.setText(getGroup(groupPosition).getUrl());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// The recycled view may be any earlier member row; bindRow receives it as it is.
		return rows.bindRow(getChild(groupPosition, childPosition), convertView);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Member rows are selectable, so the list reports clicks on them.
		return true;
	}
}
