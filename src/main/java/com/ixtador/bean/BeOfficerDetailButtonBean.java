/*
 * Serializable pair of strings, a report id and a score flag, nested as the button part of
 * BeOfficerDetailBean and printed by its toString.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class BeOfficerDetailButtonBean implements Serializable{

	private static final long serialVersionUID = 5756788889997714561L;
	private String report_id;
	/**
	 * Flag kept as raw text; nothing here checks its value.
	 */
	private String score_yn;
	
	public BeOfficerDetailButtonBean(){
		
	}

	public BeOfficerDetailButtonBean(String report_id, String score_yn) {
		super();
		this.report_id = report_id;
		this.score_yn = score_yn;
	}

	public String getReport_id() {
		return report_id;
	}

	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}

	public String getScore_yn() {
		return score_yn;
	}

	public void setScore_yn(String score_yn) {
		this.score_yn = score_yn;
	}

	@Override
	public String toString() {
		return "BeOfficerDetailButtonBean [report_id=" + report_id
				+ ", score_yn=" + score_yn + "]";
	}
	
	
}
