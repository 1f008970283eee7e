/*
 * Holds one area entry as three String fields, pca_id, pca_name and pca_fid, set through the
 * constructor or setters and printed by toString. Nothing here validates or relates the ids; each
 * value is stored exactly as given.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 省/市/区/街道一级列表Bean
 */
public class UserAreaBean implements Serializable {
	private static final long serialVersionUID = -2097928661678384591L;
	private String pca_id;
	private String pca_name;
	private String pca_fid;
	
	public UserAreaBean() {
		super();
	}

	/**
	 * Assigns the three strings in parameter order; because all three are String, a swapped pair
	 * compiles without error.
	 */
	public UserAreaBean(String pca_id, String pca_name, String pca_fid) {
		super();
		this.pca_id = pca_id;
		this.pca_name = pca_name;
		this.pca_fid = pca_fid;
	}

	public String getPca_id() {
		return pca_id;
	}

	public void setPca_id(String pca_id) {
		this.pca_id = pca_id;
	}

	public String getPca_name() {
		return pca_name;
	}

	public void setPca_name(String pca_name) {
		this.pca_name = pca_name;
	}

	public String getPca_fid() {
		return pca_fid;
	}

	public void setPca_fid(String pca_fid) {
		this.pca_fid = pca_fid;
	}

	@Override
	public String toString() {
		return "UserAreaBean [pca_id=" + pca_id + ", pca_name=" + pca_name
				+ ", pca_fid=" + pca_fid + "]";
	}
	
}
