/*
 * Holds the profile edited on the user-info page as plain strings plus a tag list, read and
 * written only through its getters and setters. Nothing is validated or converted here: gender
 * stays the text "0" or "1", and the birth date stays three separate strings, so callers do any
 * parsing. UserInfoApplyBean extends it with a uid.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 编辑资料页的用户信息
 */
public class UserDetailInfoBean implements Serializable {

	private static final long serialVersionUID = 1230733265808956292L;
	private String avatar;
	private String user_name;
	private String gender; // 0-女士，1-男士
	private String signature;
	private String job;
	/**
	 * Year, month and day are kept as three separate strings, and nothing here checks that
	 * together they form a real date.
	 */
	private String birth_year;
	private String birth_month;
	private String birth_day;
	private String province;
	private String city;
	private String phone_number;
	private String login_name; // 邮箱
	private String intro;
	/**
	 * Declared as ArrayList, which is itself Serializable unlike the List interface, so this field
	 * does not stop the bean from being serialized.
	 */
	private ArrayList<String> userTagData;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getBirth_year() {
		return birth_year;
	}

	public void setBirth_year(String birth_year) {
		this.birth_year = birth_year;
	}

	public String getBirth_month() {
		return birth_month;
	}

	public void setBirth_month(String birth_month) {
		this.birth_month = birth_month;
	}

	public String getBirth_day() {
		return birth_day;
	}

	public void setBirth_day(String birth_day) {
		this.birth_day = birth_day;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone_number() {
		return phone_number;
	}

	public void setPhone_number(String phone_number) {
		this.phone_number = phone_number;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public ArrayList<String> getUserTagData() {
		return userTagData;
	}

	public void setUserTagData(ArrayList<String> userTagData) {
		this.userTagData = userTagData;
	}

}
