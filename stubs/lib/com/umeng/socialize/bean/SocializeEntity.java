/*
 * Stand-in for UMeng social's SocializeEntity (com.umeng.socialize.bean): passed to listeners,
 * never read by the app.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
