/*
 * Holds one experience-voucher record as a mutable, serializable holder. The seven-argument
 * constructor or the setters fill the fields, and the getters return them unchanged, with no
 * validation or copying. The certified list, the experience bean and the user data are stored by
 * reference, so a caller that later changes the list it passed in also changes what this bean
 * returns.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 体验券
 **/
public class MineExperienceBean implements Serializable {

	/**
	 * Fixed so that adding fields does not change the class identity in a serialized stream;
	 * changing this number makes streams written earlier fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = 1802716738496777970L;
	/**
	 * Serializing this bean succeeds only if the list, its elements, the experience bean and the
	 * user data are each Serializable or null; otherwise writeObject throws
	 * NotSerializableException.
	 */
	private List<CertifiedArrBean> certified_arr;
	/**
	 * Kept as plain text: nothing here parses or checks the date, so any expiry or ordering
	 * comparison must be done by the caller.
	 */
	private String end_date;
	private ExpBean experience;
	private String favorite_type;
	private String relate_id;
	private String uid;
	private UserDataBean user_data;
	
	/**
	 * Leaves every field null, so getters return null until the matching setter runs.
	 */
	public MineExperienceBean(){}
	
	public MineExperienceBean(List<CertifiedArrBean> certified_arr,
			String end_date, ExpBean experience, String favorite_type,
			String relate_id, String uid, UserDataBean user_data) {
		super();
		this.certified_arr = certified_arr;
		this.end_date = end_date;
		this.experience = experience;
		this.favorite_type = favorite_type;
		this.relate_id = relate_id;
		this.uid = uid;
		this.user_data = user_data;
	}

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public ExpBean getExperience() {
		return experience;
	}

	public void setExperience(ExpBean experience) {
		this.experience = experience;
	}

	public String getFavorite_type() {
		return favorite_type;
	}

	public void setFavorite_type(String favorite_type) {
		this.favorite_type = favorite_type;
	}

	public String getRelate_id() {
		return relate_id;
	}

	public void setRelate_id(String relate_id) {
		this.relate_id = relate_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public UserDataBean getUser_data() {
		return user_data;
	}

	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}

	/**
	 * Static accessor for the constant; it reads no instance state and is not a property of any
	 * one bean.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// A null field prints as the text null, and the list and nested beans print through their
		// own toString.
		return "MineExperienceBean [certified_arr=" + certified_arr
				+ ", end_date=" + end_date + ", experience=" + experience
				+ ", favorite_type=" + favorite_type + ", relate_id="
				+ relate_id + ", uid=" + uid + ", user_data=" + user_data + "]";
	}

	
}
