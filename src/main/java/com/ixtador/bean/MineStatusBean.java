/*
 * Holds one life-status entry as shown in a list: the creation date, favorite type, related id and
 * owner uid, the owner's certified list and user data, and the status post itself as a
 * MineFavorStatusBean. Values pass in through the constructor or setters and come back from the
 * getters unchanged. toString embeds the nested status bean's own toString.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 生活状态信息
 **/
public class MineStatusBean implements Serializable {

	/**
	 * Fixed serialization identity; changing it breaks reading streams written earlier.
	 */
	private static final long serialVersionUID = 5642937941671412832L;
	private String create_date;
	private String favorite_type;
	/**
	 * relate_id and uid are independent Strings; nothing here checks that they match
	 * status.getStatus_id() or status.getUid().
	 */
	private String relate_id;
	private String uid; 
	private List<CertifiedArrBean> certified_arr;
	private UserDataBean user_data;
	/**
	 * Serializing writes this nested MineFavorStatusBean as well; certified_arr and user_data must
	 * also be Serializable or null.
	 */
	private MineFavorStatusBean status;
	
	/**
	 * Leaves every field null, including the nested status, so getStatus() must be null-checked
	 * before use.
	 */
	public MineStatusBean(){}

	public MineStatusBean(String create_date, String favorite_type,
			String relate_id, String uid,
			List<CertifiedArrBean> certified_arr, UserDataBean user_data,
			MineFavorStatusBean status) {
		super();
		this.create_date = create_date;
		this.favorite_type = favorite_type;
		this.relate_id = relate_id;
		this.uid = uid;
		this.certified_arr = certified_arr;
		this.user_data = user_data;
		this.status = status;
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

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	public UserDataBean getUser_data() {
		return user_data;
	}

	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}

	public MineFavorStatusBean getStatus() {
		return status;
	}

	public void setStatus(MineFavorStatusBean status) {
		this.status = status;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		return "MineStatusBean [create_date=" + create_date
				+ ", favorite_type=" + favorite_type + ", relate_id="
				+ relate_id + ", uid=" + uid + ", certified_arr="
				+ certified_arr + ", user_data=" + user_data + ", status="
				+ status + "]";
	}
	
}
