/*
 * Holds the detail record for one experience as a serializable bean: plain values are kept as
 * strings, and nested beans and lists carry the banner, lifestyle items, intro content, goods,
 * sharing, tags and user info. The class does no parsing, checking or conversion. Callers fill it
 * either through the full constructor or through the no-argument constructor plus setters, then
 * read it back through the getters. Every reference is stored as given, so lists and nested beans
 * passed in stay shared with the caller, and toString joins every field for logging.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 酒店体验详情
 */
public class HotelDetailBean implements Serializable {

	/**
	 * Fixed version number for Java serialization; changing it makes instances serialized under
	 * the old value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4709706436779782011L;
	private AppointmentBean appointment;//请预约
	private List<CertifiedArrBean> certified_arr;//对应party的认证用户信息
	/**
	 * Counts such as this one, favoriteNum and sendExperienceNum are held as strings, so a reader
	 * must parse a value like "12" itself and must handle null, which stays in place until
	 * something sets the field.
	 */
	private String comment_cnt;//评论数
	private ManlvDetailDataBannerBean data_banner;//顶部活动图片
	private List<PostDetailContentBean> data_experience_intro;//活动内容详情
	private HotelDetailDataLifeStyleBean data_lifestyle;//生活方式体验
	/**
	 * Nothing here enforces a date format or checks that start_date comes before end_date; both
	 * are stored exactly as supplied.
	 */
	private String end_date;//结束日期
	private String experience_date_str;//体验时间
	private String experience_id;//生活方式id
	private String experience_title;//生活方式标题
	private String favoriteNum;//收藏量
	private MoneyTouXianDetailGoodsInfoBean goodsInfo;//商品信息
	/**
	 * Flags such as this one and proceeding are strings, so compare them with equals against "0"
	 * or "1" rather than with ==.
	 */
	private String is_favorite;//是否已收藏  0未收藏、1已收藏
	private String list_img;//生活体验卡片标题级列表预览大图
	private String proceeding;//是否显示流程 1：是 0：否
	private String product_id;//商品id
	private RelateExperienceBean relateExperience;//同城的更多体验
	private String sendExperienceNum;//产生的经验值
	private ServicePromiseBean servicePromise;//服务承诺
	/**
	 * Neither address nor coords is a parameter of the full constructor, so both stay null until
	 * setAddress or setCoords is called.
	 */
	private String address;//活动地点
	private FreeExperienceDetailCoordsBean coords;
	private MoneyTouXianDetailShareExperienceBean shareExperience;//分享此次体验
	private String adapt_crowd;//适合人群
	private String product_type;//是否报名
	private BtnBean btn;
	private ShareDateBean share_date;//分享内容信息
	private String share_img;//分享的头像
	private String start_date;//开始日期
	private String type_id;//生活方式id
	private List<TagDetailBean> tagArr;//所属活动分类
	private UserInfoApplyBean userInfo;// 详情中小头像对象
	
	public HotelDetailBean() {
		super();
	}
	
	/**
	 * Assigns each argument straight to its field, with no null checks and no defensive copies of
	 * the lists. Most parameters are String, so passing two of them in the wrong order, for
	 * example start_date and end_date, still compiles and silently stores swapped values.
	 */
	public HotelDetailBean(AppointmentBean appointment,
			List<CertifiedArrBean> certified_arr, String comment_cnt,
			ManlvDetailDataBannerBean data_banner,
			List<PostDetailContentBean> data_experience_intro,
			HotelDetailDataLifeStyleBean data_lifestyle, String end_date,
			String experience_date_str, String experience_id,
			String experience_title, String favoriteNum,
			MoneyTouXianDetailGoodsInfoBean goodsInfo, String is_favorite,
			String list_img, String proceeding, String product_id,
			RelateExperienceBean relateExperience, String sendExperienceNum,
			ServicePromiseBean servicePromise,
			MoneyTouXianDetailShareExperienceBean shareExperience,
			String adapt_crowd, String product_type, BtnBean btn,
			ShareDateBean share_date, String share_img, String start_date,
			String type_id, List<TagDetailBean> tagArr,  UserInfoApplyBean userInfo) {
		super();
		this.appointment = appointment;
		this.certified_arr = certified_arr;
		this.comment_cnt = comment_cnt;
		this.data_banner = data_banner;
		this.data_experience_intro = data_experience_intro;
		this.data_lifestyle = data_lifestyle;
		this.end_date = end_date;
		this.experience_date_str = experience_date_str;
		this.experience_id = experience_id;
		this.experience_title = experience_title;
		this.favoriteNum = favoriteNum;
		this.goodsInfo = goodsInfo;
		this.is_favorite = is_favorite;
		this.list_img = list_img;
		this.proceeding = proceeding;
		this.product_id = product_id;
		this.relateExperience = relateExperience;
		this.sendExperienceNum = sendExperienceNum;
		this.servicePromise = servicePromise;
		this.shareExperience = shareExperience;
		this.adapt_crowd = adapt_crowd;
		this.product_type = product_type;
		this.btn = btn;
		this.share_date = share_date;
		this.share_img = share_img;
		this.start_date = start_date;
		this.type_id = type_id;
		this.tagArr = tagArr;
		this.userInfo = userInfo;
	}

