/*
 * Stand-in for UMeng social's SinaShareContent (com.umeng.socialize.media).
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
	private UMediaObject shareMedia;

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}
}
