/*
 * Stand-in for the WeChat SDK's BaseReq (com.tencent.mm.sdk.modelbase): the type of a request
 * handed to IWXAPI.sendReq. Written from the app's callers; the real SDK is not available.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * Empty here; the SDK's BaseReq also has transaction and openId fields and an abstract getType.
 */
public abstract class BaseReq {
}
