/*
 * Adds no fields; inherits everything from MineUserInfoBean as its own type.
 */
package com.ixtador.bean;

/**
 * 他人的用户信息，与 MineUserInfoBean 取自同一结果
 */
public class OtherUserInfoBean extends MineUserInfoBean {

	private static final long serialVersionUID = -6635054382260164239L;

}
