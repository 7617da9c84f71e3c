/*
 * Saves a Sina Weibo OAuth2 token and its expiry time in a private shared-preferences file, and
 * rebuilds a token from them. Nothing is cached in memory, so every read goes to the preferences,
 * and readAccessToken returns a usable token only after writeAccessToken has run.
 */
package com.lorlefen.xshare.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Sina Weibo access token in shared preferences between shares.
 */
public class AccessTokenKeeper {

    private static final String PREFERENCES_NAME = "xshare_sina_token";
    private static final String KEY_TOKEN = "access_token";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    public static void writeAccessToken(Context context, Oauth2AccessToken token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(KEY_TOKEN, token.getToken());
        // The expiry is kept as a long, exactly as the token reports it, so reading it back gives
        // the same value.
        editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
        // commit writes synchronously, so a readAccessToken right after this call sees the new
        // values.
        editor.commit();
    }

    /** Returns a token with an empty value when none has been stored. */
    public static Oauth2AccessToken readAccessToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        Oauth2AccessToken token = new Oauth2AccessToken();
        token.setToken(pref.getString(KEY_TOKEN, ""));
        // With nothing stored, the expiry reads back as 0.
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
        return token;
    }
}
