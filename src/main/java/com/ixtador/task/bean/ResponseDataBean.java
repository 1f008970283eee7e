/*
 * Generic holder for a response's list, where T is fixed by the caller's declared type. A list
 * missing from the response stays null.
 */
package com.ixtador.task.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 返回结果中的 responseData
 */
public class ResponseDataBean<T> implements Serializable {

	private static final long serialVersionUID = 7096437213124790861L;
	private List<T> list;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}

}
