/*
 * Replaces xUtils 2's RequestParams (com.lidroid.xutils.http): the form fields and files of a
 * request, in the order they were added. HttpUtils sends them as multipart/form-data when there is
 * a file, as a url-encoded form otherwise.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** value is a String or a File. */
	public static final class Part {
		public final String name;
		public final Object value;

		Part(String name, Object value) {
			this.name = name;
			this.value = value;
		}
	}

	private final List<Part> bodyParams = new ArrayList<Part>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new Part(name, value));
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.add(new Part(name, file));
	}

	public List<Part> getBodyParams() {
		return bodyParams;
	}

	public boolean hasFile() {
		for (Part part : bodyParams) {
			if (part.value instanceof File) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (Part part : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(part.name).append('=').append(part.value);
		}
		return sb.toString();
	}
}
