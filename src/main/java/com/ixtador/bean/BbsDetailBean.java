/*
 * Holds the full detail of one post. Scalar values are kept as Strings, alongside a list of
 * BbsDetailContentBean content blocks, the author in a UserDataBean, certification entries,
 * related tags, a related ExperienceBean and a ShareDateBean. It is filled either through setters
 * after the no-argument constructor, or all at once by the eighteen-argument constructor, whose
 * relate_tag_data parameter lands in the relate_tags field. Lists and nested beans are stored by
 * reference, so a caller that edits a list returned by a getter also changes this bean's content.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class BbsDetailBean implements Serializable {

	/**
	 * Serialization id; changing it stops previously serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 126771777022122701L;
	private String uid;
	private String share_id;
	private String title;
	private String share_type;
	private String img_url;
	private String view_cnt;
	private String comment_cnt;
	private String favorite_cnt;
	private String create_date;
	/**
	 * Ordered content blocks; this is null when never set, so callers that iterate it must check
	 * for null first.
	 */
	private List<BbsDetailContentBean> content;
	private String is_favorite;
	private UserDataBean user_data;
	private List<CertifiedArrBean> certified_arr;
	private String img_w;
	private String img_h;
	/**
	 * Filled by setRelate_tags or by the constructor's relate_tag_data argument; both names refer
	 * to this one list.
	 */
	private List<TagDetailBean> relate_tags;
	private ExperienceBean relate_experience;
	/**
	 * Stored by reference like the other nested beans; the constructor takes it as its last
	 * argument.
	 */
	private ShareDateBean share_date;

	/**
	 * Leaves every field, including the lists, null.
	 */
	public BbsDetailBean() {
		super();
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getShare_id() {
		return share_id;
	}

	public void setShare_id(String share_id) {
		this.share_id = share_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getShare_type() {
		return share_type;
	}

	public void setShare_type(String share_type) {
		this.share_type = share_type;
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

	public List<BbsDetailContentBean> getContent() {
		return content;
	}

	public void setContent(List<BbsDetailContentBean> content) {
		this.content = content;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	public UserDataBean getUser_data() {
		return user_data;
	}

	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}

	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	public ShareDateBean getShare_date() {
		return share_date;
	}

	public void setShare_date(ShareDateBean share_date) {
		this.share_date = share_date;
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

	/**
	 * Arguments follow the field declaration order. Many are Strings, so two swapped positions,
	 * such as view_cnt and comment_cnt, still compile and silently store the wrong counts.
	 */
	public BbsDetailBean(String uid, String share_id, String title,
			String share_type, String img_url, String view_cnt,
			String comment_cnt, String favorite_cnt, String create_date,
			List<BbsDetailContentBean> content, String is_favorite,
			UserDataBean user_data, List<CertifiedArrBean> certified_arr,
			String img_w, String img_h, List<TagDetailBean> relate_tag_data,
			ExperienceBean relate_experience, ShareDateBean share_date) {
		super();
		this.uid = uid;
		this.share_id = share_id;
		this.title = title;
		this.share_type = share_type;
		this.img_url = img_url;
		this.view_cnt = view_cnt;
		this.comment_cnt = comment_cnt;
		this.favorite_cnt = favorite_cnt;
		this.create_date = create_date;
		this.content = content;
		this.is_favorite = is_favorite;
		this.user_data = user_data;
		this.certified_arr = certified_arr;
		this.img_w = img_w;
		this.img_h = img_h;
		// The parameter name differs from the field, but it is the same related-tag list that
		// getRelate_tags returns.
		this.relate_tags = relate_tag_data;
		this.relate_experience = relate_experience;
		this.share_date = share_date;
	}

	public List<TagDetailBean> getRelate_tags() {
		return relate_tags;
	}

	public void setRelate_tags(List<TagDetailBean> relate_tags) {
		this.relate_tags = relate_tags;
	}



	public ExperienceBean getRelate_experience() {
		return relate_experience;
	}

	public void setRelate_experience(ExperienceBean relate_experience) {
		this.relate_experience = relate_experience;
	}

	/**
	 * Calls toString on each nested bean and on every list, which in turn prints each element, so
	 * the output grows with the number of content blocks and tags.
	 */
	@Override
	public String toString() {
		return "BbsDetailBean [uid=" + uid + ", share_id=" + share_id
				+ ", title=" + title + ", share_type=" + share_type
				+ ", img_url=" + img_url + ", view_cnt=" + view_cnt
				+ ", comment_cnt=" + comment_cnt + ", favorite_cnt="
				+ favorite_cnt + ", create_date=" + create_date + ", content="
				+ content + ", is_favorite=" + is_favorite + ", user_data="
				+ user_data + ", certified_arr=" + certified_arr + ", img_w="
				+ img_w + ", img_h=" + img_h + ", relate_tags=" + relate_tags
				+ ", relate_experience=" + relate_experience + ", share_date="
				+ share_date + "]";
	}




}
