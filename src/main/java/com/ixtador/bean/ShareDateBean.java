/*
 * Bundles three ShareBean values, one per channel (weixin, weibo and qq), stored by reference. Any
 * of them may be null after the empty constructor, so callers must check before use.
 */
package com.ixtador.bean;

import java.io.Serializable;

public class ShareDateBean implements Serializable{
	private static final long serialVersionUID = 5365938255660723853L;

	private ShareBean weixin;
	private ShareBean weibo;
	private ShareBean qq;
	public ShareDateBean() {
		super();
	}
	/**
	 * All three parameters share a type, so swapping channels compiles silently.
	 */
	public ShareDateBean(ShareBean weixin, ShareBean weibo, ShareBean qq) {
		super();
		this.weixin = weixin;
		this.weibo = weibo;
		this.qq = qq;
	}
	public ShareBean getWeixin() {
		return weixin;
	}
	public void setWeixin(ShareBean weixin) {
		this.weixin = weixin;
	}
	public ShareBean getWeibo() {
		return weibo;
	}
	public void setWeibo(ShareBean weibo) {
		this.weibo = weibo;
	}
	public ShareBean getQq() {
		return qq;
	}
	public void setQq(ShareBean qq) {
		this.qq = qq;
	}
	
	@Override
	public String toString() {
		return "ShareDateBean [weixin=" + weixin + ", weibo=" + weibo + ", qq="
				+ qq + "]";
	}
	
	
			
}
