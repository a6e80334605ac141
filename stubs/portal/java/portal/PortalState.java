/*
 * The data and endpoints of the school portal's stand-in (see PortalServer): a small working
 * replacement of the real portal, which can't be had here.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The portal's data (the seed file, then changed by the writing calls) and its endpoints. Not
 * thread-safe by itself: PortalServer calls it under a lock. Replies carry the envelope the app's
 * parsers read: result 1|0, resultCode 200, message.
 */
final class PortalState {

	/** One HTTP reply. */
	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/** Days between assigning homework through the app and its submission date. */
	private static final int HOMEWORK_DUE_DAYS = 2;
	/** Endpoints answered without a session: the splash advert is shown before login. */
	private static final Set<String> NO_SESSION = new HashSet<String>(Arrays.asList("dologin", "getadvpost"));
	private static final Set<String> KNOWN = new HashSet<String>(Arrays.asList("dologin", "getadvpost",
			"getschoolinfo", "getstudents", "gethomework", "getclassesandsubjects", "assignhomework",
			"getattendence", "getclassteacherclassesforattend", "getclasses",
			"getcurrentdateattendance", "submitattendence", "getmarks", "applyleave",
			"getleaverequests", "approveleave", "declineleave", "getstaff", "getuserprofile", "changepassword",
			"getgallery", "getclasssection", "getstudentsinclass", "submitfeedback", "getfeedback",
			"getbusdetails", "messagetomanagement", "sendreplyfrommanagement", "getmessageofmanagementforuser",
			"getmessageofmanagement", "sendnotification", "getnotification", "registerdevice"));

	private final JSONObject data;
	private final String address;
	private final Map<String, String> sessions = new HashMap<String, String>(); // session id -> username
	/** regId -> (yyyy-MM-dd -> P, A or L). */
	private final Map<String, TreeMap<String, String>> attendance = new HashMap<String, TreeMap<String, String>>();
	private final Map<String, byte[]> uploads = new HashMap<String, byte[]>(); // images sent with homework
	private final Map<String, String> devices = new HashMap<String, String>(); // username -> push registration id
	private final SecureRandom random = new SecureRandom();
	private Long clock; // set by tests only (the bus's position); null: the real time

	PortalState(String seedJson, String address) throws JSONException {
		this.data = new JSONObject(seedJson);
		this.address = address;
		JSONArray records = list("attendance");
		for (int i = 0; i < records.length(); i++) { // {regId, month "MM-yyyy", P[days], A[days], L[days]}
			JSONObject r = records.getJSONObject(i);
			String[] month = r.getString("month").split("-");
			for (String status : new String[] { "P", "A", "L" }) {
				JSONArray days = r.optJSONArray(status);
				for (int d = 0; days != null && d < days.length(); d++) {
					record(r.getString("regId"), String.format("%s-%s-%02d", month[1], month[0], days.getInt(d)), status);
				}
			}
		}
	}

	byte[] upload(String name) {
		return uploads.get(name);
	}

	void setClock(long millis) {
		clock = millis;
	}

	String device(String username) {
		return devices.get(username);
	}

