/*
 * Holds one record that combines a creation date, a type, a related id and a uid with nested user
 * data, a list of CertifiedArrBean and a PostBean. All values are stored exactly as given and may
 * be null.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class MineBbsBean implements Serializable {
	/**
	 * Serialization compares this id with the stream's, so changing it makes previously serialized
	 * records unreadable.
	 */
	private static final long serialVersionUID = 3599973814687426811L;
	private String create_date;
	private String favorite_type;
	private String relate_id;
	private String uid;
	private UserDataBean user_data;
	private List<CertifiedArrBean> certified_arr;
	/**
	 * share is a PostBean, so serializing this object also requires it, like user_data and the
	 * list, to be serializable unless null.
	 */
	private PostBean share;
	public MineBbsBean() {}
	public MineBbsBean(String create_date, String favorite_type,
			String relate_id, String uid, UserDataBean user_data,
			List<CertifiedArrBean> certified_arr, PostBean share) {
		this.create_date = create_date;
		this.favorite_type = favorite_type;
		this.relate_id = relate_id;
		this.uid = uid;
		this.user_data = user_data;
		this.certified_arr = certified_arr;
		this.share = share;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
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

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	public PostBean getShare() {
		return share;
	}

	public void setShare(PostBean share) {
		this.share = share;
	}


	/**
	 * Static accessor for the serialization id, which returns the same constant for every instance
	 * and needs no object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Nested user_data, certified_arr and share print through their own toString methods, so
		// the output grows with the list's size.
		return "MinebbsBean [create_date=" + create_date + ", favorite_type="
				+ favorite_type + ", relate_id=" + relate_id + ", uid=" + uid
				+ ", user_data=" + user_data + ", certified_arr="
				+ certified_arr + ", share=" + share + "]";
	}
	
}
