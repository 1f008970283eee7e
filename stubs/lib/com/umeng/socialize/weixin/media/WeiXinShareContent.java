/*
 * Stand-in for UMeng social's WeiXinShareContent (com.umeng.socialize.weixin.media): a share to a
 * WeChat friend.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
