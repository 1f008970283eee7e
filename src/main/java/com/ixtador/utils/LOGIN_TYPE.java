/*
 * Names each login method the code tells apart, one constant per method.
 */
package com.ixtador.utils;

/**
 * 代指登录方式
 *
 */
public enum LOGIN_TYPE {
	IXTADOR, QQ, WEIXIN, WEIBO, DOUBAN
}
