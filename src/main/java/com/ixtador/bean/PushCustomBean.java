/*
 * Holds five values: type, uid, from_uid and id as Strings, plus a nested
 * SixinContentOtherExperienceRowBean. They are set through the five-argument constructor or
 * setters and read through getters, with no validation.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class PushCustomBean implements Serializable {

	private static final long serialVersionUID = -551803337676846834L;
	
	/**
	 * The class does not tie type to the other fields, so any of them may be null whatever type
	 * holds.
	 */
	private String type;
	private String uid;
	private String from_uid;
	private String id;
	
	private SixinContentOtherExperienceRowBean experienceRow;

	public PushCustomBean() {
		super();
	}

	/**
	 * Stores all five values as given; experienceRow is kept by reference.
	 */
	public PushCustomBean(String type, String uid, String from_uid, String id,
			SixinContentOtherExperienceRowBean experienceRow) {
		super();
		this.type = type;
		this.uid = uid;
		this.from_uid = from_uid;
		this.id = id;
		this.experienceRow = experienceRow;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFrom_uid() {
		return from_uid;
	}

	public void setFrom_uid(String from_uid) {
		this.from_uid = from_uid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public SixinContentOtherExperienceRowBean getExperienceRow() {
		return experienceRow;
	}

	public void setExperienceRow(
			SixinContentOtherExperienceRowBean experienceRow) {
		this.experienceRow = experienceRow;
	}

	@Override
	public String toString() {
		return "PushCustomBean [type=" + type + ", uid=" + uid + ", from_uid="
				+ from_uid + ", id=" + id + ", experienceRow=" + experienceRow
				+ "]";
	}
	
}
