/*
 * Holds one list item's values as Strings, plus a list of CertifiedArrBean and one UserDataBean.
 * Objects are filled by setters or the all-fields constructor and read back through getters.
 * equals compares field by field after passing each value through one of three private helpers
 * that swap null for a placeholder, so a missing value equals its placeholder. toString prints
 * every field, and the fixed serial id lets instances be written and read back while the field
 * layout stays compatible.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BbsItemBean implements Serializable {
    /**
     * Changing this id makes streams written under the old id fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5074885946339851981L;
    /** 是否精华 */
    private String premium;
    /** 是否推荐 */
    private String recommend;
    
    /** 是否优质 */
    private String quality;
    
    /**
     * Every scalar field, including ids, counts, sizes and dates, is a String, so any parsing is
     * left to callers.
     */
    private String share_id;
    private String uid;
    private String content;
    private String img_url;
    private String create_date;
    /**
     * In equals a null count becomes "" rather than "0", so view_cnt null and view_cnt "0" are not
     * equal.
     */
    private String view_cnt;
    private String comment_cnt;
    private String favorite_cnt;
    
    
    private String title;
    
    private String has_img;
    
    private String img_w;
    
    private String img_h;
    
    /**
     * May be null; equals treats null as a list holding one null element, not as an empty list.
     */
    private List<CertifiedArrBean> certified_arr;
    
    /**
     * May be null; equals treats null as a default-constructed UserDataBean.
     */
    private UserDataBean user_data;
    

    
    
    // 重写equals方法
    @Override
    public boolean equals(Object obj) {
    	// The same reference returns true before any field is read.
    	if (obj == this) {
    		return true;
    	} else if (obj instanceof BbsItemBean) {
    		BbsItemBean bean = (BbsItemBean) obj;
    		// Each String pair goes through turnNull2O and the chain stops at the first mismatch.
    		// For example, title null on one side and "" on the other compares "" with "" and
    		// matches, while comment_cnt "3" against "03" fails because the values are compared as
    		// text, not numbers.
    		return (turnNull2O(bean.getPremium()).equals(turnNull2O(getPremium()))
				&& turnNull2O(bean.getRecommend()).equals(turnNull2O(getRecommend()))
				&& turnNull2O(bean.getPremium()).equals(turnNull2O(getPremium()))
				&& turnNull2O(bean.getQuality()).equals(turnNull2O(getQuality()))
				&& turnNull2O(bean.getShare_id()).equals(turnNull2O(getShare_id()))
				&& turnNull2O(bean.getUid()).equals(turnNull2O(getUid()))
				&& turnNull2O(bean.getContent()).equals(turnNull2O(getContent()))
				&& turnNull2O(bean.getImg_url()).equals(turnNull2O(getImg_url()))
				&& turnNull2O(bean.getCreate_date()).equals(turnNull2O(getCreate_date()))
				&& turnNull2O(bean.getView_cnt()).equals(turnNull2O(getView_cnt()))
				&& turnNull2O(bean.getView_cnt()).equals(turnNull2O(getView_cnt()))
				&& turnNull2O(bean.getComment_cnt()).equals(turnNull2O(getComment_cnt()))
				&& turnNull2O(bean.getFavorite_cnt()).equals(turnNull2O(getFavorite_cnt()))
				&& turnNull2O(bean.getTitle()).equals(turnNull2O(getTitle()))
				&& turnNull2O(bean.getHas_img()).equals(turnNull2O(getHas_img()))
				&& turnNull2O(bean.getImg_w()).equals(turnNull2O(getImg_w()))
				&& turnNull2O(bean.getImg_h()).equals(turnNull2O(getImg_h()))
				&& turnNull2Certi(bean.getCertified_arr()).equals(turnNull2Certi(getCertified_arr()))
				&& turnNull2User(bean.getUser_data()).equals(turnNull2User(getUser_data()))
				);
    	}
    	// Reached for null and for any object that is not a BbsItemBean.
    	return false;
    }

    
    public String getQuality() {
        return quality;
    }
    
    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }
    
    
    
    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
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
    

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public List<CertifiedArrBean> getCertified_arr() {
        // Returns the stored list itself, so changes made through it change this bean.
        return certified_arr;
    }

    public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
        this.certified_arr = certified_arr;
    }

    public UserDataBean getUser_data() {
        return user_data;
    }

    public void setUser_data(UserDataBean user_data) {
        this.user_data = user_data;
    }

    /**
     * Leaves every field null until the setters are called.
     */
    public BbsItemBean() {
        super();
    }

    /**
     * Arguments are assigned in field order, and the list and user object are stored as passed in.
     * All the String parameters share one type, so swapping two of them still compiles.
     */
    public BbsItemBean(String premium, String recommend, String quality, String share_id, String uid, String content,
            String img_url, String create_date, String view_cnt, String comment_cnt, String favorite_cnt, String title,
            String has_img, String img_w, String img_h, List<CertifiedArrBean> certified_arr, UserDataBean user_data) {
        super();
        this.premium = premium;
        this.recommend = recommend;
        this.quality = quality;
        this.share_id = share_id;
        this.uid = uid;
        this.content = content;
        this.img_url = img_url;
        this.create_date = create_date;
        this.view_cnt = view_cnt;
        this.comment_cnt = comment_cnt;
        this.favorite_cnt = favorite_cnt;
        this.title = title;
        this.has_img = has_img;
        this.img_w = img_w;
        this.img_h = img_h;
        this.certified_arr = certified_arr;
        this.user_data = user_data;
    }


    @Override
    public String toString() {
        // Nested list and user object print through their own toString, and null fields print as
        // "null".
        return "BbsItemBean [premium=" + premium + ", recommend=" + recommend + ", quality=" + quality + ", share_id="
                + share_id + ", uid=" + uid + ", content=" + content + ", img_url=" + img_url + ", create_date="
                + create_date + ", view_cnt=" + view_cnt + ", comment_cnt=" + comment_cnt + ", favorite_cnt="
                + favorite_cnt + ", title=" + title + ", has_img=" + has_img + ", img_w=" + img_w + ", img_h=" + img_h
                + ", certified_arr=" + certified_arr + ", user_data=" + user_data + "]";
    }


	// 把空对象认为是空， 解决集合中对象为null时， 返回的equals导致null.equals产生的问题
    private String turnNull2O(String certified_arr) {
		// Only null is replaced; an empty or blank string passes through unchanged.
		return certified_arr == null ? "" : certified_arr;
	}


    private List<CertifiedArrBean> turnNull2Certi(List<CertifiedArrBean> certified_arr) {
    	// A null list becomes a new one-element list holding null. Under ArrayList equality it
    	// then matches another null or a list with a single null entry, but not an empty list,
    	// because sizes differ.
    	if (certified_arr == null) {
    		certified_arr = new ArrayList<CertifiedArrBean>();
    		certified_arr.add(null);
    	}
    	return certified_arr;
    }
    
    private UserDataBean turnNull2User(UserDataBean user_data) {
    	// Null becomes a fresh UserDataBean, so the comparison then rests on UserDataBean's own
    	// equals for a default instance.
    	return user_data == null ? new UserDataBean() : user_data;
    }
}
