/*
 * Logs in through the test server and reads the stored account back with UserPrefs.loadUser,
 * checking fields of a principal (1001) and then a teacher (2001). The second login replaces the
 * first, setAccount changes the stored account number, and clearUser makes loadUser return null. A
 * new UserPrefs is made for each read so values come from storage rather than from one instance.
 */
package com.dalbelor.yhzxandroid.app.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalbelor.yhzxandroid.app.AppTestSupport;
import com.dalbelor.yhzxandroid.app.yh.model.Account;
import com.dalbelor.yhzxandroid.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A login's account, as the app stores it, read back under the names its readers use. */
@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {
	private SchoolServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.finish(server);
	}

	@Test
	public void aPrincipalsGradesAndGroupsAndATeachersClassesAndSubjectSurviveTheStore() throws Exception {
		AppTestSupport.logIn("1001", "123456");
		Account principal = new UserPrefs(RuntimeEnvironment.getApplication()).loadUser();
		assertEquals("1001", principal.getAccount());
		assertEquals("123456", principal.getPassword());
		assertEquals(1, principal.getUserType());
		assertEquals("1", principal.getSchool().getId());
		assertEquals("示范中学", principal.getSchoolName());
		assertEquals("u1001", principal.getEmKey());
		// Index 0 is the first entry and get(1) the second entry of its list.
		assertEquals("初一", principal.getChapters().get(0).getSummary());
		assertEquals("初一(2)班", principal.getChapters().get(0).getNotices().get(1).getName());
		assertEquals("初一年级组", principal.getGroupList().get(0).getUrl());

		// Logging in again overwrites the principal's stored account.
		AppTestSupport.logIn("2001", "123456");
		Account teacher = new UserPrefs(RuntimeEnvironment.getApplication()).loadUser();
		assertEquals("李老师", teacher.getName());
		assertEquals(2, teacher.getClassList().size());
		assertEquals("102", teacher.getClassList().get(1).getId());
		assertEquals("数学", teacher.getOwner().getSubjectName());
		// The point balance is stored and read back as the string "50".
		assertEquals("50", teacher.getPoint());
		new UserPrefs(RuntimeEnvironment.getApplication()).setAccount("2001");
		// A fresh instance reads the number written by setAccount.
		assertEquals("2001", new UserPrefs(RuntimeEnvironment.getApplication()).loadUser().getAccount());

		new UserPrefs(RuntimeEnvironment.getApplication()).clearUser();
		// After clearUser nothing is stored, so loadUser gives null.
		assertNull(new UserPrefs(RuntimeEnvironment.getApplication()).loadUser());
	}
}
