/*
 * Parsed on its own or inside BaseResult; NetTask and HttpParseUtils.parseMyCollection check
 * getErrorCode against 0. toString gives the code and message for logs, as errorMsg has no getter.
 */
package com.dalbeto.entry;

/** The "result" part of a server answer: errorCode 0 means success. */
public class Result {
	private int errorCode;
	private String errorMsg;
	private int live_status;
	private String timestamp;

	public int getErrorCode() {
		return errorCode;
	}

	public int getLive_status() {
		return live_status;
	}

	public String getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		return "errorCode=" + errorCode + ", errorMsg=" + errorMsg;
	}
}
