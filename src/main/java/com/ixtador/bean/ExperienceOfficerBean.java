/*
 * Holds one officer record: a list of CertifiedArrBean entries, a face value, a name and a uid,
 * set through either constructor or the setters and returned unchanged by the getters.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class ExperienceOfficerBean implements Serializable{

	/**
	 * 
	 * 达人种草负责人信息类
	 *
	 */
	private static final long serialVersionUID = 3430607379447516634L;
	private List<CertifiedArrBean> certified_arr;
	private String officer_face;
	private String officer_name;
	private String uid;
	public ExperienceOfficerBean() {
		super();
	}
	/**
	 * Stores the list reference as given rather than a copy, so later changes to the caller's list
	 * show through getCertified_arr.
	 */
	public ExperienceOfficerBean(
			List<CertifiedArrBean> certified_arr, String officer_face,
			String officer_name, String uid) {
		super();
		this.certified_arr = certified_arr;
		this.officer_face = officer_face;
		this.officer_name = officer_name;
		this.uid = uid;
	}
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}
	public String getOfficer_face() {
		return officer_face;
	}
	public void setOfficer_face(String officer_face) {
		this.officer_face = officer_face;
	}
	public String getOfficer_name() {
		return officer_name;
	}
	public void setOfficer_name(String officer_name) {
		this.officer_name = officer_name;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * certified_arr prints through List.toString, which calls each element's toString; a null list
	 * prints as null.
	 */
	@Override
	public String toString() {
		return "ExperienceOfficerBean [certified_arr=" + certified_arr
				+ ", officer_face=" + officer_face + ", officer_name="
				+ officer_name + ", uid=" + uid + "]";
	}
	
	
	
}
