/*
 * Serializable question and answer pair, both plain Strings that stay null until their setters
 * run.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 梦想详情的问答
 */
public class DreamDetailQABean implements Serializable {

	private static final long serialVersionUID = 493446375308700885L;
	private String question;
	private String answer;

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
