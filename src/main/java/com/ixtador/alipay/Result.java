/*
 * Unpacks a semicolon-separated payment result into three fields using getValue. An absent or
 * malformed part leaves its field empty, and toString rebuilds the same key={value} form.
 */
package com.ixtador.alipay;

/**
 * Alipay's raw result "resultStatus={..};memo={..};result={..}" split into its three parts.
 * resultStatus "9000" paid, "8000" being confirmed, anything else not paid.
 */
public class Result {
	public String resultStatus = "";
	public String memo = "";
	public String result = "";

	public Result(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			// Checked before result, since "resultStatus={..}" also starts with "result" and would
			// otherwise fall into that branch and be lost.
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				memo = getValue(part, "memo");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
	}

	/** key={value} -> value **/
	private String getValue(String content, String key) {
		String prefix = key + "={";
		// For "resultStatus={9000}" the prefix is 14 chars and the last } is at 18, giving "9000".
		int end = content.lastIndexOf("}");
		if (!content.startsWith(prefix) || end < prefix.length()) {
			return "";
		}
		return content.substring(prefix.length(), end);
	}

	@Override
	public String toString() {
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
