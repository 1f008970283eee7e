/*
 * Replaces xUtils 2's HttpRequest (com.lidroid.xutils.http.client), of which the app names only the
 * method enum. Only POST is sent.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public static enum HttpMethod {
		/**
		 * Only POST; xUtils' HttpMethod also names GET, PUT, DELETE and others.
		 */
		POST
	}
}
