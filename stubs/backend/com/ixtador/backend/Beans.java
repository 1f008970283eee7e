/*
 * Backend replacement (test source): the shapes the app reads, built from the
 * kept records for one viewer. Every field the app reads is present and a string ("" not null).
 * Records: experiences {experience_id, experience_title, type_id, product_type, product_id, uid,
 * type_name, relate_img, list_img, thumb_relate_img, share_img, start_date, end_date, ..., tags:[tag_id]},
 * posts {share_id, uid, title, content:[rich], img_url, img_w, img_h, tags, experience_id, view_cnt, ...},
 * statuses {status_id, uid, content, experience_id, photos:[PhotoBean], tags, status_video, create_date},
 * dreams {dream_id, uid, content, photo, img_w, img_h, qa, updates, tags, create_date},
 * applications (kept by the apply handlers) {uid, experience_id, submitted "1"/"0", ...}.
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.function.BiFunction;

public class Beans {
	/** LifeListBean of a lifeway id for a viewer, or null; set by the lifeway handlers. */
	public static BiFunction<String, String, JSONObject> lifewayItem = (id, viewer) -> null;

	public static final String PAGE = "http://m.shop.example/";

	/** {weixin, weibo, qq} each {title, desc, link, share_img}. */
	public static JSONObject shareDate(String title, String desc, String link, String img) {
		JSONObject o = new JSONObject(true);
		for (String k : new String[] { "weixin", "weibo", "qq" }) {
			JSONObject s = new JSONObject(true);
			s.put("title", State.s(title));
			s.put("desc", State.s(desc));
			s.put("link", link);
			s.put("share_img", State.s(img));
			o.put(k, s);
		}
		return o;
	}

	// ---- experiences and topics ----

	/** Submitted applications of an experience. */
	public static int applyCount(String experienceId) {
		int n = 0;
		for (JSONObject a : State.all("applications", "experience_id", experienceId))
			if ("1".equals(a.getString("submitted")))
				n++;
		return n;
	}

	/** ExperienceBean (list row) of an experience record. */
	public static JSONObject experience(JSONObject e, String viewer) {
		JSONObject o = new JSONObject(true);
		String id = State.s(e.get("experience_id"));
		for (String k : new String[] { "experience_id", "experience_title", "relate_img", "list_img", "thumb_relate_img", "type_id",
				"product_id", "product_type", "view_cnt", "start_date", "end_date", "type_name", "experience_date", "zone_name", "uid",
				"highlights", "theme_type_name", "share_img" })
			o.put(k, State.s(e.get(k)));
		if (o.getString("view_cnt").length() == 0)
			o.put("view_cnt", "0");
		o.put("apply_cnt", String.valueOf(applyCount(id)));
		o.put("is_ad", "0");
		o.put("ad_type_name", "");
		o.put("is_free", State.flag01("0".equals(e.getString("product_type"))));
		o.put("recommend_style", State.s(e.get("recommend_style")));
		o.put("distance", State.s(e.get("distance")));
		o.put("is_favorite", State.flag(State.isFav(viewer, "8", id)));
		o.put("favoriteNum", String.valueOf(State.favCount("8", id)));
		o.put("tagArr", State.tags(e.getJSONArray("tags")));
		JSONObject info = new JSONObject(true);
		for (String k : new String[] { "id", "brand_id", "ad_img", "ad_img_width", "ad_img_height", "webview_url" })
			info.put(k, "");
		JSONObject other = new JSONObject(true);
		other.put("experienceRow", experienceRow(e));
		info.put("other_info", other);
		o.put("info_data", info);
		return o;
	}

	/** {experience_id, type_id, product_type}. */
	public static JSONObject experienceRow(JSONObject e) {
		JSONObject o = new JSONObject(true);
		o.put("experience_id", e == null ? "" : State.s(e.get("experience_id")));
		o.put("type_id", e == null ? "" : State.s(e.get("type_id")));
		o.put("product_type", e == null ? "" : State.s(e.get("product_type")));
		return o;
	}

	/** TopicBean of a topic (an experience of type 4). */
	public static JSONObject topic(JSONObject e, String viewer) {
		JSONObject o = experience(e, viewer);
		o.put("apply_cnt", String.valueOf(joinCount(e.getString("experience_id"))));
		return o;
	}

	/** Statuses posted to an experience/topic. */
	public static int joinCount(String experienceId) {
		return State.all("statuses", "experience_id", experienceId).size();
	}

	public static JSONObject experienceById(String id) {
		return State.find("experiences", "experience_id", id);
	}

	// ---- posts ----

	/** The text of a rich content array, joined. */
	public static String text(JSONArray content) {
		StringBuilder b = new StringBuilder();
		if (content != null)
			for (Object o : content) {
				JSONObject j = (JSONObject) o;
				if ("lntext".equalsIgnoreCase(j.getString("ident")) && State.s(j.get("t")).length() > 0)
					b.append(b.length() > 0 ? "\n" : "").append(j.getString("t"));
			}
		return b.toString();
	}

	/** PostItemBean of a post record. */
	public static JSONObject post(JSONObject p, String viewer) {
		JSONObject o = new JSONObject(true);
		String id = p.getString("share_id"), uid = p.getString("uid");
		o.put("share_id", id);
		o.put("uid", uid);
		o.put("title", State.s(p.get("title")));
		o.put("content", text(p.getJSONArray("content")));
		String img = State.s(p.get("img_url"));
		o.put("img_url", img);
		o.put("thumb_img_url", img);
		o.put("has_img", State.flag01(img.length() > 0));
		o.put("img_w", img.length() > 0 ? State.s(p.get("img_w")) : "0");
		o.put("img_h", img.length() > 0 ? State.s(p.get("img_h")) : "0");
		o.put("create_date", State.s(p.get("create_date")));
		o.put("view_cnt", String.valueOf(State.num(p.get("view_cnt"))));
		o.put("comment_cnt", String.valueOf(State.commentCount("4", id)));
		o.put("favorite_cnt", String.valueOf(State.favCount("3", id)));
		o.put("is_favorite", State.flag(State.isFav(viewer, "3", id)));
		o.put("premium", State.flag01("1".equals(p.getString("premium"))));
		o.put("recommend", State.flag01("1".equals(p.getString("recommend"))));
		o.put("quality", State.flag01("1".equals(p.getString("quality"))));
		o.put("certified_arr", State.certified(uid));
		o.put("user_data", State.userData(uid, viewer));
		return o;
	}

	// ---- statuses ----

	/** StatusBean of a status record. */
	public static JSONObject status(JSONObject s, String viewer) {
		JSONObject o = new JSONObject(true);
		String id = s.getString("status_id"), uid = s.getString("uid");
		o.put("status_id", id);
		o.put("uid", uid);
		o.put("content", State.s(s.get("content")));
		String eid = State.s(s.get("experience_id"));
		JSONObject e = experienceById(eid);
		o.put("experience_id", e == null ? "" : eid);
		o.put("experience_title", e == null ? "" : State.s(e.get("experience_title")));
		o.put("type_id", e == null ? "" : State.s(e.get("type_id")));
		o.put("comment_cnt", String.valueOf(State.commentCount("9", id)));
		o.put("favorite_cnt", String.valueOf(State.favCount("7", id)));
		o.put("is_favorite", State.flag(State.isFav(viewer, "7", id)));
		o.put("create_date", State.s(s.get("create_date")));
		o.put("date_title", State.s(s.get("create_date")).length() >= 10 ? s.getString("create_date").substring(0, 10) : "");
		JSONArray photos = s.getJSONArray("photos");
		o.put("status_photo_arr", photos == null ? new JSONArray() : photos);
		o.put("image_yn", State.flag01(photos != null && !photos.isEmpty()));
		o.put("status_video", State.s(s.get("status_video")));
		o.put("status_tag_arr", State.tags(s.getJSONArray("tags")));
		o.put("certified_arr", State.certified(uid));
		o.put("user_data", State.userData(uid, viewer));
		return o;
	}

	// ---- dreams ----

	/** DreamBean of a dream record. */
	public static JSONObject dream(JSONObject d, String viewer) {
		JSONObject o = new JSONObject(true);
		String id = d.getString("dream_id"), uid = d.getString("uid");
		o.put("dream_id", id);
		o.put("uid", uid);
		o.put("content", State.s(d.get("content")));
		o.put("photo", State.s(d.get("photo")));
		o.put("img_w", State.s(d.get("img_w")).length() == 0 ? "0" : d.getString("img_w"));
		o.put("img_h", State.s(d.get("img_h")).length() == 0 ? "0" : d.getString("img_h"));
		o.put("create_date", State.s(d.get("create_date")));
		int comments = 0;
		for (JSONObject c : State.all("dream_comments", "dream_id", id))
			comments++;
		o.put("comment_cnt", String.valueOf(comments));
		o.put("favorite_cnt", String.valueOf(State.favCount("4", id)));
		o.put("speedup_cnt", String.valueOf(State.all("speedups", "dream_id", id).size()));
		o.put("isfavorite", State.flag(State.isFav(viewer, "4", id)));
		boolean sped = false;
		for (JSONObject s : State.all("speedups", "dream_id", id))
			sped |= s.getString("uid").equals(viewer);
		o.put("isspeedup", State.flag(sped));
		o.put("certified_arr", State.certified(uid));
		o.put("user_data", State.userData(uid, viewer));
		return o;
	}

	/** A LifeListBean through the lifeway handlers, or null. */
	public static JSONObject lifeway(String id, String viewer) {
		return lifewayItem.apply(id, viewer);
	}
}
