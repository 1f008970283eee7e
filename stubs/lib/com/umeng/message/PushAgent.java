/*
 * Stand-in for UMeng push's PushAgent (com.umeng.message). No push service is reached; the agent
 * only keeps the handlers the app sets (MyApplication.onCreate), so a test can hand a message to
 * them: PushAgent.getInstance(ctx).getNotificationClickHandler().dealWithCustomAction(ctx, msg)
 * or getMessageHandler().dealWithCustomMessage(ctx, msg) (on the main thread).
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
	private static PushAgent instance;

	private boolean enabled;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;

	private PushAgent() {
	}

	/** One agent per process; the Context is not used. */
	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void setDebugMode(boolean debug) {
	}

	public void enable() {
		// Only a flag; UMeng's enable starts the push service and registers the device.
		enabled = true;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public UmengMessageHandler getMessageHandler() {
		return messageHandler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}

	public UmengNotificationClickHandler getNotificationClickHandler() {
		return notificationClickHandler;
	}
}
