/*
 * Adds no fields; all data is inherited from TagDetailBean.
 */
package com.ixtador.bean;

/**
 * 常用标签
 */
public class OftenTagItemBean extends TagDetailBean {

	private static final long serialVersionUID = 1963306529908012414L;

}
