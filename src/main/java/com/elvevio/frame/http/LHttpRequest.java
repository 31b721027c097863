/*
 * Base for HTTP requests. A subclass fills mCommand, the URL, and mParam in initParams. The
 * request runs on the shared HttpExecutor pool, and the result is posted to the main thread for
 * the listener. Parameters are URL-encoded as UTF-8 form data, added to the URL for GET or sent as
 * the body for POST. A 200 reply gives the body as the result, while any other code or an I/O
 * failure gives a readable description instead.
 */
package com.elvevio.frame.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求基类：子类在initParams中给出mCommand和mParam，结果在主线程回调
 */
public class LHttpRequest {
    private static final String CHARSET = "UTF-8";

    protected Map<String, Object> mParam;
    protected String mCommand;
    protected Context mBaseContext;

    private RequestCompleteListener mListener;

    public interface RequestCompleteListener {
        void requestSuccessed(HttpResult result);

        void requestFailed(HttpResult result);
    }

    public void setRequestCompleteListener(RequestCompleteListener listener) {
        mListener = listener;
    }

    /**
     * Hook that runs at the start of every request, where subclasses set mCommand and mParam.
     */
    protected void initParams() {
    }

    public void requestByGet(Map<String, Object> param) {
        request(false);
    }

    public void requestByPost(Map<String, Object> param) {
        request(true);
    }

    private void request(final boolean post) {
        initParams();
        // The URL and the encoded query are captured on the calling thread before the task is
        // queued, so later changes to the fields do not affect this request.
        final String command = mCommand;
        final String query = encode(mParam);
        HttpExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpResult result;
                boolean success = false;
                try {
                    // POST keeps the bare URL and sends the query as the body. GET adds ?query
                    // unless the query is empty, so parameters a=1 and b=x y give
                    // command?a=1&b=x+y, in the map's iteration order.
                    String url = post || query.length() == 0 ? command : command + "?" + query;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Connecting and reading each wait at most 15 seconds, and a timeout ends up
                    // as an IOException.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    if (post) {
                        conn.setDoOutput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                        OutputStream out = conn.getOutputStream();
                        out.write(query.getBytes(CHARSET));
                        out.close();
                    }
                    int code = conn.getResponseCode();
                    // Only 200 counts as success. Any other code, 204 for example, is reported as
                    // 服务器错误(204).
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = new HttpResult(read(conn.getInputStream()), null);
                        success = true;
                    } else {
                        result = new HttpResult(null, "服务器错误(" + code + ")");
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    // Timeouts, unreachable hosts and malformed URLs all arrive here, because each
                    // is an IOException.
                    result = new HttpResult(null, "网络连接失败，请检查网络");
                }
                // Reached on both success and failure, so each request delivers exactly one
                // callback.
                deliver(success, result);
            }
        });
    }

    private void deliver(final boolean success, final HttpResult result) {
        // Each call posts through a new Handler on the main looper, so listeners always run on the
        // UI thread. mListener is read when the task runs, so a listener cleared in the meantime
        // gets nothing.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener == null) {
                    return;
                }
                if (success) {
                    mListener.requestSuccessed(result);
                } else {
                    mListener.requestFailed(result);
                }
            }
        });
    }

    /**
     * Builds key=value pairs joined by &, with keys and values URL-encoded. A null value becomes
     * an empty string, so k mapped to null gives k=. A null or empty map gives an empty query.
     */
    private static String encode(Map<String, Object> param) {
        StringBuilder sb = new StringBuilder();
        if (param != null) {
            try {
                for (Map.Entry<String, Object> entry : param.entrySet()) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    Object value = entry.getValue();
                    sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                            .append(URLEncoder.encode(value == null ? "" : value.toString(), CHARSET));
                }
            } catch (IOException e) {
                // UTF-8 is always supported, so the UnsupportedEncodingException caught here is
                // not expected.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes the whole body as UTF-8, whatever
     * charset the server declares.
     */
    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buff = new byte[4096];
        int len;
        while ((len = in.read(buff)) != -1) {
            out.write(buff, 0, len);
        }
        in.close();
        return out.toString(CHARSET);
    }
}
