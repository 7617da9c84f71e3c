// Stand-in for the Tencent Weibo SDK's AccountModel (the account a post is made with).
package com.tencent.weibo.sdk.android.model;

public class AccountModel {

	/**
	 * This stub drops the token, unlike the SDK's AccountModel, which keeps it for calls made with
	 * the account.
	 */
	public AccountModel(String accessToken) {
	}
}
