// Stand-in server (stands in for the app's backend): the pages under /api/interface/, computed from the data file and the requests so far.
package standin;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/** All state lives here, in memory; every method that reads or changes it is synchronized. */
final class Pages {
	private static final String OK = "{\"success\":\"1\"}";

	static final class User {
		String uid, name, email, password, channel, designation = "", recommendAllowed = "1", regid = "", version = "";
		long secondsSpent;
		String lastActivity = "";
		final Set<String> delivered = new HashSet<>(), deleted = new HashSet<>(), personal = new LinkedHashSet<>(), hiddenCats = new HashSet<>(),
				held = new LinkedHashSet<>(), pendingRecs = new LinkedHashSet<>(), messagesSent = new HashSet<>();
		final Map<String, List<Map<String, Object>>> recommendedBy = new LinkedHashMap<>();
		int recommendsMade;
	}

	private final Path dataFile, uploadDir;
	private Map<String, Object> data;
	private final Map<String, List<Map<String, Object>>> hits = new LinkedHashMap<>();
	private final Map<String, Map<String, Object>> items = new LinkedHashMap<>(), quizzes = new HashMap<>();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, String> deviceUser = new HashMap<>();
	private final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
	private final Map<String, Set<String>> likers = new HashMap<>();
	private final Map<String, Integer> opens = new HashMap<>();
	private final Map<String, Path> uploads = new LinkedHashMap<>(), ugcFiles = new HashMap<>();
	private final List<Map<String, Object>> messages = new ArrayList<>();
	private int nextUid, nextCid;

	Pages(Path dataFile, Path uploadDir) throws IOException {
		this.dataFile = dataFile;
		this.uploadDir = uploadDir;
		reset();
	}

	/** Forgets every request, user, device and upload, and reads the data file again. */
	@SuppressWarnings("unchecked")
	synchronized void reset() throws IOException {
		data = Json.object(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
		for (Map<?, ?> m : Arrays.asList(hits, items, quizzes, users, deviceUser, devices, likers, opens, uploads, ugcFiles)) {
			m.clear();
		}
		messages.clear();
		nextUid = 1001;
		nextCid = 9001;
		for (Object o : list(data.get("items"))) {
			addItem((Map<String, Object>) o);
		}
		int n = 0;
		for (Object o : list(data.get("messages"))) {
			Map<String, Object> m = new LinkedHashMap<>((Map<String, Object>) o);
			m.put("_id", "m" + n++);
			messages.add(m);
		}
		for (Object o : list(data.get("users"))) {
			Map<String, Object> d = (Map<String, Object>) o;
			User u = newUser(s(d, "uid"), s(d, "name"), s(d, "email"), s(d, "password"), s(d, "channel"));
			u.designation = s(d, "designation");
			if (d.containsKey("recommend_allowed")) {
				u.recommendAllowed = s(d, "recommend_allowed");
			}
		}
	}

	synchronized void setApp(String key, String value) {
		map(data.get("app")).put(key, value);
	}

	synchronized void setChannel(String name, String key, String value) {
		channel(name).put(key, value);
	}

	private void addItem(Map<String, Object> item) {
		items.put(s(item, "cid"), item);
		if (s(item, "type").equals("q")) {
			quizzes.put(s(item, "cid"), item);
		}
		Map<String, Object> quiz = map(item.get("quiz"));
		if (!quiz.isEmpty()) {
			quizzes.put(s(quiz, "cid"), quiz);
		}
	}

	private User newUser(String uid, String name, String email, String password, String channel) {
		User u = new User();
		u.uid = uid.isEmpty() ? String.valueOf(nextUid++) : uid;
		u.name = name;
		u.email = email;
		u.password = password;
		u.channel = channel.isEmpty() ? firstChannel() : channel;
		users.put(u.uid, u);
		return u;
	}

	// ---- small helpers

	static String s(Map<String, Object> m, String k) {
		Object v = m.get(k);
		return v == null ? "" : v.toString();
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> map(Object o) {
		return o instanceof Map ? (Map<String, Object>) o : new LinkedHashMap<>();
	}

	static List<Object> list(Object o) {
		List<Object> l = new ArrayList<>();
		if (o instanceof List) {
			for (Object e : (List<?>) o) {
				if (e instanceof List) {
					l.addAll(list(e));
				} else {
					l.add(e);
				}
			}
		}
		return l;
	}

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) {
			m.put((String) kv[k], kv[k + 1]);
		}
		return m;
	}

