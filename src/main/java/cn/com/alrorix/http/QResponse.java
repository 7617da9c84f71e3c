/*
 * QHttpClientImpl sets errmsg to http followed by the status for a non-2xx answer, or to the
 * exception's toString otherwise.
 */
package cn.com.alrorix.http;

/**
 * A failed request: the HTTP status (-1 when there was no answer) and the error text.
 */
public class QResponse {

    private int code;
    private String errmsg;

    public QResponse(int code, String errmsg) {
        this.code = code;
        this.errmsg = errmsg;
    }

    public int getCode() {
        return code;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
