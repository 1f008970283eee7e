/*
 * Adds no fields, reusing id and url from PostDetailContentOtherLinkBean under its own type.
 */
package com.ixtador.bean;

/**
 * 帖子内容中的链接，与 PostDetailContentOtherLinkBean 同形
 */
public class BbsDetailContentOtherLinkBean extends PostDetailContentOtherLinkBean {

	private static final long serialVersionUID = 8182761676948522388L;

}
