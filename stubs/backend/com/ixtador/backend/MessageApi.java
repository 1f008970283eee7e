/*
 * Backend replacement (test source): private messages (v3/message, old v2/twomessage) and
 * notifications (v3/notification by group, v3/news all groups).
 * Records: messages {message_id, from, to, content, create_date, read_yn}; hidden_contacts {uid,
 * touid, message_id (the last message when hidden)}; notifications (State.notify).
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the message and notification handlers on Backend, which read and change the shared
 * State lists. The message list scans the messages newest first to make one row per conversation
 * partner, and the thread view does the same for a single partner. Opening a thread also marks
 * that partner's incoming messages read. Deleting a contact stores the newest message id in
 * hidden_contacts, so list hides that conversation until a message with a larger id arrives.
 * Notification rows join each record to its status, post, experience, comment, dream and lifeway,
 * giving id "0" and empty fields where the referenced item is gone.
 */
class MessageApi {
	static void register() {
		Backend.on("message", "list", r -> {
			String uid = r.needUser().getString("uid");
			// the last message of each conversation, newest conversation first
			Map<String, JSONObject> last = new LinkedHashMap<String, JSONObject>();
			JSONArray a = State.list("messages");
			for (int i = a.size() - 1; i >= 0; i--) {
				JSONObject m = a.getJSONObject(i);
				String other = uid.equals(m.getString("from")) ? m.getString("to") : uid.equals(m.getString("to")) ? m.getString("from") : null;
				if (other != null && !last.containsKey(other))
					last.put(other, m);
			}
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (Map.Entry<String, JSONObject> e : last.entrySet()) {
				JSONObject m = e.getValue();
				if (hidden(uid, e.getKey(), m))
					continue;
				JSONObject o = new JSONObject(true);
				o.put("uid", e.getKey());
				o.put("user_data", State.userData(e.getKey(), uid));
				o.put("message_id", m.getString("message_id"));
				o.put("message_content", m.getString("content"));
				o.put("create_date", m.getString("create_date"));
				o.put("to_uid", m.getString("to"));
				int unread = unread(uid, e.getKey());
				o.put("total_unread", String.valueOf(unread));
				o.put("read_yn", State.flag01(unread == 0));
				rows.add(o);
			}
			return r.pageOf(rows);
		});
		Backend.on("message", "detail", r -> {
			String uid = r.needUser().getString("uid"), touid = r.p("touid");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONArray a = State.list("messages");
			for (int i = a.size() - 1; i >= 0; i--) {
				JSONObject m = a.getJSONObject(i);
				boolean out = uid.equals(m.getString("from")) && touid.equals(m.getString("to"));
				boolean in = touid.equals(m.getString("from")) && uid.equals(m.getString("to"));
				if (!out && !in)
					continue;
				if (in)
					m.put("read_yn", "1");
				JSONObject o = new JSONObject(true);
				o.put("message_id", m.getString("message_id"));
				o.put("uid", m.getString("from"));
				o.put("avatar", State.userData(m.getString("from"), uid).getString("avatar"));
				o.put("create_date", m.getString("create_date"));
				JSONObject t = new JSONObject(true);
				t.put("ident", "lntext");
				t.put("t", m.getString("content"));
				t.put("other", new JSONArray());
				JSONArray c = new JSONArray();
				c.add(t);
				o.put("message_content", c);
				rows.add(o);
			}
			return r.pageOf(rows);
		});
		Backend.on("message", "create", r -> {
			String uid = r.needUser().getString("uid"), touid = r.p("touid");
			String content = r.p("content").trim();
			if (State.user(touid) == null)
				throw new Fail("1", "用户不存在");
			if (touid.equals(uid))
				throw new Fail("1", "不能给自己发私信");
			if (content.length() == 0)
				throw new Fail("1", "请输入内容");
			JSONObject m = new JSONObject(true);
			m.put("message_id", State.nextId());
			m.put("from", uid);
			m.put("to", touid);
			m.put("content", content);
			m.put("create_date", State.now());
			m.put("read_yn", "0");
			State.list("messages").add(m);
			return null;
		});
		Backend.on("message", "del", r -> {
			String uid = r.needUser().getString("uid"), touid = r.p("touid");
			String lastId = "";
			for (Object o : State.list("messages")) {
				JSONObject m = (JSONObject) o;
				if (uid.equals(m.getString("from")) && touid.equals(m.getString("to")) || touid.equals(m.getString("from"))
						&& uid.equals(m.getString("to")))
					lastId = m.getString("message_id");
			}
			if (lastId.length() == 0)
				throw new Fail("1", "没有该联系人");
			for (JSONObject h : State.all("hidden_contacts", "uid", uid))
				if (h.getString("touid").equals(touid))
					State.list("hidden_contacts").remove(h);
			JSONObject h = new JSONObject(true);
			h.put("uid", uid);
			h.put("touid", touid);
			h.put("message_id", lastId);
			State.list("hidden_contacts").add(h);
			return null;
		});

		// ---- notifications ----
		Backend.on("notification", "list", r -> {
			String uid = r.needUser().getString("uid");
			return r.pageOf(notices(uid, r.p("type"), uid));
		});
		Backend.on("notification", "update_read_by_type", r -> {
			String uid = r.needUser().getString("uid");
			for (JSONObject n : State.all("notifications", "uid", uid))
				if (r.p("type").equals(n.getString("group")))
					n.put("read_yn", "1");
			return null;
		});
		Backend.on("news", "list", r -> {
			String uid = r.needUser().getString("uid");
			return r.pageOf(notices(uid, null, uid));
		});
		Backend.on("news", "update_read", r -> {
			String uid = r.needUser().getString("uid");
			for (JSONObject n : State.all("notifications", "uid", uid))
				n.put("read_yn", "1");
			return null;
		});
	}

