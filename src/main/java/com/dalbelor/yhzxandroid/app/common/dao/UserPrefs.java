/*
 * Stores the logged-in account and assorted app flags in one private SharedPreferences file, with
 * one key per field. saveUser first wipes every user key through clearUser and then writes each
 * field; loadUser reads the keys back and rebuilds an Account, returning null when no user id is
 * stored. Lists are stored as serialized strings, with an empty string standing for an empty or
 * missing list. The account name and password are stored Base64 encoded, and setAccount and
 * setUserPass use the same encoding so loadUser can decode them. Every write is a separate
 * synchronous commit.
 */
package com.dalbelor.yhzxandroid.app.common.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.app.yh.model.CampusEvent;
import com.dalbelor.yhzxandroid.app.yh.model.Chapter;
import com.dalbelor.yhzxandroid.app.yh.model.CourseInfo;
import com.dalbelor.yhzxandroid.app.yh.model.Student;
import com.dalbelor.yhzxandroid.app.yh.model.Subject;
import com.dalbelor.yhzxandroid.app.yh.util.SerializeUtils;
import com.dalbelor.yhzxandroid.app.yh.util.StringUtils;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class UserPrefs {
    /**
     * All instances share this one preferences file, so writes made through one UserPrefs are seen
     * by every other.
     */
    private static final String PREFS_NAME = "yhjy_shared_dao";
    private Context context;

    public UserPrefs(Context context) {
        // Keeps the application context so that an instance created from an Activity does not hold
        // on to that Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Each put helper commits at once and returns whether the write reached storage; callers in
     * this class ignore that result.
     */
    private boolean putInt(String key, int value) {
        return prefs().edit().putInt(key, value).commit();
    }

    private int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    private boolean putString(String key, String value) {
        return prefs().edit().putString(key, value).commit();
    }

    private String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    private boolean putBoolean(String key, boolean value) {
        return prefs().edit().putBoolean(key, value).commit();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void saveUser(Account user) {
        // Clearing first means that a null user, or one with an empty id, leaves the store in the
        // logged-out state rather than keeping the previous user.
        clearUser();
        try {
            if (user != null && StringUtils.isNotEmpty(user.getId())) {
                putString("userId", user.getId());
                putInt("type", user.getUserType());
                putString("userName", user.getName());
                putString("inClassId", user.getClassId());
                putString("inClass", user.getClassNames());
                putString("masterClassId", user.getMasterClassId());
                putString("imageHead", user.getImageUrl());
                CampusEvent school = user.getSchool();
                String id = "";
                String name = "";
                if (school != null) {
                    // The school's id and name are read from the id and event date fields;
                    // loadUser writes them back to the same fields.
                    id = school.getId();
                    name = school.getEventDate();
                }
                putString("schoolId", id);
                putString("schoolName", name);
                Subject course = user.getOwner();
                String cId = "";
                String cName = "";
                if (course != null) {
                    cId = course.getId();
                    cName = course.getSubjectName();
                }
                putString("courseId", cId);
                putString("course", cName);
                List<Chapter> grades = user.getChapters();
                // An empty or null list is stored as an empty string, which loadUser turns back
                // into an empty ArrayList; only a non-empty list is serialized.
                if (grades == null || grades.size() <= 0) {
                    putString("gradeList", "");
                } else {
                    putString("gradeList", SerializeUtils.serialize(grades));
                }
                putString("gradeIdStrs", user.getGradeId());
                putString("gradeNameStrs", user.getGradeNameStrs());
                List<Student> classes = user.getClassList();
                if (classes == null || classes.size() <= 0) {
                    putString("classList", "");
                } else {
                    putString("classList", SerializeUtils.serialize(classes));
                }
                List<CourseInfo> groups = user.getGroupList();
                if (groups == null || groups.size() <= 0) {
                    putString("groupList", "");
                } else {
                    putString("groupList", SerializeUtils.serialize(groups));
                }
                // The UTF-8 bytes are Base64 encoded with the DEFAULT flag, which appends a line
                // break; loadUser decodes with the same flag.
                putString("account", Base64.encodeToString(user.getAccount().getBytes("utf-8"), Base64.DEFAULT));
                // An empty password is not written, so the key keeps the empty string that
                // clearUser just stored there.
                if (StringUtils.isNotEmpty(user.getPassword())) {
                    putString("userPass", Base64.encodeToString(user.getPassword().getBytes("utf-8"), Base64.DEFAULT));
                }
                putString("emId", user.getEmKey());
                putInt("iseasemob", user.getEasemob());
                putString("point", user.getPoint());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Resets every user key to its logged-out value, including alias, studentList and teacherList.
     * login_status, isLoginEM, auto_login and the first-run and guide flags are left unchanged.
     */
    public void clearUser() {
        putString("userId", "");
        putInt("type", -1);
        putString("userName", "");
        putString("inClassId", "");
        putString("inClass", "");
        putString("masterClassId", "");
        putString("imageHead", "");
        putString("schoolId", "");
        putString("schoolName", "");
        putString("courseId", "");
        putString("course", "");
        putString("gradeIdStrs", "");
        putString("gradeNameStrs", "");
        putString("gradeList", "");
        putString("classList", "");
        putString("groupList", "");
        putString("account", "");
        putString("userPass", "");
        putString("studentList", "");
        putString("teacherList", "");
        putString("emId", "");
        putInt("iseasemob", -1);
        putBoolean("alias", false);
        // Point resets to "0" rather than to the empty string, matching the default that loadUser
        // reads it with.
        putString("point", "0");
    }

    public Account loadUser() {
        try {
            String userId = getString("userId", "");
            int user_type = getInt("type", -1);
            String userName = getString("userName", "");
            // The "0" defaults here and for masterClassId and gradeIdStrs apply only when the key
            // is absent; a stored empty string is returned as it is.
            String inClassId = getString("inClassId", "0");
            String inClass = getString("inClass", "");
            String masterClassId = getString("masterClassId", "0");
            String imageHead = getString("imageHead", "");
            String school = getString("schoolId", "");
            String schoolName = getString("schoolName", "");
            String course = getString("courseId", "");
            String courseName = getString("course", "");
            String gradeList = getString("gradeList", "");
            String gradeIdStrs = getString("gradeIdStrs", "0");
            String gradeNameStrs = getString("gradeNameStrs", "");
            String classList = getString("classList", "");
            String groupList = getString("groupList", "");
            String userPass = getString("userPass", "");
            String account = getString("account", "");
            String emId = getString("emId", "");
            int iseasemob = getInt("iseasemob", -1);
            // An empty or absent userId, as after clearUser, means no saved user, and null is
            // returned without building an Account.
            if (StringUtils.isNotEmpty(userId)) {
                Account user = new Account();
                user.setId(userId);
                // The decoded account bytes are read as UTF-8, mirroring the encoding used in
                // saveUser and setAccount.
                user.setAccount(new String(Base64.decode(account, Base64.DEFAULT), "utf-8"));
                if (StringUtils.isNotEmpty(userPass)) {
                    // The decoded stored password is restored as the password.
                    user.setPassword(new String(Base64.decode(userPass, Base64.DEFAULT), "utf-8"));
                }
                user.setClassId(inClassId);
                user.setClassNames(inClass);
                user.setMasterClassId(masterClassId);
                user.setImageUrl(imageHead);
                // The stored school name is also set directly on the account, besides going into
                // the rebuilt school object.
                user.setSchoolName(schoolName);
                CampusEvent eventSchool = new CampusEvent();
                eventSchool.setId(school);
                eventSchool.setEventDate(schoolName);
                user.setSchool(eventSchool);
                Subject eventCourse = new Subject();
                eventCourse.setId(course);
                eventCourse.setSubjectName(courseName);
                user.setOwner(eventCourse);
                List classes;
                // An empty string skips deserialization and yields a new empty ArrayList.
                if (classList.equals("")) {
                    classes = new ArrayList();
                } else {
                    classes = SerializeUtils.deserialize(classList);
                }
                List grades;
                if (gradeList.equals("")) {
                    grades = new ArrayList();
                } else {
                    grades = SerializeUtils.deserialize(gradeList);
                }
                List groups;
                if (groupList.equals("")) {
                    groups = new ArrayList();
                } else {
                    groups = SerializeUtils.deserialize(groupList);
                }
                // Point is read only when a user is present, defaulting to "0".
                String point = getString("point", "0");
                user.setChapters(grades);
                user.setGradeId(gradeIdStrs);
                user.setGradeNameStrs(gradeNameStrs);
                user.setClassList(classes);
                user.setGroupList(groups);
                user.setName(userName);
                user.setUserType(user_type);
                user.setEmKey(emId);
                user.setEasemob(iseasemob);
                user.setPoint(point);
                return user;
            }
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setImageHead(String imageHead) {
        putString("imageHead", imageHead);
    }

    private SharedPreferences prefs() {
        return this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void setLoginStatus(boolean loginStatus) {
        putBoolean("login_status", loginStatus);
    }

    /**
     * Defaults to false, so a fresh install reads as logged out.
     */
    public boolean isLoggedIn() {
        return getBoolean("login_status", false);
    }

    public void setAccount(String account) {
        // Stored Base64 encoded, as saveUser does, since loadUser decodes it.
        try {
            putString("account", Base64.encodeToString(account.getBytes("utf-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void setUserLogin(boolean login) {
        putBoolean("user_login", login);
    }

    /**
     * Both first_in_app and swip_guide default to true, so they read as set until they are
     * explicitly stored as false.
     */
    public boolean isFirstInApp() {
        return getBoolean("first_in_app", true);
    }

    public void setFirstInApp(boolean firstInApp) {
        putBoolean("first_in_app", firstInApp);
    }

    public boolean isSwipGuide() {
        return getBoolean("swip_guide", true);
    }

    public void setSwipGuide(boolean swipGuide) {
        putBoolean("swip_guide", swipGuide);
    }

    /**
     * Alias reads true when it was never written, but clearUser stores false, so after clearUser
     * it reads false until setAlias(true) is called.
     */
    public boolean isAlias() {
        return getBoolean("alias", true);
    }

    public void setAlias(boolean alias) {
        putBoolean("alias", alias);
    }

    public void setPoint(String point) {
        putString("point", point);
    }

    public void setUserPass(String userPass) {
        // A null or empty password is ignored, so this method cannot clear the stored password;
        // only clearUser, also reached through saveUser, does that.
        if (StringUtils.isNotEmpty(userPass)) {
            try {
                putString("userPass", Base64.encodeToString(userPass.getBytes("utf-8"), Base64.DEFAULT));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Defaults to false, and LoginFailureHandler stores false after a failed login.
     */
    public boolean isLoginEM() {
        return getBoolean("isLoginEM", false);
    }

    public void setLoginEM(boolean isLoginEM) {
        putBoolean("isLoginEM", isLoginEM);
    }

    public void setAutoLogin(boolean autoLogin) {
        putBoolean("auto_login", autoLogin);
    }

    /**
     * Writes only the id. Because loadUser keys on a non-empty userId, this alone makes loadUser
     * return an Account built from whatever the other keys hold.
     */
    public void saveUserId(String userId) {
        putString("userId", userId);
    }
}
