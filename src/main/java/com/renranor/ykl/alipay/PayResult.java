package com.renranor.ykl.alipay;

/**
 * Reads the string the payment SDK returns, e.g. resultStatus={9000};memo={};result={...}.
 * resultStatus "9000" is paid, "8000" is still being confirmed, anything else is not paid.
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		// A part with neither prefix is ignored, and a field stays null when its part is missing.
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={")) {
				resultStatus = value(part);
			} else if (part.startsWith("result={")) {
				result = value(part);
			}
		}
	}

	private static String value(String part) {
		// Takes the text between the first '{' and the last '}', so "resultStatus={9000}" gives
		// "9000".
		return part.substring(part.indexOf('{') + 1, part.lastIndexOf('}'));
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
