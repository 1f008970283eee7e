/*
 * Stand-in for UMeng social's UMSocialService (com.umeng.socialize.controller): share and
 * third-party sign-in. No platform is reached. Callbacks are posted to the main Looper.
 * - Share: openShare opens no board; the last registered SnsPostListener hears onStart and then
 *   onComplete(null, SHARE_NOT_SENT, null), i.e. nothing was shared.
 * - Sign-in: doOauthVerify answers onStart then onCancel; getPlatformInfo answers
 *   onComplete(INFO_NOT_FOUND, null).
 * Test hook: testSignIn(auth, info) makes the NEXT doOauthVerify answer onComplete(auth) and the
 * NEXT getPlatformInfo answer onComplete(200, info) (either may be null to leave it unanswered).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

import java.util.Map;

public class UMSocialService {
	/** Share code reported to SnsPostListener: not 200, nothing was shared. */
	public static final int SHARE_NOT_SENT = -1;
	/** Status reported to UMDataListener when there is no user info. */
	public static final int INFO_NOT_FOUND = -1;

	/** Armed by a test only. */
	private static Bundle nextAuth = null;
	private static Map<String, Object> nextInfo = null;

	private final SocializeConfig config = new SocializeConfig();
	private UMediaObject shareMedia;
	private SocializeListeners.SnsPostListener postListener;
	private Handler handler;

	UMSocialService() {
	}

	/** Test hook: a signed-in result for the next doOauthVerify and the next getPlatformInfo. */
	public static synchronized void testSignIn(Bundle auth, Map<String, Object> info) {
		nextAuth = auth;
		nextInfo = info;
	}

	private static synchronized Bundle takeAuth() {
		Bundle auth = nextAuth;
		nextAuth = null;
		return auth;
	}

	private static synchronized Map<String, Object> takeInfo() {
		Map<String, Object> info = nextInfo;
		nextInfo = null;
		return info;
	}

	private void post(Runnable r) {
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper());
		}
		handler.post(r);
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareMedia(UMediaObject media) {
		shareMedia = media;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		postListener = listener;
	}

	public void openShare(Activity activity, boolean forceLogin) {
		final SocializeListeners.SnsPostListener listener = postListener;
		if (listener == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(null, SHARE_NOT_SENT, null);
			}
		});
	}

	/**
	 * Always false, since openShare opens no board; UMeng answers true while its share board is
	 * showing.
	 */
	public boolean isOpenShareBoard() {
		return false;
	}

	public void dismissShareBoard() {
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		final Bundle auth = takeAuth();
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				if (auth != null) {
					listener.onComplete(new Bundle(auth), platform);
				} else {
					listener.onCancel(platform);
				}
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		final Map<String, Object> info = takeInfo();
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				if (info != null) {
					listener.onComplete(200, info);
				} else {
					listener.onComplete(INFO_NOT_FOUND, null);
				}
			}
		});
	}

	/**
	 * Always reports 200 after onStart, as if the sign-in were removed, though nothing is stored
	 * here; UMeng deletes the platform's saved authorization.
	 */
	public void deleteOauth(Context context, SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(200, null);
			}
		});
	}
}
