/*
 * Replaces xUtils 2's HttpUtils (com.lidroid.xutils), here only its send(...) of a form. The
 * request runs on a background thread over HttpURLConnection: multipart/form-data when the params
 * hold a file, a url-encoded form otherwise, both in UTF-8. onStart runs on the calling thread;
 * onLoading, onSuccess (2xx, with the body decoded by the answer's charset, UTF-8 by default) and
 * onFailure (I/O error or any other status) are posted to the main looper.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.UUID;

public class HttpUtils {

	private static final int TIMEOUT_MS = 15 * 1000;
	private static final String CHARSET = "UTF-8";

	/**
	 * Returns nothing here. xUtils' send returns an HttpHandler that can cancel the request.
	 */
	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		if (callBack != null) {
			callBack.onStart();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final String body = execute(method, url, params, mainHandler, callBack);
					mainHandler.post(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onSuccess(new ResponseInfo<T>((T) body));
							}
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null) {
								callBack.onFailure(e, e.getMessage());
							}
						}
					});
				}
			}
		}, "HttpUtils").start();
	}

	private static String execute(HttpRequest.HttpMethod method, String url, RequestParams params,
			Handler mainHandler, final RequestCallBack<?> callBack) throws HttpException {
		HttpURLConnection conn = null;
		// The request is sent once here with no retries, where xUtils retries failed requests by
		// default.
		try {
			final byte[] body;
			String contentType;
			if (params != null && params.hasFile()) {
				String boundary = "----xUtilsFormBoundary" + UUID.randomUUID().toString().replace("-", "");
				body = multipartBody(params, boundary);
				contentType = "multipart/form-data; boundary=" + boundary;
			} else {
				body = formBody(params);
				contentType = "application/x-www-form-urlencoded; charset=" + CHARSET;
			}

			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT_MS);
			conn.setReadTimeout(TIMEOUT_MS);
			conn.setUseCaches(false);
			conn.setRequestMethod(method.name());
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", contentType);
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			try {
				out.write(body);
			} finally {
				out.close();
			}
			// Progress is reported only once here, after the whole body is written or read. xUtils
			// reports it in steps while the transfer runs.
			postLoading(mainHandler, callBack, body.length, body.length, true);

			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			byte[] answer = in == null ? new byte[0] : readAll(in);
			postLoading(mainHandler, callBack, answer.length, answer.length, false);
			if (code < 200 || code >= 300) {
				throw new HttpException(code + " " + conn.getResponseMessage());
			}
			return new String(answer, charsetOf(conn.getContentType()));
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e.toString(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static byte[] formBody(RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (RequestParams.Part part : params.getBodyParams()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(String.valueOf(part.name), CHARSET)).append('=');
				if (part.value != null) {
					sb.append(URLEncoder.encode(part.value.toString(), CHARSET));
				}
			}
		}
		return sb.toString().getBytes(CHARSET);
	}

	private static byte[] multipartBody(RequestParams params, String boundary) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (RequestParams.Part part : params.getBodyParams()) {
			write(out, "--" + boundary + "\r\n");
			if (part.value instanceof File) {
				File file = (File) part.value;
				String type = URLConnection.guessContentTypeFromName(file.getName());
				write(out, "Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
						+ file.getName() + "\"\r\n");
				write(out, "Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
				FileInputStream in = new FileInputStream(file);
				out.write(readAll(in));
			} else {
				write(out, "Content-Disposition: form-data; name=\"" + part.name + "\"\r\n");
				write(out, "Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n");
				if (part.value != null) {
					write(out, part.value.toString());
				}
			}
			write(out, "\r\n");
		}
		write(out, "--" + boundary + "--\r\n");
		return out.toByteArray();
	}

	private static void write(OutputStream out, String text) throws IOException {
		out.write(text.getBytes(CHARSET));
	}

	/** Reads the stream to its end and closes it. */
	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static Charset charsetOf(String contentType) {
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				param = param.trim();
				if (param.regionMatches(true, 0, "charset=", 0, 8)) {
					try {
						return Charset.forName(param.substring(8).trim().replace("\"", ""));
					} catch (Exception e) {
						break;
					}
				}
			}
		}
		return Charset.forName(CHARSET);
	}

	private static void postLoading(Handler mainHandler, final RequestCallBack<?> callBack,
			final long total, final long current, final boolean isUploading) {
		if (callBack == null) {
			return;
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, isUploading);
			}
		});
	}
}
