/*
 * Builds and sends one signed GET request. The parameters are sorted by key. A SHA-1 signature is
 * computed over the app key, the sorted pairs and the secret. The query string then carries the
 * app key, the signature and the URL-encoded pairs in that same order. The call runs synchronously
 * on a shared OkHttp client, so it has to run off the Android main thread.
 */
package cn.com.alrorix.utils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;

/**
 * Signed GET requests to the Dianping open API.
 */
public class DZApiTools {

    public static String host = "http://api.dianping.com";

    private static OkHttpClient client = new OkHttpClient();

    /**
     * sign = upper-case hex SHA-1 of appKey + each key and value in key order + secret.
     * Returns the response body.
     */
    public static String requestApi(String url, String appKey, String secret, Map<String, String> params) throws Exception {
        String[] keys = params.keySet().toArray(new String[0]);
        // Sorting makes the signature independent of the map's iteration order; keys compare with
        // String.compareTo, so upper case sorts before lower case.
        Arrays.sort(keys);

        StringBuilder sb = new StringBuilder();
        sb.append(appKey);
        for (String key : keys) {
            // Raw, unencoded values go into the signature, and only the query string is
            // URL-encoded. Example: appKey k, params {b=2, a=1} and secret s sign the text
            // "ka1b2s".
            sb.append(key).append(params.get(key));
        }
        sb.append(secret);
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(sb.toString().getBytes("UTF-8"));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff keeps each byte non-negative, so every byte gives exactly two hex digits.
            sign.append(String.format("%02X", b & 0xff));
        }

        StringBuilder query = new StringBuilder();
        query.append("appkey=").append(URLEncoder.encode(appKey, "UTF-8"));
        query.append("&sign=").append(sign);
        for (String key : keys) {
            query.append("&").append(URLEncoder.encode(key, "UTF-8"))
                    .append("=").append(URLEncoder.encode(params.get(key), "UTF-8"));
        }

        // The URL must not already carry a query, since "?" is always appended.
        Request request = new Request.Builder().url(url + "?" + query).build();
        Response response = client.newCall(request).execute();
        // The body is returned whatever the HTTP status; network failures throw to the caller.
        return response.body().string();
    }
}
