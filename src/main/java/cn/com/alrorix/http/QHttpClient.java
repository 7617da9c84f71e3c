/*
 * Declares the asynchronous POST call; the caller's reqId comes back unchanged in either callback,
 * so one handler can tell several requests apart.
 */
package cn.com.alrorix.http;

import java.util.List;
import java.util.Map;

import cn.com.alrorix.data.QResult;

/**
 * Posts a form and hands the answer back on the main thread.
 */
public interface QHttpClient {

    void executeByPost(String reqId, String url, Map<String, String> params, List<QHttpHeader> headers, RequestHandler requestHandler);

    /**
     * QHttpClientImpl calls exactly one of these two methods per request.
     */
    interface RequestHandler {
        void onFinish(QResult result, String reqId);

        void onFail(QResponse response, String reqId);
    }
}
