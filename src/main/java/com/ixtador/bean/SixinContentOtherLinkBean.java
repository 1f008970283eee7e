/*
 * A private-message link with all its fields inherited from PostDetailContentOtherLinkBean.
 */
package com.ixtador.bean;

/**
 * 私信内容中的链接
 */
public class SixinContentOtherLinkBean extends PostDetailContentOtherLinkBean {

	private static final long serialVersionUID = -541141896988617466L;

}
