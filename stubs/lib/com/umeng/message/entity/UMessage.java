/*
 * Stand-in for UMeng push's UMessage (com.umeng.message.entity): a pushed message. The app reads
 * only `custom`, a JSON string; a test builds one with new UMessage() and sets it.
 */
package com.umeng.message.entity;

public class UMessage {
	/**
	 * Only custom; UMeng's UMessage also carries title, text, extra and more.
	 */
	public String custom;
}
