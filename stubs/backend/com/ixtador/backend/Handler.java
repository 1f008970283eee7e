/*
 * Backend replacement (test source): one request handler, registered with Backend.on(family, ac, handler).
 * It returns the responseData of the envelope (a JSONObject, JSONArray, String or null for {}),
 * or throws Fail for an error envelope.
 */
package com.ixtador.backend;

public interface Handler {
	Object handle(Req r) throws Exception;
}
