/*
 * Read-only after parsing: the fields have only getters and are set from the JSON keys of the same
 * names.
 */
package cn.com.alrorix.data;

/**
 * WeChat oauth2 access_token answer (Gson bean).
 */
public class WeixinLoginBack {

    private String access_token;
    private String openid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }
}
