/*
 * Backend replacement (test source): start-up data. common/ad (apploadingad, guanggao,
 * twoyears_float_ad, carousel), the cached lists (user_area, list_experience, txzone,
 * userDefaultBg), the version check (check) and feedback (v1/advice).
 * release() is the operator publishing a new app version (no app request; tests call it).
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class CommonApi {
	static void register() {
		Backend.on("ad", "apploadingad", r -> copy(State.obj("ads").getJSONObject("apploadingad")));
		Backend.on("ad", "guanggao", r -> copy(State.obj("ads").getJSONObject("guanggao")));
		Backend.on("ad", "twoyears_float_ad", r -> copy(State.obj("ads").getJSONObject("twoyears_float_ad")));
		Backend.on("ad", "carousel", r -> {
			JSONObject o = new JSONObject(true);
			JSONArray a = State.obj("ads").getJSONArray("carousel");
			o.put("list", a == null ? new JSONArray() : a);
			return o;
		});
		Backend.on("profile", "user_area", r -> {
			JSONObject o = new JSONObject(true);
			o.put("list", State.obj("regions"));
			return o;
		});
		Backend.on("user", "userDefaultBg", r -> {
			JSONObject o = new JSONObject(true);
			o.put("img_url", State.s(State.db.get("default_bg")));
			return o;
		});
		Backend.on("experience", "txzone", r -> {
			JSONObject o = new JSONObject(true);
			o.put("list", State.list("txzone"));
			return o;
		});
		Backend.on("experience", "list_experience", r -> {
			// the filters of one experience type: themes, times, purposes and zones
			String type = r.p("experience_type");
			JSONObject themes = State.obj("themes");
			JSONObject o = new JSONObject(true);
			o.put("experience_type", type);
			for (String k : new String[] { "themeList", "timeList", "purposeList" }) {
				JSONArray a = themes.getJSONArray(k), list = new JSONArray();
				if (a != null)
					for (Object t : a) {
						JSONObject item = (JSONObject) ((JSONObject) t).clone();
						JSONArray types = (JSONArray) item.remove("types");
						if (types == null || types.contains(type))
							list.add(item);
					}
				o.put(k, list);
			}
			// zones filter the slow-travel and leisure lists
			o.put("areaList", type.equals("1") || type.equals("2") ? State.list("txzone") : new JSONArray());
			return o;
		});
		Backend.on("version", "check", r -> {
			JSONObject v = copy(State.obj("app_version"));
			// is_enforce only when the caller's version is older
			if (newer(r.p("ver"), v.getString("ver")))
				v.put("ver", r.p("ver"));
			return v;
		});
		Backend.on("advice", "add", r -> {
			JSONObject u = r.needUser();
			String content = r.p("content").trim();
			if (content.length() == 0)
				throw new Fail("1", "请输入反馈内容");
			JSONObject f = new JSONObject(true);
			f.put("id", State.nextId());
			f.put("uid", u.getString("uid"));
			f.put("content", content);
			f.put("app_version", r.p("app_version"));
			f.put("device_version", r.p("device_version"));
			f.put("create_date", State.now());
			State.list("feedback").add(f);
			return null;
		});
	}

	/** The operator publishes version ver (download url, forced "1"/"0", the package served at the url, the lines of its notes). */
	@SuppressWarnings("unchecked")
	public static void release(String ver, String url, String enforce, byte[] apk, String... desc) {
		if (Backend.bridge() != null) {
			((java.util.function.Function<Object, Object>) Backend.bridge().get("release")).apply(new Object[] { ver, url, enforce, apk, desc });
			return;
		}
		synchronized (Backend.LOCK) {
			State.packages.put(Backend.path(url), apk);
			JSONObject v = State.obj("app_version");
			v.put("ver", ver);
			v.put("url", url);
			v.put("is_enforce", enforce);
			JSONArray lines = new JSONArray();
			for (String d : desc)
				lines.add(d);
			v.put("desc_arr", lines);
		}
	}

	static JSONObject copy(JSONObject o) {
		return o == null ? new JSONObject() : (JSONObject) o.clone();
	}

	/** a is a newer dotted version than b. */
	static boolean newer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? State.num(x[i]) : 0, q = i < y.length ? State.num(y[i]) : 0;
			if (p != q)
				return p > q;
		}
		return false;
	}
}
