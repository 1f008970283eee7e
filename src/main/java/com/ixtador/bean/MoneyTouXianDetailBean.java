/*
 * Holds the detail record of one experience product as a mutable, serializable value object with
 * 31 instance fields and a public getter and setter for each. It can be built empty and then
 * filled through the setters, or built in one call through the all-argument constructor. Nothing
 * is computed or checked: each getter hands back exactly the reference last stored, so a list
 * taken from a getter is the bean's own list. Nested parts such as the goods info and the
 * shared-experience entries are other beans held by reference, and toString renders the whole tree
 * by joining their own string forms.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class MoneyTouXianDetailBean implements Serializable {
	
	/**
	 * Declared rather than computed, so adding or removing fields keeps older serialized instances
	 * readable, with missing fields coming back null; changing a field's type while keeping this
	 * value can make reading older streams fail.
	 */
	private static final long serialVersionUID = 183793106591646873L;
	/**
	 * No field has an initializer, so this list and every other field stays null until set;
	 * callers iterating it must check for null as well as for an empty list.
	 */
	private List<SearchUserBean> actor_data;
	private String address;
	private String product_type;
	private String adapt_crowd;
	private BtnBean btn;
	private List<CertifiedArrBean> certified_arr;
	/**
	 * Counts such as this one, favoriteNum and sendExperienceNum are kept as text, so arithmetic
	 * needs parsing first, and Integer.parseInt throws NumberFormatException on an empty or
	 * non-numeric value.
	 */
	private String comment_cnt;
	private ManlvDetailDataBannerBean data_banner;
	private List<PostDetailContentBean> data_experience_intro;
	
	private MoneyTouXianDetailDataLifeStyleBean data_lifestyle;
	/**
	 * Stored as raw text with no format enforced, so any parsing or comparison of start and end
	 * dates belongs to the code that reads them.
	 */
	private String end_date;
	private String experience_id;
	private String experience_title;
	/**
	 * This field is camelCase unlike most others, and Java serialization records it under this
	 * exact name, so renaming it would lose its value when reading older serialized instances.
	 */
	private String favoriteNum;
	private MoneyTouXianDetailGoodsInfoBean goodsInfo;
	/**
	 * A flag held as a String rather than a boolean; the bean gives the text no meaning, so any
	 * check must compare against the exact values the producer stores.
	 */
	private String is_favorite;
	private String list_img;
	private String proceeding;
	private String product_id;
	private RelateExperienceBean relateExperience;
	private String sendExperienceNum;
	private List<MoneyTouXianDetailShareExperienceBean> shareExperience;
	private ShareDateBean share_date;
	private String share_img;
	private String start_date;
	private String type_id;
	private List<TagDetailBean> tagArr;
	/**
	 * Same type as the userInfo inside each shared-experience entry, but a separate reference;
	 * setting one does not change the other.
	 */
	private UserInfoApplyBean userInfo;
	//附近体验经纬度
	private FreeExperienceDetailCoordsBean coords;
	//服务承诺客户经理
	private ServicePromiseBean servicePromise;
	//特色体验类型
	private String special_type; 
	
	
	
	public String getSpecial_type() {
		return special_type;
	}
	public void setSpecial_type(String special_type) {
		this.special_type = special_type;
	}
	/**
	 * Returns the stored list itself, not a copy, so adding to or clearing the result changes this
	 * bean's state.
	 */
	public List<SearchUserBean> getActor_data() {
		return actor_data;
	}
	public void setActor_data(List<SearchUserBean> actor_data) {
		this.actor_data = actor_data;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public FreeExperienceDetailCoordsBean getCoords() {
		return coords;
	}
	public void setCoords(FreeExperienceDetailCoordsBean coords) {
		this.coords = coords;
	}
	public String getProduct_type() {
		return product_type;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public String getAdapt_crowd() {
		return adapt_crowd;
	}
	public void setAdapt_crowd(String adapt_crowd) {
		this.adapt_crowd = adapt_crowd;
	}
	public BtnBean getBtn() {
		return btn;
	}
	public void setBtn(BtnBean btn) {
		this.btn = btn;
	}
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}
	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}
	public String getComment_cnt() {
		return comment_cnt;
	}
	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}
	public ManlvDetailDataBannerBean getData_banner() {
		return data_banner;
	}
	public void setData_banner(ManlvDetailDataBannerBean data_banner) {
		this.data_banner = data_banner;
	}
	public List<PostDetailContentBean> getData_experience_intro() {
		return data_experience_intro;
	}
	public void setData_experience_intro(List<PostDetailContentBean> data_experience_intro) {
		this.data_experience_intro = data_experience_intro;
	}
	public MoneyTouXianDetailDataLifeStyleBean getData_lifestyle() {
		return data_lifestyle;
	}
	public void setData_lifestyle(MoneyTouXianDetailDataLifeStyleBean data_lifestyle) {
		this.data_lifestyle = data_lifestyle;
	}
	public String getEnd_date() {
		return end_date;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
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
	public String getFavoriteNum() {
		return favoriteNum;
	}
	public void setFavoriteNum(String favoriteNum) {
		this.favoriteNum = favoriteNum;
	}
	public MoneyTouXianDetailGoodsInfoBean getGoodsInfo() {
		return goodsInfo;
	}
	public void setGoodsInfo(MoneyTouXianDetailGoodsInfoBean goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	public String getList_img() {
		return list_img;
	}
	public void setList_img(String list_img) {
		this.list_img = list_img;
	}
	public String getProceeding() {
		return proceeding;
	}
	public void setProceeding(String proceeding) {
		this.proceeding = proceeding;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public RelateExperienceBean getRelateExperience() {
		return relateExperience;
	}
	public void setRelateExperience(RelateExperienceBean relateExperience) {
		this.relateExperience = relateExperience;
	}
	public String getSendExperienceNum() {
		return sendExperienceNum;
	}
	public void setSendExperienceNum(String sendExperienceNum) {
		this.sendExperienceNum = sendExperienceNum;
	}
	
	public ServicePromiseBean getServicePromise() {
		return servicePromise;
	}
	public void setServicePromise(ServicePromiseBean servicePromise) {
		this.servicePromise = servicePromise;
	}
	public List<MoneyTouXianDetailShareExperienceBean> getShareExperience() {
		return shareExperience;
	}
	public void setShareExperience(List<MoneyTouXianDetailShareExperienceBean> shareExperience) {
		this.shareExperience = shareExperience;
	}
	
	public ShareDateBean getShare_date() {
		return share_date;
	}
	public void setShare_date(ShareDateBean share_date) {
		this.share_date = share_date;
	}
	public String getShare_img() {
		return share_img;
	}
	public void setShare_img(String share_img) {
		this.share_img = share_img;
	}
	public String getStart_date() {
		return start_date;
	}
	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public List<TagDetailBean> getTagArr() {
		return tagArr;
	}
	public void setTagArr(List<TagDetailBean> tagArr) {
		this.tagArr = tagArr;
	}
	public UserInfoApplyBean getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfoApplyBean userInfo) {
		this.userInfo = userInfo;
	}
	/**
	 * Static accessor for the serialization constant; it reads no instance state and needs no
	 * object.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Leaves every field null; an instance built this way is filled in through the setters.
	 */
	public MoneyTouXianDetailBean() {
		super();
	}
	/**
	 * Parameters follow a different order from the field declarations (special_type first,
	 * actor_data fourteenth, address eighteenth), and many neighbours share the String type, so a
	 * call that swaps two positional arguments still compiles and silently stores values under the
	 * wrong fields.
	 */
	public MoneyTouXianDetailBean(String special_type, String adapt_crowd, String product_type, BtnBean btn, List<CertifiedArrBean> certified_arr, String comment_cnt, ManlvDetailDataBannerBean data_banner, List<PostDetailContentBean> data_experience_intro, MoneyTouXianDetailDataLifeStyleBean data_lifestyle, String end_date, String experience_id, String experience_title, String favoriteNum, List<SearchUserBean> actor_data,MoneyTouXianDetailGoodsInfoBean goodsInfo, String is_favorite, String list_img, String address, FreeExperienceDetailCoordsBean coords, String proceeding, String product_id, RelateExperienceBean relateExperience, String sendExperienceNum, ServicePromiseBean servicePromise, List<MoneyTouXianDetailShareExperienceBean> shareExperience, ShareDateBean share_date, String share_img, String start_date, String type_id, List<TagDetailBean> tagArr, UserInfoApplyBean userInfo) {
		super();
		// Each argument is stored as given, with no null checks or copies, so any list the caller
		// passes becomes shared with this bean.
		this.special_type = special_type;
		this.adapt_crowd = adapt_crowd;
		this.product_type = product_type;
		this.btn = btn;
		this.certified_arr = certified_arr;
		this.comment_cnt = comment_cnt;
		this.data_banner = data_banner;
		this.data_experience_intro = data_experience_intro;
		this.data_lifestyle = data_lifestyle;
		this.end_date = end_date;
		this.experience_id = experience_id;
		this.experience_title = experience_title;
		this.favoriteNum = favoriteNum;
		this.actor_data = actor_data;
		this.goodsInfo = goodsInfo;
		this.is_favorite = is_favorite;
		this.list_img = list_img;
		this.address = address;
		this.coords = coords;
		this.proceeding = proceeding;
		this.product_id = product_id;
		this.relateExperience = relateExperience;
		this.sendExperienceNum = sendExperienceNum;
		this.servicePromise = servicePromise;
		this.shareExperience = shareExperience;
		this.share_date = share_date;
		this.share_img = share_img;
		this.start_date = start_date;
		this.type_id = type_id;
		this.tagArr = tagArr;
		this.userInfo = userInfo;
	}
	/**
	 * Prints fields in the constructor's parameter order, not the declaration order; null fields
	 * appear as the text null, and nested beans and lists contribute whatever their own toString
	 * returns, so a full tree gives one long line.
	 */
	@Override
	public String toString() {
		return "MoneyTouXianDetailBean [special_type=" + special_type + ", adapt_crowd=" + adapt_crowd + ", product_type=" + product_type + ", btn=" + btn + ", certified_arr=" + certified_arr + ", comment_cnt=" + comment_cnt + ", data_banner=" + data_banner + ", data_experience_intro=" + data_experience_intro + ", data_lifestyle=" + data_lifestyle + ", end_date=" + end_date + ", experience_id=" + experience_id + ", experience_title=" + experience_title + ", favoriteNum=" + favoriteNum + ", actor_data=" + actor_data + ", goodsInfo=" + goodsInfo + ", is_favorite=" + is_favorite + ", list_img=" + list_img + ", address=" + address + ", coords=" + coords + ", proceeding=" + proceeding + ", product_id=" + product_id + ", relateExperience=" + relateExperience + ", sendExperienceNum=" + sendExperienceNum + ", servicePromise=" + servicePromise + ", shareExperience=" + shareExperience + ", share_date=" + share_date + ", share_img=" + share_img + ", start_date=" + start_date + ", type_id=" + type_id + ", tagArr=" + tagArr + ", userInfo=" + userInfo + "]";
	}
	
}
