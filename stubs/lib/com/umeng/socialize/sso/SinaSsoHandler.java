/*
 * Stand-in for UMeng social's SinaSsoHandler (com.umeng.socialize.sso): Weibo sign-in handler.
 */
package com.umeng.socialize.sso;

/**
 * Reaches no Weibo client, unlike UMeng's handler.
 */
public class SinaSsoHandler extends UMSsoHandler {
}
