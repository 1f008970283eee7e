/*
 * Backend replacement (test source): accounts. passport/reg, passport/login, passport/app{qq,weixin,
 * weibo,douban}, passport/forgetpassword, v3/profile, common/user, service/device, v3/mine (and v3/user)
 * userinfo / myUreadCount, common/friendships, v3/recommenduser.
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

class AccountApi {
	static final String[] PROFILE_FIELDS = { "user_name", "signature", "job", "intro", "gender", "birth_year", "birth_month",
			"birth_day", "province", "city" };
	static final int[] PROFILE_MAX = { 20, 25, 15, 120, 1, 4, 2, 2, 20, 20 };

	static void register() {
		// ---- registration ----
		Backend.on("passport/reg", "send_mobile_code", r -> {
			String mobile = mobile(r.p("mobile"));
			if (State.find("users", "mobile", mobile) != null)
				throw new Fail("1", "该手机号已注册");
			State.sendSms("reg", mobile);
			return null;
		});
		Backend.on("passport/reg", "send_reg_email", r -> {
			String email = email(r.p("email"));
			if (State.find("users", "email", email) != null)
				throw new Fail("1", "该邮箱已注册");
			JSONObject p = new JSONObject(true);
			p.put("email", email);
			p.put("create_date", State.now());
			State.list("pending_emails").add(p);
			System.out.println("[backend] registration mail to " + email);
			return null;
		});
		Backend.on("passport/reg", "validate_mobile_code", r -> {
			if (!State.checkSms("reg", r.p("mobile"), r.p("code")))
				throw new Fail("1", "验证码错误");
			return null;
		});
		Backend.on("passport/reg", "save_mobile", r -> {
			String mobile = r.p("mobile");
			if (!State.checkSms("reg", mobile, r.p("code")))
				throw new Fail("1", "验证码错误");
			if (State.find("users", "mobile", mobile) != null)
				throw new Fail("1", "该手机号已注册");
			String name = r.p("user_name").trim();
			if (name.length() == 0)
				throw new Fail("1", "请填写昵称");
			if (State.find("users", "user_name", name) != null)
				throw new Fail("1", "昵称已被使用");
			JSONObject u = newUser(name);
			u.put("mobile", mobile);
			u.put("password", r.p("password").trim());
			State.list("users").add(u);
			State.useSms("reg", mobile);
			return session(u);
		});

		// ---- login ----
		Backend.on("passport/login", "login", r -> {
			JSONObject u = State.userByLogin(r.p("login_name").trim());
			if (u == null || u.getString("password").length() == 0 || !u.getString("password").equals(r.p("password")))
				throw new Fail("1", "用户名或密码错误");
			return session(u);
		});
		for (final String platform : new String[] { "qq", "weixin", "weibo", "douban" })
			Backend.on("passport/app" + platform, "", r -> {
				String openId = r.p("open_id");
				if (openId.length() == 0)
					throw new Fail("1", "授权失败");
				JSONObject u = null;
				for (Object o : State.list("users")) {
					JSONObject t = ((JSONObject) o).getJSONObject("third");
					if (t != null && openId.equals(t.getString(platform)))
						u = (JSONObject) o;
				}
				if (u == null) {
					String name = r.p("nickname").trim();
					if (name.length() == 0 || State.find("users", "user_name", name) != null)
						name = (name.length() == 0 ? platform : name) + State.nextId();
					u = newUser(name);
					u.put("gender", r.p("gender").equals("0") ? "0" : "1");
					if (r.has("avatar"))
						u.put("avatar", r.p("avatar"));
					u.getJSONObject("third").put(platform, openId);
					State.list("users").add(u);
				}
				return session(u);
			});

		// ---- forgotten password ----
		Backend.on("passport/forgetpassword", "find_mobile_password", r -> {
			String mobile = r.p("mobile");
			if (State.find("users", "mobile", mobile) == null)
				throw new Fail("1", "该手机号未注册");
			State.sendSms("reset", mobile);
			return null;
		});
		Backend.on("passport/forgetpassword", "find_email_password", r -> {
			if (State.find("users", "email", r.p("email")) == null)
				throw new Fail("1", "该邮箱未注册");
			System.out.println("[backend] password mail to " + r.p("email"));
			return null;
		});
		Backend.on("passport/forgetpassword", "validate_mobile_code", r -> {
			String mobile = r.p("mobile");
			if (!State.checkSms("reset", mobile, r.p("code")))
				throw new Fail("1", "验证码错误");
			String key = UUID.randomUUID().toString().replace("-", "");
			State.obj("reset_keys").put(mobile, key);
			JSONObject o = new JSONObject();
			o.put("reset_key", key);
			JSONArray a = new JSONArray();
			a.add(o);
			return a;
		});
		Backend.on("passport/forgetpassword", "reset_passowrd_mobile", r -> {
			String mobile = r.p("mobile");
			JSONObject u = State.find("users", "mobile", mobile);
			if (u == null)
				throw new Fail("1", "该手机号未注册");
			if (!State.checkSms("reset", mobile, r.p("code")) || !r.p("key").equals(State.obj("reset_keys").getString(mobile)))
				throw new Fail("1", "验证已失效，请重新获取验证码");
			if (r.p("password").trim().length() == 0)
				throw new Fail("1", "请输入新密码");
			u.put("password", r.p("password").trim());
			State.useSms("reset", mobile);
			State.obj("reset_keys").remove(mobile);
			return null;
		});

		// ---- profile ----
		Backend.on("profile", "user_info", r -> {
			JSONObject u = r.needUser();
			JSONObject o = new JSONObject(true);
			o.put("avatar", u.getString("avatar"));
			o.put("user_name", u.getString("user_name"));
			for (String f : PROFILE_FIELDS)
				o.put(f, State.s(u.get(f)));
			o.put("phone_number", State.s(u.get("mobile")));
			o.put("login_name", State.s(u.get("email")));
			o.put("userTagData", tagNames(u));
			return o;
		});
		for (int i = 0; i < PROFILE_FIELDS.length; i++) {
			final String f = PROFILE_FIELDS[i];
			final int max = PROFILE_MAX[i];
			Backend.on("profile", f, r -> {
				JSONObject u = r.needUser();
				String v = r.p("data_value").trim();
				if (v.length() > max)
					throw new Fail("1", "内容过长");
				if (f.equals("user_name")) {
					if (v.length() == 0)
						throw new Fail("1", "昵称不能为空");
					JSONObject other = State.find("users", "user_name", v);
					if (other != null && other != u)
						throw new Fail("1", "昵称已被使用");
				}
				if (f.equals("gender") && !v.equals("0") && !v.equals("1"))
					throw new Fail("1", "性别不正确");
				u.put(f, v);
				return null;
			});
		}
		Backend.on("profile", "update_user_tag", r -> {
			JSONObject u = r.needUser();
			JSONArray names = new JSONArray();
			for (String t : r.p("data_value").trim().split("\\s+"))
				if (t.length() > 0 && !names.contains(t)) {
					names.add(t);
					State.tag(t);
				}
			u.put("tags", names);
			return null;
		});
		Backend.on("profile", "send_mobile_code", r -> {
			JSONObject u = r.needUser();
			String mobile = mobile(r.p("data_value"));
			JSONObject other = State.find("users", "mobile", mobile);
			if (other != null && other != u)
				throw new Fail("1", "该手机号已被绑定");
			State.sendSms("bind" + u.getString("uid"), mobile);
			return null;
		});
		Backend.on("profile", "save_mobile", r -> {
			JSONObject u = r.needUser();
			String mobile = r.p("data_value");
			if (!State.checkSms("bind" + u.getString("uid"), mobile, r.p("code")))
				throw new Fail("1", "验证码错误");
			u.put("mobile", mobile);
			State.useSms("bind" + u.getString("uid"), mobile);
			return null;
		});
		Backend.on("profile", "send_mail", r -> {
			JSONObject u = r.needUser();
			String email = email(r.p("email").length() > 0 ? r.p("email") : r.p("data_value"));
			JSONObject other = State.find("users", "email", email);
			if (other != null && other != u)
				throw new Fail("1", "该邮箱已被绑定");
			u.put("email", email);
			System.out.println("[backend] bind mail to " + email);
			return null;
		});
		Backend.on("profile", "photo", r -> {
			JSONObject u = r.needUser();
			Req.Upload f = r.file("photo");
			if (f == null || f.bytes.length == 0)
				throw new Fail("1", "请选择图片");
			String url = State.saveUpload(f);
			u.put("avatar", url);
			r.msg = url;
			return null;
		});

		// ---- binding checks, device ----
		Backend.on("user", "userEmailMobile", r -> {
			JSONObject u = r.needUser();
			JSONObject o = new JSONObject(true);
			o.put("user_phone", State.s(u.get("mobile")));
			o.put("user_email", State.s(u.get("email")));
			return o;
		});
		Backend.on("service/device", "binduser", r -> {
			JSONObject u = r.needUser();
			if (r.has("push_token"))
				u.put("push_token", r.p("push_token"));
			return null;
		});
		Backend.on("service/device", "setpush", r -> {
			String allow = r.p("allow_yn").equals("1") ? "1" : "0";
			JSONObject u = State.user(r.uid());
			if (u != null) {
				u.put("allow_yn", allow);
				u.put("push_token", r.p("push_token"));
			}
			State.obj("devices").put(r.p("push_token"), allow);
			return null;
		});

		// ---- user home, counts ----
		Handler userinfo = r -> {
			String touid = r.has("touid") ? r.p("touid") : r.uid();
			JSONObject u = State.user(touid);
			if (u == null)
				throw new Fail("1", "用户不存在");
			String viewer = r.uid();
			JSONObject o = new JSONObject(true);
			JSONObject d = State.userData(touid, viewer);
			o.put("user_data", d);
			o.put("uid", touid);
			o.put("user_name", d.getString("user_name"));
			o.put("avatar", d.getString("avatar"));
			o.put("isfollowme", d.getString("isfollowme"));
			o.put("isfollowta", d.getString("isfollowta"));
			o.put("certified_arr", State.certified(touid));
			o.put("follow_cnt", String.valueOf(State.all("follows", "uid", touid).size()));
			o.put("followed_cnt", String.valueOf(State.all("follows", "touid", touid).size()));
			o.put("experience_cnt", String.valueOf(experienceCount(touid)));
			o.put("share_topic_cnt", String.valueOf(State.all("posts", "uid", touid).size() + topicsOf(touid).size()));
			o.put("favorite_cnt", String.valueOf(State.all("favorites", "uid", touid).size()));
			o.put("follow_type", State.followType(viewer, touid));
			o.put("intro", State.s(u.get("intro")));
			o.put("signature", State.s(u.get("signature")));
			o.put("job", State.s(u.get("job")));
			o.put("province_name", area("areaList1", State.s(u.get("province"))));
			o.put("city_name", area("areaList2", State.s(u.get("city"))));
			o.put("tag_data", tagNames(u));
			o.put("bg_img", State.s(State.db.get("default_bg")));
			// the same again in the shape of the old profile screens (v2_4/user)
			JSONObject info = new JSONObject(true);
			for (String k : new String[] { "user_name", "avatar", "isfollowme", "isfollowta", "intro", "job", "signature", "province_name",
					"city_name", "certified_arr" })
				info.put(k, o.get(k));
			o.put("userInfo", info);
			JSONObject cnt = new JSONObject(true);
			for (String k : new String[] { "experience_cnt", "favorite_cnt", "follow_cnt", "followed_cnt" })
				cnt.put(k, o.get(k));
			cnt.put("share_cnt", String.valueOf(State.all("posts", "uid", touid).size()));
			cnt.put("status_cnt", String.valueOf(State.all("statuses", "uid", touid).size()));
			o.put("cnt", cnt);
			return o;
		};
		Backend.on("mine", "userinfo", userinfo);
		Backend.on("user", "userinfo", userinfo);
		Backend.on("user", " userinfo", userinfo);
		Backend.on("mine", "myUreadCount", r -> {
			JSONObject u = r.needUser();
			String uid = u.getString("uid");
			int[] group = new int[4];
			for (JSONObject n : State.all("notifications", "uid", uid))
				if (!"1".equals(n.getString("read_yn")))
					group[Math.max(0, Math.min(3, State.num(n.get("group"))))]++;
			int messages = 0;
			for (JSONObject m : State.all("messages", "to", uid))
				if (!"1".equals(m.getString("read_yn")))
					messages++;
			JSONObject o = new JSONObject(true);
			o.put("total_uread_news", String.valueOf(group[1] + group[2] + group[3]));
			o.put("total_uread_comment", String.valueOf(group[1]));
			o.put("total_uread_like", String.valueOf(group[2]));
			o.put("total_uread_notice", String.valueOf(group[3]));
			o.put("total_uread_message", String.valueOf(messages));
			return o;
		});

		// ---- follows ----
		Backend.on("friendships", "create", r -> {
			JSONObject u = r.needUser();
			String uid = u.getString("uid"), touid = r.p("touid");
			if (State.user(touid) == null)
				throw new Fail("1", "用户不存在");
			if (uid.equals(touid))
				throw new Fail("1", "不能关注自己");
			JSONArray a = State.list("follows");
			boolean removed = false;
			for (int i = 0; i < a.size(); i++) {
				JSONObject f = a.getJSONObject(i);
				if (uid.equals(f.getString("uid")) && touid.equals(f.getString("touid"))) {
					a.remove(i);
					removed = true;
					break;
				}
			}
			if (!removed) {
				JSONObject f = new JSONObject(true);
				f.put("uid", uid);
				f.put("touid", touid);
				f.put("create_date", State.now());
				a.add(f);
			}
			boolean back = State.follows(touid, uid);
			JSONObject o = new JSONObject();
			o.put("follow_type", removed ? (back ? "4" : "3") : (back ? "2" : "1"));
			return o;
		});
		Backend.on("friendships", "friends", r -> {
			String touid = r.has("touid") ? r.p("touid") : r.uid();
			boolean fans = r.p("type").equals("fans");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray a = State.list("follows");
			for (int i = a.size() - 1; i >= 0; i--) {
				JSONObject f = a.getJSONObject(i);
				if (touid.equals(f.getString(fans ? "touid" : "uid")))
					rows.add(State.searchUser(f.getString(fans ? "uid" : "touid"), r.uid()));
			}
			return r.pageOf(rows);
		});
		Backend.on("recommenduser", "interested", r -> {
			String uid = r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : State.list("users")) {
				String id = ((JSONObject) o).getString("uid");
				if (!id.equals(uid) && !State.follows(uid, id)) {
					JSONObject s = State.searchUser(id, uid);
					int fans = State.all("follows", "touid", id).size();
					s.put("other_msg", fans + "人关注");
					rows.add(s);
				}
			}
			return r.pageOf(rows);
		});
	}

	// ---- helpers ----

	static String mobile(String m) {
		m = m.trim();
		if (!m.matches("1\\d{10}"))
			throw new Fail("1", "手机号格式不正确");
		return m;
	}

	static String email(String e) {
		e = e.trim();
		if (!e.matches("[^@\\s]+@[^@\\s]+"))
			throw new Fail("1", "邮箱格式不正确");
		return e;
	}

	static JSONObject newUser(String name) {
		JSONObject u = new JSONObject(true);
		u.put("uid", State.nextId());
		u.put("mobile", "");
		u.put("email", "");
		u.put("password", "");
		u.put("user_name", name);
		u.put("avatar", State.img("avatar_default_150x150"));
		u.put("gender", "1");
		for (String f : new String[] { "signature", "job", "intro", "birth_year", "birth_month", "birth_day", "province", "city",
				"push_token" })
			u.put(f, "");
		u.put("tags", new JSONArray());
		u.put("dz_token", "");
		u.put("allow_yn", "1");
		u.put("third", new JSONObject(true));
		u.put("certified_arr", new JSONArray());
		u.put("create_date", State.now());
		return u;
	}

	/** UserBean of a login; the user's dz_token is made once and kept. */
	static JSONObject session(JSONObject u) {
		if (State.s(u.get("dz_token")).length() == 0)
			u.put("dz_token", UUID.randomUUID().toString().replace("-", ""));
		JSONObject o = new JSONObject(true);
		o.put("uid", u.getString("uid"));
		o.put("nickname", u.getString("user_name"));
		o.put("user_name", u.getString("user_name"));
		o.put("gender", State.s(u.get("gender")));
		o.put("avatar", State.s(u.get("avatar")));
		o.put("dz_token", u.getString("dz_token"));
		o.put("mobile", State.s(u.get("mobile")));
		return o;
	}

	static JSONArray tagNames(JSONObject u) {
		JSONArray a = u.getJSONArray("tags");
		return a == null ? new JSONArray() : a;
	}

	/** Name of an area pca_id in regions.<level>, "" when none. */
	static String area(String level, String id) {
		JSONArray a = State.obj("regions").getJSONArray(level);
		if (a != null)
			for (Object o : a)
				if (id.equals(((JSONObject) o).getString("pca_id")))
					return ((JSONObject) o).getString("pca_name");
		return "";
	}

	/** Topics (experiences of type_id 4) that uid created. */
	static List<JSONObject> topicsOf(String uid) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		for (JSONObject e : State.all("experiences", "uid", uid))
			if ("4".equals(e.getString("type_id")))
				r.add(e);
		return r;
	}

	/** Experiences uid took part in: submitted applications plus orders (lists kept by the experience/order handlers). */
	static int experienceCount(String uid) {
		int n = 0;
		for (JSONObject a : State.all("applications", "uid", uid))
			if ("1".equals(a.getString("submitted")))
				n++;
		return n + State.all("orders", "uid", uid).size();
	}
}
