/*
 * Stand-in for UMeng social's BaseShareContent (com.umeng.socialize.media): the content of a share
 * to one platform. Only kept; nothing is sent.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
	private String shareContent;
	private String title;
	private String targetUrl;
	private UMImage shareImage;

	public BaseShareContent() {
	}

	public BaseShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}
}
