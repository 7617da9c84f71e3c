// Stand-in for the Tencent Weibo SDK's ModelResult (the outcome of a post).
package com.tencent.weibo.sdk.android.model;

public class ModelResult {
	private boolean success;
	private String error_message;

	public ModelResult(boolean success, String error_message) {
		this.success = success;
		this.error_message = error_message;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getError_message() {
		return error_message;
	}
}
