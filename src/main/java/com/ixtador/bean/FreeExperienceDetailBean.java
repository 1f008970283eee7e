/*
 * Holds one detail record as a mutable, Serializable set of values. It is filled either by the
 * no-argument constructor followed by setters, or in one step by the all-arguments constructor.
 * Getters return exactly the stored references. Nothing is parsed, validated or defaulted, so
 * every scalar stays as the String it was given and anything not supplied stays null. Lists and
 * nested beans are kept by reference rather than copied, so a caller that changes a returned list
 * or nested object changes this record for every other holder too.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 免费体验资源  数据
 */
public class FreeExperienceDetailBean implements Serializable {

	/**
	 * Fixed stream identifier for Java serialization. Bytes written under one value cannot be read
	 * back into a class that declares another value; the read throws InvalidClassException. Change
	 * it only when old serialized instances are meant to be rejected.
	 */
	private static final long serialVersionUID = -3487620793804099190L;
	
	/**
	 * Every scalar field is a String, including the count, date and price ones. Any arithmetic or
	 * ordering on them has to parse at the point of use and handle null or non-numeric text there.
	 * None has an initializer, so each starts as null.
	 */
	private String experience_id;
	private String experience_title;
	private String type_id;
	private String product_id;
	private String uid;
	private String avatar;
	private String user_name;
	private String favoriteNum;
	private String list_img;
	private String apply_cnt;
	private String people_num;
	private String start_date;
	private String end_date;
	private String travel_outline;
	/**
	 * Lists are stored exactly as handed to the setter or constructor. A null list stays null and
	 * is not replaced by an empty one, so readers must check for both null and empty.
	 */
	private List<CertifiedArrBean> certified_arr;
	private List<String> need_data_note;
	private String data_option_intro;
	private String special_type;
	private String need_appointment_yn;
	private String need_staff_yn_other;
	private String comment_cnt;
	private String share_title;
	private String share_img;
	private String people_note; 
	private String sendExperienceNum;
	private String is_favorite;

	private String apply_yn;
	private String market_note;
	private String address;
	/**
	 * coords is not a parameter of the all-arguments constructor. An instance built that way keeps
	 * coords null until setCoords is called, even though toString prints it.
	 */
	private FreeExperienceDetailCoordsBean coords;
	private String market_price;
	/**
	 * Typed Object, so any value can be stored and readers must cast it themselves. Serializing
	 * this bean succeeds only if whatever appointment holds at that moment is itself Serializable;
	 * otherwise writeObject throws NotSerializableException.
	 */
	private Object appointment;
	private List<TagDetailBean> tagArr;
	/**
	 * Default Java serialization walks every non-null field. Each nested bean, and each element of
	 * each list, must therefore be Serializable at the moment the object is written, or the whole
	 * write fails.
	 */
	private ManlvDetailDataBannerBean data_banner;
	private ManlvDetailDataServiceBean data_service;
	private ManlvDetailDataLifeStyleBean data_lifestyle;
	private ManlvDetailDataSpecialBean data_special;
	
	/**
	 * @return the coords
	 */
	public FreeExperienceDetailCoordsBean getCoords() {
		return coords;
	}



