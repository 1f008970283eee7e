/*
 * Wraps one feed item: its ids, type code, creation date, author user data and certification data,
 * plus four nested StatusDataBean payloads for status, dream, experience and share content. The
 * full constructor fills only the status payload, so the dream, experience and share payloads stay
 * null until their setters run. feed_type is a string code whose meaning depends on the category
 * listed in its comment, so the same value, such as "1", is read differently in each category.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 状态列表
 */
public class StatusFeedBean implements Serializable{
	
	/**
	 * Explicit serialization version. The nested StatusDataBean and UserDataBean values are
	 * serialized together with this object, so they must be serializable too.
	 */
	private static final long serialVersionUID = 3756149672821442464L;

	/** 认证数据 */
	private List<CertifiedArrBean> certified_arr;
	
	/** feed_id */
	private String feed_id;
	/**
	 * 分享  1：经验分享 2：深度采访 3：文章转发
	 * 
	 * 		1：经验分享
	 * 		2：深度采访
	 * 		3: 文章转发
	 * 		4：梦想发布
	 * 招募  1：我来投票 2：我要加码  
	 * 梦想  1：梦想点赞  
	 * 报告  1：支线决策 2：圆梦证书  3：早圆梦 4: 支线任务 5：早列车币种 6：早列车币风云榜 7：早列车币趋势
	 */
	private String feed_type;
	/** 创建者ID */
	private String creator_id;
	/** 关联ID */
	private String relate_id;

	/** 创建时间 */
	private String create_date;
	
	/** 用户信息 */
	private UserDataBean user_data;
	
	/** 圆梦状态 */
	private StatusDataBean dream_data;
	
	/** 状态信息 */
	private StatusDataBean status_data;
	/** 经验信息 */
	private StatusDataBean experience_data;
	/** 资讯信息 */
	private StatusDataBean share_data;

	/**
	 * The experience, share and dream accessors sit before the constructors but behave like the
	 * others: plain reads and writes of the stored reference.
	 */
	public StatusDataBean getExperience_data() {
		return experience_data;
	}

	public void setExperience_data(StatusDataBean experience_data) {
		this.experience_data = experience_data;
	}

	public StatusDataBean getShare_data() {
		return share_data;
	}

	public void setShare_data(StatusDataBean share_data) {
		this.share_data = share_data;
	}

	public StatusDataBean getDream_data() {
		return dream_data;
	}

	public void setDream_data(StatusDataBean dream_data) {
		this.dream_data = dream_data;
	}

	public StatusFeedBean() {
		super();
	}

	/**
	 * Sets the eight listed fields. experience_data, share_data and dream_data are not parameters,
	 * so they remain null after this call.
	 */
	public StatusFeedBean(String feed_id, String feed_type, String creator_id, String relate_id, String create_date,
			List<CertifiedArrBean> certified_arr, UserDataBean user_data, StatusDataBean status_data) {
		super();
		this.feed_id = feed_id;
		this.feed_type = feed_type;
		this.creator_id = creator_id;
		this.relate_id = relate_id;
		this.create_date = create_date;
		this.certified_arr = certified_arr;
		this.user_data = user_data;
		this.status_data = status_data;
	}

	/** feed_id */
	public String getFeed_id() {
		return feed_id;
	}

	public void setFeed_id(String feed_id) {
		this.feed_id = feed_id;
	}

	/** 
		分享  1：经验分享 2：深度采访 3：文章转发
		 * 
		 * 		1：经验分享
		 * 		2：深度采访
		 * 		3: 文章转发
		 * 		4：梦想发布
		 * 招募  1：我来投票 2：我要加码  
		 * 梦想  1：梦想点赞  
		 * 报告  1：支线决策 2：圆梦证书  3：早圆梦 4: 支线任务 5：早列车币种 6：早列车币风云榜 7：早列车币趋势
	 * */
	public String getFeed_type() {
		// Returns the raw code. Interpreting it also needs the item's category, since each
		// category reuses small numbers such as 1 and 2.
		return feed_type;
	}

	public void setFeed_type(String feed_type) {
		this.feed_type = feed_type;
	}

	/** 创建者ID */
	public String getCreator_id() {
		return creator_id;
	}

	public void setCreator_id(String creator_id) {
		this.creator_id = creator_id;
	}
	/** 关联ID */
	public String getRelate_id() {
		return relate_id;
	}

	public void setRelate_id(String relate_id) {
		this.relate_id = relate_id;
	}

	/** 创建时间 */
	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	/** 认证数据 */
	public List<CertifiedArrBean> getCertified_arr() {
		return certified_arr;
	}

	public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
		this.certified_arr = certified_arr;
	}

	/** 用户信息 */
	public UserDataBean getUser_data() {
		return user_data;
	}

	public void setUser_data(UserDataBean user_data) {
		this.user_data = user_data;
	}

	/** 状态信息 */
	public StatusDataBean getStatus_data() {
		return status_data;
	}

	public void setStatus_data(StatusDataBean status_data) {
		this.status_data = status_data;
	}

	/**
	 * Prints the same eight fields that the full constructor takes. dream_data, experience_data
	 * and share_data are not part of this text, so a printed item does not show those payloads.
	 */
	@Override
	public String toString() {
		return "StatusFeedBean [feed_id=" + feed_id + ", feed_type=" + feed_type + ", creator_id=" + creator_id 
				+ ", relate_id=" + relate_id + ", create_date=" + create_date + ", certified_arr=" + certified_arr + 
				", user_data=" + user_data + ", status_data=" + status_data + "]";
	}

	
	

}
