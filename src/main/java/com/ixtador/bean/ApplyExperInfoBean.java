/*
 * Serializable holder for an experience application: a question list, share settings, a share
 * draft, the title, two flags, the applicant's info, a time-and-place block with its own flag, and
 * a type id. It only stores references set through the constructors or setters and returns them
 * unchanged; toString prints all ten fields, delegating to the nested beans and the list.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyExperInfoBean implements Serializable
{
	@Override
	public String toString()
	{
		// Nested values print through their own toString, and null fields print as null.
		return "ApplyExperInfoBean [set_qa_data=" + set_qa_data + ", set_share_data=" + set_share_data + ", share_draft=" + share_draft + ", experience_title=" + experience_title + ", need_share_yn=" + need_share_yn + ", need_qa_yn=" + need_qa_yn + ", userInfo=" + userInfo + ", timeplace_ok=" + timeplace_ok + ", timeplace=" + timeplace + ", type_id=" + type_id + "]";
	}

	/**
	 * Java serialization compares this id; changing it makes previously serialized instances fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = -5172196943283871633L;
	private List<ApplyExperQABean> set_qa_data;
	private SetShareDataBean set_share_data;
	private ShareDraftBean share_draft;
	private String experience_title;
	/**
	 * Flags are kept as raw strings, not booleans, so no value is interpreted here.
	 */
	private String need_share_yn;
	private String need_qa_yn;
	private UserInfoApplyBean userInfo;
	private String timeplace_ok;
	private TimePlaceBean timeplace;
	private String type_id;
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public ApplyExperInfoBean()
	{

	}
	
	public ApplyExperInfoBean(List<ApplyExperQABean> set_qa_data, SetShareDataBean set_share_data, ShareDraftBean share_draft, String experience_title, String need_share_yn, String need_qa_yn, UserInfoApplyBean userInfo, String timeplace_ok, TimePlaceBean timeplace, String type_id)
	{
		super();
		// References are stored as given, so later changes to the passed list show through the
		// bean.
		this.set_qa_data = set_qa_data;
		this.set_share_data = set_share_data;
		this.share_draft = share_draft;
		this.experience_title = experience_title;
		this.need_share_yn = need_share_yn;
		this.need_qa_yn = need_qa_yn;
		this.userInfo = userInfo;
		this.timeplace_ok = timeplace_ok;
		this.timeplace = timeplace;
		this.type_id = type_id;
	}

	public List<ApplyExperQABean> getSet_qa_data()
	{
		// Returns the stored list itself, not a copy.
		return set_qa_data;
	}

	public void setSet_qa_data(List<ApplyExperQABean> set_qa_data)
	{
		this.set_qa_data = set_qa_data;
	}

	public SetShareDataBean getSet_share_data()
	{
		return set_share_data;
	}

	public void setSet_share_data(SetShareDataBean set_share_data)
	{
		this.set_share_data = set_share_data;
	}

	public ShareDraftBean getShare_draft()
	{
		return share_draft;
	}

	public void setShare_draft(ShareDraftBean share_draft)
	{
		this.share_draft = share_draft;
	}

	public String getExperience_title()
	{
		return experience_title;
	}

	public void setExperience_title(String experience_title)
	{
		this.experience_title = experience_title;
	}

	public String getNeed_share_yn()
	{
		return need_share_yn;
	}

	public void setNeed_share_yn(String need_share_yn)
	{
		this.need_share_yn = need_share_yn;
	}

	public String getNeed_qa_yn()
	{
		return need_qa_yn;
	}

	public void setNeed_qa_yn(String need_qa_yn)
	{
		this.need_qa_yn = need_qa_yn;
	}

	public UserInfoApplyBean getUserInfo()
	{
		return userInfo;
	}

	public void setUserInfo(UserInfoApplyBean userInfo)
	{
		this.userInfo = userInfo;
	}

	public String getTimeplace_ok()
	{
		return timeplace_ok;
	}

	public void setTimeplace_ok(String timeplace_ok)
	{
		this.timeplace_ok = timeplace_ok;
	}

	public TimePlaceBean getTimeplace()
	{
		return timeplace;
	}

	public void setTimeplace(TimePlaceBean timeplace)
	{
		this.timeplace = timeplace;
	}

	public String getType_id()
	{
		return type_id;
	}

	public void setType_id(String type_id)
	{
		this.type_id = type_id;
	}

}
