/*
 * Backend replacement (test source): experiences and free-experience applications.
 * v3/experience list, jingxuan, dujia, getExpBytagId, experience_actor_list and detail
 * (no type: the detail bean of the record's kind; type 1 officers, 2 reports, 3 declarations or
 * posts), v3/apply (getApplyInfo with its codes 400-409, answers, photo, essay, submit),
 * v3/beofficer (invitation, give up), v3/supply (the topic draft and its publishing), v3/mine apply.
 * Records: seed "experience_info" (per experience: filters, banners, intro, questions, officer
 * notice), "applications" {uid, experience_id, timeplace, answers{key: value}, share_draft, submitted,
 * submit_date, officer_status, officer_sn, score, score_yn}. officer_status: "0" waiting, "2" chosen
 * (deposit to pay), "3" deposit paid, "5" gave up, "6" experience over (evaluate), "7" evaluated.
 * The organiser's side has no request in the app: select() and finishOfficers() stand for it.
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Passes request handlers to Backend.on, each under a module and action name, and answers them
 * from shared State lists, reshaped into JSON beans by the helpers below. An application record is
 * created by draft() on the first write, and draft() also refuses one that is already submitted.
 * Its answers and share draft are filled by later calls until save() marks it submitted with
 * officer_status "0". From there select() moves it to "2" and sets a deposit sn, and
 * finishOfficers() or officerStatus() move "3" to "6"; officerStatus() writes that change into the
 * record even when it is only being read. When Backend.bridge() is set, select() and
 * finishOfficers() forward through it to hook() instead of taking Backend.LOCK.
 */