	Reply call(String endpoint, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
		if (!KNOWN.contains(endpoint)) {
			JSONObject r = envelope(0, "Unknown endpoint: " + endpoint);
			r.put("resultCode", 404);
			return new Reply(404, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
		}
		JSONObject user = null;
		String sid = p.get("sessionid");
		if (sid != null && sessions.containsKey(sid)) {
			user = userByName(sessions.get(sid));
		}
		if (endpoint.equals("assignhomework")) {
			return assignHomeWork(user, p, files);
		}
		JSONObject r;
		if (user == null && !NO_SESSION.contains(endpoint)) {
			r = fail("Invalid session. Please log in again.");
		} else {
			r = answer(endpoint, user, p);
		}
		return new Reply(200, "application/json; charset=utf-8", r.toString().getBytes(StandardCharsets.UTF_8));
	}

	private JSONObject answer(String endpoint, JSONObject user, Map<String, String> p) throws JSONException {
		switch (endpoint) {
		case "dologin": return doLogin(p);
		case "getadvpost": return ok("Advert").put("AdvPost", new JSONObject().put("imageUrl", url(data.optString("advert"))));
		case "getschoolinfo": return schoolInfo();
		case "getstudents": return students(user);
		case "gethomework": return homework(user, p);
		case "getclassesandsubjects": return classesAndSubjects(user);
		case "getattendence": return attendanceOf(user, p);
		case "getclassteacherclassesforattend": case "getclasses": return teacherClasses(user);
		case "getcurrentdateattendance": return currentDateAttendance(user, p);
		case "submitattendence": return submitAttendance(user, p);
		case "getmarks": return marks(user, p);
		case "applyleave": return applyLeave(user, p);
		case "getleaverequests": return leaveRequests(user);
		case "approveleave": return decideLeave(user, p, true);
		case "declineleave": return decideLeave(user, p, false);
		case "getstaff": return ok("Staff of " + school().optString("name")).put("staff", list("staff"));
		case "getuserprofile": return profile(user);
		case "changepassword": return changePassword(user, p);
		case "getgallery": return gallery();
		case "getclasssection": return classSection(p);
		case "getstudentsinclass": return studentsInClass(user, p);
		case "submitfeedback": return submitFeedback(user, p);
		case "getfeedback": return feedback(user, p);
		case "getbusdetails": return busDetails(user, p);
		case "messagetomanagement": return messageToManagement(user, p);
		case "sendreplyfrommanagement": return replyFromManagement(user, p);
		case "getmessageofmanagementforuser": return messages(user, false);
		case "getmessageofmanagement": return messages(user, true);
		case "sendnotification": return sendNotification(user, p);
		case "getnotification": return notification(p);
		case "registerdevice": return registerDevice(user, p);
		default: return fail("Unknown endpoint: " + endpoint);
		}
	}

	// ---------------------------------------------------------------- login, school, users

	private JSONObject doLogin(Map<String, String> p) throws JSONException {
		JSONObject user = userByName(p.get("username"));
		if (user == null || !user.optString("password").equals(p.get("password"))) {
			return fail("Invalid username or password");
		}
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder sid = new StringBuilder();
		for (byte b : bytes) {
			sid.append(String.format("%02x", b & 0xff));
		}
		sessions.put(sid.toString(), user.getString("username"));
		String regId = user.getString("regId");
		if (isType(user, "parent")) { // the app takes regId as the selected child
			List<JSONObject> children = children(user);
			regId = children.isEmpty() ? regId : children.get(0).getString("regId");
		}
		return ok("Login successful").put("user", new JSONObject().put("sessionId", sid.toString())
				.put("type", user.getString("type")).put("regId", regId).put("Name", user.getString("name"))
				.put("Image", url(user.optString("image"))).put("PayStatus", user.optInt("PayStatus"))
				.put("TransportStatus", user.optInt("TransportStatus")));
	}

	private JSONObject schoolInfo() throws JSONException {
		JSONObject s = school();
		return ok("School profile").put("school", new JSONObject().put("logo", url(s.optString("logo")))
				.put("phone", s.optString("phone")).put("principal", s.optString("principal"))
				.put("email", s.optString("email")).put("address", s.optString("address")).put("name", s.optString("name")));
	}

	/** A parent's children, a student itself, a teacher and management the students of the sections they teach. */
	private JSONObject students(JSONObject user) throws JSONException {
		List<JSONObject> mine = new ArrayList<JSONObject>();
		if (isType(user, "parent")) {
			mine = children(user);
		} else if (isType(user, "student") && student(user.getString("regId")) != null) {
			mine.add(student(user.getString("regId")));
		} else if (isType(user, "teacher") || isType(user, "M")) { // the students of the sections they teach
			JSONArray all = list("students");
			for (int i = 0; i < all.length(); i++) {
				JSONObject s = all.getJSONObject(i);
				if (teaches(user, s.getInt("classId"), s.getString("section"))) {
					mine.add(s);
				}
			}
		}
		JSONArray out = new JSONArray();
		for (JSONObject s : mine) {
			out.put(new JSONObject().put("name", s.getString("name")).put("rollNumber", s.getString("rollNumber"))
					.put("regId", s.getString("regId")).put("photo", url(s.optString("photo")))
					.put("studentclass", className(s)));
		}
		return ok(out.length() + " student(s)").put("student", out);
	}

	private JSONObject profile(JSONObject user) throws JSONException {
		return ok("Profile of " + user.getString("name")).put("profileDetails", new JSONObject()
				.put("Name", user.getString("name")).put("Email", user.opt("email"))
				.put("contactNumber", user.optString("contactNumber")).put("userName", user.getString("username"))
				.put("image", url(user.optString("image"))));
	}

	private JSONObject changePassword(JSONObject user, Map<String, String> p) throws JSONException {
		String password = p.get("newpassword");
		if (blank(password)) {
			return fail("The new password is empty");
		}
		user.put("password", password);
		return ok("Password changed successfully");
	}

	private JSONObject gallery() throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray categories = list("gallery");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject c = categories.getJSONObject(i);
			JSONArray images = new JSONArray();
			for (int j = 0; j < c.getJSONArray("images").length(); j++) {
				JSONObject im = c.getJSONArray("images").getJSONObject(j);
				images.put(new JSONObject().put("title", im.optString("title"))
						.put("description", im.optString("description")).put("url", url(im.optString("image"))));
			}
			out.put(new JSONObject().put("category", c.getString("category")).put("galley", images));
		}
		return ok(out.length() + " gallery categories").put("GalleryCategory", out);
	}

	// ---------------------------------------------------------------- homework, classes

	private JSONObject homework(JSONObject user, Map<String, String> p) throws JSONException {
		JSONObject s = studentFor(user, p.get("regid"));
		if (s == null) {
			return noStudent(p);
		}
		JSONArray out = new JSONArray();
		JSONArray all = list("homework");
		for (int i = all.length() - 1; i >= 0; i--) { // newest first
			JSONObject h = all.getJSONObject(i);
			if (h.getInt("classId") == s.getInt("classId") && h.getString("section").equalsIgnoreCase(s.getString("section"))) {
				JSONObject item = new JSONObject().put("subject", subjectName(h.getInt("classId"), h.getInt("subId")))
						.put("assigmentDate", h.getString("assigmentDate")).put("description", h.optString("description"))
						.put("submitionDate", h.optString("submitionDate"));
				if (!blank(h.optString("image"))) { // no key at all when there is no image: the screen then hides it
					item.put("image", url(h.getString("image")));
				}
				out.put(item);
			}
		}
		return ok(out.length() + " homework item(s) for " + className(s))
				.put("homework", new JSONObject().put("subjects", out));
	}

	private JSONObject classesAndSubjects(JSONObject user) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray classes = list("classes");
		for (int i = 0; i < classes.length(); i++) {
			JSONObject c = classes.getJSONObject(i);
			JSONArray sections = new JSONArray();
			for (int j = 0; j < c.getJSONArray("sections").length(); j++) {
				String section = c.getJSONArray("sections").getJSONObject(j).getString("sectionName");
				if (teaches(user, c.getInt("classId"), section)) {
					sections.put(new JSONObject().put("sectionName", section));
				}
			}
			if (sections.length() > 0) {
				out.put(new JSONObject().put("classId", c.getInt("classId")).put("name", c.getString("name"))
						.put("subjects", c.getJSONArray("subjects")).put("classSection", sections));
			}
		}
		return ok(out.length() + " class(es)").put("classes", out);
	}

	/** multipart POST; the app reads the reply as text and looks for {@code <resultCode>200</resultCode>}. */
	private Reply assignHomeWork(JSONObject user, Map<String, String> p, Map<String, byte[]> files) throws JSONException {
		String error = null;
		JSONObject cls = classById(p.get("classid"));
		String section = p.get("section");
		String subject = cls == null ? null : subjectName(cls.getInt("classId"), toInt(p.get("subjectid")));
		byte[] image = files.get("image");
		String description = p.get("description") == null ? "" : p.get("description").trim();
		if (user == null) {
			error = "Invalid session. Please log in again.";
		} else if (!isType(user, "teacher") && !isType(user, "M")) {
			error = "Only teachers and management can assign homework";
		} else if (cls == null) {
			error = "No class with id " + p.get("classid");
		} else if (blank(section) || !hasSection(cls, section)) {
			error = "Class " + cls.getString("name") + " has no section " + section;
		} else if (subject == null) {
			error = "Class " + cls.getString("name") + " has no subject with id " + p.get("subjectid");
		} else if (!teaches(user, cls.getInt("classId"), section)) {
			error = user.getString("name") + " does not teach " + cls.getString("name") + "-" + section;
		} else if (description.isEmpty() && (image == null || image.length == 0)) {
			error = "The homework has neither a description nor an image";
		}
		String xml;
		if (error != null) { // any resultCode but 200, so the app sees the failure
			xml = "<Response><result>0</result><resultCode>400</resultCode><message>" + xml(error) + "</message></Response>";
		} else {
			JSONObject h = new JSONObject().put("classId", cls.getInt("classId")).put("section", section)
					.put("subId", toInt(p.get("subjectid"))).put("description", description)
					.put("assigmentDate", today()).put("submitionDate", format(addDays(new Date(), HOMEWORK_DUE_DAYS)))
					.put("assignedBy", user.getString("username"));
			if (image != null && image.length > 0) {
				String name = "homework-" + (list("homework").length() + 1)
						+ (PortalServer.imageType(image).equals("image/png") ? ".png" : ".jpg");
				uploads.put(name, image);
				h.put("image", name);
			}
			list("homework").put(h);
			xml = "<Response><result>1</result><resultCode>200</resultCode><message>" + xml("Homework assigned to "
					+ cls.getString("name") + "-" + section + " (" + subject + ")") + "</message></Response>";
		}
		return new Reply(200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
	}

	private JSONObject teacherClasses(JSONObject user) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray classes = list("classes");
		for (int i = 0; i < classes.length(); i++) {
			JSONObject c = classes.getJSONObject(i);
			for (int j = 0; j < c.getJSONArray("sections").length(); j++) {
				String section = c.getJSONArray("sections").getJSONObject(j).getString("sectionName");
				if (teaches(user, c.getInt("classId"), section)) {
					out.put(new JSONObject().put("name", c.getString("name")).put("classId", c.getInt("classId"))
							.put("section", section));
				}
			}
		}
		return ok(out.length() + " class(es)").put("classes", out);
	}

	private JSONObject classSection(Map<String, String> p) throws JSONException {
		JSONObject c = classById(p.get("classid"));
		if (c == null) {
			return fail("No class with id " + p.get("classid"));
		}
		JSONArray out = new JSONArray();
		for (int j = 0; j < c.getJSONArray("sections").length(); j++) {
			out.put(new JSONObject().put("sectionName", c.getJSONArray("sections").getJSONObject(j).getString("sectionName")));
		}
		return ok(out.length() + " section(s) in class " + c.getString("name")).put("ClassSection", out);
	}

	/** Students of classId, of one section when section is given, else of the whole class; teachers and management. */
	private JSONObject studentsInClass(JSONObject user, Map<String, String> p) throws JSONException {
		JSONObject c = classById(p.get("classid"));
		if (c == null) {
			return fail("No class with id " + p.get("classid"));
		}
		if (!isType(user, "teacher") && !isType(user, "M")) {
			return fail("Only teachers and management can list a class");
		}
		JSONArray out = new JSONArray();
		for (JSONObject s : classStudents(c.getInt("classId"), p.get("section"))) {
			out.put(new JSONObject().put("name", s.getString("name")).put("rollNumber", s.getString("rollNumber"))
					.put("regId", s.getString("regId")).put("photo", url(s.optString("photo")))
					.put("studentClass", className(s)).put("attendanceStatus", todayStatus(s)));
		}
		return ok(out.length() + " student(s)").put("students", out);
	}

	// ---------------------------------------------------------------- attendance

	private JSONObject attendanceOf(JSONObject user, Map<String, String> p) throws JSONException {
		JSONObject s = studentFor(user, p.get("regid"));
		if (s == null) {
			return noStudent(p);
		}
		String thisMonth = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(new Date());
		TreeMap<String, String> days = attendance.containsKey(s.getString("regId"))
				? attendance.get(s.getString("regId")) : new TreeMap<String, String>();
		TreeSet<String> months = new TreeSet<String>(); // yyyy-MM: months with a record or a holiday, up to this one
		for (String day : days.keySet()) {
			months.add(day.substring(0, 7));
		}
		JSONArray holidays = list("holidays");
		for (int i = 0; i < holidays.length(); i++) {
			months.add(iso(holidays.getJSONObject(i).getString("date")).substring(0, 7));
		}
		JSONArray out = new JSONArray();
		for (String month : months) {
			if (month.compareTo(thisMonth) > 0) {
				continue;
			}
			JSONArray presents = new JSONArray(), absents = new JSONArray(), leaves = new JSONArray(), hs = new JSONArray();
			for (Map.Entry<String, String> e : days.subMap(month + "-00", month + "-99").entrySet()) {
				int day = Integer.parseInt(e.getKey().substring(8));
				(e.getValue().equals("A") ? absents : e.getValue().equals("L") ? leaves : presents).put(day);
			}
			for (int i = 0; i < holidays.length(); i++) {
				String date = iso(holidays.getJSONObject(i).getString("date"));
				if (date.startsWith(month)) {
					hs.put(new JSONObject().put("Day", Integer.parseInt(date.substring(8)))
							.put("Holiday", holidays.getJSONObject(i).getString("name")));
				}
			}
			Calendar cal = Calendar.getInstance();
			cal.set(Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5)) - 1, 1);
			out.put(new JSONObject().put("month", new SimpleDateFormat("MMMM", Locale.ENGLISH).format(cal.getTime()))
					.put("year", Integer.parseInt(month.substring(0, 4))).put("presents", presents)
					.put("absents", absents).put("leaves", leaves).put("holidayss", hs));
		}
		return ok("Attendance of " + s.getString("name")).put("attendences", out);
	}

	private JSONObject currentDateAttendance(JSONObject user, Map<String, String> p) throws JSONException {
		JSONObject c = classById(p.get("classid"));
		if (c == null) {
			return fail("No class with id " + p.get("classid"));
		}
		JSONArray out = new JSONArray();
		for (JSONObject s : classStudents(c.getInt("classId"), p.get("section"))) {
			if (teaches(user, s.getInt("classId"), s.getString("section"))) {
				out.put(new JSONObject().put("name", s.getString("name")).put("rollNo", s.getString("rollNumber"))
						.put("regId", s.getString("regId")).put("photo", url(s.optString("photo")))
						.put("ClassName", className(s)).put("attendanceStatus", todayStatus(s)));
			}
		}
		return ok(out.length() + " student(s) on " + today()).put("CurrentAttendanceStaus", out);
	}

	/** regId=r1,r2&attendance=P,A, (trailing comma): today's status for each student. */
	private JSONObject submitAttendance(JSONObject user, Map<String, String> p) throws JSONException {
		List<String> regIds = tokens(p.get("regid")), marks = tokens(p.get("attendance"));
		if (regIds.isEmpty()) {
			return fail("No students selected");
		}
		if (regIds.size() != marks.size()) {
			return fail("Got " + regIds.size() + " student(s) but " + marks.size() + " attendance mark(s)");
		}
		for (int i = 0; i < regIds.size(); i++) {
			JSONObject s = student(regIds.get(i));
			if (s == null || !teaches(user, s.getInt("classId"), s.getString("section"))) {
				return fail("You can't mark the attendance of student " + regIds.get(i));
			}
			if (!Arrays.asList("P", "A", "L").contains(marks.get(i).toUpperCase(Locale.ROOT))) {
				return fail("Unknown attendance mark " + marks.get(i) + " (P, A or L)");
			}
		}
		String date = iso(today());
		for (int i = 0; i < regIds.size(); i++) {
			record(regIds.get(i), date, marks.get(i).toUpperCase(Locale.ROOT));
		}
		return ok("Attendance saved for " + regIds.size() + " student(s)");
	}

	// ---------------------------------------------------------------- marks, leave

	private JSONObject marks(JSONObject user, Map<String, String> p) throws JSONException {
		JSONObject s = studentFor(user, p.get("regid"));
		if (s == null) {
			return noStudent(p);
		}
		JSONObject entry = find(list("marks"), "regId", s.getString("regId"));
		JSONArray exams = entry == null ? new JSONArray() : entry.getJSONArray("exams");
		return ok(exams.length() == 0 ? "No marks recorded yet for " + s.getString("name")
				: exams.length() + " exam(s) of " + s.getString("name")).put("exams", exams);
	}

	private JSONObject applyLeave(JSONObject user, Map<String, String> p) throws JSONException {
		if (!isType(user, "parent") && !isType(user, "student")) {
			return fail("Only a parent or a student can apply for leave");
		}
		JSONObject s = studentFor(user, p.get("regid"));
		if (s == null) {
			return noStudent(p);
		}
		Date from = parse(p.get("from")), to = parse(p.get("to"));
		if (from == null || to == null) {
			return fail("Dates must be given as dd-MM-yyyy");
		}
		if (to.before(from)) {
			return fail("The leave ends before it starts");
		}
		if (blank(p.get("reason"))) {
			return fail("Please give a reason for the leave");
		}
		int id = nextId(list("leaveRequests"), "leaveId");
		list("leaveRequests").put(new JSONObject().put("leaveId", id).put("regId", s.getString("regId"))
				.put("from", format(from)).put("to", format(to)).put("reason", p.get("reason").trim())
				.put("status", "pending").put("appliedBy", user.getString("username")).put("appliedOn", today()));
		return ok("Leave applied successfully");
	}

	/** Pending requests of the students whose class teacher the user is (management: all). */
	private JSONObject leaveRequests(JSONObject user) throws JSONException {
		JSONArray out = new JSONArray();
		JSONArray all = list("leaveRequests");
		for (int i = 0; i < all.length(); i++) {
			JSONObject l = all.getJSONObject(i);
			JSONObject s = student(l.getString("regId"));
			if (s != null && l.getString("status").equals("pending") && teaches(user, s.getInt("classId"), s.getString("section"))) {
				out.put(new JSONObject().put("leaveId", l.getInt("leaveId")).put("from", l.getString("from"))
						.put("to", l.getString("to")).put("reason", l.getString("reason"))
						.put("student", new JSONObject().put("name", s.getString("name")).put("class", className(s))
								.put("rollNumber", s.getString("rollNumber")).put("photo", url(s.optString("photo")))
								.put("regId", s.getString("regId"))));
			}
		}
		return ok(out.length() + " pending leave request(s)").put("leaveRequests", out);
	}

	private JSONObject decideLeave(JSONObject user, Map<String, String> p, boolean approve) throws JSONException {
		JSONObject l = find(list("leaveRequests"), "leaveId", String.valueOf(toInt(p.get("leaveid"))));
		JSONObject s = l == null ? null : student(l.getString("regId"));
		if (s == null || !teaches(user, s.getInt("classId"), s.getString("section"))) {
			return fail("No leave request " + p.get("leaveid") + " for you to decide");
		}
		if (!l.getString("status").equals("pending")) {
			return fail("This leave request was already " + l.getString("status"));
		}
		l.put("status", approve ? "approved" : "declined").put("decidedBy", user.getString("username"))
				.put("decidedOn", today()).put("comment", p.get("comment") == null ? "" : p.get("comment").trim());
		return ok(approve ? "Leave approved for " + s.getString("name") : "Leave declined for " + s.getString("name"));
	}

	// ---------------------------------------------------------------- feedback, bus

	private JSONObject submitFeedback(JSONObject user, Map<String, String> p) throws JSONException {
		if (!isType(user, "teacher") && !isType(user, "M")) {
			return fail("Only teachers and management can give feedback");
		}
		JSONObject s = student(p.get("regid"));
		if (s == null) {
			return noStudent(p);
		}
		String message = p.get("feedbackmessage");
		if (blank(message)) {
			return fail("The feedback is empty");
		}
		list("feedback").put(new JSONObject().put("regId", s.getString("regId")).put("message", message.trim())
				.put("date", today()).put("teacher", user.getString("name")));
		return ok("Feedback sent for " + s.getString("name"));
	}

	/** The latest feedback of the student; none: the strings "null", which the screens show as no feedback. */
	private JSONObject feedback(JSONObject user, Map<String, String> p) throws JSONException {
		JSONObject s = studentFor(user, p.get("regid"));
		if (s == null) {
			return noStudent(p);
		}
		JSONObject latest = null;
		JSONArray all = list("feedback");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getString("regId").equals(s.getString("regId"))) {
				latest = all.getJSONObject(i);
			}
		}
		JSONObject f = latest == null
				? new JSONObject().put("feedbackMessage", "null").put("feedbackDate", "null").put("TeacherName", "null")
				: new JSONObject().put("feedbackMessage", latest.getString("message"))
						.put("feedbackDate", latest.getString("date")).put("TeacherName", latest.getString("teacher"));
		return ok(latest == null ? "No feedback yet for " + s.getString("name") : "Feedback for " + s.getString("name"))
				.put("feedback", f);
	}

	/**
	 * Where the student's bus is: the route's point number (now, by the portal's clock, in seconds /
	 * busStepSeconds) modulo the route's length, so polls a step apart see it move one point.
	 * BusSpeed is 0 at a point marked as a stop, else the bus's seeded speed.
	 */
	private JSONObject busDetails(JSONObject user, Map<String, String> p) throws JSONException {
		JSONObject s = studentFor(user, p.get("regid"));
		if (s == null) {
			return noStudent(p);
		}
		JSONObject bus = find(list("buses"), "busNo", s.optString("bus"));
		if (bus == null) {
			return fail("No bus is assigned to " + s.getString("name"));
		}
		JSONArray route = bus.getJSONArray("route");
		long step = Math.max(1, data.optInt("busStepSeconds", 15));
		long now = clock == null ? System.currentTimeMillis() : clock;
		JSONObject point = route.getJSONObject((int) ((now / 1000L / step) % route.length()));
		return ok("Bus " + bus.getString("busNo") + (point.optBoolean("stop") ? " is at a stop" : " is moving"))
				.put("busDetails", new JSONObject().put("busNo", bus.getString("busNo"))
						.put("BusType", bus.getString("BusType")).put("DriverName", bus.getString("DriverName"))
						.put("ContactNo", bus.getString("ContactNo")).put("lat", point.getDouble("lat"))
						.put("Long", point.getDouble("long")).put("BusSpeed", point.optBoolean("stop") ? 0 : bus.getInt("speed")));
	}

	// ---------------------------------------------------------------- messages, notifications, push

	private JSONObject messageToManagement(JSONObject user, Map<String, String> p) throws JSONException {
		if (blank(p.get("message"))) {
			return fail("The message is empty");
		}
		list("messages").put(new JSONObject().put("id", nextId(list("messages"), "id")).put("from", user.getString("username"))
				.put("date", today()).put("message", p.get("message").trim()).put("replies", new JSONArray()));
		return ok("Your message has been sent to the management");
	}

	private JSONObject replyFromManagement(JSONObject user, Map<String, String> p) throws JSONException {
		if (!isType(user, "M")) {
			return fail("Only management can reply");
		}
		JSONObject m = find(list("messages"), "id", String.valueOf(toInt(p.get("messageid"))));
		if (m == null) {
			return fail("No message " + p.get("messageid"));
		}
		if (blank(p.get("message"))) {
			return fail("The reply is empty");
		}
		m.getJSONArray("replies").put(new JSONObject().put("date", today()).put("message", p.get("message").trim()));
		return ok("Reply sent");
	}

	/** Message[{ID,Date,Message,SenderContactNo,SenderName,ReplyMessage[{ReplyDate,ReplyMessage}]}]: all (management) or the user's own. */
	private JSONObject messages(JSONObject user, boolean all) throws JSONException {
		if (all && !isType(user, "M")) {
			return fail("Only management can read all messages").put("Message", new JSONArray());
		}
		JSONArray out = new JSONArray();
		JSONArray messages = list("messages");
		for (int i = 0; i < messages.length(); i++) {
			JSONObject m = messages.getJSONObject(i);
			JSONObject sender = userByName(m.getString("from"));
			if (all || m.getString("from").equalsIgnoreCase(user.getString("username"))) {
				JSONArray replies = new JSONArray();
				for (int j = 0; j < m.getJSONArray("replies").length(); j++) {
					JSONObject r = m.getJSONArray("replies").getJSONObject(j);
					replies.put(new JSONObject().put("ReplyDate", r.getString("date")).put("ReplyMessage", r.getString("message")));
				}
				out.put(new JSONObject().put("ID", String.valueOf(m.getInt("id"))).put("Date", m.getString("date"))
						.put("Message", m.getString("message"))
						.put("SenderContactNo", sender == null ? "" : sender.optString("contactNumber"))
						.put("SenderName", sender == null ? m.getString("from") : sender.getString("name"))
						.put("ReplyMessage", replies));
			}
		}
		return ok(out.length() + " message(s)").put("Message", out);
	}

	/** Stores one notification for every user (each may fetch it by its id). */
	private JSONObject sendNotification(JSONObject user, Map<String, String> p) throws JSONException {
		if (!isType(user, "M")) {
			return fail("Only management can send notifications");
		}
		if (blank(p.get("title")) || blank(p.get("message"))) {
			return fail("A notification needs a title and a message");
		}
		int id = nextId(list("notifications"), "notificationId");
		list("notifications").put(new JSONObject().put("notificationId", id).put("title", p.get("title").trim())
				.put("message", p.get("message").trim())
				.put("createdOn", new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ROOT).format(new Date())));
		return ok("Notification sent to " + list("users").length() + " users (" + devices.size() + " registered device(s))")
				.put("notificationId", id);
	}

	/** Flat {notificationId,title,message,createdOn}: the app reads no envelope here. */
	private JSONObject notification(Map<String, String> p) throws JSONException {
		JSONObject n = find(list("notifications"), "notificationId", String.valueOf(toInt(p.get("notificationid"))));
		if (n == null) {
			return fail("No notification " + p.get("notificationid"));
		}
		return new JSONObject().put("notificationId", n.getInt("notificationId")).put("title", n.getString("title"))
				.put("message", n.getString("message")).put("createdOn", n.getString("createdOn"));
	}

	private JSONObject registerDevice(JSONObject user, Map<String, String> p) throws JSONException {
		if (blank(p.get("regid"))) {
			return fail("No device registration id");
		}
		devices.put(user.getString("username"), p.get("regid").trim());
		return ok("Device registered for " + user.getString("name"));
	}

	// ---------------------------------------------------------------- helpers

	private JSONObject envelope(int result, String message) throws JSONException {
		return new JSONObject().put("result", result).put("resultCode", 200).put("message", message);
	}

	private JSONObject ok(String message) throws JSONException {
		return envelope(1, message);
	}

	private JSONObject fail(String message) throws JSONException {
		return envelope(0, message);
	}

	private JSONObject noStudent(Map<String, String> p) throws JSONException {
		return fail("No student with registration id " + p.get("regid") + " for you");
	}

	/** http://<this portal>/images/<name>; null for no image, which leaves the key out (Picasso rejects ""). */
	private String url(String image) {
		return blank(image) ? null : "http://" + address + "/images/" + image;
	}

	private JSONArray list(String key) throws JSONException {
		if (data.optJSONArray(key) == null) {
			data.put(key, new JSONArray());
		}
		return data.getJSONArray(key);
	}

	private JSONObject school() {
		JSONObject s = data.optJSONObject("school");
		return s == null ? new JSONObject() : s;
	}

	/** The first element whose key, as text, equals value (case-insensitive). */
	private static JSONObject find(JSONArray array, String key, String value) {
		for (int i = 0; value != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null && o.has(key) && o.optString(key).equalsIgnoreCase(value.trim())) {
				return o;
			}
		}
		return null;
	}

	private static int nextId(JSONArray array, String key) {
		int max = 0;
		for (int i = 0; i < array.length(); i++) {
			max = Math.max(max, array.optJSONObject(i).optInt(key));
		}
		return max + 1;
	}

	private JSONObject userByName(String username) throws JSONException {
		return username == null ? null : find(list("users"), "username", username);
	}

	private JSONObject student(String regId) throws JSONException {
		return find(list("students"), "regId", regId);
	}

	private JSONObject classById(String classId) throws JSONException {
		return classId == null ? null : find(list("classes"), "classId", String.valueOf(toInt(classId)));
	}

	private static boolean isType(JSONObject user, String type) {
		return user != null && user.optString("type").equalsIgnoreCase(type);
	}

	private List<JSONObject> children(JSONObject parent) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		JSONArray students = list("students");
		for (int i = 0; i < students.length(); i++) {
			if (students.getJSONObject(i).optString("parent").equalsIgnoreCase(parent.getString("username"))) {
				out.add(students.getJSONObject(i));
			}
		}
		return out;
	}

	/**
	 * The student regId names, if the user may see it: a parent its children, a student itself,
	 * teachers and management anyone. No regId (or "null"): the parent's first child, the student.
	 */
	private JSONObject studentFor(JSONObject user, String regId) throws JSONException {
		if (blank(regId) || regId.trim().equals("null")) {
			List<JSONObject> children = isType(user, "parent") ? children(user) : new ArrayList<JSONObject>();
			return isType(user, "student") ? student(user.getString("regId")) : children.isEmpty() ? null : children.get(0);
		}
		JSONObject s = student(regId);
		if (s == null || isType(user, "teacher") || isType(user, "M")) {
			return s;
		}
		if (isType(user, "parent")) {
			return s.optString("parent").equalsIgnoreCase(user.getString("username")) ? s : null;
		}
		return s.getString("regId").equals(user.getString("regId")) ? s : null;
	}

	/** Management: every class section; a teacher: the sections whose class teacher it is. */
	private boolean teaches(JSONObject user, int classId, String section) throws JSONException {
		if (isType(user, "M")) {
			return true;
		}
		if (!isType(user, "teacher")) {
			return false;
		}
		JSONObject c = classById(String.valueOf(classId));
		JSONObject s = c == null ? null : find(c.getJSONArray("sections"), "sectionName", section);
		return s != null && s.optString("classTeacher").equalsIgnoreCase(user.getString("username"));
	}

	private static boolean hasSection(JSONObject cls, String section) throws JSONException {
		return find(cls.getJSONArray("sections"), "sectionName", section) != null;
	}

	/** Students of a class (one section if given), by roll number. */
	private List<JSONObject> classStudents(int classId, String section) throws JSONException {
		List<JSONObject> out = new ArrayList<JSONObject>();
		boolean all = blank(section) || section.trim().equals("null");
		JSONArray students = list("students");
		for (int i = 0; i < students.length(); i++) {
			JSONObject s = students.getJSONObject(i);
			if (s.getInt("classId") == classId && (all || s.getString("section").equalsIgnoreCase(section.trim()))) {
				out.add(s);
			}
		}
		Collections.sort(out, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(Long.parseLong(a.optString("rollNumber", "0")), Long.parseLong(b.optString("rollNumber", "0")));
			}
		});
		return out;
	}

	private String className(JSONObject student) throws JSONException {
		JSONObject c = classById(String.valueOf(student.getInt("classId")));
		return (c == null ? String.valueOf(student.getInt("classId")) : c.getString("name")) + "-" + student.getString("section");
	}

	private String subjectName(int classId, int subId) throws JSONException {
		JSONObject c = classById(String.valueOf(classId));
		JSONObject s = c == null ? null : find(c.getJSONArray("subjects"), "subId", String.valueOf(subId));
		return s == null ? null : s.getString("name");
	}

	private void record(String regId, String isoDate, String status) {
		if (!attendance.containsKey(regId)) {
			attendance.put(regId, new TreeMap<String, String>());
		}
		attendance.get(regId).put(isoDate, status);
	}

	/** Today's recorded status, P where none. */
	private String todayStatus(JSONObject student) throws JSONException {
		TreeMap<String, String> days = attendance.get(student.getString("regId"));
		String status = days == null ? null : days.get(iso(today()));
		return status == null ? "P" : status;
	}

	private static List<String> tokens(String csv) {
		List<String> out = new ArrayList<String>();
		for (String t : (csv == null ? "" : csv).split(",")) {
			if (!t.trim().isEmpty()) {
				out.add(t.trim());
			}
		}
		return out;
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// dates: dd-MM-yyyy as the app writes them; yyyy-MM-dd inside for sorting

	private static SimpleDateFormat dmy() {
		SimpleDateFormat f = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
		f.setLenient(false);
		return f;
	}

	private static String today() {
		return format(new Date());
	}

	private static String format(Date date) {
		return dmy().format(date);
	}

	private static Date parse(String dmy) {
		try {
			return dmy == null || !dmy.trim().matches("\\d{1,2}-\\d{1,2}-\\d{4}") ? null : dmy().parse(dmy.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static String iso(String dmy) {
		Date d = parse(dmy);
		return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(d);
	}

	private static Date addDays(Date date, int days) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.DAY_OF_MONTH, days);
		return cal.getTime();
	}
}
