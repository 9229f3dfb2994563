/*
 * Records of the school-server stand-in (SchoolServer), used by tests and runs only. Not the
 * school's server: a small replacement that answers the app's requests from a JSON data file.
 *
 * The data file is one JSON object. Its arrays are tables of records; each record carries the
 * keys the app's request classes (com.app.request) read from the answer, and the keys it is
 * looked up by. Lookups follow one rule: for each filter key the request body names,
 * a record matches when its field equals the value, or is an array holding it; a field the
 * record lacks matches any value; an empty value, and "0" for a key ending in "Id", filters
 * nothing. Lists are paged when the body has page{pageNo, pageSize}, and the answer then carries
 * page{pageNo, pageSize, pageCount, recordCount}. Besides the tables: "favoriteTypes" maps a
 * favourite type to the table of its items, "pages" maps a /redirect?p= value to its HTML.
 * Files under /mobile/, /video/, /version_download/ (and any other GET path) come from the
 * folder "files" beside the data file; uploaded images are kept in memory and served likewise.
 */
package com.dalbelor.yhzxandroid.server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolData {

	static final int OK = 1000;
	/** news and microcourse click counts answer this on success */
	static final int CLICK_COUNTED = 4006;
	/** nothing found, for score and grade queries */
	static final int NO_SCORES = 4000;
	/** a request this stand-in refuses (wrong login, too few points, unpaid order...) */
	static final int REFUSED = 5000;
	static final int WRONG_OLD_PASSWORD = 5001;
	/** nothing found, or past the last page */
	static final int NO_DATA = 6000;
	static final int ALREADY_LATEST = 8000;

	private static final String NO_DATA_MESSAGE = "暂无数据";

	private final JSONObject root;
	private final File filesDir;
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	private SchoolData(JSONObject root, File filesDir) {
		this.root = root;
		this.filesDir = filesDir;
	}

	public static SchoolData load(File dataFile) throws IOException {
		String text = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
		try {
			return new SchoolData(new JSONObject(text), new File(dataFile.getAbsoluteFile().getParentFile(), "files"));
		} catch (JSONException e) {
			throw new IOException("not a JSON object: " + dataFile, e);
		}
	}

	/** The current records of a table (an empty one is created if the data has none). */
	public synchronized JSONArray table(String name) {
		JSONArray table = root.optJSONArray(name);
		if (table == null) {
			table = new JSONArray();
			try {
				root.put(name, table);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return table;
	}

	/** Answers a POST to the JSON API with the JSON text, or null when the path is no endpoint. */
	public synchronized String api(String path, String bodyText) {
		JSONObject answer;
		try {
			JSONObject body = bodyText.trim().isEmpty() ? new JSONObject() : new JSONObject(bodyText);
			answer = endpoint(path, body);
		} catch (JSONException e) {
			answer = error(REFUSED, "请求错误: " + e.getMessage());
		} catch (IllegalArgumentException e) {
			answer = error(REFUSED, "请求错误: " + e.getMessage());
		}
		return answer == null ? null : answer.toString();
	}

	private JSONObject endpoint(String path, JSONObject body) throws JSONException {
		switch (path) {
		// users
		case "/user/login":
			return login(body);
		case "/user/updatePasswordOfUser":
			return updatePassword(body);
		case "/user/getUserByEasemobname":
			return userByEasemobName(body);
		case "/user/getMyTeachers":
			return list("teachersInfo", select("teachers", body, "classId"), body, NO_DATA);
		case "/teacher/getStarTeacher":
			return list("teachersInfo", select("starTeachers", body), body, NO_DATA);
		case "/student/getStarStudent":
			return list("studentsInfo", select("starStudents", body), body, NO_DATA);
		case "/student/getMyStudents":
			return list("studentsInfo", select("students", body, "classId"), body, NO_DATA);
		case "/teacher/getMyClassroomsAndStus":
			return list("classroomsStusInfo", select("teacherClassrooms", body, "teacherId"), body, NO_DATA);
		case "/teacher/getMyClassrooms":
			return list("classroomInfosInfo", select("teacherClassrooms", body, "teacherId"), body, NO_DATA);
		case "/schoolOrganization/getOurSchoolOrganizationAll":
		case "/schoolOrganization/getOurSchoolOrganization":
			return organization(body);
		// grades, tests, scores
		case "/grade/getAllGrades":
			return list("gradesInfo", select("grades", body), body, NO_SCORES);
		case "/testInfo/getTestInfoOfGrade":
			return list("testInfosInfo", select("testInfos", body, "gradeId", "classId", "schoolId"), body, NO_DATA);
		case "/score/getMaxAndAvgScoreAndScoreNumByClass":
			return list("scoreNumsInfo", select("classScoreStats", body, "testId", "schoolId", "classId"), body, NO_SCORES);
		case "/score/getMaxAndAvgScoreAndScoreNumByTeacher":
			return list("scoreNumsInfo", select("teacherScoreStats", body, "testId", "subjectId", "userId"), body, NO_SCORES);
		case "/score/getMaxAndAvgScoreAndScoreNum":
			return list("scoreNumsInfo", select("testScoreStats", body, "testId"), body, NO_SCORES);
		case "/score/getMyMaxAndAvgScore":
			return list("scoreCalculatedsInfo", select("teacherMaxAvgScores", body, "teacherId", "subjectId"), body, NO_SCORES);
		case "/score/getMyScoreOfSubjects":
			return subjectScores(body);
		// homework
		case "/work/getMyWork":
			return list("worksInfo", select("works", body, "teacherId", "schoolId", "classId", "subjectId"), body, NO_DATA);
		case "/work/releaseMyWork":
			return releaseWork(body);
		case "/work/cancelMyWork":
			return removed("works", "id", body.opt("workId"), "作业不存在");
		// class feed and class activities
		case "/classroomActivity/getOurClassroomActivity":
			return list("classroomActivitysInfo", select("classroomActivities", body, "schoolId", "gradeId", "classId"), body, NO_DATA);
		case "/classroomActivity/releaseOurClassroomActivity":
			return releaseActivity(body);
		case "/classroomActivity/cancelOurClassroomActivity":
			return removed("classroomActivities", "id", body.opt("classroomActivityId"), "动态不存在");
		case "/classroomActivity/getMyWillJoinClassroomActivity":
			return plannedActivities(body, "classId", false);
		case "/classroomActivity/getMyJoinedClassroomActivity":
			return plannedActivities(body, "classId", true);
		case "/classroomActivity/getMyTeachClassroomActivityWill":
			return plannedActivities(body, "teacherId", false);
		case "/classroomActivity/getMyTeachClassroomActivityed":
			return plannedActivities(body, "teacherId", true);
		// news
		case "/news/getNewsBySchool":
			return list("schooleNewsInfo", select("news", body, "schoolId", "type"), body, NO_DATA);
		case "/news/getNewsById":
			return isFavorite(body.opt("userId"), body.opt("type"), body.opt("newsId")) ? ok() : error(NO_DATA, "未收藏");
		case "/news/updateClicknumOfNews":
			return countClick("news", body.opt("newsId"));
		// courses
		case "/microcourse/getMicrocourses":
			return list("microcoursesInfo", select("microcourses", body, "gradeId", "subjectId", "classId", "type", "teacherId", "studentId"), body, NO_DATA);
		case "/microcourse/getMicrocourseById":
			return microcourse(body);
		case "/microcourse/getMicrocoursesOfBuyed":
			return boughtCourses(body);
		case "/microcourse/buyMicrocourse":
			return buy(body);
		case "/microcourse/updateClicknumOfMicrocourse":
			return countClick("microcourses", body.opt("microcourseId"));
		// favourites
		case "/favorites/getMyFavorites":
			return favorites(body);
		case "/favorites/collectMyFavorite":
			return collect(body);
		case "/favorites/cancelMyFavorite":
			return cancelFavorite(body);
		// things sent in
		case "/feedback/insertMyFeedback":
			return insert("feedbacks", body, "userId", "content");
		case "/instinct/insertMyInstinct":
			return insert("instincts", body, "teacherId", "title", "content");
		case "/instinct/getMyInstincts":
			return list("instinctsInfo", select("instincts", body, "teacherId"), body, NO_DATA);
		case "/notice/releaseMyNotice":
			return insert("notices", body, "userId", "content", "receiver");
		// images
		case "/img/uploadMyImg":
			return uploadImage(body);
		case "/img/getImgsOfMyschool":
			return list("imagefilesInfo", select("schoolImages", body, "schoolId"), body, NO_DATA);
		case "/img/getSchoolScenery":
			return list("imagefilesInfo", select("scenery", body, "schoolId"), body, NO_DATA);
		case "/img/getSchoolSceneryChildren":
			return list("imagefilesInfo", select("sceneryChildren", body, "imgId"), body, NO_DATA);
		// points
		case "/sign/cheakMySign":
			return signStatus(body);
		case "/sign/getPointBySign":
			return signIn(body);
		case "/orderTrade/createOrdernumOfOrderTrade":
			return createOrder(body);
		case "/orderTrade/updateOrdernumOfOrderTrade":
			return updateOrder(body);
		// app versions
		case "/version/getVersionInfoByVersionNum":
			return version(body);
		default:
			return null;
		}
	}

	private JSONObject login(JSONObject body) throws JSONException {
		JSONObject user = find("users", "usernumber", body.opt("usernumber"));
		if (user == null || !str(user.opt("password")).equals(str(body.opt("password")))) {
			return error(REFUSED, "用户名或密码错误");
		}
		return ok().put("userInfo", copyWithout(user, "password"));
	}

	private JSONObject updatePassword(JSONObject body) throws JSONException {
		JSONObject user = find("users", "id", body.opt("userId"));
		if (user == null) {
			return error(REFUSED, "用户不存在");
		}
		if (!str(user.opt("password")).equals(str(body.opt("oldPassword")))) {
			return error(WRONG_OLD_PASSWORD, "原密码错误");
		}
		user.put("password", str(body.opt("newPassword")));
		return ok();
	}

	private JSONObject userByEasemobName(JSONObject body) throws JSONException {
		String name = str(body.opt("easemobname"));
		JSONArray users = table("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.optJSONObject(i);
			if (user != null && !name.isEmpty() && str(user.opt("easemobname")).equalsIgnoreCase(name)) {
				JSONObject info = copyWithout(user, "password");
				if (!info.has("username")) {
					info.put("username", user.opt("name"));
				}
				return ok().put("userInfo", info);
			}
		}
		return error(NO_DATA, "用户不存在");
	}

	private JSONObject organization(JSONObject body) throws JSONException {
		List<JSONObject> rows = select("organizations", body, "schoolId", "gradeId", "classId", "type");
		if (rows.isEmpty()) {
			return error(NO_DATA, NO_DATA_MESSAGE);
		}
		return ok().put("schoolOrganizationInfo", rows.get(0));
	}

	private JSONObject subjectScores(JSONObject body) throws JSONException {
		return list("scoresInfo", select("subjectScores", body, "studentId=userId", "userId", "testId"), body, NO_SCORES);
	}

	/** One work per class id of the "-"-joined classId. */
	private JSONObject releaseWork(JSONObject body) throws JSONException {
		JSONObject teacher = find("users", "id", body.opt("userId"));
		String subjectId = str(body.opt("subjectId"));
		for (String classId : str(body.opt("classId")).split("-")) {
			if (classId.isEmpty()) {
				continue;
			}
			JSONObject work = new JSONObject();
			work.put("id", nextId("works"));
			work.put("title", str(body.opt("title")));
			work.put("content", str(body.opt("content")));
			work.put("createdate", now());
			work.put("teacherName", teacher == null ? "" : teacher.optString("name"));
			work.put("teacherId", str(body.opt("userId")));
			work.put("schoolId", str(body.opt("schoolId")));
			work.put("classId", classId);
			work.put("subjectId", subjectId);
			work.put("subject", new JSONObject().put("id", subjectId).put("subjectName", subjectName(subjectId)));
			JSONObject cls = find("classes", "id", classId);
			work.put("classroom", new JSONObject().put("id", classId).put("className", cls == null ? "" : cls.optString("className")));
			insertFirst("works", work);
		}
		return ok();
	}

	/**
	 * image: "0", or Base64 JPEGs joined with "-"; each is kept as an upload. classId: one class,
	 * or a teacher's classes joined with "-"; the post is in each of them.
	 */
	private JSONObject releaseActivity(JSONObject body) throws JSONException {
		JSONObject sender = find("users", "id", body.opt("userId"));
		String classId = str(body.opt("classId"));
		JSONObject cls = find("classes", "id", classId.split("-")[0]);
		long id = nextId("classroomActivities");
		JSONObject activity = new JSONObject();
		activity.put("id", id);
		activity.put("content", str(body.opt("content")));
		activity.put("createdate", now());
		JSONArray images = new JSONArray();
		String image = str(body.opt("image"));
		if (!image.isEmpty() && !image.equals("0")) {
			for (String code : image.split("-")) {
				images.put(storeUpload("activity", Base64.getMimeDecoder().decode(code)));
			}
		}
		activity.put("imagefiles", images);
		JSONObject from = new JSONObject();
		if (sender != null) {
			from.put("id", sender.opt("id")).put("name", sender.opt("name")).put("imagefile", sender.opt("imagefile"));
		}
		activity.put("sender", from);
		activity.put("ourclassrooms", new JSONObject().put("id", classId).put("className", cls == null ? "" : cls.optString("className")));
		activity.put("classId", new JSONArray(classId.split("-")));
		if (cls != null) {
			activity.put("schoolId", cls.opt("schoolId"));
			activity.put("gradeId", cls.opt("gradeId"));
		}
		insertFirst("classroomActivities", activity);
		return ok();
	}

	/** Records of "plannedActivities": state 0 is still to come, any other state is over. */
	private JSONObject plannedActivities(JSONObject body, String owner, boolean over) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject activity : select("plannedActivities", body, owner)) {
			if ((activity.optInt("state") != 0) == over) {
				rows.add(activity);
			}
		}
		return list("classroomActivitysInfo", rows, body, NO_DATA);
	}

	private JSONObject countClick(String table, Object id) throws JSONException {
		JSONObject item = find(table, "id", id);
		if (item == null) {
			return error(NO_DATA, NO_DATA_MESSAGE);
		}
		item.put("clicknum", item.optLong("clicknum") + 1);
		return new JSONObject().put("ecode", CLICK_COUNTED);
	}

	private JSONObject microcourse(JSONObject body) throws JSONException {
		JSONObject course = find("microcourses", "id", body.opt("microcourseId"));
		if (course == null) {
			return error(NO_DATA, "课程不存在");
		}
		JSONObject info = copyWithout(course);
		info.put("isbuyed", isBought(body.opt("userId"), course.opt("id")) ? 1 : 0);
		info.put("isMyFavor", isFavoriteIn("microcourses", body.opt("userId"), course.opt("id")) ? 1 : 0);
		return ok().put("microcourseInfo", info);
	}

	private JSONObject boughtCourses(JSONObject body) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray purchases = table("purchases");
		for (int i = 0; i < purchases.length(); i++) {
			JSONObject purchase = purchases.optJSONObject(i);
			if (purchase != null && same(purchase.opt("userId"), body.opt("userId"))) {
				JSONObject course = find("microcourses", "id", purchase.opt("microcourseId"));
				if (course != null) {
					rows.add(course);
				}
			}
		}
		return list("microcoursesInfo", rows, body, NO_DATA);
	}

	private JSONObject buy(JSONObject body) throws JSONException {
		JSONObject user = find("users", "id", body.opt("userId"));
		JSONObject course = find("microcourses", "id", body.opt("microcourseId"));
		if (user == null || course == null) {
			return error(REFUSED, "购买失败");
		}
		if (!isBought(user.opt("id"), course.opt("id"))) {
			double points = user.optDouble("point", 0);
			double price = course.optDouble("price", 0);
			if (points < price) {
				return error(REFUSED, "积分不足");
			}
			user.put("point", number(points - price));
			table("purchases").put(new JSONObject().put("userId", str(user.opt("id"))).put("microcourseId", str(course.opt("id"))));
			course.put("buynum", course.optLong("buynum") + 1);
		}
		return ok().put("leftpoints", str(user.opt("point")));
	}

	/** The items of the user's favourites of one type, from the table "favoriteTypes" names. */
	private JSONObject favorites(JSONObject body) throws JSONException {
		String itemTable = favoriteTable(body.opt("type"));
		if (itemTable.isEmpty()) {
			return error(NO_DATA, NO_DATA_MESSAGE);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray favorites = table("favorites");
		for (int i = 0; i < favorites.length(); i++) {
			JSONObject favorite = favorites.optJSONObject(i);
			if (favorite != null && same(favorite.opt("userId"), body.opt("userId")) && same(favorite.opt("type"), body.opt("type"))) {
				JSONObject item = find(itemTable, "id", favorite.opt("itemId"));
				if (item != null) {
					rows.add(item);
				}
			}
		}
		return list(itemTable.equals("news") ? "newsInfo" : "microcoursesInfo", rows, body, NO_DATA);
	}

	private JSONObject collect(JSONObject body) throws JSONException {
		if (!isFavorite(body.opt("userId"), body.opt("type"), body.opt("itemId"))) {
			table("favorites").put(new JSONObject()
					.put("userId", str(body.opt("userId")))
					.put("type", str(body.opt("type")))
					.put("itemId", str(body.opt("itemId"))));
		}
		return ok();
	}

	private JSONObject cancelFavorite(JSONObject body) throws JSONException {
		JSONArray favorites = table("favorites");
		for (int i = 0; i < favorites.length(); i++) {
			JSONObject favorite = favorites.optJSONObject(i);
			if (favorite != null && same(favorite.opt("userId"), body.opt("userId")) && same(favorite.opt("type"), body.opt("type"))
					&& same(favorite.opt("itemId"), body.opt("itemId"))) {
				favorites.remove(i);
				return ok();
			}
		}
		return error(NO_DATA, "未收藏");
	}

	private JSONObject uploadImage(JSONObject body) throws JSONException {
		JSONObject user = find("users", "id", body.opt("userId"));
		if (user == null) {
			return error(REFUSED, "用户不存在");
		}
		JSONObject imagefile = storeUpload("avatar", Base64.getMimeDecoder().decode(str(body.opt("imgCode"))));
		user.put("imagefile", imagefile);
		return ok().put("imgurl", imagefile.getString("imgUrl"));
	}

	private JSONObject signStatus(JSONObject body) throws JSONException {
		JSONObject sign = find("signs", "userId", body.opt("userId"));
		if (sign == null) {
			return error(NO_DATA, NO_DATA_MESSAGE);
		}
		return ok().put("isSign", sign.optInt("isSign")).put("daysOfSign", sign.optInt("daysOfSign"))
				.put("daysOfNoSign", sign.optInt("daysOfNoSign"));
	}

	/** Signs in once per record: adds the record's pointAdd to the user's points. */
	private JSONObject signIn(JSONObject body) throws JSONException {
		JSONObject sign = find("signs", "userId", body.opt("userId"));
		JSONObject user = find("users", "id", body.opt("userId"));
		if (sign == null || user == null) {
			return error(NO_DATA, NO_DATA_MESSAGE);
		}
		if (sign.optInt("isSign") == 1) {
			return ok().put("signIsSuccess", 0).put("pointAdd", 0).put("totalPoint", str(user.opt("point")))
					.put("signedDays", sign.optInt("daysOfSign"));
		}
		double pointAdd = sign.optDouble("pointAdd", 0);
		sign.put("isSign", 1).put("daysOfSign", sign.optInt("daysOfSign") + 1).put("daysOfNoSign", 0);
		user.put("point", number(user.optDouble("point", 0) + pointAdd));
		return ok().put("signIsSuccess", 1).put("pointAdd", number(pointAdd)).put("totalPoint", str(user.opt("point")))
				.put("signedDays", sign.optInt("daysOfSign"));
	}

	private JSONObject createOrder(JSONObject body) throws JSONException {
		long id = nextId("orders");
		String ordernum = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + id;
		String money = str(body.opt("money"));
		table("orders").put(new JSONObject().put("id", id).put("ordernum", ordernum).put("userId", str(body.opt("userId")))
				.put("money", money).put("paid", false));
		return ok().put("orderInfo", "ordernum=" + ordernum + "&money=" + money).put("ordernum", ordernum);
	}

	/** Credits an order's points once, and only when the order record says it was paid. */
	private JSONObject updateOrder(JSONObject body) throws JSONException {
		JSONObject order = find("orders", "ordernum", body.opt("ordernum"));
		JSONObject user = find("users", "id", body.opt("userId"));
		if (order == null || user == null || !same(order.opt("userId"), user.opt("id"))) {
			return error(NO_DATA, "订单不存在");
		}
		if (!order.optBoolean("paid")) {
			return error(REFUSED, "订单未支付");
		}
		if (!order.optBoolean("credited")) {
			user.put("point", number(user.optDouble("point", 0) + order.optDouble("points", 0)));
			order.put("credited", true);
		}
		return ok().put("leftpoints", str(user.opt("point")));
	}

	private JSONObject version(JSONObject body) throws JSONException {
		JSONObject latest = null;
		JSONArray versions = table("versions");
		for (int i = 0; i < versions.length(); i++) {
			JSONObject v = versions.optJSONObject(i);
			if (v != null && (latest == null || v.optInt("versionNum") > latest.optInt("versionNum"))) {
				latest = v;
			}
		}
		if (latest == null || latest.optInt("versionNum") <= body.optInt("versionNum")) {
			return error(ALREADY_LATEST, "当前已是最新版本");
		}
		return ok().put("versionInfosInfo", latest);
	}

	/** A record with an id, the given body keys and the current time as createdate (creatdate for a note). */
	private JSONObject insert(String table, JSONObject body, String... keys) throws JSONException {
		JSONObject record = new JSONObject();
		record.put("id", nextId(table));
		for (String key : keys) {
			record.put(key, str(body.opt(key)));
		}
		record.put(table.equals("instincts") ? "creatdate" : "createdate", now());
		insertFirst(table, record);
		return ok();
	}

	private JSONObject removed(String table, String key, Object value, String missingMessage) {
		JSONArray records = table(table);
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			if (record != null && !str(value).isEmpty() && same(record.opt(key), value)) {
				records.remove(i);
				return ok();
			}
		}
		return error(NO_DATA, missingMessage);
	}

	/** The /redirect?p= page, or null. */
	public synchronized String redirectPage(String p) {
		JSONObject pages = root.optJSONObject("pages");
		return pages == null || p == null ? null : pages.optString(p, null);
	}

	/** The /news/getNewsinfoByWap?id= page of a news record: its title and HTML content. */
	public synchronized String newsPage(String id) {
		JSONObject news = find("news", "id", id);
		if (news == null) {
			return null;
		}
		String title = news.optString("title").replace("&", "&amp;").replace("<", "&lt;");
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h1>"
				+ title + "</h1>" + news.optString("content") + "</body></html>";
	}

	/** An uploaded image, or a file of the folder beside the data; null if neither exists. */
	public synchronized byte[] file(String path) throws IOException {
		byte[] upload = uploads.get(path);
		if (upload != null) {
			return upload;
		}
		File file = new File(filesDir, path);
		return file.isFile() ? Files.readAllBytes(file.toPath()) : null;
	}

	/** Keeps an image in memory under /mobile/upload/ and returns its imagefile record. */
	private JSONObject storeUpload(String kind, byte[] bytes) throws JSONException {
		String name = kind + (uploads.size() + 1);
		String imgUrl = "upload/" + name + ".jpg";
		uploads.put("/mobile/" + imgUrl, bytes);
		return new JSONObject().put("id", name).put("imgUrl", imgUrl);
	}

	private String subjectName(String subjectId) {
		JSONArray grades = table("grades");
		for (int i = 0; i < grades.length(); i++) {
			JSONArray subjects = grades.optJSONObject(i) == null ? null : grades.optJSONObject(i).optJSONArray("subjects");
			for (int j = 0; subjects != null && j < subjects.length(); j++) {
				JSONObject subject = subjects.optJSONObject(j);
				if (subject != null && same(subject.opt("id"), subjectId)) {
					return subject.optString("subjectName");
				}
			}
		}
		return "";
	}

	private String favoriteTable(Object type) {
		JSONObject types = root.optJSONObject("favoriteTypes");
		return types == null ? "" : types.optString(str(type));
	}

	private boolean isFavorite(Object userId, Object type, Object itemId) {
		JSONArray favorites = table("favorites");
		for (int i = 0; i < favorites.length(); i++) {
			JSONObject favorite = favorites.optJSONObject(i);
			if (favorite != null && same(favorite.opt("userId"), userId) && same(favorite.opt("type"), type)
					&& same(favorite.opt("itemId"), itemId)) {
				return true;
			}
		}
		return false;
	}

	/** A favourite of any type whose items live in the given table. */
	private boolean isFavoriteIn(String itemTable, Object userId, Object itemId) {
		JSONArray favorites = table("favorites");
		for (int i = 0; i < favorites.length(); i++) {
			JSONObject favorite = favorites.optJSONObject(i);
			if (favorite != null && same(favorite.opt("userId"), userId) && same(favorite.opt("itemId"), itemId)
					&& favoriteTable(favorite.opt("type")).equals(itemTable)) {
				return true;
			}
		}
		return false;
	}

	private boolean isBought(Object userId, Object courseId) {
		JSONArray purchases = table("purchases");
		for (int i = 0; i < purchases.length(); i++) {
			JSONObject purchase = purchases.optJSONObject(i);
			if (purchase != null && same(purchase.opt("userId"), userId) && same(purchase.opt("microcourseId"), courseId)) {
				return true;
			}
		}
		return false;
	}

	/** The records of a table that match the body on the given filter keys ("bodyKey" or "bodyKey=recordKey"). */
	private List<JSONObject> select(String table, JSONObject body, String... filters) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray records = table(table);
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			if (record != null && matches(record, body, filters)) {
				rows.add(record);
			}
		}
		return rows;
	}

	private static boolean matches(JSONObject record, JSONObject body, String... filters) {
		for (String filter : filters) {
			int eq = filter.indexOf('=');
			String bodyKey = eq < 0 ? filter : filter.substring(0, eq);
			String recordKey = eq < 0 ? filter : filter.substring(eq + 1);
			String wanted = str(body.opt(bodyKey));
			if (wanted.isEmpty() || (bodyKey.endsWith("Id") && wanted.equals("0")) || !record.has(recordKey)) {
				continue;
			}
			Object field = record.opt(recordKey);
			// the app sends several ids joined with "-" ("101-102"): any of them matches
			boolean found = false;
			for (String part : bodyKey.endsWith("Id") ? wanted.split("-") : new String[] {wanted}) {
				if (field instanceof JSONArray) {
					for (int i = 0; i < ((JSONArray) field).length(); i++) {
						found |= same(((JSONArray) field).opt(i), part);
					}
				} else {
					found |= same(field, part);
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}

	/** The rows under key, one page of them when the body has page{pageNo, pageSize}. */
	private static JSONObject list(String key, List<JSONObject> rows, JSONObject body, int emptyCode) throws JSONException {
		JSONObject answer = ok();
		List<JSONObject> shown = rows;
		JSONObject page = body.optJSONObject("page");
		if (page != null && page.optInt("pageSize") > 0) {
			int pageSize = page.optInt("pageSize");
			int pageNo = Math.max(1, page.optInt("pageNo", 1));
			int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
			shown = rows.subList(from, Math.min(rows.size(), from + pageSize));
			answer.put("page", new JSONObject().put("pageNo", pageNo).put("pageSize", pageSize)
					.put("pageCount", (rows.size() + pageSize - 1) / pageSize).put("recordCount", rows.size()));
		}
		if (shown.isEmpty()) {
			return error(emptyCode, NO_DATA_MESSAGE);
		}
		return answer.put(key, new JSONArray(shown));
	}

	private JSONObject find(String table, String key, Object value) {
		if (str(value).isEmpty()) {
			return null;
		}
		JSONArray records = table(table);
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			if (record != null && same(record.opt(key), value)) {
				return record;
			}
		}
		return null;
	}

	/** Newest first: the table is rebuilt with the record in front. */
	private void insertFirst(String table, JSONObject record) throws JSONException {
		JSONArray old = table(table);
		JSONArray now = new JSONArray().put(record);
		for (int i = 0; i < old.length(); i++) {
			now.put(old.get(i));
		}
		root.put(table, now);
	}

	private long nextId(String table) {
		long max = 0;
		JSONArray records = table(table);
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			try {
				max = Math.max(max, Long.parseLong(str(record == null ? null : record.opt("id"))));
			} catch (NumberFormatException ignored) {
			}
		}
		return max + 1;
	}

	private static JSONObject copyWithout(JSONObject record, String... keys) throws JSONException {
		JSONObject copy = new JSONObject(record.toString());
		for (String key : keys) {
			copy.remove(key);
		}
		return copy;
	}

	private static JSONObject ok() {
		try {
			return new JSONObject().put("ecode", OK);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject error(int ecode, String message) {
		try {
			return new JSONObject().put("ecode", ecode).put("errorMessage", message);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
	}

	/** A whole number as a long, so that it reads back without ".0". */
	private static Object number(double value) {
		return value == Math.rint(value) ? (Object) Long.valueOf((long) value) : (Object) Double.valueOf(value);
	}

	private static boolean same(Object a, Object b) {
		return str(a).equals(str(b));
	}

	/** Ids arrive as numbers or as strings; both compare by their text. */
	private static String str(Object value) {
		if (value == null || value == JSONObject.NULL) {
			return "";
		}
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
		}
		return String.valueOf(value);
	}
}
