/*
 * Stand-in for UMeng social's QZoneShareContent (com.umeng.socialize.media).
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {

	public QZoneShareContent() {
	}

	public QZoneShareContent(String shareContent) {
		super(shareContent);
	}
}
