/*
 * Network helper contract: create a request queue once, send form POSTs with success and error
 * callbacks, and show or hide progress.
 */
package com.ixtador.base;

import android.content.Context;

import com.android.volley.Response;

import java.util.Map;

public interface BaseNetWorkInterface
{
	public void initQueue(Context context);

	public void volleyPostRequest(String url_tail,Map<String, String> map, Response.Listener<String> okListener, Response.ErrorListener errorListener);

	public void showLoadProgressDialog();

	public void hideLoadProgressDialog();
}
