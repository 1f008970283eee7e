/*
 * Backend replacement (test source): the community. common/comment, common/del, v3/favorite,
 * v3/feed, v3/status, v3/share (posts), v3/topic, v3/thumb, v3/dream, v3/tag, and the user content
 * lists of v3/mine (status, topic, share, dreamer, supply) and v3/user share.
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers request handlers with Backend for comments, deletions, favourites, the feed, statuses,
 * posts, topics, dreams, thumbs, tags and per-user content lists, plus HTML pages for shared
 * links; none of them exists until register() runs. The handlers read and change the named JSON
 * lists held by State in place (comments, posts, statuses, favorites, dreams, speedups and
 * others), so a deletion or toggle shows up in the next request. Responses are built by Beans
 * helpers and paged by r.pageOf, and rejected input raises Fail with code "1". Adding a comment, a
 * favourite or a speedup calls State.notify with a code chosen from the kind of item.
 */
class CommunityApi {
	static void register() {
		comments();
		favorites();
		feed();
		statuses();
		posts();
		topics();
		dreams();
		userLists();
		// the share links handed out in share_date
		Backend.onPage("share/", r -> {
			JSONObject p = State.find("posts", "share_id", r.path.substring(6));
			return p == null ? Backend.html("帖子不存在", "") : Backend.html(p.getString("title"), "<p>" + Backend.esc(Beans.text(p
					.getJSONArray("content"))) + "</p>");
		});
		Backend.onPage("status/", r -> {
			JSONObject s = State.find("statuses", "status_id", r.path.substring(7));
			return s == null ? Backend.html("状态不存在", "") : Backend.html("状态", "<p>" + Backend.esc(s.getString("content")) + "</p>");
		});
		Backend.onPage("dream/", r -> {
			JSONObject d = State.find("dreams", "dream_id", r.path.substring(6));
			return d == null ? Backend.html("愿望不存在", "") : Backend.html("愿望", "<p>" + Backend.esc(d.getString("content")) + "</p>");
		});
		Backend.onPage("experience/", r -> {
			JSONObject e = Beans.experienceById(r.path.substring(11));
			return e == null ? Backend.html("体验不存在", "") : Backend.html(e.getString("experience_title"), "<p>"
					+ Backend.esc(State.s(e.get("content"))) + "</p>");
		});
		Backend.on("thumb", "vote", r -> {
			JSONObject u = r.needUser();
			String touid = r.p("touid"), eid = r.p("experience_id");
			if (State.user(touid) == null || Beans.experienceById(eid) == null)
				throw new Fail("1", "申报不存在");
			String day = State.now().substring(0, 10);
			for (JSONObject t : State.all("thumbs", "uid", u.getString("uid")))
				if (t.getString("touid").equals(touid) && t.getString("experience_id").equals(eid) && t.getString("day").equals(day))
					throw new Fail("1", "今天已经点过赞了");
			JSONObject t = new JSONObject(true);
			t.put("uid", u.getString("uid"));
			t.put("touid", touid);
			t.put("experience_id", eid);
			t.put("day", day);
			State.list("thumbs").add(t);
			return null;
		});
		Backend.on("tag", "myoftenuse", r -> {
			// the caller's tags by use (posts, statuses, topics, profile), then the most used of all
			final Map<String, Integer> mine = new HashMap<String, Integer>(), all = new HashMap<String, Integer>();
			String uid = r.uid();
			for (String key : new String[] { "posts", "statuses", "experiences" })
				for (Object o : State.list(key)) {
					JSONObject j = (JSONObject) o;
					JSONArray tags = j.getJSONArray("tags");
					if (tags != null)
						for (Object t : tags) {
							all.merge(State.s(t), 1, Integer::sum);
							if (uid.equals(j.getString("uid")))
								mine.merge(State.s(t), 1, Integer::sum);
						}
				}
			List<String> ids = new ArrayList<String>(mine.keySet());
			Collections.sort(ids, (a, b) -> mine.get(b) - mine.get(a));
			List<String> rest = new ArrayList<String>(all.keySet());
			Collections.sort(rest, (a, b) -> all.get(b) - all.get(a));
			for (String id : rest)
				if (!ids.contains(id))
					ids.add(id);
			JSONArray a = new JSONArray();
			for (String id : ids) {
				JSONObject t = State.find("tags", "tag_id", id);
				if (t != null && a.size() < 10) {
					JSONObject o = new JSONObject(true);
					o.put("tag_id", id);
					o.put("tag_name", t.getString("tag_name"));
					a.add(o);
				}
			}
			return a;
		});
	}

	// ---- comments and deletions ----