public class ExperienceApi {
	static void register() {
		lists();
		details();
		apply();
		officer();
		supply();
		Backend.on("mine", "apply", r -> {
			String touid = r.has("touid") ? r.p("touid") : r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : applicationsOf(touid))
				rows.add(applyRow(a, r.uid()));
			return r.pageOf(rows);
		});
	}

	// ---- lists ----

	static void lists() {
		Backend.on("experience", "list", r -> {
			String type = r.has("experience_type") ? r.p("experience_type") : r.p("type");
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : State.list("experiences")) {
				JSONObject e = (JSONObject) o;
				JSONObject i = info(e.getString("experience_id"));
				if (type.length() > 0 && !type.equals(e.getString("type_id")))
					continue;
				if (r.has("theme_ids") && !meets(i.getJSONArray("theme_ids"), r.p("theme_ids")))
					continue;
				if (r.has("zone_ids") && !meets(i.getJSONArray("zone_ids"), r.p("zone_ids")))
					continue;
				if (r.has("time_id") && !r.p("time_id").equals(i.getString("time_id")))
					continue;
				if (r.has("purpose_id") && !r.p("purpose_id").equals(i.getString("purpose_id")))
					continue;
				found.add(e);
			}
			List<JSONObject> l = rows(sort(found, r.p("order"), r), r);
			for (JSONObject o : l) // topics (old jianxing page, type=4): joined = statuses posted to it, as Beans.topic
				if ("4".equals(o.getString("type_id")))
					o.put("apply_cnt", String.valueOf(Beans.joinCount(o.getString("experience_id"))));
			return r.pageOf(l);
		});
		Backend.on("experience", "jingxuan", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : State.list("experiences")) {
				JSONObject e = (JSONObject) o;
				if (!"4".equals(e.getString("type_id")) && "1".equals(info(e.getString("experience_id")).getString("recommend")))
					found.add(e);
			}
			return r.pageOf(rows(sort(found, "", r), r));
		});
		Backend.on("experience", "dujia", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : State.list("experiences"))
				if ("2".equals(((JSONObject) o).getString("product_type")))
					found.add((JSONObject) o);
			return r.pageOf(rows(sort(found, r.has("latitude") ? "3" : "", r), r));
		});
		Backend.on("experience", "getExpBytagId", r -> {
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (Object o : State.list("experiences")) {
				JSONObject e = (JSONObject) o;
				JSONArray tags = e.getJSONArray("tags");
				if (!"4".equals(e.getString("type_id")) && tags != null && tags.contains(r.p("tag_id")))
					found.add(e);
			}
			return r.pageOf(rows(sort(found, "", r), r));
		});
		Backend.on("experience", "experience_actor_list", r -> {
			JSONObject e = need(r.p("experience_id"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (String uid : actors(e.getString("experience_id")))
				rows.add(State.searchUser(uid, r.uid()));
			return r.pageOf(rows);
		});
	}

	/** Any id of the comma list ids is in have. */
	static boolean meets(JSONArray have, String ids) {
		if (have == null)
			return false;
		for (String id : ids.split(","))
			if (have.contains(id.trim()))
				return true;
		return false;
	}

	/** order "" newest published, "1" most liked, "2" newest start, "3" nearest to latitude/longitude. */
	static List<JSONObject> sort(List<JSONObject> l, String order, Req r) {
		Collections.sort(l, (a, b) -> State.s(b.get("create_date")).compareTo(State.s(a.get("create_date"))));
		if (order.equals("1"))
			Collections.sort(l, (a, b) -> {
				int d = State.favCount("8", b.getString("experience_id")) - State.favCount("8", a.getString("experience_id"));
				return d != 0 ? d : State.num(b.get("view_cnt")) - State.num(a.get("view_cnt"));
			});
		else if (order.equals("2"))
			Collections.sort(l, (a, b) -> State.s(b.get("start_date")).compareTo(State.s(a.get("start_date"))));
		else if (order.equals("3"))
			Collections.sort(l, (a, b) -> Double.compare(km(a, r), km(b, r)));
		return l;
	}

	/** Kilometres from the caller's latitude/longitude, MAX_VALUE when either is unknown. */
	static double km(JSONObject e, Req r) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(r.p("latitude"))), lo1 = Math.toRadians(Double.parseDouble(r.p("longitude")));
			double la2 = Math.toRadians(Double.parseDouble(e.getString("latitude"))), lo2 = Math.toRadians(Double.parseDouble(e.getString(
					"longitude")));
			double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
			return 2 * 6371 * Math.asin(Math.sqrt(h));
		} catch (Exception ex) {
			return Double.MAX_VALUE;
		}
	}

	/** ExperienceBean rows with distance and recommend_style. */
	static List<JSONObject> rows(List<JSONObject> l, Req r) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject e : l) {
			JSONObject o = Beans.experience(e, r.uid());
			double km = km(e, r);
			o.put("distance", km == Double.MAX_VALUE ? "" : String.format(java.util.Locale.ROOT, "%.1fkm", km));
			o.put("recommend_style", State.s(info(e.getString("experience_id")).get("recommend_style")));
			rows.add(o);
		}
		return rows;
	}

	/** Users who submitted an application to, or paid an order of, an experience. */
	static List<String> actors(String eid) {
		List<String> uids = new ArrayList<String>();
		for (JSONObject a : State.all("applications", "experience_id", eid))
			if ("1".equals(a.getString("submitted")) && !uids.contains(a.getString("uid")))
				uids.add(a.getString("uid"));
		for (JSONObject o : State.all("orders", "experience_id", eid))
			if ("1".equals(o.getString("paid")) && !uids.contains(o.getString("uid")))
				uids.add(o.getString("uid"));
		return uids;
	}

	// ---- details ----

	static void details() {
		Backend.on("experience", "detail", r -> {
			JSONObject e = need(r.p("experience_id"));
			String id = e.getString("experience_id"), viewer = r.uid();
			switch (r.p("type")) {
			case "1": {
				JSONArray list = new JSONArray();
				for (JSONObject a : State.all("applications", "experience_id", id))
					if (isOfficer(a)) {
						JSONObject u = State.userData(a.getString("uid"), viewer), o = new JSONObject(true);
						o.put("uid", a.getString("uid"));
						o.put("officer_name", u.getString("user_name"));
						o.put("officer_face", u.getString("avatar"));
						o.put("certified_arr", u.get("certified_arr"));
						list.add(o);
					}
				JSONObject o = new JSONObject(true);
				o.put("list", list);
				return o;
			}
			case "2": {
				JSONArray list = new JSONArray();
				for (JSONObject p : posts(id))
					list.add(report(p, viewer));
				return list;
			}
			case "3": {
				List<JSONObject> rows = new ArrayList<JSONObject>();
				if ("0".equals(e.getString("product_type"))) {
					for (JSONObject a : declarations(id))
						if (!r.has("from") || r.p("from").equals(a.getString("uid")))
							rows.add(declaration(a, viewer));
				} else {
					for (JSONObject p : posts(id))
						rows.add(report(p, viewer));
				}
				return r.pageOf(rows);
			}
			default:
				e.put("view_cnt", String.valueOf(State.num(e.get("view_cnt")) + 1));
				return detail(e, viewer);
			}
		});
	}

	/** The detail bean of an experience for its kind (topic, free, goods, hotel, e-coupon). */
	static JSONObject detail(JSONObject e, String viewer) {
		String id = e.getString("experience_id"), uid = State.s(e.get("uid")), pt = State.s(e.get("product_type"));
		if ("4".equals(e.getString("type_id")))
			return CommunityApi.topicDetail(e, viewer);
		JSONObject i = info(id), u = State.userData(uid, viewer);
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "experience_id", "experience_title", "type_id", "product_id", "product_type", "uid", "list_img",
				"share_img", "start_date", "end_date", "market_price" })
			o.put(k, State.s(e.get(k)));
		o.put("avatar", u.getString("avatar"));
		o.put("user_name", u.getString("user_name"));
		o.put("certified_arr", u.get("certified_arr"));
		o.put("favoriteNum", String.valueOf(State.favCount("8", id)));
		o.put("is_favorite", State.flag(State.isFav(viewer, "8", id)));
		o.put("comment_cnt", String.valueOf(State.commentCount("3", id)));
		o.put("sendExperienceNum", String.valueOf(State.all("experiences", "uid", uid).size()));
		o.put("share_title", State.s(e.get("experience_title")));
		o.put("special_type", State.s(i.get("special_type")));
		o.put("proceeding", "");
		o.put("tagArr", State.tags(e.getJSONArray("tags")));
		JSONArray banners = i.getJSONArray("banners");
		o.put("data_banner", total(banners == null ? new JSONArray() : banners));
		JSONArray intro = i.getJSONArray("intro");
		o.put("data_experience_intro", intro != null ? intro : CommunityApi.rich(State.s(e.get("content"))));
		JSONObject coords = new JSONObject(true);
		coords.put("latitude", State.s(e.get("latitude")));
		coords.put("longitude", State.s(e.get("longitude")));
		o.put("coords", coords);
		o.put("address", State.s(i.get("address")));
		o.put("share_date", Beans.shareDate(o.getString("experience_title"), State.s(e.get("highlights")), Beans.PAGE + "experience/"
				+ id, o.getString("share_img")));
		JSONObject lifestyle = i.getJSONObject("lifestyle");
		if (lifestyle == null)
			lifestyle = lifestyle();
		if (pt.equals("0") || pt.length() == 0) {
			JSONObject a = application(viewer, id);
			o.put("apply_cnt", String.valueOf(Beans.applyCount(id)));
			o.put("people_num", String.valueOf(State.num(e.get("people_num"))));
			o.put("people_note", State.s(i.get("people_note")));
			o.put("apply_yn", State.flag01(a != null && "1".equals(a.getString("submitted"))));
			o.put("need_data_note", strings(i.getJSONArray("need_data_note")));
			o.put("data_option_intro", State.s(i.get("data_option_intro")));
			o.put("need_appointment_yn", "0");
			o.put("need_staff_yn_other", "");
			o.put("travel_outline", "");
			o.put("market_note", "");
			o.put("appointment", appointment());
			JSONObject dates = new JSONObject(true);
			dates.put("experience_date_arr", strings(i.getJSONArray("service_dates")));
			JSONObject service = new JSONObject(true);
			service.put("total", String.valueOf(dates.getJSONArray("experience_date_arr").size()));
			service.put("list", dates);
			o.put("data_service", service);
			JSONArray ls = new JSONArray();
			ls.add(lifestyle);
			o.put("data_lifestyle", total(ls));
			JSONArray special = strings(i.getJSONArray("special"));
			JSONObject sp = new JSONObject(true);
			sp.put("total", String.valueOf(special.size()));
			sp.put("list", special);
			o.put("data_special", sp);
			return o;
		}
		JSONObject p = product(e.getString("product_id"));
		if (p == null)
			p = new JSONObject();
		if (State.s(p.get("special_type")).length() > 0)
			o.put("special_type", p.getString("special_type"));
		o.put("userInfo", userInfo(uid));
		o.put("adapt_crowd", State.s(p.get("adapt_crowd")));
		o.put("address", State.s(p.get("address")).length() > 0 ? p.getString("address") : o.getString("address"));
		o.put("servicePromise", promise(p));
		o.put("experience_date_str", State.s(p.get("experience_date_str")));
		o.put("appointment", appointment());
		JSONArray goods = new JSONArray();
		int remain = 0;
		for (JSONObject g : goodsOf(State.s(p.get("product_id")))) {
			JSONObject row = OrderApi.goodsRow(g, null);
			remain += State.num(row.get("left_cnt"));
			goods.add(row);
		}
		JSONObject gi = new JSONObject(true);
		gi.put("remain_goods_total", String.valueOf(remain));
		gi.put("start_date", State.s(p.get("start_date")));
		gi.put("end_date", State.s(p.get("end_date")));
		gi.put("start_end_date", State.s(p.get("start_end_date")));
		gi.put("range_date_other", State.s(p.get("range_date_other")));
		JSONArray tipsArr = strings(p.getJSONArray("tips_arr"));
		gi.put("tips", String.join("\n", tipsArr.toJavaList(String.class)));
		gi.put("tips_arr", tipsArr);
		JSONObject trip = new JSONObject(true);
		trip.put("contact", State.s(p.get("contact")));
		trip.put("address", State.s(p.get("address")));
		trip.put("tips", strings(p.getJSONArray("tips")));
		gi.put("goods_other_info", trip);
		gi.put("product_goods_list", goods);
		o.put("goodsInfo", gi);
		o.put("btn", button(e, p, remain));
		o.put("relateExperience", relate(experienceOrNull(State.s(p.get("relate_experience_id")))));
		List<JSONObject> posts = posts(id);
		if (pt.equals("3")) {
			o.put("data_lifestyle", lifestyle);
			JSONArray shares = new JSONArray();
			for (JSONObject s : posts)
				shares.add(report(s, viewer));
			o.put("shareExperience", shares);
			JSONArray actors = new JSONArray();
			if ("3".equals(o.getString("special_type")))
				for (String a : actors(id))
					actors.add(State.searchUser(a, viewer));
			o.put("actor_data", actors);
		} else {
			if (pt.equals("2")) {
				JSONArray ls = new JSONArray();
				ls.add(lifestyle);
				JSONObject t = total(ls);
				t.put("address", t.getString("total")); // HotelDetailDataLifeStyleBean sets total through setAddress
				o.put("data_lifestyle", t);
			} else {
				o.put("data_lifestyle", lifestyle);
			}
			o.put("shareExperience", posts.isEmpty() ? report(null, viewer) : report(posts.get(0), viewer));
		}
		return o;
	}

	/** {total, list} of a list. */
	static JSONObject total(JSONArray list) {
		JSONObject o = new JSONObject(true);
		o.put("total", String.valueOf(list.size()));
		o.put("list", list);
		return o;
	}

	static JSONObject lifestyle() {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "title_cn", "area", "address", "img", "intro" })
			o.put(k, "");
		return o;
	}

	static JSONObject appointment() {
		JSONObject o = new JSONObject(true);
		o.put("appointment_btn", "");
		o.put("btn_type", "");
		return o;
	}

	static JSONObject promise(JSONObject p) {
		JSONObject pr = p.getJSONObject("promise"), o = new JSONObject(true);
		o.put("real", pr == null ? "" : State.s(pr.get("real")));
		o.put("retreat", pr == null ? "" : State.s(pr.get("retreat")));
		return o;
	}

	/** btn_type "4" buyable; "1" not yet on sale, "2" ended, "3" sold out. */
	static JSONObject button(JSONObject e, JSONObject p, int remain) {
		long now = System.currentTimeMillis();
		long end = time(State.s(p.get("end_date")).length() > 0 ? p.getString("end_date") : State.s(e.get("end_date")));
		String type, name;
		if (now < time(State.s(p.get("start_date")).length() > 0 ? p.getString("start_date") : State.s(e.get("start_date")))) {
			type = "1";
			name = "即将开始";
		} else if (end > 0 && now > end) {
			type = "2";
			name = "已结束";
		} else if (remain <= 0) {
			type = "3";
			name = "已售罄";
		} else {
			type = "4";
			name = "2".equals(p.getString("product_type")) ? "立即预订" : "立即购买";
		}
		JSONObject o = new JSONObject(true);
		o.put("btn_type", type);
		o.put("btn_name", name);
		return o;
	}

	/** RelateExperienceBean of e, every field empty when e is null. */
	static JSONObject relate(JSONObject e) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "experience_id", "experience_title", "experience_subtitle", "type_id", "type_name", "product_id",
				"product_type", "relate_img", "list_img", "start_date", "end_date", "view_cnt", "proceeding", "proceedVal" })
			o.put(k, e == null ? "" : State.s(e.get(k)));
		o.put("apply_cnt", e == null ? "0" : String.valueOf(Beans.applyCount(e.getString("experience_id"))));
		if (e != null && o.getString("view_cnt").length() == 0)
			o.put("view_cnt", "0");
		return o;
	}

	/** Posts that link an experience, newest first. */
	static List<JSONObject> posts(String eid) {
		List<JSONObject> l = State.all("posts", "experience_id", eid);
		Collections.sort(l, CommunityApi.newest);
		return l;
	}

	/** ExperienceReportBean / MoneyTouXianDetailShareExperienceBean of a post (all "" for none). */
	static JSONObject report(JSONObject p, String viewer) {
		JSONObject o = new JSONObject(true);
		JSONObject b = p == null ? null : Beans.post(p, viewer);
		for (String k : new String[] { "share_id", "title", "content", "img_url", "img_w", "img_h", "view_cnt", "comment_cnt",
				"favorite_cnt", "create_date" })
			o.put(k, b == null ? "" : b.getString(k));
		String uid = p == null ? "" : p.getString("uid");
		JSONObject u = State.userData(uid, viewer);
		o.put("author_id", uid);
		o.put("user_name", p == null ? "" : u.getString("user_name"));
		o.put("avatar", p == null ? "" : u.getString("avatar"));
		o.put("certified_arr", State.certified(uid));
		o.put("share_type", "");
		o.put("share_type_sub", "");
		o.put("userInfo", p == null ? userInfo("") : userInfo(uid));
		return o;
	}

	/** UserInfoApplyBean: the user's name, avatar, phone and e-mail. */
	static JSONObject userInfo(String uid) {
		JSONObject u = State.user(uid), o = new JSONObject(true);
		o.put("uid", u == null ? "" : uid);
		for (String k : new String[] { "user_name", "avatar", "gender", "signature", "job", "intro", "birth_year", "birth_month", "birth_day",
				"province", "city" })
			o.put(k, u == null ? "" : State.s(u.get(k)));
		o.put("userTagData", u == null || u.getJSONArray("tags") == null ? new JSONArray() : strings(u.getJSONArray("tags")));
		o.put("phone_number", u == null ? "" : State.s(u.get("mobile")));
		o.put("login_name", u == null ? "" : State.s(u.get("email")));
		o.put("user_phone", o.getString("phone_number"));
		o.put("user_email", o.getString("login_name"));
		return o;
	}

	// ---- declarations ----

	/** Submitted applications of an experience, newest first. */
	static List<JSONObject> declarations(String eid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : State.all("applications", "experience_id", eid))
			if ("1".equals(a.getString("submitted")))
				l.add(a);
		Collections.sort(l, (a, b) -> State.s(b.get("submit_date")).compareTo(State.s(a.get("submit_date"))));
		return l;
	}

	/** ApplyDeclarationBean: the reason answer and photo, with today's up-votes of the viewer. */
	static JSONObject declaration(JSONObject a, String viewer) {
		String uid = a.getString("uid"), eid = a.getString("experience_id");
		JSONObject u = State.userData(uid, viewer), o = new JSONObject(true);
		o.put("uid", uid);
		o.put("user_name", u.getString("user_name"));
		o.put("avatar", u.getString("avatar"));
		o.put("certified_arr", u.get("certified_arr"));
		JSONObject answers = answers(a);
		JSONObject q = question(eid, "3"), show = new JSONObject(true);
		show.put("type", "3");
		show.put("title", q == null ? "" : State.s(q.get("title")));
		show.put("desc", q == null ? "" : State.s(q.get("desc")));
		show.put("content", State.s(answers.get("3")));
		o.put("show_data", show);
		String photo = State.s(answers.get("7"));
		o.put("photo", photo);
		o.put("img_w", photo.length() > 0 ? "400" : "0");
		o.put("img_h", photo.length() > 0 ? "279" : "0");
		int n = 0;
		boolean today = false;
		String day = State.now().substring(0, 10);
		for (Object x : State.list("thumbs")) {
			JSONObject t = (JSONObject) x;
			if (uid.equals(t.getString("touid")) && eid.equals(t.getString("experience_id"))) {
				n++;
				today |= t.getString("uid").equals(viewer) && day.equals(t.getString("day"));
			}
		}
		o.put("thumb_cnt", String.valueOf(n));
		o.put("is_thumb", State.flag(today));
		return o;
	}

	// ---- applications ----

	static void apply() {
		Backend.on("apply", "getApplyInfo", r -> {
			JSONObject u = r.user();
			if (u == null)
				throw Fail.login();
			JSONObject e = Beans.experienceById(r.p("experience_id"));
			if (e == null)
				throw new Fail("402", "体验不存在");
			check(u, e);
			String id = e.getString("experience_id");
			JSONObject i = info(id), a = application(u.getString("uid"), id);
			if (a != null && "1".equals(a.getString("submitted")))
				throw new Fail("401", "您已经申请过这个体验了");
			if (State.s(u.get("avatar")).length() == 0)
				throw new Fail("407", "请先上传头像");
			if (State.s(u.get("user_name")).length() == 0)
				throw new Fail("408", "请先填写昵称");
			if (State.s(u.get("mobile")).length() == 0)
				throw new Fail("409", "请先绑定手机号");
			JSONObject answers = a == null ? new JSONObject() : answers(a);
			JSONObject o = new JSONObject(true);
			o.put("experience_title", State.s(e.get("experience_title")));
			o.put("type_id", State.s(e.get("type_id")));
			String tp = a == null ? "" : State.s(a.get("timeplace"));
			o.put("timeplace_ok", tp.equals("1") || tp.equals("2") ? tp : "");
			JSONObject t = i.getJSONObject("timeplace"), timeplace = new JSONObject(true);
			timeplace.put("timeplace1", t == null ? "" : State.s(t.get("timeplace1")));
			timeplace.put("timeplace2", t == null ? "" : State.s(t.get("timeplace2")));
			o.put("timeplace", timeplace);
			o.put("need_share_yn", State.flag01("1".equals(i.getString("need_share_yn"))));
			o.put("need_qa_yn", State.flag01(!questions(id).isEmpty()));
			JSONObject st = i.getJSONObject("share_topic"), topic = new JSONObject(true);
			topic.put("topic", st == null ? "" : State.s(st.get("topic")));
			topic.put("desc", st == null ? "" : State.s(st.get("desc")));
			o.put("set_share_data", topic);
			JSONObject sd = a == null ? null : a.getJSONObject("share_draft"), draft = new JSONObject(true);
			draft.put("uid", u.getString("uid"));
			draft.put("experience_id", id);
			draft.put("share_topic", topic.getString("topic"));
			draft.put("share_title", sd == null ? "" : State.s(sd.get("title")));
			draft.put("share_content", sd == null || sd.getJSONArray("content") == null ? new JSONArray() : sd.getJSONArray("content"));
			draft.put("create_date", sd == null ? "" : State.s(sd.get("date")));
			draft.put("update_date", draft.getString("create_date"));
			draft.put("inverse_time", "");
			o.put("share_draft", draft);
			JSONArray qa = new JSONArray();
			for (JSONObject q : questions(id)) {
				JSONObject x = new JSONObject(true);
				x.put("type", q.getString("type"));
				x.put("title", State.s(q.get("title")));
				x.put("desc", State.s(q.get("desc")));
				x.put("content", State.s(answers.get(q.getString("type"))));
				qa.add(x);
			}
			o.put("set_qa_data", qa);
			o.put("userInfo", userInfo(u.getString("uid")));
			return o;
		});
		Backend.on("apply", "updateTimeplace", r -> {
			JSONObject a = draft(r);
			String v = r.p("value");
			if (!v.equals("1") && !v.equals("2"))
				throw new Fail("1", "请选择时间地点");
			a.put("timeplace", v);
			return null;
		});
		Backend.on("apply", "updateApplyInfo", r -> {
			JSONObject a = draft(r);
			if (question(a.getString("experience_id"), r.p("key")) == null)
				throw new Fail("1", "没有这个问题");
			answers(a).put(r.p("key"), r.p("value").trim());
			return null;
		});
		Backend.on("apply", "uploadPhoto", r -> {
			JSONObject a = draft(r);
			Req.Upload f = r.file("photo");
			if (f == null || f.bytes.length == 0)
				throw new Fail("1", "请选择照片");
			String url = State.saveUpload(f);
			answers(a).put("7", url);
			JSONObject o = new JSONObject(true);
			o.put("img_url", url);
			return o;
		});
		Backend.on("apply", "updateShareInfo", r -> {
			JSONObject a = draft(r);
			JSONObject d = new JSONObject(true);
			d.put("title", r.p("title").trim());
			JSONArray content;
			try {
				content = r.p("content").trim().startsWith("[") ? JSON.parseArray(r.p("content")) : CommunityApi.rich(r.p("content"));
			} catch (Exception ex) {
				throw new Fail("1", "文章内容有误");
			}
			d.put("content", content);
			d.put("date", State.now());
			a.put("share_draft", d);
			return null;
		});
		Backend.on("apply", "save", r -> {
			JSONObject a = draft(r);
			String id = a.getString("experience_id");
			if (!"1".equals(a.getString("timeplace")) && !"2".equals(a.getString("timeplace")))
				throw new Fail("1", "请选择时间地点");
			for (JSONObject q : questions(id))
				if (State.s(answers(a).get(q.getString("type"))).length() == 0)
					throw new Fail("1", "请完成：" + State.s(q.get("title")));
			if ("1".equals(info(id).getString("need_share_yn"))) {
				JSONObject d = a.getJSONObject("share_draft");
				if (d == null || State.s(d.get("title")).length() == 0 || d.getJSONArray("content") == null || d.getJSONArray("content")
						.isEmpty())
					throw new Fail("1", "请先写好申请文章");
			}
			a.put("submitted", "1");
			a.put("submit_date", State.now());
			a.put("officer_status", "0");
			JSONObject data = new JSONObject(true);
			data.put("experience_id", id);
			data.put("content", "你申请的《" + Beans.experienceById(id).getString("experience_title") + "》已提交，正在审核");
			State.notify(a.getString("uid"), "3", "22", "", data);
			JSONObject o = new JSONObject(true);
			o.put("content", "申请已提交，入选结果会通过系统消息通知你");
			return o;
		});
	}

	/** Refusals common to reading and writing an application. */
	static void check(JSONObject u, JSONObject e) {
		if (!"0".equals(State.s(e.get("product_type"))) || "4".equals(e.getString("type_id")))
			throw new Fail("403", "这个体验不需要申请");
		if (u.getString("uid").equals(State.s(e.get("uid"))))
			throw new Fail("406", "不能申请自己发布的体验");
		long now = System.currentTimeMillis();
		if (now < time(State.s(e.get("start_date"))))
			throw new Fail("404", "申请还没有开始");
		long end = time(State.s(e.get("end_date")));
		if (end > 0 && now > end)
			throw new Fail("405", "申请已经结束");
	}

	/** The caller's unsubmitted application of experience_id, made when new. */
	static JSONObject draft(Req r) {
		JSONObject u = r.needUser();
		JSONObject e = Beans.experienceById(r.p("experience_id"));
		if (e == null)
			throw new Fail("402", "体验不存在");
		check(u, e);
		String uid = u.getString("uid"), id = e.getString("experience_id");
		JSONObject a = application(uid, id);
		if (a == null) {
			a = new JSONObject(true);
			a.put("uid", uid);
			a.put("experience_id", id);
			a.put("timeplace", "");
			a.put("answers", new JSONObject(true));
			a.put("share_draft", new JSONObject(true));
			a.put("submitted", "0");
			a.put("submit_date", "");
			a.put("officer_status", "");
			a.put("officer_sn", "");
			a.put("score", new JSONObject(true));
			a.put("score_yn", "0");
			State.list("applications").add(a);
		} else if ("1".equals(a.getString("submitted"))) {
			throw new Fail("401", "申请已提交，不能再修改");
		}
		return a;
	}

	static JSONObject answers(JSONObject a) {
		JSONObject o = a.getJSONObject("answers");
		if (o == null) {
			o = new JSONObject(true);
			a.put("answers", o);
		}
		return o;
	}

	static List<JSONObject> questions(String eid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray qa = info(eid).getJSONArray("qa");
		if (qa != null)
			for (Object o : qa)
				l.add((JSONObject) o);
		return l;
	}

	static JSONObject question(String eid, String type) {
		for (JSONObject q : questions(eid))
			if (q.getString("type").equals(type))
				return q;
		return null;
	}

	static JSONObject application(String uid, String eid) {
		if (uid == null || uid.length() == 0)
			return null;
		for (JSONObject a : State.all("applications", "uid", uid))
			if (eid.equals(a.getString("experience_id")))
				return a;
		return null;
	}

	/** Submitted applications of uid, newest first. */
	static List<JSONObject> applicationsOf(String uid) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject a : State.all("applications", "uid", uid))
			if ("1".equals(a.getString("submitted")) && Beans.experienceById(a.getString("experience_id")) != null)
				l.add(a);
		Collections.sort(l, (a, b) -> State.s(b.get("submit_date")).compareTo(State.s(a.get("submit_date"))));
		return l;
	}

	static boolean isOfficer(JSONObject a) {
		String s = officerStatus(a);
		return s.equals("2") || s.equals("3") || s.equals("6") || s.equals("7");
	}

	/** MyExperBean (flag "mianfei") of an application, with its four buttons. */
	static JSONObject applyRow(JSONObject a, String viewer) {
		String id = a.getString("experience_id");
		JSONObject e = Beans.experienceById(id), b = Beans.experience(e, viewer), o = new JSONObject(true);
		o.put("flag", "mianfei");
		for (String k : new String[] { "experience_id", "type_id", "product_id", "product_type", "experience_title", "apply_cnt", "view_cnt",
				"type_name", "relate_img" })
			o.put(k, b.getString(k));
		o.put("experience_subtitle", State.s(e.get("highlights")));
		o.put("experience_intro", "");
		o.put("thumb_id", "");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		for (JSONObject p : posts(id))
			if (p.getString("uid").equals(a.getString("uid")))
				mine.add(p);
		o.put("share_id", mine.isEmpty() ? "" : mine.get(0).getString("share_id"));
		String s = officerStatus(a);
		o.put("is_officer", State.flag01(isOfficer(a)));
		o.put("create_date", State.s(a.get("submit_date")));
		JSONObject rb = new JSONObject(true);
		rb.put("right_button1", button(s.equals("6") || s.equals("7") ? "1" : "2", s.equals("6") || s.equals("7") ? "参与试用" : "申请宣言"));
		rb.put("right_button2", button(s.equals("2") ? "1" : s.equals("3") ? "2" : "0", "邀请函"));
		rb.put("right_button3", button("0", "操作记录"));
		rb.put("right_button4", button(s.equals("6") ? "1" : "0", "评价"));
		o.put("right_button", rb);
		return o;
	}

	static JSONObject button(String type, String value) {
		JSONObject o = new JSONObject(true);
		o.put("type", type);
		o.put("value", value);
		return o;
	}

	// ---- officers ----

	static void officer() {
		Backend.on("beofficer", "experience_notice_info", r -> {
			JSONObject u = r.needUser();
			JSONObject e = need(r.p("experience_id"));
			JSONObject a = application(u.getString("uid"), e.getString("experience_id"));
			if (a == null || !"1".equals(a.getString("submitted")))
				throw new Fail("1", "你还没有申请这个体验");
			String s = officerStatus(a);
			if (r.p("giveup").equals("1")) {
				if (!s.equals("2"))
					throw new Fail("1", "当前状态不能放弃资格");
				a.put("officer_status", "5");
				return null;
			}
			JSONObject i = info(e.getString("experience_id")), n = i.getJSONObject("officer");
			if (n == null)
				n = new JSONObject();
			JSONObject o = new JSONObject(true);
			o.put("userInfo", State.userData(u.getString("uid"), u.getString("uid")));
			o.put("experienceInfo", Beans.experience(e, u.getString("uid")));
			o.put("notice_info", strings(n.getJSONArray("notice_info")));
			for (String k : new String[] { "report_requirement", "tips_content", "becareful_content" })
				o.put(k, n.getJSONArray(k) == null ? new JSONArray() : n.getJSONArray(k));
			o.put("tips_title", State.s(n.get("tips_title")));
			o.put("order_fee", fee(a));
			o.put("order_sn", isOfficer(a) ? officerSn(a) : "");
			o.put("officer_type", State.flag01(isOfficer(a)));
			o.put("officer_status", s);
			JSONObject btn = new JSONObject(true);
			btn.put("report_id", "");
			btn.put("score_yn", State.flag01("1".equals(a.getString("score_yn"))));
			o.put("button", btn);
			return o;
		});
	}

	/** officer_status, "3" turning "6" once the experience date is past. */
	static String officerStatus(JSONObject a) {
		String s = State.s(a.get("officer_status"));
		if (s.equals("3")) {
			JSONObject e = Beans.experienceById(a.getString("experience_id"));
			String day = e == null ? "" : State.s(e.get("experience_date"));
			if (day.length() >= 10 && State.now().substring(0, 10).compareTo(day.substring(0, 10)) > 0) {
				a.put("officer_status", "6");
				s = "6";
			}
		}
		return s;
	}

	/** The deposit order number of a chosen applicant, made when first needed. */
	static String officerSn(JSONObject a) {
		if (State.s(a.get("officer_sn")).length() == 0)
			a.put("officer_sn", "D" + State.now().replaceAll("[^0-9]", "").substring(0, 8) + State.nextId());
		return a.getString("officer_sn");
	}

	static String fee(JSONObject a) {
		JSONObject n = info(a.getString("experience_id")).getJSONObject("officer");
		return n == null ? "0.00" : OrderApi.money(OrderApi.num(n.get("order_fee")));
	}

	/** The application whose deposit order is sn, or null. */
	static JSONObject byOfficerSn(String sn) {
		return sn.length() == 0 ? null : State.find("applications", "officer_sn", sn);
	}

	/** Organiser's choice (no app request): applicant uid becomes an officer of eid, deposit to pay. */
	public static boolean select(String uid, String eid) {
		if (Backend.bridge() != null)
			return (Boolean) bridged("select", uid, eid);
		synchronized (Backend.LOCK) {
			JSONObject a = application(uid, eid);
			if (a == null || !"1".equals(a.getString("submitted")) || !"0".equals(State.s(a.get("officer_status"))))
				return false;
			a.put("officer_status", "2");
			officerSn(a);
			JSONObject data = new JSONObject(true);
			data.put("experience_id", eid);
			data.put("content", "恭喜你入选《" + Beans.experienceById(eid).getString("experience_title") + "》体验官，请查看邀请函");
			State.notify(uid, "3", "25", "", data);
			return true;
		}
	}

	/** The experience has taken place (no app request): officers who paid may evaluate it. */
	public static int finishOfficers(String eid) {
		if (Backend.bridge() != null)
			return (Integer) bridged("finish", eid);
		synchronized (Backend.LOCK) {
			int n = 0;
			for (JSONObject a : State.all("applications", "experience_id", eid))
				if ("3".equals(a.getString("officer_status"))) {
					a.put("officer_status", "6");
					n++;
				}
			return n;
		}
	}

	/** The hooks above, run in the copy that serves (another sandbox's copy reaches it by the bridge). */
	static Object hook(String[] a) {
		return a[0].equals("select") ? (Object) select(a[1], a[2]) : (Object) finishOfficers(a[1]);
	}

	@SuppressWarnings("unchecked")
	static Object bridged(String... a) {
		return ((java.util.function.Function<Object, Object>) Backend.bridge().get("exper")).apply(a);
	}

	// ---- topic drafts (v3/supply, supply_type 4) ----

	static void supply() {
		Backend.on("supply", "", r -> {
			JSONObject o = new JSONObject(true);
			o.put("info_data", supplyDraft(r.needUser().getString("uid")));
			return o;
		});
		Backend.on("supply", "update_info", r -> {
			JSONObject d = supplyDraft(r.needUser().getString("uid"));
			String key = r.p("key");
			if (!key.equals("title") && !key.equals("way_content") && !key.equals("content") && !key.equals("tag"))
				throw new Fail("1", "不能保存这一项");
			d.put(key, r.p("value").trim());
			return null;
		});
		Backend.on("supply", "upload_photo", r -> {
			JSONObject d = supplyDraft(r.needUser().getString("uid"));
			Req.Upload thumb = r.file("thumb_photo"), big = r.file("big_photo");
			if (thumb == null && big == null)
				throw new Fail("1", "请选择图片");
			String t = State.saveUpload(thumb != null ? thumb : big);
			d.put("relate_img", t);
			d.put("list_img", big != null && thumb != null ? State.saveUpload(big) : t);
			JSONObject o = new JSONObject(true);
			o.put("img_url", d.getString("list_img"));
			return o;
		});
		Backend.on("supply", "supply_preview", r -> {
			String uid = r.needUser().getString("uid");
			return CommunityApi.topicDetail(topicOf(supplyDraft(uid), uid, "0"), uid);
		});
		Backend.on("supply", "save", r -> {
			String uid = r.needUser().getString("uid");
			JSONObject d = supplyDraft(uid);
			if (d.getString("title").length() == 0)
				throw new Fail("1", "请填写话题标题");
			if (d.getString("content").length() == 0)
				throw new Fail("1", "请填写话题介绍");
			if (d.getString("list_img").length() == 0)
				throw new Fail("1", "请上传话题图片");
			State.list("experiences").add(topicOf(d, uid, State.nextId()));
			State.list("supply_drafts").remove(d);
			return null;
		});
	}

	/** The caller's topic draft, made when new. */
	static JSONObject supplyDraft(String uid) {
		JSONObject d = State.find("supply_drafts", "uid", uid);
		if (d == null) {
			d = new JSONObject(true);
			d.put("uid", uid);
			for (String k : new String[] { "title", "tag", "way_content", "content", "relate_img", "list_img" })
				d.put(k, "");
			State.list("supply_drafts").add(d);
		}
		return d;
	}

	/** A topic record (experience of type 4) from a draft. */
	static JSONObject topicOf(JSONObject d, String uid, String id) {
		long now = System.currentTimeMillis();
		JSONObject e = new JSONObject(true);
		e.put("experience_id", id);
		e.put("experience_title", d.getString("title"));
		e.put("type_id", "4");
		e.put("product_type", "0");
		e.put("product_id", "0");
		e.put("uid", uid);
		e.put("type_name", "话题");
		e.put("relate_img", d.getString("relate_img"));
		e.put("list_img", d.getString("list_img"));
		e.put("thumb_relate_img", d.getString("relate_img"));
		e.put("share_img", d.getString("relate_img"));
		e.put("start_date", State.date(now));
		e.put("end_date", State.date(now + 365L * 86400000L));
		e.put("experience_date", "");
		e.put("zone_name", "");
		e.put("view_cnt", "0");
		e.put("people_num", "0");
		e.put("market_price", "0");
		e.put("highlights", "");
		e.put("theme_type_name", "");
		e.put("content", d.getString("content"));
		e.put("waycontent", d.getString("way_content"));
		e.put("tags", State.tagIds(d.getString("tag")));
		e.put("longitude", "");
		e.put("latitude", "");
		e.put("create_date", State.date(now));
		return e;
	}

	// ---- records ----

	/** The experience of id, or Fail. */
	static JSONObject need(String id) {
		JSONObject e = Beans.experienceById(id);
		if (e == null)
			throw new Fail("1", "体验不存在");
		return e;
	}

	static JSONObject experienceOrNull(String id) {
		return Beans.experienceById(id);
	}

	/** The seed details of an experience ({} when none). */
	static JSONObject info(String id) {
		JSONObject i = State.obj("experience_info").getJSONObject(id);
		return i == null ? new JSONObject() : i;
	}

	static JSONObject product(String id) {
		return State.find("products", "product_id", id);
	}

	static List<JSONObject> goodsOf(String productId) {
		return State.all("goods", "product_id", productId);
	}

	static JSONArray strings(JSONArray a) {
		JSONArray r = new JSONArray();
		if (a != null)
			for (Object o : a)
				r.add(State.s(o));
		return r;
	}

	/** Millis of "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; 0 when empty or bad. */
	static long time(String s) {
		try {
			return new SimpleDateFormat(s.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(s).getTime();
		} catch (Exception ex) {
			return 0;
		}
	}
}
