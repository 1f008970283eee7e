/*
 * Adds no fields; all data is inherited from MyAllExperBean.
 */
package com.ixtador.bean;

/**
 * 体验券订单列表的一项，与 MyAllExperBean 同形
 */
public class MyMoneyTouxianExperBean extends MyAllExperBean {

	private static final long serialVersionUID = 8455429902126733753L;

}
