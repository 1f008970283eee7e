/*
 * Holds two Strings, report_id and score_yn, in a serializable holder set by the constructor or
 * setters and read back unchanged.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class MoneyExperOtherBean implements Serializable {

	/**
	 * 其他的体验券，狗粮券，报告券
	 **/
	
	private static final long serialVersionUID = -9160392654185390971L;
	private String report_id;
	/**
	 * Kept as text; nothing here maps it to a boolean, so callers compare the String themselves.
	 */
	private String score_yn;
	
	public MoneyExperOtherBean(){}

	/**
	 * Both parameters are Strings, so passing them in reverse order still compiles.
	 */
	public MoneyExperOtherBean(String report_id, String score_yn) {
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
		return "MoneyExperOtherBean [report_id=" + report_id + ", score_yn="
				+ score_yn + "]";
	}
}
