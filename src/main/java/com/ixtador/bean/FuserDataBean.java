/*
 * Adds no fields; all user data is inherited from UserDataBean.
 */
package com.ixtador.bean;

/**
 * 通知中的另一用户
 */
public class FuserDataBean extends UserDataBean {

	private static final long serialVersionUID = -1021076487501135662L;

}
