/*
 * Holds one user's data as twenty-seven String fields covering profile, counts, media, flags and
 * account values. They are filled through the positional constructor or the setters and read
 * through the getters. Every field is raw text: no value is parsed, trimmed or checked, so counts
 * and flags all stay String. The class defines no toString, equals or hashCode, so printing an
 * instance shows only the default class-name-and-hash form, and two instances are equal only when
 * they are the same object.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 用户注册成功信息Bean
 */
public class UserBean implements Serializable {
	/**
	 * Fixed serialization version id; changing it breaks loading of UserBean objects serialized
	 * earlier.
	 */
	private static final long serialVersionUID = 6431659828635242375L;
	private String uid;
	private String nickname;
	private String gender;
	private String avatar;
	/**
	 * dz_token and pwd are ordinary String fields like the rest, so both are written out whenever
	 * an instance is serialized.
	 */
	private String dz_token;
	private String status_id;
	private String experience_id;
	/**
	 * comment_cnt and favorite_cnt hold counts as String; parse them before arithmetic, since "5"
	 * + 1 in Java yields "51" rather than 6.
	 */
	private String comment_cnt;
	private String favorite_cnt;
	private String create_date;
	private String image_yn;
	private String content;
	/**
	 * image_yn is a String flag rather than a boolean, so its values are compared as text.
	 */
	private String status_photo;
	private String status_video;
	/**
	 * img_w and img_h are String values. Any numeric use, such as dividing one by the other, needs
	 * Integer.parseInt first, which throws NumberFormatException on null or non-digit text.
	 */
	private String img_w;
	private String img_h;
	private String experience_title;
	private String is_favorite;
	/**
	 * status_tag_arr and certified_arr are single Strings here, not lists. UserDataBean and
	 * TopicDetailBean hold certified_arr as List<CertifiedArrBean>, so values cannot pass between
	 * these beans without conversion.
	 */
	private String status_tag_arr;
	private String certified_arr;
	private String phoneno;
	private String email;
	private String address;
	private String pwd;
	/**
	 * age, followsCount and fansCount are also String, so null or an empty string must be handled
	 * before parsing.
	 */
	private String age;
	private String followsCount;
	private String fansCount;
	
	/**
	 * Leaves every field null until its setter runs.
	 */
	public UserBean() {
		super();
	}

	/**
	 * All twenty-seven parameters are String and are assigned in declaration order. With this many
	 * same-typed arguments a swapped pair still compiles, so check calls against the field order
	 * above.
	 */
	public UserBean(String uid, String nickname, String gender, String avatar,
			String dz_token, String status_id, String experience_id,
			String comment_cnt, String favorite_cnt, String create_date,
			String image_yn, String content, String status_photo,
			String status_video, String img_w, String img_h,
			String experience_title, String is_favorite,
			String status_tag_arr, String certified_arr, String phoneno,
			String email, String address, String pwd, String age,
			String followsCount, String fansCount) {
		super();
		this.uid = uid;
		this.nickname = nickname;
		this.gender = gender;
		this.avatar = avatar;
		this.dz_token = dz_token;
		this.status_id = status_id;
		this.experience_id = experience_id;
		this.comment_cnt = comment_cnt;
		this.favorite_cnt = favorite_cnt;
		this.create_date = create_date;
		this.image_yn = image_yn;
		this.content = content;
		this.status_photo = status_photo;
		this.status_video = status_video;
		this.img_w = img_w;
		this.img_h = img_h;
		this.experience_title = experience_title;
		this.is_favorite = is_favorite;
		this.status_tag_arr = status_tag_arr;
		this.certified_arr = certified_arr;
		this.phoneno = phoneno;
		this.email = email;
		this.address = address;
		this.pwd = pwd;
		this.age = age;
		this.followsCount = followsCount;
		this.fansCount = fansCount;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDz_token() {
		return dz_token;
	}

	public void setDz_token(String dz_token) {
		this.dz_token = dz_token;
	}

	public String getStatus_id() {
		return status_id;
	}

	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

	public String getComment_cnt() {
		return comment_cnt;
	}

	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}

	public String getFavorite_cnt() {
		return favorite_cnt;
	}

	public void setFavorite_cnt(String favorite_cnt) {
		this.favorite_cnt = favorite_cnt;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getImage_yn() {
		return image_yn;
	}

	public void setImage_yn(String image_yn) {
		this.image_yn = image_yn;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus_photo() {
		return status_photo;
	}

	public void setStatus_photo(String status_photo) {
		this.status_photo = status_photo;
	}

	public String getStatus_video() {
		return status_video;
	}

	public void setStatus_video(String status_video) {
		this.status_video = status_video;
	}

	public String getImg_w() {
		return img_w;
	}

	public void setImg_w(String img_w) {
		this.img_w = img_w;
	}

	public String getImg_h() {
		return img_h;
	}

	public void setImg_h(String img_h) {
		this.img_h = img_h;
	}

	public String getExperience_title() {
		return experience_title;
	}

	public void setExperience_title(String experience_title) {
		this.experience_title = experience_title;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getStatus_tag_arr() {
		return status_tag_arr;
	}

	public void setStatus_tag_arr(String status_tag_arr) {
		this.status_tag_arr = status_tag_arr;
	}

	public String getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(String certified_arr) {
		this.certified_arr = certified_arr;
	}

	public String getPhoneno() {
		return phoneno;
	}

	public void setPhoneno(String phoneno) {
		this.phoneno = phoneno;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getFollowsCount() {
		return followsCount;
	}

	public void setFollowsCount(String followsCount) {
		this.followsCount = followsCount;
	}

	public String getFansCount() {
		return fansCount;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}
	
}