	/**
	 * @param coords the coords to set
	 */
	public void setCoords(FreeExperienceDetailCoordsBean coords) {
		this.coords = coords;
	}



	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}



	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}



	/**
	 * @return the data_service
	 */
	public ManlvDetailDataServiceBean getData_service() {
		return data_service;
	}



	/**
	 * @param data_service the data_service to set
	 */
	public void setData_service(ManlvDetailDataServiceBean data_service) {
		this.data_service = data_service;
	}



	/**
	 * @return the data_lifestyle
	 */
	public ManlvDetailDataLifeStyleBean getData_lifestyle() {
		return data_lifestyle;
	}



	/**
	 * @param data_lifestyle the data_lifestyle to set
	 */
	public void setData_lifestyle(ManlvDetailDataLifeStyleBean data_lifestyle) {
		this.data_lifestyle = data_lifestyle;
	}



	/**
	 * @return the data_special
	 */
	public ManlvDetailDataSpecialBean getData_special() {
		return data_special;
	}



	/**
	 * @param data_special the data_special to set
	 */
	public void setData_special(ManlvDetailDataSpecialBean data_special) {
		this.data_special = data_special;
	}



	/**
	 * @return the data_experience_intro
	 */
	public List<PostDetailContentBean> getData_experience_intro() {
		// Returns the live list, not a copy. Adding, removing or reordering entries through it
		// alters what every other holder of this bean sees.
		return data_experience_intro;
	}



	/**
	 * @param data_experience_intro the data_experience_intro to set
	 */
	public void setData_experience_intro(
			List<PostDetailContentBean> data_experience_intro) {
		this.data_experience_intro = data_experience_intro;
	}

	/**
	 * Declared after the accessors that use it, which Java allows because field position does not
	 * affect access. Like the other fields it is null until a setter or the full constructor
	 * assigns it.
	 */
	private List<PostDetailContentBean> data_experience_intro;
	private ShareDateBean share_date;

	/**
	 * Leaves every field null. An instance built here has to be populated through the setters
	 * before any getter returns data; until then list getters return null, not empty lists.
	 */
	public FreeExperienceDetailBean() {
		super();
	}

	public String getExperience_id() {
		return experience_id;
	}

	public void setExperience_id(String experience_id) {
		this.experience_id = experience_id;
	}

	public String getExperience_title() {
		return experience_title;
	}

	public void setExperience_title(String experience_title) {
		this.experience_title = experience_title;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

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

	public String getFavoriteNum() {
		return favoriteNum;
	}

	public void setFavoriteNum(String favoriteNum) {
		this.favoriteNum = favoriteNum;
	}

	public String getList_img() {
		return list_img;
	}

	public void setList_img(String list_img) {
		this.list_img = list_img;
	}

	public String getApply_cnt() {
		return apply_cnt;
	}

	public void setApply_cnt(String apply_cnt) {
		this.apply_cnt = apply_cnt;
	}

	public String getPeople_num() {
		return people_num;
	}

	public void setPeople_num(String people_num) {
		this.people_num = people_num;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getTravel_outline() {
		return travel_outline;
	}

	public void setTravel_outline(String travel_outline) {
		this.travel_outline = travel_outline;
	}

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	public List<String> getNeed_data_note() {
		return need_data_note;
	}

	public void setNeed_data_note(List<String> need_data_note) {
		this.need_data_note = need_data_note;
	}

	public String getData_option_intro() {
		return data_option_intro;
	}

	public void setData_option_intro(String data_option_intro) {
		this.data_option_intro = data_option_intro;
	}

	public String getSpecial_type() {
		return special_type;
	}

	public void setSpecial_type(String special_type) {
		this.special_type = special_type;
	}

	public String getNeed_appointment_yn() {
		return need_appointment_yn;
	}

	public void setNeed_appointment_yn(String need_appointment_yn) {
		this.need_appointment_yn = need_appointment_yn;
	}

	public String getNeed_staff_yn_other() {
		return need_staff_yn_other;
	}

	public void setNeed_staff_yn_other(String need_staff_yn_other) {
		this.need_staff_yn_other = need_staff_yn_other;
	}

	public String getComment_cnt() {
		return comment_cnt;
	}

	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_img() {
		return share_img;
	}

	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}

	public String getPeople_note() {
		return people_note;
	}

	public void setPeople_note(String people_note) {
		this.people_note = people_note;
	}

	public String getSendExperienceNum() {
		return sendExperienceNum;
	}

	public void setSendExperienceNum(String sendExperienceNum) {
		this.sendExperienceNum = sendExperienceNum;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public String getApply_yn() {
		return apply_yn;
	}

	public void setApply_yn(String apply_yn) {
		this.apply_yn = apply_yn;
	}

	public String getMarket_note() {
		return market_note;
	}

	public void setMarket_note(String market_note) {
		this.market_note = market_note;
	}

	public String getMarket_price() {
		return market_price;
	}

	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}

	/**
	 * Hands back the stored Object unchanged. The caller decides its runtime type, and a wrong
	 * cast fails with ClassCastException at the call site, not here.
	 */
	public Object getAppointment() {
		return appointment;
	}

	public void setAppointment(Object appointment) {
		this.appointment = appointment;
	}

	public List<TagDetailBean> getTagArr() {
		return tagArr;
	}

	public void setTagArr(List<TagDetailBean> tagArr) {
		this.tagArr = tagArr;
	}

	public ManlvDetailDataBannerBean getData_banner() {
		return data_banner;
	}

	public void setData_banner(ManlvDetailDataBannerBean data_banner) {
		this.data_banner = data_banner;
	}

	public ShareDateBean getShare_date() {
		return share_date;
	}

	public void setShare_date(ShareDateBean share_date) {
		this.share_date = share_date;
	}

	/**
	 * Assigns each argument straight to the field of the same name, with no checks and no copies
	 * of the lists. Most parameters are adjacent Strings, so swapping two of them by position
	 * still compiles and silently stores values in the wrong fields. coords is the only field this
	 * constructor leaves unset.
	 */
	public FreeExperienceDetailBean(String experience_id,
			String experience_title, String type_id, String product_id,
			String uid, String avatar, String user_name, String favoriteNum,
			String list_img, String apply_cnt, String people_num,
			String start_date, String end_date, String travel_outline,
			List<CertifiedArrBean> certified_arr, List<String> need_data_note,
			String data_option_intro, String special_type,
			String need_appointment_yn, String need_staff_yn_other,
			String comment_cnt, String share_title, String share_img,
			String people_note, String sendExperienceNum, String is_favorite,
			String apply_yn, String market_note, String address,
			String market_price,
			Object appointment, List<TagDetailBean> tagArr,
			ManlvDetailDataBannerBean data_banner,
			ManlvDetailDataServiceBean data_service,
			ManlvDetailDataLifeStyleBean data_lifestyle,
			ManlvDetailDataSpecialBean data_special,
			List<PostDetailContentBean> data_experience_intro,
			ShareDateBean share_date) {
		super();
		this.experience_id = experience_id;
		this.experience_title = experience_title;
		this.type_id = type_id;
		this.product_id = product_id;
		this.uid = uid;
		this.avatar = avatar;
		this.user_name = user_name;
		this.favoriteNum = favoriteNum;
		this.list_img = list_img;
		this.apply_cnt = apply_cnt;
		this.people_num = people_num;
		this.start_date = start_date;
		this.end_date = end_date;
		this.travel_outline = travel_outline;
		this.certified_arr = certified_arr;
		this.need_data_note = need_data_note;
		this.data_option_intro = data_option_intro;
		this.special_type = special_type;
		this.need_appointment_yn = need_appointment_yn;
		this.need_staff_yn_other = need_staff_yn_other;
		this.comment_cnt = comment_cnt;
		this.share_title = share_title;
		this.share_img = share_img;
		this.people_note = people_note;
		this.sendExperienceNum = sendExperienceNum;
		this.is_favorite = is_favorite;
		this.apply_yn = apply_yn;
		this.market_note = market_note;
		this.address = address;
		this.market_price = market_price;
		this.appointment = appointment;
		this.tagArr = tagArr;
		this.data_banner = data_banner;
		this.data_service = data_service;
		this.data_lifestyle = data_lifestyle;
		this.data_special = data_special;
		this.data_experience_intro = data_experience_intro;
		this.share_date = share_date;
	}

	/**
	 * Concatenates every field in declaration order, coords included. Null fields print as the
	 * text null, lists print through their own toString, and nested beans print however their
	 * classes define toString. Nothing is masked, so every stored value appears wherever this
	 * output is logged.
	 */
	@Override
	public String toString() {
		return "FreeExperienceDetailBean [experience_id=" + experience_id
				+ ", experience_title=" + experience_title + ", type_id="
				+ type_id + ", product_id=" + product_id + ", uid=" + uid
				+ ", avatar=" + avatar + ", user_name=" + user_name
				+ ", favoriteNum=" + favoriteNum + ", list_img=" + list_img
				+ ", apply_cnt=" + apply_cnt + ", people_num=" + people_num
				+ ", start_date=" + start_date + ", end_date=" + end_date
				+ ", travel_outline=" + travel_outline + ", certified_arr="
				+ certified_arr + ", need_data_note=" + need_data_note
				+ ", data_option_intro=" + data_option_intro
				+ ", special_type=" + special_type + ", need_appointment_yn="
				+ need_appointment_yn + ", need_staff_yn_other="
				+ need_staff_yn_other + ", comment_cnt=" + comment_cnt
				+ ", share_title=" + share_title + ", share_img=" + share_img
				+ ", people_note=" + people_note + ", sendExperienceNum="
				+ sendExperienceNum + ", is_favorite=" + is_favorite
				+ ", apply_yn=" + apply_yn + ", market_note=" + market_note
				+ ", address=" + address + ", coords=" + coords
				+ ", market_price=" + market_price + ", appointment="
				+ appointment + ", tagArr=" + tagArr + ", data_banner="
				+ data_banner + ", data_service=" + data_service
				+ ", data_lifestyle=" + data_lifestyle + ", data_special="
				+ data_special + ", data_experience_intro="
				+ data_experience_intro + ", share_date=" + share_date + "]";
	}
}