	private static Map<String, Object> resp(String code) {
		return obj("resp", code);
	}

	private String firstChannel() {
		return s(map(list(data.get("channels")).get(0)), "name");
	}

	private Map<String, Object> channel(String name) {
		for (Object o : list(data.get("channels"))) {
			if (s(map(o), "name").equalsIgnoreCase(name)) {
				return map(o);
			}
		}
		return null;
	}

	private User user(Map<String, Object> req) {
		User u = users.get(s(req, "uid"));
		if (u != null) {
			u.lastActivity = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		}
		return u;
	}

	private User userByEmail(String email) {
		for (User u : users.values()) {
			if (u.email.equalsIgnoreCase(email.trim())) {
				return u;
			}
		}
		return null;
	}

	private static String list(Map<String, Object> item) {
		String l = s(item, "_list");
		return l.isEmpty() ? "inbox" : l;
	}

	private String channelOf(Map<String, Object> item) {
		String c = s(item, "_channel");
		return c.isEmpty() ? firstChannel() : c;
	}

	/** The channel's items on the given list ("*" = every list), not deleted by the user. */
	private List<Map<String, Object>> channelItems(User u, String which) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> it : items.values()) {
			if (channelOf(it).equalsIgnoreCase(u.channel) && (which.equals("*") || list(it).equals(which))
					&& !u.deleted.contains(s(it, "cid"))) {
				l.add(it);
			}
		}
		return l;
	}

	private List<Map<String, Object>> inbox(User u) {
		Map<String, Map<String, Object>> l = new LinkedHashMap<>();
		for (Map<String, Object> it : channelItems(u, "inbox")) {
			l.put(s(it, "cid"), it);
		}
		for (String cid : u.personal) {
			if (items.containsKey(cid) && !u.deleted.contains(cid)) {
				l.put(cid, items.get(cid));
			}
		}
		return new ArrayList<>(l.values());
	}

	private List<Map<String, Object>> library(User u) {
		Map<String, Map<String, Object>> l = new LinkedHashMap<>();
		for (Map<String, Object> it : items.values()) {
			if (channelOf(it).equalsIgnoreCase(u.channel) && !list(it).equals("personal")) {
				l.put(s(it, "cid"), it);
			}
		}
		for (Map<String, Object> it : inbox(u)) {
			l.put(s(it, "cid"), it);
		}
		return new ArrayList<>(l.values());
	}

	private List<Map<String, Object>> undelivered(User u, String which) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> it : channelItems(u, which)) {
			if (!u.delivered.contains(s(it, "cid"))) {
				l.add(it);
			}
		}
		return l;
	}

	synchronized long likes(String cid) {
		Map<String, Object> it = items.containsKey(cid) ? items.get(cid) : new HashMap<>();
		return num(s(it, "likes")) + likers.getOrDefault(cid, new HashSet<>()).size();
	}

	synchronized long views(String cid) {
		Map<String, Object> it = items.containsKey(cid) ? items.get(cid) : new HashMap<>();
		return num(s(it, "view")) + opens.getOrDefault(cid, 0);
	}

	private static long num(String v) {
		try {
			return Long.parseLong(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The item as the app receives it: server keys dropped, counters live, JSON-in-a-string where the app wants it. */
	private Map<String, Object> wire(Map<String, Object> item, User u) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : item.entrySet()) {
			if (!e.getKey().startsWith("_")) {
				m.put(e.getKey(), e.getValue());
			}
		}
		String cid = s(item, "cid");
		if (item.get("perishable") instanceof Map) {
			m.put("perishable", Json.write(item.get("perishable")));
		}
		m.put("likes", String.valueOf(likes(cid)));
		m.put("view", String.valueOf(views(cid)));
		if (u != null && u.recommendedBy.containsKey(cid)) {
			m.put("recommended_by", u.recommendedBy.get(cid));
		}
		return m;
	}

	private List<Object> wires(List<Map<String, Object>> l, User u) {
		List<Object> out = new ArrayList<>();
		for (Map<String, Object> it : l) {
			out.add(wire(it, u));
		}
		return out;
	}

	private Map<String, Object> module(List<Map<String, Object>> l, User u) {
		for (Map<String, Object> it : l) {
			u.delivered.add(s(it, "cid"));
		}
		return obj("module", wires(l, u));
	}

	// ---- records

	private void record(String page, Map<String, Object> req) {
		hits.computeIfAbsent(key(page), k -> new ArrayList<>()).add(req);
	}

	static String key(String page) {
		String p = page.toLowerCase();
		return p.endsWith(".aspx") ? p.substring(0, p.length() - 5) : p;
	}

	synchronized List<Map<String, Object>> requests(String page) {
		return new ArrayList<>(hits.getOrDefault(key(page), new ArrayList<>()));
	}

	private int count(String page, User u, String field, String value) {
		int n = 0;
		for (Map<String, Object> r : hits.getOrDefault(key(page), new ArrayList<>())) {
			if (s(r, "uid").equals(u.uid) && (field == null || s(r, field).equalsIgnoreCase(value))) {
				n++;
			}
		}
		return n;
	}

	// ---- the POST pages (form field "did" holds the JSON)

	synchronized Object handle(String page, Map<String, Object> req) {
		record(page, req);
		switch (key(page)) {
		case "getauthorization": return authorization(req);
		case "registerdevice": return registerDevice(req);
		case "registeruser": return registerUser(req);
		case "useraccount": return userAccount(s(req, "type"), map(req.get("data")));
		case "getcontent": return content(user(req));
		case "getprioritycontent": return priority(user(req));
		case "getprefetchcontent": return prefetch(user(req));
		case "getrecommendcontent": return recommended(user(req));
		case "getsearchmeta": return meta(user(req));
		case "getlibrary": return library(req);
		case "getrefresh": return refresh(req);
		case "likes": return like(req);
		case "listaccessed":
			user(req);
			opens.merge(s(req, "cid"), 1, Integer::sum);
			return OK;
		case "quizaccessed": return quiz(req);
		case "surveyaccessed": user(req); return resp("Saved");
		case "timespent": return timeSpent(req);
		case "upgrade": return upgrade(req);
		case "deletecontent": return deleteContent(req);
		case "deferredhits": return deferred(req);
		case "community": return community(req);
		case "ugc": return ugc(map(req.get("data")));
		case "ixterahelp": return s(req, "query").trim().isEmpty() ? resp("1") : OK;
		case "switchchannel": return switchChannel(req);
		case "subscribeuser": return subscribe(req);
		case "androidpushnotification": return push(req);
		case "ack": case "heartbeat": case "videoaccessed": case "videowatched": case "audiowatched": case "pdfaccessed":
		case "newsletteraccessed": case "eventaccessed": case "presentationaccessed": case "contentfeedbackresponse":
			user(req);
			return OK;
		default:
			return resp("0");
		}
	}

	private Object authorization(Map<String, Object> req) {
		User u = users.get(deviceUser.getOrDefault(s(req, "did"), ""));
		if (u == null) {
			return obj("auth", "n");
		}
		// the channel's content-delivery licence and its duration end on the data's dates (yyyy-MM-dd), if any
		Map<String, Object> ch = map(channel(u.channel));
		String ended = (passed(s(ch, "licence_end")) ? "A" : "") + (passed(s(ch, "duration_end")) ? "D" : "");
		return ended.isEmpty() ? obj("auth", u.uid, "channame", u.channel) : obj("auth", ended);
	}

	private static boolean passed(String end) {
		return !end.isEmpty() && java.time.LocalDate.parse(end).isBefore(java.time.LocalDate.now());
	}

	private Object registerDevice(Map<String, Object> req) {
		devices.put(s(req, "deviceID"), req);
		return obj("uid", deviceUser.getOrDefault(s(req, "deviceID"), "-1"));
	}

	private Object registerUser(Map<String, Object> req) {
		Map<String, Object> ch = channel(s(req, "channelName"));
		if (ch == null) {
			return obj("resp", "c", "default_channel", firstChannel());
		}
		if (s(req, "email").trim().isEmpty() || s(req, "name").trim().isEmpty() || s(req, "password").isEmpty()) {
			return resp("1");
		}
		if (userByEmail(s(req, "email")) != null) {
			return resp("e");
		}
		User u = newUser("", s(req, "name"), s(req, "email").trim(), s(req, "password"), s(ch, "name"));
		deviceUser.put(s(req, "deviceID"), u.uid);
		devices.put(s(req, "deviceID"), req);
		return obj("uid", u.uid);
	}

	private Object userAccount(String type, Map<String, Object> d) {
		if (type.equals("login")) {
			User u = userByEmail(s(d, "email"));
			if (u == null || !u.password.equals(s(d, "password"))) {
				return resp("2");
			}
			if (channel(s(d, "channame")) == null) {
				return resp("5");
			}
			if (!u.channel.equalsIgnoreCase(s(d, "channame"))) {
				return resp("4");
			}
			deviceUser.put(s(d, "deviceId"), u.uid);
			return obj("uid", u.uid);
		}
		if (type.equals("forgotPassword")) {
			if (!s(d, "email").contains("@")) {
				return resp("2");
			}
			User u = userByEmail(s(d, "email"));
			return u == null ? resp("3") : obj("success", "password sent to " + u.email);
		}
		User u = user(d);
		if (u == null) {
			return resp("1");
		}
		switch (type) {
		case "getAccountInfo": return accountInfo(u);
		case "updateAccount":
			u.name = s(d, "name");
			u.designation = s(d, "designation");
			u.recommendAllowed = s(d, "recommend_allowed").equals("0") ? "0" : "1";
			return OK;
		case "changePassword":
			if (!u.password.equals(s(d, "current_password"))) {
				return resp("2");
			}
			u.password = s(d, "new_password");
			return OK;
		case "logout":
			return OK;
		case "deleteDataFromOtherDevices":
			if (!u.password.equals(s(d, "password"))) {
				return resp("3");
			}
			if (!deviceUser.entrySet().removeIf(e -> e.getValue().equals(u.uid) && !e.getKey().equals(s(d, "deviceId")))) {
				return resp("2");
			}
			return OK;
		case "deleteAccount":
			users.remove(u.uid);
			deviceUser.values().removeIf(u.uid::equals);
			return OK;
		default:
			return resp("0");
		}
	}

	private Object accountInfo(User u) {
		int users = 0;
		for (User o : this.users.values()) {
			users += o.channel.equalsIgnoreCase(u.channel) ? 1 : 0;
		}
		int toMe = 0;
		for (List<Map<String, Object>> l : u.recommendedBy.values()) {
			toMe += l.size();
		}
		int likes = 0;
		for (Set<String> l : likers.values()) {
			likes += l.contains(u.uid) ? 1 : 0;
		}
		int interactions = likes + count("QuizAccessed", u, null, null) + count("SurveyAccessed", u, null, null)
				+ count("EventAccessed", u, null, null) + count("ContentFeedbackResponse", u, null, null);
		Map<String, Object> content = obj("deliveries", "" + (count("Ack", u, null, null) - count("Ack", u, "cid", "0")),
				"inbox", "" + inbox(u).size(), "sycronized", "" + count("Ack", u, "type", "d"),
				"views", "" + count("ListAccessed", u, null, null), "interactions", "" + interactions);
		return obj("name", u.name, "designation", u.designation, "email", u.email, "recommend_allowed", u.recommendAllowed,
				"channel", obj("name", u.channel, "user_count", "" + users, "content_count", "" + library(u).size()),
				"my_stats", obj("time_spent", u.secondsSpent / 60 + "." + u.secondsSpent % 60, "recommend_by_me", "" + u.recommendsMade,
						"recommend_to_me", "" + toMe, "content", content));
	}

	/** The inbox while it holds new items or system messages wait; else recommendations, priority and prefetched items, one step a call. */
	private Object content(User u) {
		if (u == null) {
			return resp("2");
		}
		List<Map<String, Object>> inbox = inbox(u);
		boolean fresh = false;
		for (Map<String, Object> it : inbox) {
			fresh |= !u.delivered.contains(s(it, "cid"));
		}
		for (Map<String, Object> m : messages) {
			fresh |= (s(m, "_uid").isEmpty() || s(m, "_uid").equals(u.uid)) && !u.messagesSent.contains(s(m, "_id"));
		}
		if (!fresh) {
			if (!u.pendingRecs.isEmpty()) {
				return resp("12");
			}
			if (!undelivered(u, "priority").isEmpty()) {
				return resp("5");
			}
			if (!undelivered(u, "prefetch").isEmpty()) {
				return resp("11");
			}
			if (!u.held.isEmpty()) {
				u.personal.addAll(u.held);
				u.held.clear();
				return resp("10");
			}
		}
		Map<String, Object> reply = module(inbox, u);
		@SuppressWarnings("unchecked")
		List<Object> l = (List<Object>) reply.get("module");
		for (Map<String, Object> m : messages) {
			String target = s(m, "_uid");
			if ((target.isEmpty() || target.equals(u.uid)) && u.messagesSent.add(s(m, "_id"))) {
				Map<String, Object> w = new LinkedHashMap<>();
				for (Map.Entry<String, Object> e : m.entrySet()) {
					if (!e.getKey().startsWith("_")) {
						w.put(e.getKey(), e.getValue());
					}
				}
				hide(u, w);
				if (w.get("note") instanceof List) {
					List<Object> notes = new ArrayList<>();
					for (Object n : list(w.get("note"))) {
						notes.add(n instanceof Map ? Json.write(n) : n);
					}
					w.put("note", notes);
				}
				l.add(w);
			}
		}
		return reply;
	}

	/** A cat_hidden message takes its categories off the user's grid (the meta leaves them out) until a cat_visible puts them back. */
	private static void hide(User u, Map<String, Object> sms) {
		String instruct = s(sms, "instruct").toLowerCase();
		if (instruct.equals("cat_hidden") || instruct.equals("cat_visible")) {
			Object note = sms.get("note");
			for (Object id : list((note instanceof Map ? map(note) : Json.object(note.toString())).get("catId"))) {
				if (instruct.equals("cat_hidden")) {
					u.hiddenCats.add(String.valueOf(id));
				} else {
					u.hiddenCats.remove(String.valueOf(id));
				}
			}
		}
	}

	private Object priority(User u) {
		if (u == null) {
			return resp("2");
		}
		List<Map<String, Object>> l = undelivered(u, "priority");
		for (Map<String, Object> it : l) {
			u.personal.add(s(it, "cid"));
		}
		return module(l, u);
	}

	private Object prefetch(User u) {
		if (u == null) {
			return obj("module", new ArrayList<>());
		}
		List<Map<String, Object>> l = undelivered(u, "prefetch");
		for (Map<String, Object> it : l) {
			u.held.add(s(it, "cid"));
		}
		return module(l, u);
	}

	private Object recommended(User u) {
		if (u == null) {
			return resp("2");
		}
		List<Map<String, Object>> l = new ArrayList<>();
		for (String cid : u.pendingRecs) {
			u.deleted.remove(cid);
			u.personal.add(cid);
			l.add(items.get(cid));
		}
		u.pendingRecs.clear();
		return module(l, u);
	}

	private Object meta(User u) {
		if (u == null) {
			return resp("2");
		}
		Map<String, Object> app = new LinkedHashMap<>(map(data.get("app")));
		Map<String, Object> ch = channel(u.channel);
		app.put("time_stamp", Integer.toHexString(Json.write(data.get("app")).hashCode()) + "-" + u.channel);
		app.put("channel", obj("id", s(ch, "id"), "description", s(ch, "description"), "image", s(ch, "image"), "name", s(ch, "name")));
		List<Map<String, Object>> lib = library(u);
		List<Object> cats = new ArrayList<>(), authors = new ArrayList<>();
		for (Object o : list(data.get("categories"))) {
			Map<String, Object> c = new LinkedHashMap<>(map(o));
			if (u.hiddenCats.contains(s(c, "catgid")) || u.hiddenCats.contains(s(c, "name"))) {
				continue;
			}
			c.put("modulecount", "" + matching(lib, "category", s(c, "name")).size());
			cats.add(c);
		}
		for (Object o : list(data.get("authors"))) {
			Map<String, Object> a = new LinkedHashMap<>(map(o));
			a.put("modulecount", "" + matching(lib, "author", s(a, "name")).size());
			authors.add(a);
		}
		return obj("meta", Arrays.asList(obj("app", app, "category", cats, "authors", authors,
				"action_button", data.get("action_button"), "action_position", s(data, "action_position"))));
	}

	private static List<Map<String, Object>> matching(List<Map<String, Object>> l, String by, String value) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> it : l) {
			String v = by.equals("category") ? s(it, "category") : s(it, it.containsKey("speaker") ? "speaker" : "from");
			if (v.equalsIgnoreCase(value)) {
				out.add(it);
			}
		}
		return out;
	}

	private Object library(Map<String, Object> req) {
		String type = s(req, "type");
		User u = users.get(type.equals("syncAllContents") ? s(map(req.get("data")), "data") : s(req, "uid"));
		if (u == null) {
			return resp("1");
		}
		List<Map<String, Object>> l = library(u);
		if (type.equals("category") || type.equals("authors")) {
			l = matching(l, type.equals("category") ? "category" : "author", s(req, "meta"));
		}
		if (!type.equals("syncAllContents")) {
			String q = s(req, "cname").trim().toLowerCase();
			l.removeIf(it -> !(s(it, "title") + " " + s(it, "info") + " " + s(it, "descp") + " " + s(it, "text") + " "
					+ s(it, "description") + " " + s(it, "agenda")).toLowerCase().contains(q));
		}
		return obj("module", wires(l, u));
	}

	private Object refresh(Map<String, Object> req) {
		user(req);
		List<Object> out = new ArrayList<>();
		for (Object cid : list(req.get("cid"))) {
			if (cid != null && items.containsKey(cid.toString())) {
				out.add(obj("cid", cid.toString(), "likes", "" + likes(cid.toString()), "view", "" + views(cid.toString())));
			}
		}
		return out;
	}

	private Object like(Map<String, Object> req) {
		User u = user(req);
		String cid = s(req, "cid");
		if (u == null || !items.containsKey(cid)) {
			return resp("1");
		}
		likers.computeIfAbsent(cid, k -> new HashSet<>()).add(u.uid);
		return obj("cid", cid, "likecount", "" + likes(cid), "view", "" + views(cid));
	}

	/** Scores the answers ("1,0,2`3": 1-based options per question) against the quiz's correct options. */
	private Object quiz(Map<String, Object> req) {
		User u = user(req);
		Map<String, Object> q = quizzes.get(s(req, "cid"));
		if (u == null || q == null) {
			return resp("Saved");
		}
		long attempts = num(s(q, "attempts"));
		if (s(q, "quiztype").equals("s") && attempts > 0 && count("QuizAccessed", u, "cid", s(q, "cid")) > attempts) {
			return resp("No attempts left");
		}
		List<Object> questions = list(q.get("content"));
		String[] answers = s(req, "opts").split(",", -1);
		int score = 0;
		for (int k = 0; k < questions.size(); k++) {
			Map<String, Object> page = map(questions.get(k));
			Set<Integer> chosen = new TreeSet<>(), correct = new TreeSet<>();
			for (String a : (k < answers.length ? answers[k] : "").split("`")) {
				if (num(a) > 0) {
					chosen.add((int) num(a));
				}
			}
			List<Object> options = list(page.get("option"));
			for (int o = 0; o < options.size(); o++) {
				for (Object r : list(page.get("correctOption"))) {
					if (s(map(options.get(o)), "O").equalsIgnoreCase(s(map(r), "R"))) {
						correct.add(o + 1);
					}
				}
			}
			score += !correct.isEmpty() && correct.equals(chosen) ? 1 : 0;
		}
		return resp("Your score is " + score + "/" + questions.size());
	}

	private Object timeSpent(Map<String, Object> req) {
		User u = user(req);
		if (u != null) {
			String[] p = (s(req, "min") + ".0").split("\\.");
			u.secondsSpent += num(p[0]) * 60 + num(p[1]);
		}
		return OK;
	}

	private Object upgrade(Map<String, Object> req) {
		User u = user(req);
		if (u != null) {
			u.version = s(req, "ver");
		}
		return OK;
	}

	private Object deleteContent(Map<String, Object> req) {
		User u = user(req);
		if (u != null) {
			u.deleted.add(s(req, "cid"));
		}
		return OK;
	}

	/** Replays each queued hit on its own page. */
	private Object deferred(Map<String, Object> req) {
		for (Object o : list(req.get("deferred"))) {
			Map<String, Object> hit = map(o);
			if (!key(s(hit, "API")).equals("deferredhits")) {
				handle(s(hit, "API"), map(hit.get("data")));
			}
		}
		return OK;
	}

	private Object community(Map<String, Object> req) {
		Map<String, Object> d = map(req.get("data"));
		User u = user(d);
		String type = s(req, "type");
		if (u == null) {
			return resp(type.equals("pushMyself") ? "0" : "2");
		}
		if (type.equals("getUserList")) {
			if (u.recommendAllowed.equals("0")) {
				return resp("2");
			}
			List<Object> l = new ArrayList<>();
			for (User o : users.values()) {
				if (o != u && o.channel.equalsIgnoreCase(u.channel)) {
					l.add(obj("fuid", o.uid, "name", o.name, "designation", o.designation, "last_activity_time", o.lastActivity,
							"is_recommend_allowed", o.recommendAllowed));
				}
			}
			return obj("user_list", l);
		}
		if (type.equals("recommendContent")) {
			Map<String, Object> it = items.get(s(d, "cid"));
			if (u.recommendAllowed.equals("0")) {
				return resp("2");
			}
			if (it == null) {
				return resp("0");
			}
			if (s(it, "recommendable").equalsIgnoreCase("N")) {
				return resp("10");
			}
			int sent = 0, refused = 0;
			for (Object f : list(d.get("fuid_list"))) {
				User to = f == null ? null : users.get(f.toString());
				if (to != null && to != u && to.recommendAllowed.equals("0")) {
					refused++;
				} else if (to != null && to != u) {
					to.recommendedBy.computeIfAbsent(s(it, "cid"), k -> new ArrayList<>())
							.add(obj("fuid", u.uid, "name", u.name, "user_message", s(d, "user_message")));
					to.pendingRecs.add(s(it, "cid"));
					sent++;
				}
			}
			u.recommendsMade += sent;
			return sent > 0 ? OK : resp(refused > 0 ? "2" : "0");
		}
		if (type.equals("pushMyself")) {
			String link = s(d, "url_link");
			for (String cid : u.personal) {
				if (items.containsKey(cid) && s(items.get(cid), "title").equals(link)) {
					return resp("2");
				}
			}
			String cid = String.valueOf(nextCid++);
			addItem(obj("_list", "personal", "_channel", u.channel, "cid", cid, "type", "n", "title", link,
					"category", s(data, "ugc_category"), "text", link, "from", u.name, "imageurl", ""));
			u.personal.add(cid);
			return resp("1");
		}
		return resp("0");
	}

	/** Stores one chunk of an upload at its offset: the chunks join into one file per upload id. */
	synchronized String multipartUpload(Map<String, Object> parts, byte[] chunk) throws IOException {
		record("MultipartUpload", parts);
		String id = s(parts, "uploadId");
		if (id.isEmpty() || chunk == null) {
			return "0";
		}
		Path f = uploads.computeIfAbsent(id, k -> uploadDir.resolve(k.replaceAll("[^A-Za-z0-9._-]", "_")));
		try (RandomAccessFile out = new RandomAccessFile(f.toFile(), "rw")) {
			out.seek(num(s(parts, "uploadedByte")));
			out.write(chunk);
		}
		return "1";
	}

	synchronized byte[] upload(String id) throws IOException {
		Path f = uploads.get(id);
		return f == null ? null : Files.readAllBytes(f);
	}

	synchronized Path ugcFile(String name) {
		return ugcFiles.get(name);
	}

	/** UGC.aspx: turns a finished upload into a content item for the uploader and the users it is shared with. */
	private Object ugc(Map<String, Object> d) {
		User u = user(d);
		if (u == null) {
			return resp("0");
		}
		Path file = uploads.get(s(d, "upload_id"));
		String kind = s(d, "content_type"), ext = s(d, "file_extn").toLowerCase();
		if (file == null) {
			return resp("7");
		}
		if (!kind.equals("audio") && !kind.equals("video")) {
			return resp("5");
		}
		if (!(kind.equals("audio") ? Arrays.asList("mp3", "wav", "amr", "3gp", "m4a", "aac") : Arrays.asList("mp4", "3gp", "m4v", "mov")).contains(ext)) {
			return resp("4");
		}
		for (Map<String, Object> it : library(u)) {
			if (s(it, "title").equalsIgnoreCase(s(d, "title"))) {
				return resp("3");
			}
		}
		String cid = String.valueOf(nextCid++);
		ugcFiles.put(cid + "." + ext, file);
		String url = "http://server.example/uploads/" + cid + "." + ext;
		addItem(obj("_list", "library", "_channel", u.channel, "cid", cid, "type", kind.equals("audio") ? "audio" : "v", "title", s(d, "title"),
				"category", s(data, "ugc_category"), "info", s(d, "description"), "speaker", u.name, "length", "1",
				"thumburl", "http://server.example/media/thumb.png", kind.equals("audio") ? "audiourl" : "videourl", url));
		if (s(d, "push_to_myself").equals("1")) {
			u.personal.add(cid);
		}
		for (Object f : list(d.get("user_list"))) {
			User to = f == null ? null : users.get(f.toString());
			if (to != null && to != u) {
				to.recommendedBy.computeIfAbsent(cid, k -> new ArrayList<>()).add(obj("fuid", u.uid, "name", u.name, "user_message", s(d, "share_message")));
				to.pendingRecs.add(cid);
			}
		}
		return obj("cid", cid);
	}

	private Object switchChannel(Map<String, Object> req) {
		User u = user(req);
		if (u == null) {
			return resp("0");
		}
		Map<String, Object> ch = channel(s(req, "channel"));
		if (ch == null) {
			return resp("c");
		}
		if (s(ch, "join").equals("approval")) {
			return resp("m");
		}
		if (s(ch, "join").equals("closed")) {
			return resp("np");
		}
		u.channel = s(ch, "name");
		return OK;
	}

	/** Payment requests are recorded and always answered unpaid ("2"); nothing is ever granted. */
	private Object subscribe(Map<String, Object> req) {
		if (user(req) == null) {
			return resp("0");
		}
		for (String k : new String[] {"name", "contact", "address", "pincode", "deldate"}) {
			if (s(req, k).trim().isEmpty()) {
				return resp("6");
			}
		}
		return resp("2");
	}

	private Object push(Map<String, Object> req) {
		User u = user(req);
		if (u == null) {
			return resp("3");
		}
		if (s(req, "regid").isEmpty()) {
			return resp("2");
		}
		u.regid = s(req, "regid");
		return OK;
	}

	// ---- the GET pages

	synchronized String logs(Map<String, Object> query) {
		record("Logs", query);
		return "1";
	}

	synchronized Object channels() {
		record("GetChannel", new LinkedHashMap<>());
		List<Object> l = new ArrayList<>();
		for (Object o : list(data.get("channels"))) {
			l.add(obj("name", s(map(o), "name"), "description", s(map(o), "description"), "image", s(map(o), "image")));
		}
		return obj("channel", l);
	}

	// ---- for tests and tools

	synchronized String addUser(String name, String email, String password, String channel) {
		return newUser("", name, email, password, channel).uid;
	}

	synchronized String uidOfDevice(String did) {
		return deviceUser.get(did);
	}

	synchronized void queueMessage(String uid, Map<String, Object> sms) {
		Map<String, Object> m = new LinkedHashMap<>(sms);
		m.putIfAbsent("type", "sms");
		m.putIfAbsent("cid", "0");
		m.put("_id", "q" + messages.size());
		if (uid != null) {
			m.put("_uid", uid);
		}
		messages.add(m);
	}
}
