/*
 * Holds one parsed server answer; QHttpClientImpl fills result and msg as text, empty when the key
 * is absent, and data as raw JSON text for callers to parse.
 */
package cn.com.alrorix.data;

/**
 * The server's answer: result code, message and data as JSON text (null when absent).
 */
public class QResult {

    private String result;
    private String msg;
    private String data;

    public QResult(String result, String msg, String data) {
        this.result = result;
        this.msg = msg;
        this.data = data;
    }

    public String getResult() {
        return result;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // Meant for logging; null fields print as null.
        return "QResult{result=" + result + ", msg=" + msg + ", data=" + data + "}";
    }
}
