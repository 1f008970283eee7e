/*
 * Holds one status record as a flat set of mutable String fields plus two lists, with no logic
 * beyond plain getters and setters. Every count, flag, date and numeric code is kept as text, so
 * callers compare values such as "1" or "2" by string equality and must parse them before doing
 * arithmetic. The class declares no constructor, so the implicit no-argument one leaves every
 * field null until its setter runs. Instances also appear nested inside StatusFeedBean as its
 * status, dream, experience and share payloads.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 状态详情
 */
public class StatusDataBean implements Serializable{
	/**
	 * Fixed serialization version. Java serialization rejects a stream whose recorded UID differs,
	 * so changing this number makes previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 385159778830142130L;
	/**
	 * Identifier fields such as this one are opaque text. Nothing here checks format or emptiness,
	 * so both an empty string and null are stored as given.
	 */
	private String share_id;
	private String status_id;
	/** 状态所属用户ID */
	private String uid;
	/** 评论数量 */
	private String comment_cnt;
	/** 状态描述 */
	private String content;
	/** 状态创建时间 */
	private String create_date;
	/** 状态标签 */
	private List<TagDetailBean> status_tag_arr;
	/**
	 * The getter and setter hand out and keep the caller's own list reference, so changes made
	 * through either side show up in this bean. Serializing the bean works only if the list and
	 * each of its elements are themselves serializable.
	 */
	private List<PhotoBean> status_photo_arr;
	/** 状态中对应的属性ID */
	private String relate_id;
	/** 推荐语 **/
	private String proceeding;
	/** 任务评论数 **/
	private String update_cnt;
	/** 经验视频 **/
	private String status_video;
	/** 参与
	 *    状态所属的id
	 *    3 经验分享类型  (分享)
	 *    4 深度访谈类型 (分享)
	 *    5 梦想发布类型 (梦想)
	 *    6 任务 领取/加鸡腿  (支线)
	 *    7 任务  领赏/发布支线表现  (支线)
	 *    9 圆梦  领赏/圆梦喊话  (圆梦)
	 *    11 圆梦 助威  (圆梦)
	 *    12 赏识 点赞/  赏识表现*/
	private String special_type;
	/** 点赞数量 */
	private String favorite_cnt;
	/**
	 * 点赞状态 0未点赞 1点赞
	 */
	private String is_favorite;
	/**
	 * 创建IP
	 */
	private String create_ip;
	/**
	 * 更新时间
	 */
	private String update_date;
	/**
	 * 状态图片
	 */
	private String img_url;
	/**
	 * This counter is kept as a String like the other *_cnt fields, so incrementing it means
	 * parsing, adding and storing the text back.
	 */
	private String view_cnt;
	
	/**
	 * The experience and dream references are set independently. Nothing ties experience_title to
	 * experience_id, so a caller that updates one should update the other.
	 */
	private String experience_id;
	private String experience_title;
	private String dream_id;
	
	/** 位于首页时间轴的位置
	 *  0 精选 1赏识 2梦想 3分享 4招募 5支线决策  6早圆梦
	 */
	private String inverse_time;
	/**
	 * Image width and height are text and are set separately from img_url. No unit or range is
	 * enforced here.
	 */
	private String img_w;
	private String img_h;
	
	/**
	 * title, experience_intro, product_id and list_img are free text with no length or format
	 * checks.
	 */
	private String title;
	private String experience_intro;
	private String product_id;
	private String list_img;
	private String product_type;//特性 0:限量 1:排行 2:精华
	private String type_id;//类型ID(1-科技;2-教育;3-创业;4-运营;5-公益;6-设计；7-生活;8-其他)
	
