/*
 * Backend replacement (test source): search and fixed texts. common/search
 * hotkeyword (the seed "hot_keywords" first, then other words by how often they were searched) and
 * all (k arrives URL-encoded twice: decoded once more here; experiences, posts and users matching
 * it, each block paged); common/intro termsapply, termsuser (seed "terms").
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers through Backend.on that read and change State. Every search for k adds one to
 * its count in search_counts. hotkeyword uses those counts to top up the seed words, most searched
 * first, until there are ten. A keyword matches when it appears, ignoring case, in an experience's
 * fields or tag names, in a post's title or text, or in another user's name.
 */
class SearchApi {
	static void register() {
		Backend.on("search", "hotkeyword", r -> {
			JSONArray words = ExperienceApi.strings(State.list("hot_keywords"));
			List<String> searched = new ArrayList<String>(State.obj("search_counts").keySet());
			searched.sort((a, b) -> State.num(State.obj("search_counts").get(b)) - State.num(State.obj("search_counts").get(a)));
			for (String w : searched)
				if (!words.contains(w) && words.size() < 10)
					words.add(w);
			JSONObject o = new JSONObject(true);
			o.put("keyword", words);
			return o;
		});
		Backend.on("search", "all", r -> {
			String k = r.p("k").trim();
			if (k.matches(".*%[0-9A-Fa-f]{2}.*"))
				try {
					k = URLDecoder.decode(k, "UTF-8").trim();
				} catch (Exception e) {
					// not encoded after all
				}
			if (k.length() == 0)
				throw new Fail("1", "请输入关键词");
			String kw = k.toLowerCase();
			String viewer = r.uid();
			JSONObject counts = State.obj("search_counts");
			counts.put(k, String.valueOf(State.num(counts.get(k)) + 1));
			List<JSONObject> exps = new ArrayList<JSONObject>(), posts = new ArrayList<JSONObject>(), users = new ArrayList<JSONObject>();
			for (Object o : State.list("experiences")) {
				JSONObject e = (JSONObject) o;
				StringBuilder text = new StringBuilder();
				for (String f : new String[] { "experience_title", "content", "highlights", "zone_name", "type_name", "theme_type_name" })
					text.append(State.s(e.get(f))).append(' ');
				for (Object t : State.tags(e.getJSONArray("tags")))
					text.append(((JSONObject) t).getString("tag_name")).append(' ');
				if (text.toString().toLowerCase().contains(kw))
					exps.add(e);
			}
			ExperienceApi.sort(exps, "", r);
			List<JSONObject> expRows = ExperienceApi.rows(exps, r);
			for (Object o : State.list("posts")) {
				JSONObject p = (JSONObject) o;
				if ((State.s(p.get("title")) + " " + Beans.text(p.getJSONArray("content"))).toLowerCase().contains(kw))
					posts.add(Beans.post(p, viewer));
			}
			posts.sort(CommunityApi.newest);
			for (Object o : State.list("users")) {
				JSONObject u = (JSONObject) o;
				if (State.s(u.get("user_name")).toLowerCase().contains(kw) && !u.getString("uid").equals(viewer))
					users.add(State.searchUser(u.getString("uid"), viewer));
			}
			JSONObject o = new JSONObject(true);
			o.put("arr_experience_data", r.pageOf(expRows));
			o.put("arr_share_data", r.pageOf(posts));
			o.put("arr_user_data", r.pageOf(users));
			return o;
		});
		for (String ac : new String[] { "termsapply", "termsuser" })
			Backend.on("intro", ac, r -> {
				JSONArray t = State.obj("terms").getJSONArray(r.ac);
				JSONObject o = new JSONObject(true);
				o.put("content", t == null ? new JSONArray() : t);
				return o;
			});
	}
}
