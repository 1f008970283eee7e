/*
 * Backend replacement (test source): the kept state. Every top-level key of stubs/backend/seed.json
 * (system property backend.seed) becomes a live list or object here; handlers read and change them
 * with list(key)/obj(key)/find(...), always under Backend's lock. reset() reloads the seed and
 * forgets everything else (SMS codes, uploads, sessions made since).
 * Ids made at run time come from nextId() and start at 1000 (seed ids stay below).
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Keeps all data as one JSON tree, db, which ensure() loads on first use. list() and obj() hand
 * out the live containers, creating empty ones when a key is missing, so callers change state in
 * place. When Backend.bridge() is non-null, reset() runs its "reset" Runnable instead of
 * reloading. Lookups scan linearly: find() gives null for a null or empty value, while all() with
 * a null value returns every item. favs() and comments() walk from the end, so the items appended
 * last come first, and toggleFav() either removes the first match or appends a new one. SMS codes
 * are kept per "purpose:mobile", printed to standard output and compared with the trimmed input
 * until useSms() removes them; saveUpload() names each file by nextId() with a png, gif or else
 * jpg extension.
 */
public class State {
	public static final String HOST = "http://api.shop.example/";

	static JSONObject db;
	static int ids;
	/** SMS codes by purpose + ":" + mobile, and the last code sent to each mobile. */
	static final Map<String, String> codes = new HashMap<String, String>();
	static final Map<String, String> lastSms = new HashMap<String, String>();
	/** Uploaded files by name ("<id>.<ext>"). */
	static final Map<String, Req.Upload> uploads = new HashMap<String, Req.Upload>();
	/** Packages the operator published, by the path of their download url. */
	static final Map<String, byte[]> packages = new HashMap<String, byte[]>();
	static final Random random = new Random();

	/** Reload the seed file and drop every change made since. */
	public static void reset() {
		if (Backend.bridge() != null) {
			((Runnable) Backend.bridge().get("reset")).run();
			return;
		}
		synchronized (Backend.LOCK) {
			File f = new File(System.getProperty("backend.seed", "stubs/backend/seed.json"));
			try {
				String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
				db = JSON.parseObject(text, Feature.OrderedField);
			} catch (Exception e) {
				throw new IllegalStateException("backend seed " + f.getAbsolutePath(), e);
			}
			ids = 1000;
			codes.clear();
			lastSms.clear();
			uploads.clear();
			packages.clear();
			Backend.calls.clear();
		}
	}

	static void ensure() {
		if (db == null)
			reset();
	}

	/** The live list under key (created empty when the seed has none). */
	public static JSONArray list(String key) {
		ensure();
		JSONArray a = db.getJSONArray(key);
		if (a == null) {
			a = new JSONArray();
			db.put(key, a);
		}
		return a;
	}

	/** The live object under key (created empty when the seed has none). */
	public static JSONObject obj(String key) {
		ensure();
		JSONObject o = db.getJSONObject(key);
		if (o == null) {
			o = new JSONObject(true);
			db.put(key, o);
		}
		return o;
	}

	/** The first item of list(key) whose field equals value, or null. */
	public static JSONObject find(String key, String field, String value) {
		if (value == null || value.length() == 0)
			return null;
		for (Object o : list(key)) {
			JSONObject j = (JSONObject) o;
			if (value.equals(j.getString(field)))
				return j;
		}
		return null;
	}