	/**
	 * The setter accepts any string, so values outside the listed lifecycle codes are kept without
	 * error.
	 */
	private String status;//状态【1：待提交（暂存）；2；已提交；3：已删除】
	/**
	 * The *_yn fields below use text codes. A flag left unset reads back as null rather than as
	 * either documented code.
	 */
	private String recommend_yn;
	/** 确认图片上传状态 1: 上传成功 2: 上传失败 */
	private String has_img;
	/** 呈现是否有图片      1:有 2:无*/
	private String image_yn;
	/** 呈现是否有视频      1:有 2:无*/
	private String video_yn;
	private String interview_yn;
	/** 列表呈现时  是否 显示经验信息  1显示  2不显示 备注：当信息是经验  类型  值为1时  才有该分类标签*/
	private String experience_display_yn;
	/** 属于信息两个的 呈现标签： 1首页 2分享，  3经验  4志愿者招募 5圆梦  6梦想 7：h5首页  值为 1 为首页 2 为分享 3 为经验 4 为招募 5 为圆梦 6 为梦想 7h5 首页 */
	private String domain_type;
	/** 列表呈现时  是否 显示圆梦信息      1显示  2不显示 备注：当信息是梦想  类型  值为6时  才有该分类标签*/
	private String dream_display_yn;
	/** 资讯信息的          类型  状态 值为2时  才有该分类标签    值为2时  列表呈现时为 圆梦的标签，其他为  分享类型（1、经验分享类型 ，2、 深度访谈类型） */
	private String feed_type;
	/**
	 * feed_id and creator_id mirror the same-named fields on StatusFeedBean. The two copies are
	 * separate, and nothing here keeps them in step.
	 */
	private String feed_id;
	/** 创建者ID */
	private String creator_id;
	/** is_display  类型 1 显示，2不显示   列表呈现时  是否 显示 分享信息      1显示  2不显示 备注：当信息是分享  类型  值为1 或 2 时   才有该分类标签        类型 1 显示，2不显示  若分类标签值为 1  则表示展示的是经验分享   经验信息为该表对应的   大 v 用户，经验分享 抓取的经验 信息   若以分享信息为关联表，则显示深度访谈，访谈内容      经验为该表对应的   最新 审核通过的  经验 信息*/
	private String share_display_yn;
	/**
	 * The accessors below are plain reads and writes with no validation or defaulting. A getter
	 * returns null for any field that was never set.
	 */
	public String getShare_id() {
		return share_id;
	}
	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}
	public String getStatus_video() {
		return status_video;
	}
	public void setStatus_video(String status_video) {
		this.status_video = status_video;
	}
	public String getExperience_intro() {
		return experience_intro;
	}
	public void setExperience_intro(String experience_intro) {
		this.experience_intro = experience_intro;
	}
	public String getProduct_id() {
		return product_id;
	}
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	public String getList_img() {
		return list_img;
	}
	public void setList_img(String list_img) {
		this.list_img = list_img;
	}
	public String getProduct_type() {
		return product_type;
	}
	public void setProduct_type(String product_type) {
		this.product_type = product_type;
	}
	public String getSpecial_type() {
		return special_type;
	}
	public void setSpecial_type(String special_type) {
		this.special_type = special_type;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getExperience_display_yn() {
		return experience_display_yn;
	}
	public void setExperience_display_yn(String experience_display_yn) {
		this.experience_display_yn = experience_display_yn;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImg_url() {
		return img_url;
	}
	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
	public String getView_cnt() {
		return view_cnt;
	}
	public void setView_cnt(String view_cnt) {
		this.view_cnt = view_cnt;
	}
	public String getHas_img() {
		return has_img;
	}
	public void setHas_img(String has_img) {
		this.has_img = has_img;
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
	public String getShare_display_yn() {
		return share_display_yn;
	}
	public void setShare_display_yn(String share_display_yn) {
		this.share_display_yn = share_display_yn;
	}
	public String getDream_id() {
		return dream_id;
	}
	public void setDream_id(String dream_id) {
		this.dream_id = dream_id;
	}
	public String getDomain_type() {
		return domain_type;
	}
	public void setDomain_type(String domain_type) {
		this.domain_type = domain_type;
	}
	public String getProceeding() {
		return proceeding;
	}
	public void setProceeding(String proceeding) {
		this.proceeding = proceeding;
	}
	public String getUpdate_cnt() {
		return update_cnt;
	}
	public void setUpdate_cnt(String update_cnt) {
		this.update_cnt = update_cnt;
	}
	/**
	 * speedup_cnt is declared after this accessor pair. Java allows methods to use a field that is
	 * declared later in the class body.
	 */
	public String getSpeedup_cnt() {
		return speedup_cnt;
	}
	public void setSpeedup_cnt(String speedup_cnt) {
		this.speedup_cnt = speedup_cnt;
	}
	/** 加鸡腿或发布支线任务的数量 */
	private String speedup_cnt;
	public String getImage_yn() {
		return image_yn;
	}
	public void setImage_yn(String image_yn) {
		this.image_yn = image_yn;
	}
	public String getVideo_yn() {
		return video_yn;
	}
	public void setVideo_yn(String video_yn) {
		this.video_yn = video_yn;
	}
	public String getInterview_yn() {
		return interview_yn;
	}
	public void setInterview_yn(String interview_yn) {
		this.interview_yn = interview_yn;
	}
	public String getRecommend_yn() {
		return recommend_yn;
	}
	public void setRecommend_yn(String recommend_yn) {
		this.recommend_yn = recommend_yn;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getCreate_ip() {
		return create_ip;
	}
	public void setCreate_ip(String create_ip) {
		this.create_ip = create_ip;
	}
	public String getUpdate_date() {
		return update_date;
	}
	public void setUpdate_date(String update_date) {
		this.update_date = update_date;
	}
	public String getInverse_time() {
		return inverse_time;
	}
	public void setInverse_time(String inverse_time) {
		this.inverse_time = inverse_time;
	}
	public String getDream_display_yn() {
		return dream_display_yn;
	}
	public void setDream_display_yn(String dream_display_yn) {
		this.dream_display_yn = dream_display_yn;
	}
	public String getFeed_id() {
		return feed_id;
	}
	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}
	public String getFeed_type() {
		return feed_type;
	}
	public void setFeed_type(String feed_type) {
		this.feed_type = feed_type;
	}
	public String getCreator_id() {
		return creator_id;
	}
	public void setCreator_id(String creator_id) {
		this.creator_id = creator_id;
	}
	public String getRelate_id() {
		return relate_id;
	}
	public void setRelate_id(String relate_id) {
		this.relate_id = relate_id;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getStatus_id() {
		return status_id;
	}
	public void setStatus_id(String status_id) {
		this.status_id = status_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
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
	public String getExperience_title() {
		return experience_title;
	}
	public void setExperience_title(String experience_title) {
		this.experience_title = experience_title;
	}
	/**
	 * Returns the stored tag list itself, or null if none was set. Callers that iterate over it
	 * should check for null first.
	 */
	public List<TagDetailBean> getStatus_tag_arr() {
		return status_tag_arr;
	}
	public void setStatus_tag_arr(List<TagDetailBean> status_tag_arr) {
		this.status_tag_arr = status_tag_arr;
	}
	/** 状态中的图片 */
	public List<PhotoBean> getStatus_photo_arr() {
		return status_photo_arr;
	}
	public void setStatus_photo_arr(List<PhotoBean> status_photo_arr) {
		this.status_photo_arr = status_photo_arr;
	}
	/** 状态内容 */
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	/** 是否点赞 */
	public String getIs_favorite() {
		return is_favorite;
	}
	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}
	
}