	static void comments() {
		Backend.on("comment", "list", r -> {
			String viewer = r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : State.comments(r.p("comment_type"), r.p("relate_id")))
				rows.add(comment(c, viewer));
			return r.pageOf(rows);
		});
		Backend.on("comment", "add", r -> {
			JSONObject u = r.needUser();
			String uid = u.getString("uid");
			String content = r.p("content").trim(), type = r.p("comment_type"), id = r.p("relate_id");
			if (content.length() == 0)
				throw new Fail("1", "请输入评论内容");
			String owner = owner(type, id);
			JSONObject f = null;
			if (r.has("comment_fid")) {
				f = State.find("comments", "comment_id", r.p("comment_fid"));
				if (f == null || !f.getString("comment_type").equals(type) || !f.getString("relate_id").equals(id))
					throw new Fail("1", "回复的评论不存在");
			}
			JSONObject c = new JSONObject(true);
			c.put("comment_id", State.nextId());
			c.put("comment_type", type);
			c.put("relate_id", id);
			c.put("uid", uid);
			c.put("content", content);
			c.put("comment_fid", f == null ? "" : f.getString("comment_id"));
			c.put("create_date", State.now());
			State.list("comments").add(c);
			// notify the owner of the item, and the author of the replied comment
			String[] codes = commentCodes(type, id);
			JSONObject data = noticeData(type, id);
			data.put("comment_id", c.getString("comment_id"));
			data.put("content", content);
			if (f != null)
				data.put("comment_fid", f.getString("comment_id"));
			if (owner != null)
				State.notify(owner, "1", codes[0], uid, data);
			if (f != null && !f.getString("uid").equals(owner))
				State.notify(f.getString("uid"), "1", codes[1], uid, data);
			return null;
		});
		Backend.on("del", "comment", r -> {
			JSONObject u = r.needUser();
			JSONObject c = State.find("comments", "comment_id", r.p("id"));
			if (c == null)
				throw new Fail("1", "评论不存在");
			if (!c.getString("uid").equals(u.getString("uid")))
				throw new Fail("1", "只能删除自己的评论");
			State.list("comments").remove(c);
			return null;
		});
		Backend.on("del", "status", r -> {
			JSONObject u = r.needUser();
			JSONObject s = State.find("statuses", "status_id", r.p("id"));
			if (s == null)
				throw new Fail("1", "状态不存在");
			if (!s.getString("uid").equals(u.getString("uid")))
				throw new Fail("1", "只能删除自己的状态");
			State.list("statuses").remove(s);
			removeAll("comments", "9", s.getString("status_id"));
			removeFavs("7", s.getString("status_id"));
			return null;
		});
		Backend.on("del", "share", r -> {
			JSONObject u = r.needUser();
			JSONObject p = State.find("posts", "share_id", r.p("id"));
			if (p == null)
				throw new Fail("1", "帖子不存在");
			if (!p.getString("uid").equals(u.getString("uid")))
				throw new Fail("1", "只能删除自己的帖子");
			State.list("posts").remove(p);
			removeAll("comments", "4", p.getString("share_id"));
			removeFavs("3", p.getString("share_id"));
			return null;
		});
	}

	/** CommentBean. */
	static JSONObject comment(JSONObject c, String viewer) {
		JSONObject o = new JSONObject(true);
		String uid = c.getString("uid");
		JSONObject d = State.userData(uid, viewer);
		o.put("comment_id", c.getString("comment_id"));
		o.put("comment_fid", State.s(c.get("comment_fid")));
		o.put("uid", uid);
		o.put("avatar", d.getString("avatar"));
		o.put("user_name", d.getString("user_name"));
		o.put("content", c.getString("content"));
		o.put("create_date", State.s(c.get("create_date")));
		o.put("certified_arr", State.certified(uid));
		JSONObject f = new JSONObject(true);
		JSONObject fc = State.find("comments", "comment_id", State.s(c.get("comment_fid")));
		JSONObject fd = fc == null ? null : State.userData(fc.getString("uid"), viewer);
		f.put("f_uid", fd == null ? "" : fd.getString("uid"));
		f.put("f_user_name", fd == null ? "" : fd.getString("user_name"));
		f.put("avatar", fd == null ? "" : fd.getString("avatar"));
		o.put("f", f);
		return o;
	}

	/** The uid owning a commented/liked item, null when none; Fail when the item is unknown. */
	static String owner(String type, String id) {
		JSONObject o;
		switch (type) {
		case "3":
			o = Beans.experienceById(id);
			break;
		case "4":
			o = State.find("posts", "share_id", id);
			break;
		case "9":
			o = State.find("statuses", "status_id", id);
			break;
		default:
			return null; // lifeway pages and others have no user owner
		}
		if (o == null)
			throw new Fail("1", "内容不存在或已删除");
		String uid = State.s(o.get("uid"));
		return uid.length() == 0 ? null : uid;
	}

	/** {comment code, reply code} of a comment_type. */
	static String[] commentCodes(String type, String id) {
		switch (type) {
		case "3":
			return new String[] { "33", "53" };
		case "4":
			return new String[] { "32", "54" };
		case "9": {
			JSONObject s = State.find("statuses", "status_id", id);
			JSONObject e = s == null ? null : Beans.experienceById(s.getString("experience_id"));
			return e != null && "4".equals(e.getString("type_id")) ? new String[] { "27", "28" } : new String[] { "81", "82" };
		}
		case "11":
			return new String[] { "87", "87" };
		default:
			return new String[] { "33", "53" };
		}
	}

	/** The ids a notification about (comment_type, id) refers to. */
	static JSONObject noticeData(String type, String id) {
		JSONObject d = new JSONObject(true);
		switch (type) {
		case "3":
			d.put("experience_id", id);
			break;
		case "4":
			d.put("share_id", id);
			break;
		case "9":
			d.put("status_id", id);
			break;
		case "11":
			d.put("lifeway_id", id);
			break;
		}
		return d;
	}

	static void removeAll(String key, String type, String id) {
		for (JSONObject c : State.comments(type, id))
			State.list(key).remove(c);
	}

	static void removeFavs(String type, String id) {
		for (JSONObject f : State.favs(type, id))
			State.list("favorites").remove(f);
	}

	// ---- favourites ----

	static void favorites() {
		Backend.on("favorite", "add_favorite", r -> {
			JSONObject u = r.needUser();
			String uid = u.getString("uid"), type = r.p("favorite_type"), id = r.p("relate_id");
			if (id.length() == 0 || !type.matches("3|4|7|8|9"))
				throw new Fail("1", "参数错误");
			String owner = null, code = null;
			JSONObject data = new JSONObject(true);
			if (type.equals("3")) {
				owner = owner("4", id);
				code = "31";
				data.put("share_id", id);
			} else if (type.equals("7")) {
				owner = owner("9", id);
				code = "83";
				data.put("status_id", id);
			} else if (type.equals("4")) {
				JSONObject d = State.find("dreams", "dream_id", id);
				if (d == null)
					throw new Fail("1", "愿望不存在");
				owner = d.getString("uid");
				code = "62";
				data.put("dream_id", id);
			} else if (type.equals("8")) {
				// also lifeway ids (WebviewActivity): those have no owner
				JSONObject e = Beans.experienceById(id);
				if (e != null) {
					owner = State.s(e.get("uid"));
					code = "4".equals(e.getString("type_id")) ? "26" : "30";
					data.put("experience_id", id);
				}
			}
			boolean on = State.toggleFav(uid, type, id);
			if (on && owner != null && owner.length() > 0)
				State.notify(owner, "2", code, uid, data);
			JSONObject o = new JSONObject(true);
			o.put("is_favorite", State.flag(on));
			o.put("favorite_cnt", String.valueOf(State.favCount(type, id)));
			return o;
		});
		Backend.on("favorite", "favorite_list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject f : State.favs(r.p("favorite_type"), r.p("relate_id")))
				rows.add(State.searchUser(f.getString("uid"), r.uid()));
			return r.pageOf(rows);
		});
		Backend.on("favorite", "user_favlist", r -> {
			String touid = r.has("touid") ? r.p("touid") : r.uid(), type = r.p("favorite_type"), viewer = r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject f : myFavs(touid, type.equals("10") ? "8" : type)) {
				String id = f.getString("relate_id");
				JSONObject row = null;
				if (type.equals("3")) {
					JSONObject p = State.find("posts", "share_id", id);
					row = p == null ? null : Beans.post(p, viewer);
				} else if (type.equals("7")) {
					JSONObject s = State.find("statuses", "status_id", id);
					row = s == null ? null : Beans.status(s, viewer);
				} else if (type.equals("8") || type.equals("10")) {
					JSONObject e = Beans.experienceById(id);
					if (e != null && "4".equals(e.getString("type_id")) == type.equals("10"))
						row = type.equals("10") ? Beans.topic(e, viewer) : Beans.experience(e, viewer);
				} else if (type.equals("9")) {
					row = Beans.lifeway(id, viewer);
				}
				if (row != null)
					rows.add(row);
			}
			return r.pageOf(rows);
		});
		Backend.on("favorite", "favlist_new", r -> {
			String touid = r.has("touid") ? r.p("touid") : r.uid(), type = r.p("favorite_type"), viewer = r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject f : myFavs(touid, type)) {
				String id = f.getString("relate_id");
				JSONObject row = new JSONObject(true);
				row.put("relate_id", id);
				row.put("create_date", State.s(f.get("create_date")));
				String owner;
				if (type.equals("8")) {
					JSONObject e = Beans.experienceById(id);
					if (e == null)
						continue;
					owner = State.s(e.get("uid"));
					JSONObject x = Beans.experience(e, viewer);
					x.put("officer_date", "");
					x.put("experience_share_id", "");
					row.put("experience", x);
					row.put("end_date", x.getString("end_date"));
				} else if (type.equals("7")) {
					JSONObject s = State.find("statuses", "status_id", id);
					if (s == null)
						continue;
					owner = s.getString("uid");
					JSONObject b = Beans.status(s, viewer), x = new JSONObject(true);
					for (String k : new String[] { "uid", "status_id", "comment_cnt", "favorite_cnt", "create_date", "content", "status_video",
							"is_favorite" })
						x.put(k, b.get(k));
					JSONArray ph = b.getJSONArray("status_photo_arr");
					x.put("w", ph.isEmpty() ? "0" : ph.getJSONObject(0).getString("img_w"));
					x.put("h", ph.isEmpty() ? "0" : ph.getJSONObject(0).getString("img_h"));
					x.put("status_photo_arr", ph);
					row.put("status", x);
				} else if (type.equals("3")) {
					JSONObject p = State.find("posts", "share_id", id);
					if (p == null)
						continue;
					owner = p.getString("uid");
					JSONObject b = Beans.post(p, viewer), x = new JSONObject(true);
					for (String k : new String[] { "share_id", "title", "content", "view_cnt", "comment_cnt", "favorite_cnt", "img_url" })
						x.put(k, b.get(k));
					row.put("share", x);
				} else
					continue;
				row.put("uid", owner);
				row.put("user_data", State.userData(owner, viewer));
				row.put("certified_arr", State.certified(owner));
				rows.add(row);
			}
			return r.pageOf(rows);
		});
		Backend.on("favorite", "addup", r -> {
			JSONObject u = r.needUser();
			JSONObject c = State.find("dream_comments", "comment_id", r.p("comment_id"));
			if (c == null)
				throw new Fail("1", "评论不存在");
			String uid = u.getString("uid");
			JSONArray ups = State.list("dream_ups");
			for (int i = 0; i < ups.size(); i++)
				if (ups.getJSONObject(i).getString("uid").equals(uid) && ups.getJSONObject(i).getString("comment_id").equals(c.getString("comment_id"))) {
					ups.remove(i);
					return null;
				}
			JSONObject up = new JSONObject(true);
			up.put("uid", uid);
			up.put("comment_id", c.getString("comment_id"));
			up.put("create_date", State.now());
			ups.add(up);
			return null;
		});
	}

	/** Favourites that uid made of a type, newest first. */
	static List<JSONObject> myFavs(String uid, String type) {
		List<JSONObject> r = new ArrayList<JSONObject>();
		JSONArray a = State.list("favorites");
		for (int i = a.size() - 1; i >= 0; i--) {
			JSONObject f = a.getJSONObject(i);
			if (uid.equals(f.getString("uid")) && type.equals(f.getString("favorite_type")))
				r.add(f);
		}
		return r;
	}

	// ---- feed ----

	static void feed() {
		Backend.on("feed", "", r -> {
			String viewer = r.uid(), touid = r.has("touid") ? r.p("touid") : viewer;
			List<String> who = new ArrayList<String>();
			who.add(touid);
			if (touid.equals(viewer))
				for (JSONObject f : State.all("follows", "uid", viewer))
					who.add(f.getString("touid"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : State.list("statuses")) {
				JSONObject s = (JSONObject) o;
				if (who.contains(s.getString("uid")))
					rows.add(feedRow("80", s.getString("status_id"), s.getString("uid"), s.getString("create_date"), "status_data",
							statusData(s, viewer), viewer));
			}
			for (Object o : State.list("posts")) {
				JSONObject p = (JSONObject) o;
				if (who.contains(p.getString("uid")))
					rows.add(feedRow("31", p.getString("share_id"), p.getString("uid"), p.getString("create_date"), "share_data",
							postData(p, viewer), viewer));
			}
			for (Object o : State.list("experiences")) {
				JSONObject e = (JSONObject) o;
				if ("4".equals(e.getString("type_id")) && who.contains(State.s(e.get("uid"))))
					rows.add(feedRow("25", e.getString("experience_id"), e.getString("uid"), State.s(e.get("create_date")), "experience_data",
							experienceData(e, viewer), viewer));
			}
			for (Object o : State.list("applications")) {
				JSONObject a = (JSONObject) o;
				JSONObject e = Beans.experienceById(a.getString("experience_id"));
				if (e != null && "1".equals(a.getString("submitted")) && who.contains(a.getString("uid")))
					rows.add(feedRow("22", e.getString("experience_id"), a.getString("uid"), State.s(a.get("submit_date")),
							"experience_data", experienceData(e, viewer), viewer));
			}
			for (Object o : State.list("dreams")) { // wish rows: only the older feed's screens show them, the v3 feed has none
				JSONObject d = (JSONObject) o;
				if (who.contains(d.getString("uid")) && !r.path.startsWith("v3/"))
					rows.add(feedRow("60", d.getString("dream_id"), d.getString("uid"), d.getString("create_date"), "dream_data",
							dreamData(d, viewer), viewer));
			}
			Collections.sort(rows, newest);
			JSONObject page = r.pageOf(rows);
			page.put("has_show_msg", State.flag01(touid.equals(viewer) && State.all("follows", "uid", viewer).isEmpty()));
			return page;
		});
	}

	static final Comparator<JSONObject> newest = (a, b) -> State.s(b.get("create_date")).compareTo(State.s(a.get("create_date")));

	static JSONObject feedRow(String type, String id, String uid, String date, String key, JSONObject data, String viewer) {
		JSONObject o = new JSONObject(true);
		o.put("feed_type", type);
		o.put("relate_id", id);
		o.put("create_date", State.s(date));
		o.put("user_data", State.userData(uid, viewer));
		o.put("certified_arr", State.certified(uid));
		for (String k : new String[] { "status_data", "share_data", "experience_data", "dream_data" })
			o.put(k, k.equals(key) ? data : emptyData());
		return o;
	}

	static final String[] DATA_KEYS = { "share_id", "status_id", "uid", "comment_cnt", "content", "create_date", "relate_id", "status_video",
			"special_type", "favorite_cnt", "is_favorite", "img_url", "view_cnt", "experience_id", "experience_title", "dream_id", "img_w",
			"img_h", "title", "product_id", "list_img", "product_type", "type_id", "status", "has_img", "feed_type", "speedup_cnt" };

	/** StatusDataBean with every field empty (counters "0"). */
	static JSONObject emptyData() {
		JSONObject o = new JSONObject(true);
		for (String k : DATA_KEYS)
			o.put(k, k.endsWith("_cnt") || k.equals("special_type") || k.equals("img_w") || k.equals("img_h") ? "0" : "");
		o.put("status_tag_arr", new JSONArray());
		o.put("status_photo_arr", new JSONArray());
		return o;
	}

	static JSONObject statusData(JSONObject s, String viewer) {
		JSONObject o = emptyData(), b = Beans.status(s, viewer);
		for (String k : new String[] { "status_id", "uid", "comment_cnt", "content", "create_date", "status_video", "favorite_cnt",
				"is_favorite", "experience_id", "experience_title", "status_tag_arr", "status_photo_arr" })
			o.put(k, b.get(k));
		o.put("relate_id", s.getString("status_id"));
		return o;
	}

	static JSONObject postData(JSONObject p, String viewer) {
		JSONObject o = emptyData(), b = Beans.post(p, viewer);
		for (String k : new String[] { "share_id", "uid", "comment_cnt", "content", "create_date", "favorite_cnt", "is_favorite", "img_url",
				"view_cnt", "img_w", "img_h", "title", "has_img" })
			o.put(k, b.get(k));
		o.put("relate_id", p.getString("share_id"));
		o.put("status_tag_arr", State.tags(p.getJSONArray("tags")));
		return o;
	}

	static JSONObject experienceData(JSONObject e, String viewer) {
		JSONObject o = emptyData(), b = Beans.experience(e, viewer);
		for (String k : new String[] { "experience_id", "experience_title", "uid", "create_date", "product_id", "list_img", "product_type",
				"type_id", "is_favorite", "view_cnt" })
			o.put(k, State.s(b.get(k)));
		o.put("content", State.s(e.get("content")));
		o.put("img_url", b.getString("relate_img"));
		o.put("favorite_cnt", b.getString("favoriteNum"));
		o.put("relate_id", e.getString("experience_id"));
		o.put("special_type", String.valueOf(State.num(e.get("special_type"))));
		o.put("status_tag_arr", b.get("tagArr"));
		return o;
	}

	static JSONObject dreamData(JSONObject d, String viewer) {
		JSONObject o = emptyData(), b = Beans.dream(d, viewer);
		for (String k : new String[] { "dream_id", "uid", "comment_cnt", "content", "create_date", "favorite_cnt", "img_w", "img_h",
				"speedup_cnt" })
			o.put(k, b.get(k));
		o.put("img_url", b.getString("photo"));
		o.put("is_favorite", b.getString("isfavorite"));
		o.put("relate_id", d.getString("dream_id"));
		o.put("status_tag_arr", State.tags(d.getJSONArray("tags")));
		return o;
	}

	// ---- statuses ----

	static void statuses() {
		Backend.on("status", "detail", r -> {
			JSONObject s = State.find("statuses", "status_id", r.p("status_id"));
			if (s == null)
				throw new Fail("1", "状态不存在或已删除");
			JSONObject o = Beans.status(s, r.uid());
			o.put("type", o.getString("type_id"));
			o.put("share_date", Beans.shareDate(o.getJSONObject("user_data").getString("user_name") + "的状态", o.getString("content"),
					Beans.PAGE + "status/" + s.getString("status_id"), State.img("share_status")));
			return o;
		});
		Backend.on("status", "list", r -> {
			String eid = r.p("experience_id"), touid = r.p("touid"), viewer = r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : State.list("statuses")) {
				JSONObject s = (JSONObject) o;
				if (eid.length() > 0 && !eid.equals("0") && !eid.equals(s.getString("experience_id")))
					continue;
				if (touid.length() > 0 && !touid.equals(s.getString("uid")))
					continue;
				rows.add(Beans.status(s, viewer));
			}
			sort(rows, r.p("order").equals("2"));
			return r.pageOf(rows);
		});
		Backend.on("status", "tag_status", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : State.list("statuses"))
				if (hasTag((JSONObject) o, r.p("tag_id")))
					rows.add(Beans.status((JSONObject) o, r.uid()));
			sort(rows, false);
			return r.pageOf(rows);
		});
		Backend.on("status", "experienceApplied", r -> {
			JSONObject u = r.needUser();
			JSONArray list = new JSONArray();
			for (JSONObject a : State.all("applications", "uid", u.getString("uid"))) {
				JSONObject e = Beans.experienceById(a.getString("experience_id"));
				if (e != null && "1".equals(a.getString("submitted"))) {
					JSONObject o = new JSONObject(true);
					o.put("experience_id", e.getString("experience_id"));
					o.put("experience_title", e.getString("experience_title"));
					list.add(o);
				}
			}
			JSONObject o = new JSONObject(true);
			o.put("list", list);
			return o;
		});
		Backend.on("status", "add", r -> {
			JSONObject u = r.needUser();
			String content = r.p("content").trim(), eid = r.p("experience_id");
			if (eid.equals("0"))
				eid = "";
			if (eid.length() > 0 && Beans.experienceById(eid) == null)
				throw new Fail("1", "体验不存在");
			JSONArray photos = new JSONArray();
			for (int i = 1; i <= 9; i++) {
				Req.Upload f = r.file("photo" + i);
				if (f != null && f.bytes.length > 0) {
					String url = State.saveUpload(f);
					int[] wh = size(f.bytes);
					JSONObject p = new JSONObject(true);
					p.put("img_url", url);
					p.put("thumb_img_url", url);
					p.put("img_w", String.valueOf(wh[0]));
					p.put("img_h", String.valueOf(wh[1]));
					photos.add(p);
				}
			}
			if (content.length() == 0 && photos.isEmpty())
				throw new Fail("1", "请输入内容或添加图片");
			JSONObject s = new JSONObject(true);
			s.put("status_id", State.nextId());
			s.put("uid", u.getString("uid"));
			s.put("content", content);
			s.put("experience_id", eid);
			s.put("photos", photos);
			s.put("tags", State.tagIds(r.p("tags_json")));
			s.put("status_video", "");
			s.put("create_date", State.now());
			State.list("statuses").add(s);
			JSONObject o = new JSONObject(true);
			o.put("status_id", s.getString("status_id"));
			return o;
		});
	}

	/** Width and height of an image file, {0, 0} when unreadable. */
	static int[] size(byte[] bytes) {
		try {
			java.awt.image.BufferedImage i = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(bytes));
			if (i != null)
				return new int[] { i.getWidth(), i.getHeight() };
		} catch (Exception ignored) {
		}
		return new int[] { 0, 0 };
	}

	static boolean hasTag(JSONObject o, String tagId) {
		JSONArray t = o.getJSONArray("tags");
		return t != null && t.contains(tagId);
	}

	/** Newest first, or by likes + comments ("hot") then newest. */
	static void sort(List<JSONObject> rows, boolean hot) {
		Collections.sort(rows, newest);
		if (hot)
			Collections.sort(rows, (a, b) -> (State.num(b.get("favorite_cnt")) + State.num(b.get("comment_cnt")))
					- (State.num(a.get("favorite_cnt")) + State.num(a.get("comment_cnt"))));
	}

	// ---- posts ----

	static void posts() {
		Backend.on("share", "list", r -> {
			String eid = r.p("experience_id");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : State.list("posts")) {
				JSONObject p = (JSONObject) o;
				if (eid.length() > 0 && !eid.equals("0") && !eid.equals(p.getString("experience_id")))
					continue;
				rows.add(Beans.post(p, r.uid()));
			}
			sort(rows, r.p("order").equals("0"));
			return r.pageOf(rows);
		});
		Backend.on("share", "tag", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : State.list("posts"))
				if (hasTag((JSONObject) o, r.p("tag_id")))
					rows.add(Beans.post((JSONObject) o, r.uid()));
			sort(rows, false);
			return r.pageOf(rows);
		});
		Backend.on("share", "detail", r -> {
			JSONObject p = State.find("posts", "share_id", r.p("share_id"));
			if (p == null)
				throw new Fail("1", "帖子不存在或已删除");
			if (!r.p("draft").equals("1"))
				p.put("view_cnt", String.valueOf(State.num(p.get("view_cnt")) + 1));
			JSONObject o = Beans.post(p, r.uid());
			JSONArray content = p.getJSONArray("content");
			o.put("content", content == null ? new JSONArray() : content);
			o.put("relate_tags", State.tags(p.getJSONArray("tags")));
			JSONObject e = Beans.experienceById(State.s(p.get("experience_id")));
			o.put("relate_experience", e == null ? Beans.experience(new JSONObject(), r.uid()) : Beans.experience(e, r.uid()));
			o.put("share_date", Beans.shareDate(o.getString("title"), Beans.text(content), Beans.PAGE + "share/" + p.getString("share_id"),
					o.getString("img_url")));
			return o;
		});
		Backend.on("share", "getMyshareDraft", r -> {
			JSONObject u = r.needUser();
			JSONObject d = State.find("post_drafts", "uid", u.getString("uid"));
			JSONObject o = new JSONObject(true);
			o.put("title", d == null ? "" : d.getString("title"));
			o.put("tag", d == null ? new JSONArray() : d.getJSONArray("tag"));
			o.put("content", d == null ? new JSONArray() : d.getJSONArray("content"));
			return o;
		});
		Backend.on("share", "add", r -> {
			JSONObject u = r.needUser();
			String uid = u.getString("uid");
			JSONArray content = rich(r.p("content"));
			if (r.p("is_save").equals("0")) {
				JSONObject d = State.find("post_drafts", "uid", uid);
				if (d == null) {
					d = new JSONObject(true);
					d.put("uid", uid);
					State.list("post_drafts").add(d);
				}
				d.put("title", r.p("title").trim());
				JSONArray names = new JSONArray();
				for (Object id : State.tagIds(r.p("tags_json")))
					names.add(State.find("tags", "tag_id", State.s(id)).getString("tag_name"));
				d.put("tag", names);
				d.put("content", content);
				d.put("create_date", State.now());
				return null;
			}
			JSONObject p = new JSONObject(true);
			p.put("share_id", State.nextId());
			p.put("uid", uid);
			fillPost(p, r, content);
			p.put("experience_id", "");
			p.put("view_cnt", "0");
			p.put("premium", "0");
			p.put("recommend", "0");
			p.put("quality", "0");
			p.put("create_date", State.now());
			State.list("posts").add(p);
			JSONObject d = State.find("post_drafts", "uid", uid);
			if (d != null)
				State.list("post_drafts").remove(d);
			JSONObject o = new JSONObject(true);
			o.put("share_id", p.getString("share_id"));
			return o;
		});
		Backend.on("share", "edit", r -> {
			JSONObject u = r.needUser();
			JSONObject p = State.find("posts", "share_id", r.p("share_id"));
			if (p == null)
				throw new Fail("1", "帖子不存在");
			if (!p.getString("uid").equals(u.getString("uid")))
				throw new Fail("1", "只能编辑自己的帖子");
			fillPost(p, r, rich(r.p("content")));
			return null;
		});
		Backend.on("share", "upload", r -> {
			r.needUser();
			Req.Upload f = r.file("photo");
			if (f == null || f.bytes.length == 0)
				throw new Fail("1", "请选择图片");
			int[] wh = size(f.bytes);
			JSONObject o = new JSONObject(true);
			o.put("img_url", State.saveUpload(f));
			o.put("img_w", String.valueOf(wh[0]));
			o.put("img_h", String.valueOf(wh[1]));
			return o;
		});
	}

	static JSONArray rich(String text) {
		try {
			JSONArray a = JSON.parseArray(text.trim().length() == 0 ? "[]" : text);
			return a == null ? new JSONArray() : a;
		} catch (Exception e) {
			throw new Fail("1", "内容格式错误");
		}
	}

	/** Title, content, tags and the first image of a post from a request; uploaded pictures get their sizes. */
	static void fillPost(JSONObject p, Req r, JSONArray content) {
		String title = r.p("title").trim();
		if (title.length() == 0)
			throw new Fail("1", "请输入标题");
		if (content.isEmpty())
			throw new Fail("1", "请输入内容");
		p.put("title", title);
		p.put("content", content);
		p.put("tags", State.tagIds(r.p("tags_json")));
		p.put("img_url", "");
		p.put("img_w", "0");
		p.put("img_h", "0");
		for (Object o : content) {
			JSONObject j = (JSONObject) o;
			String u = State.s(j.get("u"));
			Req.Upload f = u.startsWith(State.HOST + "upload/") ? State.uploads.get(u.substring(State.HOST.length() + 7)) : null;
			if (f != null) { // a picture uploaded here: its size is known
				int[] wh = size(f.bytes);
				j.put("w", String.valueOf(wh[0]));
				j.put("h", String.valueOf(wh[1]));
			}
			if ("lnimage".equalsIgnoreCase(j.getString("ident")) && u.length() > 0 && p.getString("img_url").length() == 0) {
				p.put("img_url", u);
				p.put("img_w", String.valueOf(State.num(j.get("w"))));
				p.put("img_h", String.valueOf(State.num(j.get("h"))));
			}
		}
	}

	// ---- topics ----

	static void topics() {
		Backend.on("topic", "detail", r -> {
			JSONObject e = Beans.experienceById(r.p("experience_id"));
			if (e == null || !"4".equals(e.getString("type_id")))
				throw new Fail("1", "话题不存在");
			return topicDetail(e, r.uid());
		});
		Backend.on("topic", "list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : State.list("experiences"))
				if ("4".equals(((JSONObject) o).getString("type_id")))
					rows.add(Beans.topic((JSONObject) o, r.uid()));
			Collections.sort(rows, (a, b) -> State.s(b.get("start_date")).compareTo(State.s(a.get("start_date"))));
			if (r.p("order").equals("0"))
				Collections.sort(rows, (a, b) -> State.num(b.get("apply_cnt")) - State.num(a.get("apply_cnt")));
			return r.pageOf(rows);
		});
		Backend.on("topic", "getTopicBytagId", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : State.list("experiences"))
				if ("4".equals(((JSONObject) o).getString("type_id")) && hasTag((JSONObject) o, r.p("tag_id")))
					rows.add(Beans.topic((JSONObject) o, r.uid()));
			return r.pageOf(rows);
		});
	}

	/** TopicDetailBean of a topic record. */
	static JSONObject topicDetail(JSONObject e, String viewer) {
		String id = e.getString("experience_id"), uid = State.s(e.get("uid"));
		JSONObject d = State.userData(uid, viewer);
		JSONObject o = new JSONObject(true);
		o.put("experience_id", id);
		o.put("experience_title", State.s(e.get("experience_title")));
		o.put("uid", uid);
		o.put("avatar", d.getString("avatar"));
		o.put("user_name", d.getString("user_name"));
		o.put("certified_arr", State.certified(uid));
		o.put("day", String.valueOf(daysLeft(State.s(e.get("end_date")))));
		o.put("joinNum", String.valueOf(Beans.joinCount(id)));
		o.put("favoriteNum", String.valueOf(State.favCount("8", id)));
		o.put("sendExperienceNum", String.valueOf(Beans.joinCount(id)));
		o.put("list_img", State.s(e.get("list_img")));
		o.put("relate_img", State.s(e.get("relate_img")));
		o.put("share_img", State.s(e.get("share_img")));
		o.put("content", State.s(e.get("content")));
		o.put("waycontent", State.s(e.get("waycontent")));
		o.put("is_favorite", State.flag(State.isFav(viewer, "8", id)));
		o.put("tagArr", State.tags(e.getJSONArray("tags")));
		o.put("share_date", Beans.shareDate(o.getString("experience_title"), o.getString("content"), Beans.PAGE + "experience/" + id,
				o.getString("share_img")));
		return o;
	}

	static long daysLeft(String end) {
		try {
			long t = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(end).getTime();
			return Math.max(0, (t - System.currentTimeMillis()) / 86400000L);
		} catch (Exception ex) {
			return 0;
		}
	}

	// ---- dreams ----

	static void dreams() {
		Backend.on("dream", "list", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : State.list("dreams"))
				rows.add(Beans.dream((JSONObject) o, r.uid()));
			Collections.sort(rows, newest);
			if (r.p("order").equals("1"))
				Collections.sort(rows, (a, b) -> (State.num(b.get("favorite_cnt")) + State.num(b.get("speedup_cnt")))
						- (State.num(a.get("favorite_cnt")) + State.num(a.get("speedup_cnt"))));
			return r.pageOf(rows);
		});
		Backend.on("dream", "getDreamListByTagId", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Object o : State.list("dreams"))
				if (hasTag((JSONObject) o, r.p("tag_id")))
					rows.add(Beans.dream((JSONObject) o, r.uid()));
			Collections.sort(rows, newest);
			return r.pageOf(rows);
		});
		Backend.on("dream", "detail", r -> {
			JSONObject d = dream(r.p("dream_id"));
			JSONObject o = new JSONObject(true);
			o.put("dream", Beans.dream(d, r.uid()));
			JSONArray qa = d.getJSONArray("qa");
			o.put("qa", qa == null ? new JSONArray() : qa);
			JSONArray up = new JSONArray();
			JSONArray updates = d.getJSONArray("updates");
			if (updates != null)
				for (Object u : updates) {
					JSONObject x = new JSONObject(true);
					x.put("dream_id", d.getString("dream_id"));
					x.put("update_content", State.s(((JSONObject) u).get("update_content")));
					x.put("create_date", State.s(((JSONObject) u).get("create_date")));
					up.add(x);
				}
			o.put("arr_dream_update", up);
			o.put("data_tag", State.tags(d.getJSONArray("tags")));
			o.put("share_date", Beans.shareDate("愿望", d.getString("content"), Beans.PAGE + "dream/" + d.getString("dream_id"),
					State.s(d.get("photo"))));
			return o;
		});
		Backend.on("dream", "dreamCommentList", r -> {
			dream(r.p("dream_id"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : dreamComments(r.p("dream_id"), ""))
				rows.add(dreamComment(c, r.uid()));
			return r.pageOf(rows);
		});
		Backend.on("dream", "favoritelist", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject f : State.favs("4", dream(r.p("dream_id")).getString("dream_id")))
				rows.add(State.searchUser(f.getString("uid"), r.uid()));
			return r.pageOf(rows);
		});
		Backend.on("dream", "speeduplist", r -> {
			String id = dream(r.p("dream_id")).getString("dream_id");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray a = State.list("speedups");
			for (int i = a.size() - 1; i >= 0; i--) {
				JSONObject s = a.getJSONObject(i);
				if (id.equals(s.getString("dream_id"))) {
					JSONObject row = State.searchUser(s.getString("uid"), r.uid());
					row.put("speedup_cnt", String.valueOf(State.all("speedups", "uid", s.getString("uid")).size()));
					rows.add(row);
				}
			}
			return r.pageOf(rows);
		});
		Backend.on("dream", "addSpeedup", r -> {
			JSONObject u = r.needUser();
			JSONObject d = dream(r.p("dream_id"));
			for (JSONObject s : State.all("speedups", "dream_id", d.getString("dream_id")))
				if (s.getString("uid").equals(u.getString("uid")))
					throw new Fail("1", "你已经加速过了");
			JSONObject s = new JSONObject(true);
			s.put("uid", u.getString("uid"));
			s.put("dream_id", d.getString("dream_id"));
			s.put("create_date", State.now());
			State.list("speedups").add(s);
			JSONObject data = new JSONObject(true);
			data.put("dream_id", d.getString("dream_id"));
			State.notify(d.getString("uid"), "2", "65", u.getString("uid"), data);
			return null;
		});
		Backend.on("dream", "commentDetail", r -> {
			JSONObject c = State.find("dream_comments", "comment_id", r.p("comment_id"));
			if (c == null)
				throw new Fail("1", "评论不存在或已删除");
			return dreamComment(c, r.uid());
		});
		Backend.on("dream", "commentuplist", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray a = State.list("dream_ups");
			for (int i = a.size() - 1; i >= 0; i--)
				if (a.getJSONObject(i).getString("comment_id").equals(r.p("comment_id")))
					rows.add(State.searchUser(a.getJSONObject(i).getString("uid"), r.uid()));
			return r.pageOf(rows);
		});
		Backend.on("dream", "sublist", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : dreamComments(r.p("relate_id"), r.p("comment_tid")))
				rows.add(dreamComment(c, r.uid()));
			return r.pageOf(rows);
		});
		Backend.on("dream", "addsub", r -> addDreamComment(r, true));
		Backend.on("dream", "addtop", r -> addDreamComment(r, false));
	}

	static JSONObject dream(String id) {
		JSONObject d = State.find("dreams", "dream_id", id);
		if (d == null)
			throw new Fail("1", "愿望不存在");
		return d;
	}

	/** Comments of a dream under top comment tid ("" = top-level), newest first. */
	static List<JSONObject> dreamComments(String dreamId, String tid) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray a = State.list("dream_comments");
		for (int i = a.size() - 1; i >= 0; i--) {
			JSONObject c = a.getJSONObject(i);
			if (dreamId.equals(c.getString("dream_id")) && tid.equals(State.s(c.get("comment_tid"))))
				rows.add(c);
		}
		return rows;
	}

	/** DreamCommentListBean. */
	static JSONObject dreamComment(JSONObject c, String viewer) {
		String id = c.getString("comment_id"), uid = c.getString("uid");
		JSONObject o = new JSONObject(true);
		o.put("comment_id", id);
		o.put("uid", uid);
		o.put("relate_id", c.getString("dream_id"));
		o.put("comment_tid", State.s(c.get("comment_tid")));
		o.put("comment_fid", State.s(c.get("comment_fid")));
		o.put("content", c.getString("content"));
		o.put("create_date", State.s(c.get("create_date")));
		int replies = 0, ups = 0;
		boolean mine = false;
		for (Object x : State.list("dream_comments"))
			if (id.equals(((JSONObject) x).getString("comment_tid")))
				replies++;
		for (Object x : State.list("dream_ups"))
			if (id.equals(((JSONObject) x).getString("comment_id"))) {
				ups++;
				mine |= ((JSONObject) x).getString("uid").equals(viewer);
			}
		o.put("reply_cnt", String.valueOf(replies));
		o.put("up_cnt", String.valueOf(ups));
		o.put("isfavorite", State.flag(mine));
		o.put("iscomclue", State.flag01("1".equals(c.getString("iscomclue"))));
		o.put("certified_arr", State.certified(uid));
		o.put("user_data", State.userData(uid, viewer));
		JSONObject f = State.find("dream_comments", "comment_id", State.s(c.get("comment_fid")));
		o.put("f_user_data", f == null ? State.userData("", viewer) : State.userData(f.getString("uid"), viewer));
		return o;
	}

	static Object addDreamComment(Req r, boolean sub) {
		JSONObject u = r.needUser();
		JSONObject d = dream(r.p("relate_id"));
		String content = r.p("content").trim();
		if (content.length() == 0)
			throw new Fail("1", "请输入评论内容");
		JSONObject f = null;
		String tid = "";
		if (sub) {
			f = State.find("dream_comments", "comment_id", r.p("comment_fid"));
			if (f == null || !f.getString("dream_id").equals(d.getString("dream_id")))
				throw new Fail("1", "回复的评论不存在");
			tid = State.s(f.get("comment_tid")).length() > 0 ? f.getString("comment_tid") : f.getString("comment_id");
		}
		JSONObject c = new JSONObject(true);
		c.put("comment_id", State.nextId());
		c.put("dream_id", d.getString("dream_id"));
		c.put("uid", u.getString("uid"));
		c.put("content", content);
		c.put("comment_tid", tid);
		c.put("comment_fid", f == null ? "" : f.getString("comment_id"));
		c.put("iscomclue", State.flag01("1".equals(r.p("isclue"))));
		c.put("create_date", State.now());
		State.list("dream_comments").add(c);
		JSONObject data = new JSONObject(true);
		data.put("dream_id", d.getString("dream_id"));
		data.put("comment_id", c.getString("comment_id"));
		data.put("content", content);
		State.notify(d.getString("uid"), "1", "63", u.getString("uid"), data);
		if (f != null && !f.getString("uid").equals(d.getString("uid")))
			State.notify(f.getString("uid"), "1", "64", u.getString("uid"), data);
		return null;
	}

	// ---- a user's content ----

	static void userLists() {
		Handler shares = r -> {
			String touid = r.has("touid") ? r.p("touid") : r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject p : State.all("posts", "uid", touid))
				rows.add(Beans.post(p, r.uid()));
			Collections.sort(rows, newest);
			return r.pageOf(rows);
		};
		Backend.on("mine", "share", shares);
		Backend.on("user", "share", shares);
		Backend.on("mine", "status", r -> {
			String touid = r.has("touid") ? r.p("touid") : r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject s : State.all("statuses", "uid", touid))
				rows.add(Beans.status(s, r.uid()));
			Collections.sort(rows, newest);
			return r.pageOf(rows);
		});
		Backend.on("mine", "topic", r -> {
			String touid = r.has("touid") ? r.p("touid") : r.uid();
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject e : AccountApi.topicsOf(touid))
				rows.add(Beans.topic(e, r.uid()));
			Collections.sort(rows, (a, b) -> State.s(b.get("start_date")).compareTo(State.s(a.get("start_date"))));
			return r.pageOf(rows);
		});
		Backend.on("mine", "dreamer", r -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject d : State.all("dreams", "uid", r.p("touid")))
				rows.add(Beans.dream(d, r.uid()));
			Collections.sort(rows, newest);
			return r.pageOf(rows);
		});
		Backend.on("mine", "supply", r -> {
			// experiences and topics that touid published; has_pay "2" paid only, "0" free only
			String touid = r.has("touid") ? r.p("touid") : r.uid(), pay = r.p("has_pay");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject e : State.all("experiences", "uid", touid)) {
				boolean free = "0".equals(e.getString("product_type"));
				if (pay.equals("2") && free || pay.equals("0") && !free)
					continue;
				rows.add(Beans.experience(e, r.uid()));
			}
			Collections.sort(rows, (a, b) -> State.s(b.get("start_date")).compareTo(State.s(a.get("start_date"))));
			return r.pageOf(rows);
		});
	}
}
