/*
 * Holds one list entry as a serializable value object: an id and a type, a date split into
 * separate day, month and year strings, a list of content strings, an author, three URL strings, a
 * nested LifeListTargetBean and a creation date. It does no parsing or checking of its own.
 * Callers fill it either through the twelve-argument constructor or through the no-argument
 * constructor followed by setters. Each accessor reads or writes its field directly.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**带者说的bean*/
public class LifeListBean implements Serializable {

	/**
	 * Kept fixed so that instances serialized earlier can still be read after the class is
	 * recompiled; changing it makes those stored forms fail to deserialize.
	 */
	private static final long serialVersionUID = -8157555223294086160L;
	/**带者说ID*/
	private String lifeway_id;
	/**带者说类型 1普通 2 自由践行*/
	private String lifeway_type;
	/**日*/
	private String day;
	/**月*/
	private String month;
	/**年*/
	private String year;
	
	/**内容*/
	private List<String> content_arr;//内容
	/**作者*/
	private String author;
	/**题图*/
	private String img_url;
	private String webview_url;
	private String webview_data_url;
	/**
	 * A single target bean despite the _arr suffix, held by reference, so edits made through
	 * getTarget_arr change this entry as well.
	 */
	private LifeListTargetBean target_arr;
	private String create_date;
	
	
	
	public LifeListTargetBean getTarget_arr() {
		return target_arr;
	}
	public void setTarget_arr(LifeListTargetBean target_arr) {
		this.target_arr = target_arr;
	}
	
	
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	/**
	 * Stores every argument as given, the content list included by reference, so later changes
	 * through the caller's list show up here; no argument is checked for null.
	 */
	public LifeListBean(String lifeway_id, String lifeway_type, String day,
			String month, String year, List<String> content_arr,
			String author, String img_url, String webview_url,
			String webview_data_url, LifeListTargetBean target_arr,
			String create_date) {
		super();
		this.lifeway_id = lifeway_id;
		this.lifeway_type = lifeway_type;
		this.day = day;
		this.month = month;
		this.year = year;
		this.content_arr = content_arr;
		this.author = author;
		this.img_url = img_url;
		this.webview_url = webview_url;
		this.webview_data_url = webview_data_url;
		this.target_arr = target_arr;
		this.create_date = create_date;
	}
	public String getWebview_url() {
		return webview_url;
	}
	public void setWebview_url(String webview_url) {
		this.webview_url = webview_url;
	}
	public String getWebview_data_url() {
		return webview_data_url;
	}
	public void setWebview_data_url(String webview_data_url) {
		this.webview_data_url = webview_data_url;
	}
	public LifeListBean() {
	}
	
	public String getLifeway_id() {
		return lifeway_id;
	}
	public void setLifeway_id(String lifeway_id) {
		this.lifeway_id = lifeway_id;
	}
	
	public String getLifeway_type() {
		return lifeway_type;
	}
	public void setLifeway_type(String lifeway_type) {
		this.lifeway_type = lifeway_type;
	}
	
	/**
	 * The date is kept as three separate strings; nothing in this class checks that they form a
	 * valid date or that they agree with create_date.
	 */
	public String getDay() {
		return day;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public String getMonth() {
		return month;
	}
	public void setMonth(String month) {
		this.month = month;
	}
	public String getYear() {
		return year;
	}
	public void setYear(String year) {
		this.year = year;
	}
	
	public String getAuthor() {
		return author;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public List<String> getContent_arr() {
		return content_arr;
	}
	public void setContent_arr(List<String> content_arr) {
		this.content_arr = content_arr;
	}
	
	
	@Override
	public String toString() {
		// Lists all twelve fields in declaration order; null fields print as "null", and the
		// content list and target bean are rendered through their own toString methods.
		return "LifeListBean [lifeway_id=" + lifeway_id + ", lifeway_type="
				+ lifeway_type + ", day=" + day + ", month=" + month
				+ ", year=" + year + ", content_arr=" + content_arr
				+ ", author=" + author + ", img_url=" + img_url
				+ ", webview_url=" + webview_url + ", webview_data_url="
				+ webview_data_url + ", target_arr=" + target_arr
				+ ", create_date=" + create_date + "]";
	}

	
	
}
