/*
 * Runs each POST as a task on QThreadExecutor's pool: it builds the form and headers, executes the
 * call blocking on that thread, then turns the JSON body into a QResult. Every outcome is posted
 * back through the main-thread handler: onFinish for a 2xx answer that parses, and onFail through
 * fail for any other status or any exception.
 */
package cn.com.alrorix.http;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

import cn.com.alrorix.data.QResult;
import cn.com.alrorix.utils.L;

/**
 * Posts the params form URL-encoded on a QThreadExecutor thread and parses the answer
 * {"result","msg","data"}. The handler is called on the main thread.
 */
public class QHttpClientImpl implements QHttpClient {
    private static final String TAG = "QHttpClientImpl";

    /**
     * One client shared by all instances, so all requests share its connections.
     */
    private static OkHttpClient client = new OkHttpClient();

    /**
     * Bound to the main looper, so every callback below runs on the UI thread whichever pool
     * thread did the work.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void executeByPost(final String reqId, final String url, final Map<String, String> params,
                              final List<QHttpHeader> headers, final RequestHandler requestHandler) {
        QThreadExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 until a response arrives, so a failure before that, such as no network,
                // reports -1, while one after it, such as unparsable JSON, keeps the HTTP status.
                int code = -1;
                try {
                    FormEncodingBuilder form = new FormEncodingBuilder();
                    // A null params map posts an empty form.
                    if (params != null) {
                        for (Map.Entry<String, String> entry : params.entrySet()) {
                            form.add(entry.getKey(), entry.getValue());
                        }
                    }
                    Request.Builder builder = new Request.Builder().url(url).post(form.build());
                    if (headers != null) {
                        for (QHttpHeader header : headers) {
                            builder.addHeader(header.name, header.value);
                        }
                    }
                    Response response = client.newCall(builder.build()).execute();
                    code = response.code();
                    // The body is read before the status check so that failed answers are logged
                    // too; string() reads the whole body at once.
                    String body = response.body().string();
                    L.debug(TAG, "reqId:" + reqId + " code:" + code + " body:" + body);
                    // Any status outside 200 to 299 fails with text such as http 500, and the body
                    // is not parsed.
                    if (!response.isSuccessful()) {
                        fail(new QResponse(code, "http " + code), reqId, requestHandler);
                        return;
                    }
                    JSONObject json = new JSONObject(body);
                    // opt keeps data in its JSON type: an object or array becomes its JSON text, a
                    // number becomes its decimal text, and both a missing key and JSON null give
                    // null.
                    Object data = json.opt("data");
                    final QResult result = new QResult(json.optString("result"), json.optString("msg"),
                            data == null || data == JSONObject.NULL ? null : data.toString());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            requestHandler.onFinish(result, reqId);
                        }
                    });
                } catch (Exception e) {
                    // Catches everything from the call and the parsing, and reports e.toString()
                    // as the message.
                    fail(new QResponse(code, e.toString()), reqId, requestHandler);
                }
            }
        });
    }

    private void fail(final QResponse response, final String reqId, final RequestHandler requestHandler) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                requestHandler.onFail(response, reqId);
            }
        });
    }
}
