/*
 * Stand-in for UMeng social's QQShareContent (com.umeng.socialize.media).
 */
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {

	public QQShareContent() {
	}

	public QQShareContent(String shareContent) {
		super(shareContent);
	}
}
