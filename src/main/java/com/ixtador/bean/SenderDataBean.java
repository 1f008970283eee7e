/*
 * Adds no fields; inherits everything from UserDataBean, as FuserDataBean does.
 */
package com.ixtador.bean;

/**
 * 通知的发送者
 */
public class SenderDataBean extends UserDataBean {

	private static final long serialVersionUID = -1012063127567122164L;

}
