/*
 * Holds the detail view of one entry: its title, user id, avatar and name, a day value, several
 * counts, two images, two text bodies and a favorite flag. It also carries lists of
 * CertifiedArrBean and TagDetailBean and one ShareDateBean. An instance is filled by setters or by
 * the 16-argument constructor and read back through getters. equals is not overridden, so
 * comparison is by reference. Serialization also writes the nested lists and ShareDateBean, so
 * each of their elements must itself be serializable.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class JianxingDetailBean implements Serializable {
    /**
     * Changing this id makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -8538453501780329597L;
    private String experience_title;
    private String uid;
    private String avatar;
    private String user_name;
    private String day;
    /**
     * joinNum, favoriteNum and sendExperienceNum are Strings, and nothing here checks that they
     * hold numbers.
     */
    private String joinNum;
    private String favoriteNum;
    private String list_img;
    private String share_img;
    private String sendExperienceNum;
    /**
     * Both lists may be null or empty, and their getters return the stored list itself, so edits
     * through them change this bean.
     */
    private List<CertifiedArrBean> certified_arr;
    /**
     * Kept as a String rather than a boolean; no set of allowed values is enforced here.
     */
    private String is_favorite;
    /**
     * waycontent and content are separate text fields, each set and read on its own.
     */
    private String waycontent;
    private String content;
    private List<TagDetailBean> tagArr;
    /**
     * Nested bean that may be null; toString prints it through its own toString.
     */
    private ShareDateBean share_date;
    
    /**
     * Leaves every field, including both lists and share_date, null until set.
     */
    public JianxingDetailBean() {
        super();
    }
    /**
     * Arguments are assigned in field order, and lists and share_date are stored as passed in.
     * Adjacent String parameters of the same type can be swapped without a compile error.
     */
    public JianxingDetailBean(String experience_title, String uid, String avatar, String user_name, String day,
            String joinNum, String favoriteNum, String list_img, String share_img, String sendExperienceNum,
            List<CertifiedArrBean> certified_arr, String is_favorite, String waycontent, String content,
            List<TagDetailBean> tagArr, ShareDateBean share_date) {
        super();
        this.experience_title = experience_title;
        this.uid = uid;
        this.avatar = avatar;
        this.user_name = user_name;
        this.day = day;
        this.joinNum = joinNum;
        this.favoriteNum = favoriteNum;
        this.list_img = list_img;
        this.share_img = share_img;
        this.sendExperienceNum = sendExperienceNum;
        this.certified_arr = certified_arr;
        this.is_favorite = is_favorite;
        this.waycontent = waycontent;
        this.content = content;
        this.tagArr = tagArr;
        this.share_date = share_date;
    }
    
    public String getExperience_title() {
        return experience_title;
    }
    public void setExperience_title(String experience_title) {
        this.experience_title = experience_title;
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
    public String getDay() {
        return day;
    }
    public void setDay(String day) {
        this.day = day;
    }
    public String getJoinNum() {
        return joinNum;
    }
    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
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
    public String getShare_img() {
        return share_img;
    }
    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }
    public String getSendExperienceNum() {
        return sendExperienceNum;
    }
    public void setSendExperienceNum(String sendExperienceNum) {
        this.sendExperienceNum = sendExperienceNum;
    }
    /**
     * Returns the stored reference, so callers share the list with this bean.
     */
    public List<CertifiedArrBean> getCertified_arr() {
        return certified_arr;
    }
    public void setCertified_arr(List<CertifiedArrBean> certified_arr) {
        this.certified_arr = certified_arr;
    }
    public String getIs_favorite() {
        return is_favorite;
    }
    public void setIs_favorite(String is_favorite) {
        this.is_favorite = is_favorite;
    }
    public String getWaycontent() {
        return waycontent;
    }
    public void setWaycontent(String waycontent) {
        this.waycontent = waycontent;
    }
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    /**
     * Same sharing as certified_arr: the returned list is the bean's own.
     */
    public List<TagDetailBean> getTagArr() {
        return tagArr;
    }
    public void setTagArr(List<TagDetailBean> tagArr) {
        this.tagArr = tagArr;
    }
    public ShareDateBean getShare_date() {
        return share_date;
    }
    public void setShare_date(ShareDateBean share_date) {
        this.share_date = share_date;
    }

    @Override
    public String toString() {
        // Prints all sixteen fields in declaration order; nested lists and beans use their own
        // toString, and nulls print as "null".
        return "JianxingDetailBean [experience_title=" + experience_title + ", uid=" + uid + ", avatar=" + avatar
                + ", user_name=" + user_name + ", day=" + day + ", joinNum=" + joinNum + ", favoriteNum=" + favoriteNum
                + ", list_img=" + list_img + ", share_img=" + share_img + ", sendExperienceNum=" + sendExperienceNum
                + ", certified_arr=" + certified_arr + ", is_favorite=" + is_favorite + ", waycontent=" + waycontent
                + ", content=" + content + ", tagArr=" + tagArr + ", share_date=" + share_date + "]";
    }
    
}