	/**
	 * Returns null for a bean built by either constructor unless setAddress has been called
	 * afterwards.
	 */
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
	public AppointmentBean getAppointment() {
		return appointment;
	}
	public void setAppointment(AppointmentBean appointment) {
		this.appointment = appointment;
	}
	public String getExperience_date_str() {
		return experience_date_str;
	}
	/**
	 * Whatever the parameter is called, the value lands in experience_date_str, which
	 * getExperience_date_str returns.
	 */
	public void setExperience_date_str(String experience_date_arr) {
		this.experience_date_str = experience_date_arr;
	}
	public void setData_lifestyle(HotelDetailDataLifeStyleBean data_lifestyle) {
		this.data_lifestyle = data_lifestyle;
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
	/**
	 * Returns the stored list itself rather than a copy, so adding to or removing from it changes
	 * this bean's contents.
	 */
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
	/**
	 * Returns the same list reference that was passed to the constructor or setter, shared with
	 * whoever supplied it.
	 */
	public List<PostDetailContentBean> getData_experience_intro() {
		return data_experience_intro;
	}
	public void setData_experience_intro(
			List<PostDetailContentBean> data_experience_intro) {
		this.data_experience_intro = data_experience_intro;
	}
	public HotelDetailDataLifeStyleBean getData_lifestyle() {
		return data_lifestyle;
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
	public MoneyTouXianDetailShareExperienceBean getShareExperience() {
		return shareExperience;
	}
	public void setShareExperience(
			MoneyTouXianDetailShareExperienceBean shareExperience) {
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
	 * Static accessor for the serialization constant, so no instance is needed to read it.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Lists the fields in declaration order rather than constructor order, so address and coords
	 * appear here even though the constructor never sets them. Nested beans and lists print
	 * through their own toString, and a null field prints as "null".
	 */
	@Override
	public String toString() {
		return "HotelDetailBean [appointment=" + appointment
				+ ", certified_arr=" + certified_arr 
				+ ", comment_cnt=" + comment_cnt + ", data_banner="
				+ data_banner + ", data_experience_intro="
				+ data_experience_intro + ", data_lifestyle=" + data_lifestyle
				+ ", end_date=" + end_date + ", experience_date_str="
				+ experience_date_str + ", experience_id=" + experience_id
				+ ", experience_title=" + experience_title + ", favoriteNum="
				+ favoriteNum + ", goodsInfo=" + goodsInfo + ", is_favorite="
				+ is_favorite + ", list_img=" + list_img + ", proceeding="
				+ proceeding + ", product_id=" + product_id
				+ ", relateExperience=" + relateExperience
				+ ", sendExperienceNum=" + sendExperienceNum
				+ ", servicePromise=" + servicePromise + ", address=" + address
				+ ", coords=" + coords + ", shareExperience=" + shareExperience
				+ ", adapt_crowd=" + adapt_crowd + ", product_type="
				+ product_type + ", btn=" + btn + ", share_date=" + share_date
				+ ", share_img="+ share_img +", start_date=" + start_date + ", type_id=" + type_id
				+ ", tagArr=" + tagArr + ", userInfo=" + userInfo + "]";
	}
}
