/*
 * Holds the detail record for one physical-goods item, where ShiWuDetailBean only stores values
 * and computes nothing. Callers fill it in one of two ways: through the all-arguments constructor,
 * or through the no-argument constructor followed by setters. Every getter and setter reads or
 * replaces a single field directly. Scalar values such as counts, dates, flags and ids are all
 * kept as String. Nested sections sit in their own bean types, and the whole object graph relies
 * on Java serialization, so each referenced bean type must itself be serializable for writing to
 * succeed.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 贷者 实物众投 详情
 * */
public class ShiWuDetailBean implements Serializable {

	/**
	 * 序列化
	 */
	private static final long serialVersionUID = 1559392381365766810L;
	//按钮 信息
	private BtnBean btn;
	//贷者 认证 - 用户
	private List<CertifiedArrBean> certified_arr;
	//评论 数量
	private String comment_cnt;
	/**
	 * Banner section, stored by reference only; nothing in this class reads or checks its
	 * contents.
	 */
	private ManlvDetailDataBannerBean data_banner;
	/**
	 * Introduction entries in the order the caller supplied them; the list object is shared, not
	 * copied, so later edits to it show through this bean.
	 */
	private List<PostDetailContentBean> data_experience_intro;
	/**
	 * Lifestyle section, held as its own bean; null is allowed and passes through getters and
	 * toString unchanged.
	 */
	private MoneyTouXianDetailDataLifeStyleBean data_lifestyle;
	//结束 日期
	private String end_date;
	//贷者 id
	private String experience_id;
	//贷者 名称
	private String experience_title;
	//喜欢 数量
	private String favoriteNum;
	//贷者 实物 商品 - 详情
	private ShiWuGoodsInfoBean goodsInfo;
	//是否 喜欢
	private String is_favorite;
	//列表 图片
	private String list_img;
	//实物 状态
	private String proceeding;
	//商品 id
	private String product_id;
	//商品 类型
	private String product_type;
	//相关 贷者 推荐
	private RelateExperienceBean relateExperience;
	/**
	 * A count kept as text like the other counts here; nothing parses it, so a caller doing
	 * arithmetic must handle null or non-numeric values itself.
	 */
	private String sendExperienceNum;
	//服务 承诺
	private ServicePromiseBean servicePromise;
	//分享 贷者
	private MoneyTouXianDetailShareExperienceBean shareExperience;
	//分享 日期
	private ShareDateBean share_date;
	// 分享 图片
	private String share_img;
	//开始 日期
	private String start_date;
	//标签 数组
	private List<TagDetailBean> tagArr;
	/**
	 * Stored as given; no code here checks it against product_type or any other field.
	 */
	private String type_id;
	//用户 信息
	private UserInfoApplyBean userInfo;

	/**
	 * Leaves every field null, so the object is only complete after the needed setters have been
	 * called.
	 */
	public ShiWuDetailBean() {
		super();
	}
	/**
	 * Works like the other accessors even though it sits apart from them: a plain read of
	 * product_type, with no default when the value is unset.
	 */
	public String getProduct_type() {
		return product_type;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	/**
	 * Arguments are assigned in the same order the fields are declared. Many neighbouring
	 * parameters are Strings, so swapping two of them still compiles. For example, passing
	 * end_date where start_date belongs silently stores the two dates reversed.
	 */
	public ShiWuDetailBean(BtnBean btn,
			List<CertifiedArrBean> certified_arr, String comment_cnt,
			ManlvDetailDataBannerBean data_banner,
			List<PostDetailContentBean> data_experience_intro,
			MoneyTouXianDetailDataLifeStyleBean data_lifestyle,
			String end_date, String experience_id, String experience_title,
			String favoriteNum, ShiWuGoodsInfoBean goodsInfo,
			String is_favorite, String list_img, String proceeding,
			String product_id, String product_type,
			RelateExperienceBean relateExperience,
			String sendExperienceNum,
			ServicePromiseBean servicePromise,
			MoneyTouXianDetailShareExperienceBean shareExperience,
			ShareDateBean share_date, String share_img, String start_date,
			List<TagDetailBean> tagArr, String type_id, UserInfoApplyBean userInfo) {
		super();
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
		this.goodsInfo = goodsInfo;
		this.is_favorite = is_favorite;
		this.list_img = list_img;
		this.proceeding = proceeding;
		this.product_id = product_id;
		this.product_type = product_type;
		this.relateExperience = relateExperience;
		this.sendExperienceNum = sendExperienceNum;
		this.servicePromise = servicePromise;
		this.shareExperience = shareExperience;
		this.share_date = share_date;
		this.share_img = share_img;
		this.start_date = start_date;
		this.tagArr = tagArr;
		this.type_id = type_id;
		this.userInfo = userInfo;
	}

	/**
	 * The accessors below return and replace the stored references as they are, with no null
	 * checks, copying or validation.
	 */
	public BtnBean getBtn() {
		return btn;
	}
	public void setBtn(BtnBean btn) {
		this.btn = btn;
	}
	/**
	 * Returns the bean's own list, so adding to or removing from the result changes this object's
	 * certification entries.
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
	public List<PostDetailContentBean> getData_experience_intro() {
		return data_experience_intro;
	}
	public void setData_experience_intro(
			List<PostDetailContentBean> data_experience_intro) {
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
	public ShiWuGoodsInfoBean getGoodsInfo() {
		return goodsInfo;
	}
	public void setGoodsInfo(ShiWuGoodsInfoBean goodsInfo) {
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
	public List<TagDetailBean> getTagArr() {
		return tagArr;
	}
	public void setTagArr(List<TagDetailBean> tagArr) {
		this.tagArr = tagArr;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public UserInfoApplyBean getUserInfo() {
		return userInfo;
	}
	public void setUserInfo(UserInfoApplyBean userInfo) {
		this.userInfo = userInfo;
	}
	/**
	 * Static, so it can be read without an instance. Changing the constant makes previously
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	@Override
	public String toString() {
		// Joins every field into one line by string concatenation. Null fields print as "null",
		// and nested beans contribute whatever their own toString returns. A new field only
		// appears here if it is also added to this expression by hand.
		return "ShiWuDetailBean [btn=" + btn + ", certified_arr="
				+ certified_arr + ", comment_cnt=" + comment_cnt
				+ ", data_banner=" + data_banner + ", data_experience_intro="
				+ data_experience_intro + ", data_lifestyle=" + data_lifestyle
				+ ", end_date=" + end_date + ", experience_id=" + experience_id
				+ ", experience_title=" + experience_title + ", favoriteNum="
				+ favoriteNum + ", goodsInfo=" + goodsInfo + ", is_favorite="
				+ is_favorite + ", list_img=" + list_img + ", proceeding="
				+ proceeding + ", product_id=" + product_id + ", product_type="
				+ product_type + ", relateExperience=" + relateExperience
				+ ", sendExperienceNum=" + sendExperienceNum
				+ ", servicePromise=" + servicePromise + ", shareExperience="
				+ shareExperience + ", share_date=" + share_date
				+ ", share_img=" + share_img + ", start_date=" + start_date
				+ ", tagArr=" + tagArr + ", type_id=" + type_id
				+ ", userInfo=" + userInfo + "]";
	}

}
