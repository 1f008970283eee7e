/*
 * Holds a new-version notice exactly as the server sends it: a version string, update notes as a
 * list of lines, the enforce flag and the apk url. Every value is text, so callers compare them as
 * strings and parse them themselves.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 新版本信息
 */
public class UpdateBean implements Serializable {

	private static final long serialVersionUID = 5153205049497317835L;
	private String ver; // 版本号
	private List<String> desc_arr; // 更新说明
	private String is_enforce; // 1-强制更新
	private String url; // apk 地址

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public List<String> getDesc_arr() {
		return desc_arr;
	}

	public void setDesc_arr(List<String> desc_arr) {
		this.desc_arr = desc_arr;
	}

	public String getIs_enforce() {
		return is_enforce;
	}

	public void setIs_enforce(String is_enforce) {
		this.is_enforce = is_enforce;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
