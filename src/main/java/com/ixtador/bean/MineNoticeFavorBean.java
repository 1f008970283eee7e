/*
 * Holds one notification record: its id, type, read flag, receiver, creation date and text. It
 * also has slots for related sender, status, experience, share, comment, followed-user, life-way
 * and dream data. Nothing in this class ties notification_type to which slots are filled, so any
 * slot may be null. Getters return the stored references without copying or checks.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class MineNoticeFavorBean implements Serializable {

	/**
	 * Fixed serialization identity; every non-null nested bean must also be Serializable for
	 * writeObject to succeed.
	 */
	private static final long serialVersionUID = 5670236539270756572L;
	private String create_date;
	private String notification_id;
	/**
	 * A free String with no enumeration or validation here, so unknown values pass through
	 * unchanged.
	 */
	private String notification_type;
	/**
	 * Stored as text; nothing here turns it into a boolean, so callers compare the String
	 * themselves.
	 */
	private String read_yn;
	private String receiver_id;
	private String content;
	private SenderDataBean sender_data;
	private MineStatusDataBean status_data;
	private ExperienceDataBean experience_data;
	private ShareDataBean share_data;
	/**
	 * comment_data and comment_fdata share the CommentDataBean type, so code must choose between
	 * them by field name; the bean offers no other way to tell them apart.
	 */
	private CommentDataBean comment_data;
	private CommentDataBean comment_fdata;
	private FuserDataBean fuser_data;
	private LifeWayDataBean lifeway_data;
	/**
	 * Assigned only through setDream_data; the full constructor leaves it null.
	 */
	private DreamDataBean dream_data;
	public DreamDataBean getDream_data() { return dream_data; }
	public void setDream_data(DreamDataBean dream_data) { this.dream_data = dream_data; }
	
	public MineNoticeFavorBean(){}

	/**
	 * Fourteen parameters in a fixed order, six of them Strings and two of them CommentDataBean,
	 * so swapped arguments of the same type compile without error.
	 */
	public MineNoticeFavorBean(String create_date, String notification_id,
			String notification_type, String read_yn, String receiver_id,
			String content, SenderDataBean sender_data,
			MineStatusDataBean status_data, ExperienceDataBean experience_data,
			ShareDataBean share_data, CommentDataBean comment_data,
			CommentDataBean comment_fdata, FuserDataBean fuser_data,
			LifeWayDataBean lifeway_data) {
		super();
		this.create_date = create_date;
		this.notification_id = notification_id;
		this.notification_type = notification_type;
		this.read_yn = read_yn;
		this.receiver_id = receiver_id;
		this.content = content;
		this.sender_data = sender_data;
		this.status_data = status_data;
		this.experience_data = experience_data;
		this.share_data = share_data;
		this.comment_data = comment_data;
		this.comment_fdata = comment_fdata;
		this.fuser_data = fuser_data;
		this.lifeway_data = lifeway_data;
	}

	public LifeWayDataBean getLifeway_data() {
		return lifeway_data;
	}

	public void setLifeway_data(LifeWayDataBean lifeway_data) {
		this.lifeway_data = lifeway_data;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getNotification_id() {
		return notification_id;
	}

	public void setNotification_id(String notification_id) {
		this.notification_id = notification_id;
	}

	public String getNotification_type() {
		return notification_type;
	}

	public void setNotification_type(String notification_type) {
		this.notification_type = notification_type;
	}

	public String getRead_yn() {
		return read_yn;
	}

	public void setRead_yn(String read_yn) {
		this.read_yn = read_yn;
	}

	public String getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}

	public SenderDataBean getSender_data() {
		return sender_data;
	}

	public void setSender_data(SenderDataBean sender_data) {
		this.sender_data = sender_data;
	}

	public MineStatusDataBean getStatus_data() {
		return status_data;
	}

	public void setStatus_data(MineStatusDataBean status_data) {
		this.status_data = status_data;
	}

	public ExperienceDataBean getExperience_data() {
		return experience_data;
	}

	public void setExperience_data(ExperienceDataBean experience_data) {
		this.experience_data = experience_data;
	}

	public ShareDataBean getShare_data() {
		return share_data;
	}

	public void setShare_data(ShareDataBean share_data) {
		this.share_data = share_data;
	}

	public CommentDataBean getComment_data() {
		return comment_data;
	}

	public void setComment_data(CommentDataBean comment_data) {
		this.comment_data = comment_data;
	}

	public CommentDataBean getComment_fdata() {
		return comment_fdata;
	}

	public void setComment_fdata(CommentDataBean comment_fdata) {
		this.comment_fdata = comment_fdata;
	}

	public FuserDataBean getFuser_data() {
		return fuser_data;
	}

	public void setFuser_data(FuserDataBean fuser_data) {
		this.fuser_data = fuser_data;
	}

	/**
	 * Static accessor for the constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	@Override
	public String toString() {
		// Builds one line by calling each nested bean's toString, so the output grows with the
		// nested data, and an empty slot prints as null.
		return "MineNoticeFavorBean [create_date=" + create_date
				+ ", notification_id=" + notification_id
				+ ", notification_type=" + notification_type + ", read_yn="
				+ read_yn + ", receiver_id=" + receiver_id + ", content="
				+ content + ", sender_data=" + sender_data + ", status_data="
				+ status_data + ", experience_data=" + experience_data
				+ ", share_data=" + share_data + ", comment_data="
				+ comment_data + ", comment_fdata=" + comment_fdata
				+ ", fuser_data=" + fuser_data + ", lifeway_data="
				+ lifeway_data + "]";
	}
	
}