	/** The items of list(key) whose field equals value. */
	public static List<JSONObject> all(String key, String field, String value) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (Object o : list(key)) {
			JSONObject j = (JSONObject) o;
			if (value == null || value.equals(j.getString(field)))
				r.add(j);
		}
		return r;
	}

	/** A fresh id (string), unique over the whole state. */
	public static String nextId() {
		ensure();
		return String.valueOf(++ids);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String date(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** The served placeholder image of that name. */
	public static String img(String name) {
		return HOST + "img/" + name + ".png";
	}

	/** "1"/"" (the "set vs empty" flag style). */
	public static String flag(boolean b) {
		return b ? "1" : "";
	}

	/** "1"/"0". */
	public static String flag01(boolean b) {
		return b ? "1" : "0";
	}

	public static int num(Object o) {
		try {
			return Integer.parseInt(String.valueOf(o).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** Strings for every value of a copy, "" for nulls (the app calls equals/parseInt on them). */
	public static String s(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	// ---- users ----

	public static JSONObject user(String uid) {
		return find("users", "uid", uid);
	}

	/** The user whose login name, mobile, e-mail or user_name is name. */
	public static JSONObject userByLogin(String name) {
		if (name == null || name.length() == 0)
			return null;
		for (String f : new String[] { "mobile", "email", "user_name" }) {
			JSONObject u = find("users", f, name);
			if (u != null)
				return u;
		}
		return null;
	}

	public static JSONArray certified(String uid) {
		JSONObject u = user(uid);
		JSONArray a = u == null ? null : u.getJSONArray("certified_arr");
		return a == null ? new JSONArray() : a;
	}

	public static boolean follows(String uid, String touid) {
		for (Object o : list("follows")) {
			JSONObject f = (JSONObject) o;
			if (f.getString("uid").equals(uid) && f.getString("touid").equals(touid))
				return true;
		}
		return false;
	}

	/** viewer → uid: "0" not following, "1" following, "2" mutual, "3" self. */
	public static String followType(String viewer, String uid) {
		if (viewer != null && viewer.equals(uid))
			return "3";
		if (!follows(viewer, uid))
			return "0";
		return follows(uid, viewer) ? "2" : "1";
	}

	/** UserDataBean of uid as seen by viewer. */
	public static JSONObject userData(String uid, String viewer) {
		JSONObject u = user(uid);
		JSONObject d = new JSONObject(true);
		d.put("uid", s(uid));
		d.put("user_name", u == null ? "" : s(u.get("user_name")));
		d.put("avatar", u == null ? "" : s(u.get("avatar")));
		d.put("gender", u == null ? "1" : s(u.get("gender")));
		d.put("signature", u == null ? "" : s(u.get("signature")));
		d.put("isfollowme", flag01(follows(uid, viewer)));
		d.put("isfollowta", flag01(follows(viewer, uid)));
		d.put("follow_type", followType(viewer, uid));
		d.put("certified_arr", certified(uid));
		return d;
	}

	/** SearchUserBean of uid as seen by viewer (flat fields plus user_data). */
	public static JSONObject searchUser(String uid, String viewer) {
		JSONObject d = userData(uid, viewer);
		JSONObject o = new JSONObject(true);
		o.putAll(d);
		JSONArray c = certified(uid);
		o.put("certified_type", c.isEmpty() ? "" : s(c.getJSONObject(0).get("certified_type")));
		o.put("other_msg", "");
		o.put("user_data", d);
		return o;
	}

	// ---- favourites (likes) ----

	public static boolean isFav(String uid, String type, String id) {
		if (uid == null || uid.length() == 0)
			return false;
		for (Object o : list("favorites")) {
			JSONObject f = (JSONObject) o;
			if (uid.equals(f.getString("uid")) && type.equals(f.getString("favorite_type")) && id.equals(f.getString("relate_id")))
				return true;
		}
		return false;
	}

	public static int favCount(String type, String id) {
		return favs(type, id).size();
	}

	/** Favourites of (type, id), newest first. */
	public static List<JSONObject> favs(String type, String id) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		JSONArray a = list("favorites");
		for (int i = a.size() - 1; i >= 0; i--) {
			JSONObject f = a.getJSONObject(i);
			if (type.equals(f.getString("favorite_type")) && id.equals(f.getString("relate_id")))
				r.add(f);
		}
		return r;
	}

	/** Flip (uid, type, id); true when it is now set. */
	public static boolean toggleFav(String uid, String type, String id) {
		JSONArray a = list("favorites");
		for (int i = 0; i < a.size(); i++) {
			JSONObject f = a.getJSONObject(i);
			if (uid.equals(f.getString("uid")) && type.equals(f.getString("favorite_type")) && id.equals(f.getString("relate_id"))) {
				a.remove(i);
				return false;
			}
		}
		JSONObject f = new JSONObject(true);
		f.put("uid", uid);
		f.put("favorite_type", type);
		f.put("relate_id", id);
		f.put("create_date", now());
		a.add(f);
		return true;
	}

	// ---- comments ----

	/** Comments on (comment_type, relate_id), newest first. */
	public static List<JSONObject> comments(String type, String id) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		JSONArray a = list("comments");
		for (int i = a.size() - 1; i >= 0; i--) {
			JSONObject c = a.getJSONObject(i);
			if (type.equals(c.getString("comment_type")) && id.equals(c.getString("relate_id")))
				r.add(c);
		}
		return r;
	}

	public static int commentCount(String type, String id) {
		return comments(type, id).size();
	}

	// ---- notifications ----

	/**
	 * Notify user to (group "1" comments, "2" likes, "3" system) of notification_type type from
	 * sender; data holds the related objects (status_data, share_data, experience_data,
	 * comment_data, comment_fdata, dream_data, lifeway_data) and content. Nothing when to is the
	 * sender or unknown.
	 */
	public static void notify(String to, String group, String type, String sender, JSONObject data) {
		if (user(to) == null || to.equals(sender))
			return;
		JSONObject n = new JSONObject(true);
		n.put("id", nextId());
		n.put("uid", to);
		n.put("group", group);
		n.put("notification_type", type);
		n.put("sender", s(sender));
		n.put("create_date", now());
		n.put("read_yn", "0");
		if (data != null)
			n.putAll(data);
		list("notifications").add(n);
	}

	// ---- tags ----

	/** {tag_id, tag_name} of that name, made when new. */
	public static JSONObject tag(String name) {
		name = name.trim();
		JSONObject t = find("tags", "tag_name", name);
		if (t == null) {
			t = new JSONObject(true);
			t.put("tag_id", nextId());
			t.put("tag_name", name);
			list("tags").add(t);
		}
		return t;
	}

	/** Tag objects for tag ids. */
	public static JSONArray tags(JSONArray ids) {
		JSONArray r = new JSONArray();
		if (ids != null)
			for (Object id : ids) {
				JSONObject t = find("tags", "tag_id", s(id));
				if (t != null)
					r.add(t);
			}
		return r;
	}

	/** Tag ids for names (a JSON array text, or names split by spaces/commas). */
	public static JSONArray tagIds(String names) {
		JSONArray r = new JSONArray();
		List<String> l = new ArrayList<String>();
		String t = names == null ? "" : names.trim();
		if (t.startsWith("[")) {
			for (Object o : JSON.parseArray(t))
				l.add(s(o));
		} else {
			for (String n : t.split("[\\s,，]+"))
				l.add(n);
		}
		for (String n : l)
			if (n.trim().length() > 0 && !r.contains(tag(n).getString("tag_id")))
				r.add(tag(n).getString("tag_id"));
		return r;
	}

	// ---- SMS and uploads ----

	/** Make, log and keep a 6-digit code for (purpose, mobile). */
	public static String sendSms(String purpose, String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(purpose + ":" + mobile, code);
		lastSms.put(mobile, code);
		System.out.println("[backend] SMS to " + mobile + " (" + purpose + "): " + code);
		return code;
	}

	public static boolean checkSms(String purpose, String mobile, String code) {
		String c = codes.get(purpose + ":" + mobile);
		return c != null && c.equals(code == null ? "" : code.trim());
	}

	public static void useSms(String purpose, String mobile) {
		codes.remove(purpose + ":" + mobile);
	}

	/** Keep an uploaded file; answers the URL it is served at. */
	public static String saveUpload(Req.Upload u) {
		String name = u.filename == null ? "" : u.filename.toLowerCase();
		String ext = name.endsWith(".png") ? "png" : name.endsWith(".gif") ? "gif" : "jpg";
		String file = nextId() + "." + ext;
		uploads.put(file, u);
		return HOST + "upload/" + file;
	}
}
