/*
 * Aggregates the detail data for one item in a single serializable bean. It holds scalar strings
 * for ids, type, text, counts and flags, along with several nested beans. It also holds lists of
 * LifeWayDescArrBean, CertifiedArrBean, PostDetailContentBean and ExpBean. It has no logic of its
 * own: the 22-argument constructor or the setters fill it, the getters hand back the same objects,
 * and toString prints the whole tree.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class LifeWayBusinessDetailBean implements Serializable {

	/**
	 * Fixed serialization id; changing it makes previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 6996162346798696397L;
	private String lifeway_id;
	private String lifeway_type;
	private String img_url;
	private String desc;
	/**
	 * A String rather than a number, so arithmetic or sorting on the count needs parsing, and a
	 * non-numeric value passes through unchanged.
	 */
	private String comment_cnt;
	private String follow_type;
	/**
	 * One LifeWayDescArrBean, while list below holds several of the same type; the two fields are
	 * set independently and nothing here keeps them consistent.
	 */
	private LifeWayDescArrBean dec_arr;
	private List<LifeWayDescArrBean> list;
	private List<CertifiedArrBean> certified_arr;
	private String uid;
	private String name;
	private String say;
	/**
	 * Same element type that LifeWayDescArrBean uses for its brief and content lists.
	 */
	private List<PostDetailContentBean> brief;//商家介绍
	private String interview_share_id;
	private String reg_date;
	/**
	 * One ExpBean, separate from experience_list; setting either one leaves the other untouched.
	 */
	private ExpBean	experience_arr;
	private LifeWayShareArrBean share_arr;
	/**
	 * Like share_arr above, this holds a single bean despite the _arr suffix.
	 */
	private StatusBean status_arr;
	private String photo;
	private List<ExpBean> experience_list;
	/**
	 * Stored as text; this class gives no meaning to its values and checks none.
	 */
	private String is_favorite;
	private ShareDateBean share_data;
	
	
	
	public LifeWayDescArrBean getDec_arr() {
		return dec_arr;
	}
	public void setDec_arr(LifeWayDescArrBean dec_arr) {
		this.dec_arr = dec_arr;
	}
	public List<LifeWayDescArrBean> getList() {
		return list;
	}
	public void setList(List<LifeWayDescArrBean> list) {
		this.list = list;
	}
	public String getReg_date() {
		return reg_date;
	}
	public void setReg_date(String reg_date) {
		this.reg_date = reg_date;
	}
	
	
	public ExpBean getExperience_arr() {
		return experience_arr;
	}
	public void setExperience_arr(ExpBean experience_arr) {
		this.experience_arr = experience_arr;
	}
	public LifeWayShareArrBean getShare_arr() {
		return share_arr;
	}
	public void setShare_arr(LifeWayShareArrBean share_arr) {
		this.share_arr = share_arr;
	}
	public StatusBean getStatus_arr() {
		return status_arr;
	}
	public void setStatus_arr(StatusBean status_arr) {
		this.status_arr = status_arr;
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
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getComment_cnt() {
		return comment_cnt;
	}
	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}
	public String getFollow_type() {
		return follow_type;
	}
	public void setFollow_type(String follow_type) {
		this.follow_type = follow_type;
	}
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSay() {
		return say;
	}
	public void setSay(String say) {
		this.say = say;
	}
	
	public List<PostDetailContentBean> getBrief() {
		return brief;
	}
	public void setBrief(List<PostDetailContentBean> brief) {
		this.brief = brief;
	}
	
	public String getInterview_share_id() {
		return interview_share_id;
	}
	public void setInterview_share_id(String interview_share_id) {
		this.interview_share_id = interview_share_id;
	}
	public String getPhoto() {
		return photo;
	}
	public void setPhoto(String photo) {
		this.photo = photo;
	}
	
	
	public List<ExpBean> getExperience_list() {
		return experience_list;
	}
	public void setExperience_list(List<ExpBean> experience_list) {
		this.experience_list = experience_list;
	}
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	
	public ShareDateBean getShare_data() {
		return share_data;
	}
	public void setShare_data(ShareDateBean share_data) {
		this.share_data = share_data;
	}
	/**
	 * Static accessor for the serialization constant; it uses no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	
	public LifeWayBusinessDetailBean() {
	}
	/**
	 * Assigns all 22 arguments in declaration order, with lists and nested beans kept by
	 * reference, so later changes through the caller's references stay visible; with many adjacent
	 * String parameters, a transposed argument still compiles.
	 */
	public LifeWayBusinessDetailBean(String lifeway_id, String lifeway_type,
			String img_url, String desc, String comment_cnt,
			String follow_type, LifeWayDescArrBean dec_arr,
			List<LifeWayDescArrBean> list,
			List<CertifiedArrBean> certified_arr, String uid, String name,
			String say, List<PostDetailContentBean> brief,
			String interview_share_id, String reg_date, ExpBean experience_arr,
			LifeWayShareArrBean share_arr, StatusBean status_arr,
			String photo, List<ExpBean> experience_list, String is_favorite,
			ShareDateBean share_data) {
		super();
		this.lifeway_id = lifeway_id;
		this.lifeway_type = lifeway_type;
		this.img_url = img_url;
		this.desc = desc;
		this.comment_cnt = comment_cnt;
		this.follow_type = follow_type;
		this.dec_arr = dec_arr;
		this.list = list;
		this.certified_arr = certified_arr;
		this.uid = uid;
		this.name = name;
		this.say = say;
		this.brief = brief;
		this.interview_share_id = interview_share_id;
		this.reg_date = reg_date;
		this.experience_arr = experience_arr;
		this.share_arr = share_arr;
		this.status_arr = status_arr;
		this.photo = photo;
		this.experience_list = experience_list;
		this.is_favorite = is_favorite;
		this.share_data = share_data;
	}
	@Override
	public String toString() {
		// Concatenates all 22 fields, expanding nested beans and list elements through their own
		// toString methods, so the output grows with the size of the lists; null fields appear as
		// "null".
		return "LifeWayBusinessDetailBean [lifeway_id=" + lifeway_id
				+ ", lifeway_type=" + lifeway_type + ", img_url=" + img_url
				+ ", desc=" + desc + ", comment_cnt=" + comment_cnt
				+ ", follow_type=" + follow_type + ", dec_arr=" + dec_arr
				+ ", list=" + list + ", certified_arr=" + certified_arr
				+ ", uid=" + uid + ", name=" + name + ", say=" + say
				+ ", brief=" + brief + ", interview_share_id="
				+ interview_share_id + ", reg_date=" + reg_date
				+ ", experience_arr=" + experience_arr + ", share_arr="
				+ share_arr + ", status_arr=" + status_arr + ", photo=" + photo
				+ ", experience_list=" + experience_list + ", is_favorite="
				+ is_favorite + ", share_data=" + share_data + "]";
	}
	
	
	
	
}
