/*
 * Serializable row with an int id and the record text. The int id reads 0 until set.
 */
package com.ixtador.bean;

import java.io.Serializable;

/**
 * 搜索记录（本地数据库）
 */
public class SerachRecordBean implements Serializable {

	private static final long serialVersionUID = 7353106327130817151L;
	private int id;
	private String record;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getRecord() {
		return record;
	}

	public void setRecord(String record) {
		this.record = record;
	}

}
