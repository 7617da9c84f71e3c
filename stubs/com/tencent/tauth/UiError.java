// Stand-in for the QQ SDK's UiError (an error a QQ call reports).
package com.tencent.tauth;

public class UiError {
	public String errorMessage;

	/**
	 * Carries only a message, unlike the SDK's UiError, which also has an error code and detail.
	 */
	public UiError(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
