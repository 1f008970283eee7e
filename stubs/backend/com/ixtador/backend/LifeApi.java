/*
 * Backend replacement (test source): the lifestyle guide and brand pages.
 * v3/lifeway list (items dated up to current_date, by category_type), category (categories with
 * their counts, cities), detail (LifeWayBusinessDetailBean for types 1, 2, 3, 7; LifeWayDetailBean for
 * 4, 5, 6), webview_data; v3/brandcenter brandInfo; the pages lifeway/detail/id/<id> and brand/<id>.
 * Records: seed "lifeways" {lifeway_id, lifeway_type, category_type, title, content_arr, img_url,
 * author, author_uid, desc, create_date, webview "1" (opens as a web page), target, dec_arr, articles,
 * source, uid/name/say/photo/brief (officer and merchant types), relate [{relate_id, type_name, url}]},
 * "lifeway_categories", "lifeway_cities", "brands". Likes: favourite type 9, and type 8 with the
 * lifeway id from the web page (ids start at 101, apart from experience ids); comments type 11.
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class LifeApi {
	static final String PAGE = Beans.PAGE + "lifeway/detail/id/";

	static void register() {
		Beans.lifewayItem = (id, viewer) -> {
			JSONObject l = State.find("lifeways", "lifeway_id", id);
			return l == null ? null : row(l);
		};
		Backend.on("lifeway", "list", r -> {
			String until = State.now();
			try {
				if (r.has("current_date"))
					until = State.date(Long.parseLong(r.p("current_date").trim()));
			} catch (NumberFormatException e) {
				// not a time: everything up to now
			}
			List<JSONObject> items = new ArrayList<JSONObject>();
			for (Object o : State.list("lifeways")) {
				JSONObject l = (JSONObject) o;
				if (l.getString("create_date").compareTo(until) <= 0 && (!r.has("category_type") || r.p("category_type").equals(l.getString(
						"category_type"))))
					items.add(l);
			}
			Collections.sort(items, CommunityApi.newest);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject l : items)
				rows.add(row(l));
			return r.pageOf(rows);
		});
		Backend.on("lifeway", "category", r -> {
			JSONArray cats = new JSONArray();
			for (Object o : State.list("lifeway_categories")) {
				JSONObject c = (JSONObject) o, x = new JSONObject(true);
				List<JSONObject> items = State.all("lifeways", "category_type", c.getString("category_type"));
				Collections.sort(items, CommunityApi.newest);
				x.put("category_type", c.getString("category_type"));
				x.put("category_name", State.s(c.get("category_name")));
				x.put("total", String.valueOf(items.size()));
				x.put("img_url", State.s(c.get("img_url")));
				x.put("lifeway_id", items.isEmpty() ? "" : items.get(0).getString("lifeway_id"));
				x.put("other", "");
				cats.add(x);
			}
			JSONArray cities = new JSONArray();
			for (Object o : State.list("lifeway_cities")) {
				JSONObject c = (JSONObject) o, x = new JSONObject(true);
				String id = State.s(c.get("lifeway_id"));
				x.put("city_name", State.s(c.get("city_name")));
				x.put("lifeway_id", id);
				x.put("webview_url", PAGE + id + "?dz_app=1");
				x.put("webview_data_url", dataUrl(id));
				x.put("icon_2x", State.s(c.get("icon_2x")));
				x.put("icon_3x", State.s(c.get("icon_3x")));
				cities.add(x);
			}
			JSONObject o = new JSONObject(true);
			o.put("category_list", cats);
			o.put("city_list", cities);
			return o;
		});
		Backend.on("lifeway", "detail", r -> detail(need(r.p("lifeway_id")), r.uid()));
		Backend.on("lifeway", "webview_data", r -> {
			JSONObject l = need(r.p("lifeway_id"));
			String id = l.getString("lifeway_id");
			JSONObject o = new JSONObject(true);
			o.put("lifeway_id", id);
			o.put("webview_url", r.has("webview_url") ? r.p("webview_url") : PAGE + id + "?dz_app=1");
			o.put("comment_cnt", String.valueOf(State.commentCount("11", id)));
			o.put("is_favorite", State.flag01(liked(r.uid(), id)));
			o.put("share_date", share(l));
			o.put("relateData", relate(l.getJSONArray("relate")));
			JSONObject w = new JSONObject(true);
			w.put("list", o);
			return w;
		});
		Backend.on("brandcenter", "brandInfo", r -> {
			JSONObject b = State.find("brands", "brand_id", r.p("brand_id"));
			if (b == null)
				throw new Fail("1", "品牌不存在");
			String id = b.getString("brand_id");
			JSONObject o = new JSONObject(true);
			o.put("brand_id", id);
			o.put("webview_url", Beans.PAGE + "brand/" + id);
			o.put("comment_cnt", String.valueOf(State.commentCount("11", "brand" + id)));
			o.put("is_favorite", State.flag01(State.isFav(r.uid(), "8", "brand" + id)));
			o.put("share_date", Beans.shareDate(State.s(b.get("title")), State.s(b.get("content")), o.getString("webview_url"), ""));
			o.put("relateData", relate(b.getJSONArray("relate")));
			JSONObject w = new JSONObject(true);
			w.put("list", o);
			return w;
		});
		Backend.onPage("lifeway/detail/id/", r -> {
			JSONObject l = State.find("lifeways", "lifeway_id", r.path.substring("lifeway/detail/id/".length()));
			if (l == null)
				return Backend.html("内容不存在", "");
			StringBuilder b = new StringBuilder();
			if (State.s(l.get("img_url")).length() > 0)
				b.append("<p><img src=\"").append(Backend.esc(l.getString("img_url"))).append("\" width=\"100%\"></p>");
			for (Object t : ExperienceApi.strings(l.getJSONArray("content_arr")))
				b.append("<p>").append(Backend.esc(State.s(t))).append("</p>");
			return Backend.html(State.s(l.get("title")), b + links(l.getJSONArray("relate")));
		});
		Backend.onPage("brand/", r -> {
			JSONObject b = State.find("brands", "brand_id", r.path.substring(6));
			return b == null ? Backend.html("品牌不存在", "") : Backend.html(State.s(b.get("title")), "<p>" + Backend.esc(State.s(b.get(
					"content"))) + "</p>" + links(b.getJSONArray("relate")));
		});
	}

	static JSONObject need(String id) {
		JSONObject l = State.find("lifeways", "lifeway_id", id);
		if (l == null)
			throw new Fail("1", "内容不存在");
		return l;
	}

	static String dataUrl(String id) {
		return "v3/lifeway/?ac=webview_data&lifeway_id=" + id;
	}

	/** Liked from a native screen (type 9) or from its web page (type 8 with the lifeway id). */
	static boolean liked(String uid, String id) {
		return State.isFav(uid, "9", id) || State.isFav(uid, "8", id);
	}

	static JSONObject share(JSONObject l) {
		String id = l.getString("lifeway_id");
		JSONArray text = ExperienceApi.strings(l.getJSONArray("content_arr"));
		return Beans.shareDate(State.s(l.get("title")), text.isEmpty() ? "" : text.getString(0), PAGE + id, State.s(l.get("img_url")));
	}

	/** LifeListBean of a record (plus lifeway_title, read by the notification rows). */
	static JSONObject row(JSONObject l) {
		String id = l.getString("lifeway_id"), date = State.s(l.get("create_date"));
		JSONObject o = new JSONObject(true);
		o.put("lifeway_id", id);
		o.put("lifeway_type", State.s(l.get("lifeway_type")));
		o.put("lifeway_title", State.s(l.get("title")));
		o.put("content_arr", ExperienceApi.strings(l.getJSONArray("content_arr")));
		o.put("img_url", State.s(l.get("img_url")));
		o.put("author", State.s(l.get("author")));
		o.put("year", date.length() >= 4 ? date.substring(0, 4) : "");
		o.put("month", date.length() >= 7 ? State.num(date.substring(5, 7)) + "月" : "");
		o.put("day", date.length() >= 10 ? date.substring(8, 10) : "");
		o.put("create_date", date);
		boolean web = "1".equals(l.getString("webview"));
		o.put("webview_url", web ? PAGE + id + "?dz_app=1" : "");
		o.put("webview_data_url", web ? dataUrl(id) : "");
		JSONObject t = l.getJSONObject("target"), target = new JSONObject(true);
		for (String k : new String[] { "target_type", "target_webview_url", "target_webview_url_data", "target_share_id",
				"target_experience_id", "target_type_id", "target_product_type", "target_product_id" })
			target.put(k, t == null ? "" : State.s(t.get(k)));
		o.put("target_arr", target);
		return o;
	}

	/** The detail bean of the record's type, with the viewer's like and follow state. */
	static JSONObject detail(JSONObject l, String viewer) {
		String id = l.getString("lifeway_id"), type = State.s(l.get("lifeway_type"));
		JSONObject o = new JSONObject(true);
		o.put("lifeway_id", id);
		o.put("lifeway_type", type);
		o.put("img_url", State.s(l.get("img_url")));
		o.put("desc", State.s(l.get("desc")));
		o.put("comment_cnt", String.valueOf(State.commentCount("11", id)));
		o.put("is_favorite", State.flag01(liked(viewer, id)));
		o.put("share_data", share(l));
		if (type.equals("4") || type.equals("5") || type.equals("6")) {
			String au = State.s(l.get("author_uid"));
			JSONObject d = State.userData(au, viewer), a = new JSONObject(true);
			a.put("uid", State.user(au) == null ? "" : au);
			a.put("user_name", d.getString("user_name"));
			a.put("avatar", d.getString("avatar"));
			a.put("desc", State.user(au) == null ? "" : State.s(State.user(au).get("signature")));
			a.put("follow_type", d.getString("follow_type"));
			a.put("certified_arr", d.get("certified_arr"));
			o.put("author", State.s(l.get("author")));
			o.put("author_data", a);
			o.put("content_arr", ExperienceApi.strings(l.getJSONArray("content_arr")));
			JSONObject img = new JSONObject(true);
			img.put("img_url", o.getString("img_url"));
			img.put("img_w", State.s(l.get("img_w")).length() == 0 ? "0" : l.getString("img_w"));
			img.put("img_h", State.s(l.get("img_h")).length() == 0 ? "0" : l.getString("img_h"));
			o.put("img_other", img);
			JSONObject s = l.getJSONObject("source"), src = new JSONObject(true);
			src.put("source_id", s == null ? "" : State.s(s.get("source_id")));
			src.put("source_text", s == null ? "" : State.s(s.get("source_text")));
			src.put("source_type", s == null ? "" : State.s(s.get("source_type")));
			JSONObject eo = s == null ? null : s.getJSONObject("experience_other"), exp = new JSONObject(true);
			for (String k : new String[] { "id", "type_id", "product_type" })
				exp.put(k, eo == null ? "" : State.s(eo.get(k)));
			src.put("experience_other", exp);
			o.put("source_arr", src);
			return o;
		}
		String uid = State.s(l.get("uid"));
		o.put("uid", uid);
		o.put("name", State.s(l.get("name")));
		o.put("say", State.s(l.get("say")));
		o.put("photo", State.s(l.get("photo")));
		o.put("brief", l.getJSONArray("brief") == null ? new JSONArray() : l.getJSONArray("brief"));
		o.put("interview_share_id", State.s(l.get("interview_share_id")));
		o.put("reg_date", State.s(l.get("reg_date")));
		o.put("follow_type", uid.length() == 0 ? "3" : State.followType(viewer, uid));
		o.put("certified_arr", State.certified(uid));
		JSONObject oe = Beans.experienceById(State.s(l.get("officer_experience_id")));
		JSONObject ex = exp(oe, viewer);
		ex.put("officer_date", oe == null ? "" : State.s(l.get("officer_date")));
		if (oe != null)
			for (JSONObject p : ExperienceApi.posts(oe.getString("experience_id")))
				if (p.getString("uid").equals(uid) && ex.getString("experience_share_id").length() == 0)
					ex.put("experience_share_id", p.getString("share_id"));
		o.put("experience_arr", ex);
		List<JSONObject> st = State.all("statuses", "uid", uid);
		Collections.sort(st, CommunityApi.newest);
		o.put("status_arr", st.isEmpty() || uid.length() == 0 ? Beans.status(emptyStatus(), viewer) : Beans.status(st.get(0), viewer));
		List<JSONObject> ps = State.all("posts", "uid", uid);
		Collections.sort(ps, CommunityApi.newest);
		JSONObject sa = new JSONObject(true);
		JSONObject p = ps.isEmpty() || uid.length() == 0 ? null : Beans.post(ps.get(0), viewer);
		for (String k : new String[] { "share_id", "title", "content", "img_url" })
			sa.put(k, p == null ? "" : p.getString(k));
		sa.put("date_title", p == null ? "" : p.getString("create_date").substring(0, Math.min(10, p.getString("create_date").length())));
		o.put("share_arr", sa);
		JSONArray list = new JSONArray();
		for (JSONObject e : State.all("experiences", "uid", uid))
			if (uid.length() > 0 && !"4".equals(e.getString("type_id")))
				list.add(exp(e, viewer));
		o.put("experience_list", list);
		JSONObject dec = l.getJSONObject("dec_arr");
		o.put("dec_arr", article(dec == null ? new JSONObject() : dec, viewer));
		JSONArray articles = new JSONArray();
		if (l.getJSONArray("articles") != null)
			for (Object a : l.getJSONArray("articles"))
				articles.add(article((JSONObject) a, viewer));
		o.put("list", articles);
		return o;
	}

	static JSONObject emptyStatus() {
		JSONObject s = new JSONObject(true);
		s.put("status_id", "");
		s.put("uid", "");
		s.put("content", "");
		s.put("experience_id", "");
		s.put("photos", new JSONArray());
		s.put("tags", new JSONArray());
		s.put("status_video", "");
		s.put("create_date", "");
		return s;
	}

	/** LifeWayDescArrBean of a seed article. */
	static JSONObject article(JSONObject a, String viewer) {
		JSONObject o = new JSONObject(true);
		o.put("title", State.s(a.get("title")));
		o.put("subtitle", State.s(a.get("subtitle")));
		o.put("brief", a.getJSONArray("brief") == null ? new JSONArray() : a.getJSONArray("brief"));
		o.put("content", a.getJSONArray("content") == null ? new JSONArray() : a.getJSONArray("content"));
		o.put("share_id", State.s(a.get("share_id")));
		o.put("choiceimg", ExperienceApi.strings(a.getJSONArray("choiceimg")));
		JSONArray exps = new JSONArray();
		for (Object id : ExperienceApi.strings(a.getJSONArray("experience_ids"))) {
			JSONObject e = Beans.experienceById(State.s(id));
			if (e != null)
				exps.add(exp(e, viewer));
		}
		o.put("experience_list", exps);
		String uid = State.s(a.get("uid"));
		o.put("user_data", State.userData(State.user(uid) == null ? "" : uid, viewer));
		o.put("certified_arr", State.certified(uid));
		return o;
	}

	/** ExpBean of an experience (all "" for none). */
	static JSONObject exp(JSONObject e, String viewer) {
		JSONObject o = new JSONObject(true);
		JSONObject b = e == null ? null : Beans.experience(e, viewer);
		for (String k : new String[] { "experience_id", "experience_title", "uid", "relate_img", "product_id", "product_type", "start_date",
				"end_date", "type_id", "type_name", "is_free", "is_favorite" })
			o.put(k, b == null ? "" : State.s(b.get(k)));
		o.put("apply_cnt", b == null ? "0" : b.getString("apply_cnt"));
		o.put("view_cnt", b == null ? "0" : b.getString("view_cnt"));
		o.put("experience_intro", e == null ? "" : State.s(e.get("content")));
		o.put("experience_subtitle", e == null ? "" : State.s(e.get("highlights")));
		o.put("left_total", "0");
		o.put("proceeding", "");
		o.put("proceedVal", "");
		o.put("officer_date", "");
		o.put("experience_share_id", "");
		return o;
	}

	/** BrandRelateBean rows: page links (url matched in the web page) to experiences and posts. */
	static JSONArray relate(JSONArray rel) {
		JSONArray a = new JSONArray();
		if (rel != null)
			for (int i = 0; i < rel.size(); i++) {
				JSONObject x = rel.getJSONObject(i), o = new JSONObject(true);
				String id = State.s(x.get("relate_id")), type = State.s(x.get("type_name"));
				o.put("relate_id", id);
				o.put("display_order", String.valueOf(i + 1));
				o.put("url", Beans.PAGE.substring(0, Beans.PAGE.length() - 1) + State.s(x.get("url")));
				o.put("type_name", type);
				JSONObject e = type.equals("experience") ? Beans.experienceById(id) : null, ex = new JSONObject(true);
				ex.put("experience_id", e == null ? "" : id);
				ex.put("product_id", e == null ? "" : State.s(e.get("product_id")));
				ex.put("experience_type", e == null ? "" : State.s(e.get("type_id")));
				ex.put("product_type", e == null ? "" : State.s(e.get("product_type")));
				ex.put("type_id", e == null ? "" : State.s(e.get("type_id")));
				o.put("experience", ex);
				a.add(o);
			}
		return a;
	}

	/** Links of a page to its related items. */
	static String links(JSONArray rel) {
		StringBuilder b = new StringBuilder("<ul>");
		for (Object x : relate(rel)) {
			JSONObject o = (JSONObject) x;
			b.append("<li><a href=\"").append(Backend.esc(o.getString("url"))).append("\">").append(Backend.esc(o.getString("type_name")))
					.append(" ").append(Backend.esc(o.getString("relate_id"))).append("</a></li>");
		}
		return b.append("</ul>").toString();
	}
}
