/*
 * Loads a class's teacher contacts or a teacher's classrooms through two requests, each reporting
 * to a listener held on this loader. Set each callback with its setter before the matching load
 * call, because the request is handed the listener stored at that moment; an unset one is passed
 * as null. Each load call builds its own request from the shared context.
 */
package com.dalbelor.yhzxandroid.app.yh.ui;

import android.content.Context;

import com.callalia.request.ResponseListener;
import com.app.request.ClassTeachersRequest;
import com.app.request.TeacherClassroomsRequest;
import com.dalbelor.yhzxandroid.app.yh.model.TeacherContact;
import com.dalbelor.yhzxandroid.app.yh.model.Student;

import java.util.List;

/**
 * 通讯录数据加载器
 */
public class ContactDataLoader {

    private ResponseListener<List<TeacherContact>> contactsCallback;

    private ResponseListener<List<Student>> groupsCallback;

    private Context context;

    public ContactDataLoader(Context context) {
        this.context = context;
    }

    public void loadContacts(String classId) {
        ClassTeachersRequest request = new ClassTeachersRequest(context);
        request.setCallback(contactsCallback);
        request.fetchTeachers(classId);
    }

    /**
     * The account is sent as given, and the classroom results arrive on groupsCallback as a list
     * of students.
     */
    public void loadGroups(String account) {
        TeacherClassroomsRequest request = new TeacherClassroomsRequest(context);
        request.setCallback(groupsCallback);
        request.fetchClassrooms(account);
    }

    public ResponseListener<List<TeacherContact>> getContactsCallback() {
        return contactsCallback;
    }

    public void setContactsCallback(
            ResponseListener<List<TeacherContact>> contactsCallback) {
        this.contactsCallback = contactsCallback;
    }

    public ResponseListener<List<Student>> getGroupsCallback() {
        return groupsCallback;
    }

    public void setGroupsCallback(
            ResponseListener<List<Student>> groupsCallback) {
        this.groupsCallback = groupsCallback;
    }

}
