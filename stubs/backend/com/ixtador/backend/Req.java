/*
 * Backend replacement (test source): one request as the handlers see it. Query string and body
 * (urlencoded or multipart) are merged into params; file parts are kept in files.
 */
package com.ixtador.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters read through p() come back as "" when absent, so has(), uid() and page() never see
 * null. user() looks up uid in State and drops a caller whose non-empty dz_token differs, and
 * needUser() throws Fail.login() instead. pageOf cuts items by page(): 23 items at size 10 give
 * pagecnt 3, with page 3 holding items 20 to 22.
 */
public class Req {
	/** One uploaded file part. */
	public static class Upload {
		public String field, filename, contentType;
		public byte[] bytes;
	}

	/** GET or POST. */
	public String method;
	/** Normalised path without leading/trailing slash, e.g. "v3/experience". */
	public String path;
	/** Family without version prefix, e.g. "experience", "ad", "passport/reg", "service/device". */
	public String family;
	/** The version prefix ("v3", "v2_4", "common", "" for passport/service). */
	public String prefix;
	public String ac;
	public final Map<String, String> params = new LinkedHashMap<String, String>();
	public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();
	/** Set by a handler to replace errorMsg "ok" of a success answer (avatar upload reads it). */
	public String msg;

	/** A parameter, "" when absent. */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	public boolean has(String name) {
		return p(name).length() > 0;
	}

	public Upload file(String field) {
		return files.get(field);
	}

	/** The 1-based page, 1 when absent or bad. */
	public int page() {
		try {
			return Math.max(1, Integer.parseInt(p("page").trim()));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	public String uid() {
		return p("uid");
	}

	/** The caller (by uid) or null; a non-empty dz_token must match the one issued. */
	public JSONObject user() {
		JSONObject u = State.user(uid());
		if (u == null)
			return null;
		String t = p("dz_token");
		if (t.length() > 0 && !t.equals(u.getString("dz_token")))
			return null;
		return u;
	}

	/** The caller, or Fail "400" when uid is empty/unknown or dz_token is wrong. */
	public JSONObject needUser() {
		JSONObject u = user();
		if (u == null)
			throw Fail.login();
		return u;
	}

	/** {total, curpage, pagecnt, list}: page() of items, 10 a page. */
	public JSONObject pageOf(List<?> items) {
		return pageOf(items, 10);
	}

	public JSONObject pageOf(List<?> items, int size) {
		int n = items.size();
		int pages = Math.max(1, (n + size - 1) / size);
		int page = page();
		JSONArray list = new JSONArray();
		for (int i = (page - 1) * size; i < n && i < page * size; i++)
			list.add(items.get(i));
		JSONObject o = new JSONObject(true);
		o.put("total", String.valueOf(n));
		o.put("cnt", String.valueOf(n));
		o.put("curpage", String.valueOf(page));
		o.put("pagecnt", String.valueOf(pages));
		o.put("list", list);
		return o;
	}

	public String toString() {
		return method + " " + path + " ac=" + ac + " " + params.keySet();
	}
}
