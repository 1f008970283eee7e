/*
 * Groups four lists of EvaluateItemBean, reached through the field names sore1 and score2 to
 * score4, with plain getters and setters and no logic of its own.
 */
package com.ixtador.bean;

import java.io.Serializable;
import java.util.List;

public class EvaluateBean implements Serializable{
	private static final long serialVersionUID = -1269107724137477239L;
	/**
	 * The accessors for this field are getSore1 and setSore1, and toString prints it under sore1,
	 * so any code reading it by name must use that exact spelling.
	 */
	private List<EvaluateItemBean> sore1;
	private List<EvaluateItemBean> score2;
	private List<EvaluateItemBean> score3;
	private List<EvaluateItemBean> score4;
	/**
	 * Stores the four list references as given, without copying them.
	 */
	public EvaluateBean(List<EvaluateItemBean> sore1,
			List<EvaluateItemBean> score2, List<EvaluateItemBean> score3,
			List<EvaluateItemBean> score4) {
		super();
		this.sore1 = sore1;
		this.score2 = score2;
		this.score3 = score3;
		this.score4 = score4;
	}
	public EvaluateBean() {
		super();
	}
	public List<EvaluateItemBean> getSore1() {
		return sore1;
	}
	public void setSore1(List<EvaluateItemBean> sore1) {
		this.sore1 = sore1;
	}
	public List<EvaluateItemBean> getScore2() {
		return score2;
	}
	public void setScore2(List<EvaluateItemBean> score2) {
		this.score2 = score2;
	}
	public List<EvaluateItemBean> getScore3() {
		return score3;
	}
	public void setScore3(List<EvaluateItemBean> score3) {
		this.score3 = score3;
	}
	public List<EvaluateItemBean> getScore4() {
		return score4;
	}
	public void setScore4(List<EvaluateItemBean> score4) {
		this.score4 = score4;
	}
	@Override
	public String toString() {
		return "EvaluateBean [sore1=" + sore1 + ", score2=" + score2
				+ ", score3=" + score3 + ", score4=" + score4 + "]";
	}
	
}
