/*
 * Serializable holder for brand info: favorite flag, comment count and brand id as strings, a web
 * page address, a share-date bean and a list of related entries. Values are stored and returned
 * exactly as given.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class BrandInfoBean  implements Serializable{

	private static final long serialVersionUID = -4052934813503789555L;

	/**
	 * Three string fields share one declaration; the count is text, so callers must parse it
	 * before doing arithmetic.
	 */
	private String is_favorite,comment_cnt,brand_id;
	private String webview_url;
	private ShareDateBean share_date;
	private List<BrandRelateBean> relateData;	
	
	public BrandInfoBean(){		
	}

	/**
	 * Argument order differs from the field declaration: comment_cnt comes before is_favorite, so
	 * two adjacent Strings can be swapped without a compile error.
	 */
	public BrandInfoBean(String comment_cnt, String is_favorite, String brand_id, String webview_url, ShareDateBean share_date, List<BrandRelateBean> relateData) {
		super();
		this.comment_cnt = comment_cnt;
		this.is_favorite = is_favorite;
		this.brand_id = brand_id;
		this.webview_url = webview_url;
		this.share_date = share_date;
		this.relateData = relateData;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getComment_cnt() {
		return comment_cnt;
	}

	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}

	public String getBrand_id() {
		return brand_id;
	}

	public void setBrand_id(String brand_id) {
		this.brand_id = brand_id;
	}

	public String getWebview_url() {
		return webview_url;
	}

	public void setWebview_url(String webview_url) {
		this.webview_url = webview_url;
	}

	public ShareDateBean getShare_date() {
		return share_date;
	}

	public void setShare_date(ShareDateBean share_date) {
		this.share_date = share_date;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<BrandRelateBean> getRelateData() {
		return relateData;
	}

	public void setRelateData(List<BrandRelateBean> relateData) {
		this.relateData = relateData;
	}

	@Override
	public String toString() {
		return "BrandInfoBean [comment_cnt=" + comment_cnt + ", is_favorite="
				+ is_favorite + ", brand_id=" + brand_id + ", webview_url="
				+ webview_url + ", share_date=" + share_date + ", relateData="
				+ relateData + "]";
	}
	
}
