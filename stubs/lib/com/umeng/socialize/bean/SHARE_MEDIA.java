/*
 * Stand-in for UMeng social's SHARE_MEDIA (com.umeng.socialize.bean): the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * A subset; UMeng's SHARE_MEDIA names more platforms, such as SMS and EMAIL.
	 */
	QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA, DOUBAN, RENREN, TENCENT
}
