/*
 * Stand-in for UMeng social's UMediaObject (com.umeng.socialize.media): anything that can be shared.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
