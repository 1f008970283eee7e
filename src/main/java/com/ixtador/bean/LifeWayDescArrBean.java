/*
 * Describes one block of descriptive content with nine fields. These are a title and subtitle, two
 * lists of PostDetailContentBean (brief and content), a share id, a list of image strings, a list
 * of ExpBean, a UserDataBean and a list of CertifiedArrBean. LifeWayBusinessDetailBean holds it
 * both singly, as dec_arr, and in a list. Accessors only read and write fields, and toString
 * prints all nine.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class LifeWayDescArrBean implements Serializable {

	/**
	 * Fixed serialization id; changing it makes stored instances fail to deserialize.
	 */
	private static final long serialVersionUID = -5418597873430543781L;
	private String title;//标题
	private String subtitle;//商品标题
	/**
	 * brief and content share the element type but are separate lists; filling one does not
	 * populate the other.
	 */
	private List<PostDetailContentBean> brief;//商品描述
	private List<PostDetailContentBean> content;//履历内容
	private String share_id;
	private List<String> choiceimg;
	private List<ExpBean> experience_list;
	private UserDataBean user_data;
	private List<CertifiedArrBean> certified_arr;
	
	
	
	public LifeWayDescArrBean() {
	}
	
	public UserDataBean getUser_data() {
		return user_data;
	}


	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}


	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}


	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}


	/**
	 * Stores all nine arguments, with lists kept by reference, so a caller who later edits a
	 * passed list changes what this bean returns.
	 */
	public LifeWayDescArrBean(String title, String subtitle,
			List<PostDetailContentBean> brief,
			List<PostDetailContentBean> content, String share_id,
			List<String> choiceimg, List<ExpBean> experience_list,
			UserDataBean user_data, List<CertifiedArrBean> certified_arr) {
		super();
		this.title = title;
		this.subtitle = subtitle;
		this.brief = brief;
		this.content = content;
		this.share_id = share_id;
		this.choiceimg = choiceimg;
		this.experience_list = experience_list;
		this.user_data = user_data;
		this.certified_arr = certified_arr;
	}


	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public List<PostDetailContentBean> getBrief() {
		return brief;
	}
	public void setBrief(List<PostDetailContentBean> brief) {
		this.brief = brief;
	}

	public String getShare_id() {
		return share_id;
	}
	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}
	public List<String> getChoiceimg() {
		return choiceimg;
	}
	public void setChoiceimg(List<String> choiceimg) {
		this.choiceimg = choiceimg;
	}
	
	public List<ExpBean> getExperience_list() {
		return experience_list;
	}
	public void setExperience_list(List<ExpBean> experience_list) {
		this.experience_list = experience_list;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<PostDetailContentBean> getContent() {
		return content;
	}
	public void setContent(List<PostDetailContentBean> content) {
		this.content = content;
	}
	/**
	 * Static accessor for the serialization constant; reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Prints every field, rendering lists and the user bean through their own toString
		// methods; unset fields appear as "null".
		return "LifeWayDescArrBean [title=" + title + ", subtitle=" + subtitle
				+ ", brief=" + brief + ", content=" + content + ", share_id="
				+ share_id + ", choiceimg=" + choiceimg + ", experience_list="
				+ experience_list + ", user_data=" + user_data
				+ ", certified_arr=" + certified_arr + "]";
	}
	
}