	/** Hidden by del and nothing newer since. */
	static boolean hidden(String uid, String touid, JSONObject last) {
		for (JSONObject h : State.all("hidden_contacts", "uid", uid))
			if (h.getString("touid").equals(touid) && State.num(h.get("message_id")) >= State.num(last.get("message_id")))
				return true;
		return false;
	}

	static int unread(String uid, String from) {
		int n = 0;
		for (JSONObject m : State.all("messages", "to", uid))
			if (from.equals(m.getString("from")) && !"1".equals(m.getString("read_yn")))
				n++;
		return n;
	}

	/** MineNoticeFavorBean rows of uid (group null = all), newest first. */
	static List<JSONObject> notices(String uid, String group, String viewer) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray a = State.list("notifications");
		for (int i = a.size() - 1; i >= 0; i--) {
			JSONObject n = a.getJSONObject(i);
			if (uid.equals(n.getString("uid")) && (group == null || group.equals(n.getString("group"))))
				rows.add(notice(n, viewer));
		}
		return rows;
	}

	/** One notification with every sub-object; an item deleted since has id "0". */
	static JSONObject notice(JSONObject n, String viewer) {
		JSONObject o = new JSONObject(true);
		o.put("id", n.getString("id"));
		o.put("notification_type", n.getString("notification_type"));
		o.put("create_date", n.getString("create_date"));
		o.put("content", State.s(n.get("content")));
		o.put("read_yn", State.s(n.get("read_yn")));
		JSONObject sd = State.userData(State.s(n.get("sender")), viewer);
		JSONObject sender = new JSONObject(true);
		sender.put("uid", sd.getString("uid"));
		sender.put("user_name", sd.getString("user_name"));
		sender.put("avatar", sd.getString("avatar"));
		o.put("sender_data", sender);

		JSONObject s = State.find("statuses", "status_id", State.s(n.get("status_id")));
		JSONObject status = new JSONObject(true);
		status.put("status_id", s == null ? "0" : s.getString("status_id"));
		status.put("relate_id", status.getString("status_id"));
		status.put("content", s == null ? "" : State.s(s.get("content")));
		status.put("favorite_cnt", s == null ? "0" : String.valueOf(State.favCount("7", s.getString("status_id"))));
		JSONArray ph = s == null ? null : s.getJSONArray("photos");
		status.put("image", ph == null || ph.isEmpty() ? "" : ph.getJSONObject(0).getString("thumb_img_url"));
		status.put("embed", s == null ? "" : State.s(s.get("status_video")));
		o.put("status_data", status);

		JSONObject p = State.find("posts", "share_id", State.s(n.get("share_id")));
		JSONObject share = new JSONObject(true);
		share.put("share_id", p == null ? "0" : p.getString("share_id"));
		share.put("relate_id", share.getString("share_id"));
		share.put("title", p == null ? "" : State.s(p.get("title")));
		share.put("content", p == null ? "" : Beans.text(p.getJSONArray("content")));
		o.put("share_data", share);

		JSONObject e = Beans.experienceById(State.s(n.get("experience_id")));
		JSONObject exp = Beans.experienceRow(e);
		if (e == null)
			exp.put("experience_id", "0");
		exp.put("relate_id", exp.getString("experience_id"));
		exp.put("experience_title", e == null ? "" : State.s(e.get("experience_title")));
		exp.put("relate_img", e == null ? "" : State.s(e.get("relate_img")));
		exp.put("type_name", e == null ? "" : State.s(e.get("type_name")));
		o.put("experience_data", exp);

		JSONObject c = State.find("comments", "comment_id", State.s(n.get("comment_id")));
		if (c == null)
			c = State.find("dream_comments", "comment_id", State.s(n.get("comment_id")));
		JSONObject comment = new JSONObject(true);
		comment.put("comment_id", c == null ? "0" : c.getString("comment_id"));
		comment.put("content", c == null ? "" : c.getString("content"));
		o.put("comment_data", comment);
		JSONObject fc = State.find("comments", "comment_id", State.s(n.get("comment_fid")));
		if (fc == null)
			fc = State.find("dream_comments", "comment_id", State.s(n.get("comment_fid")));
		JSONObject cf = new JSONObject(true);
		cf.put("comment_id", fc == null ? "0" : fc.getString("comment_id"));
		cf.put("content", fc == null ? "" : fc.getString("content"));
		o.put("comment_fdata", cf);

		JSONObject d = State.find("dreams", "dream_id", State.s(n.get("dream_id")));
		JSONObject dream = new JSONObject(true);
		dream.put("dream_id", d == null ? "0" : d.getString("dream_id"));
		dream.put("relate_id", dream.getString("dream_id"));
		o.put("dream_data", dream);

		String lid = State.s(n.get("lifeway_id"));
		JSONObject l = lid.length() == 0 ? null : Beans.lifeway(lid, viewer);
		JSONObject life = new JSONObject(true);
		life.put("lifeway_id", l == null ? (lid.length() == 0 ? "0" : lid) : lid);
		life.put("lifeway_type", l == null ? "" : State.s(l.get("lifeway_type")));
		life.put("lifeway_title", l == null ? "" : State.s(l.get("lifeway_title")));
		life.put("share_img", l == null ? "" : State.s(l.get("img_url")));
		o.put("lifeway_data", life);
		return o;
	}
}
