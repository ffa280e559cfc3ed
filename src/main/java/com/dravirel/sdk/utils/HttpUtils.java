/*
 * Posts form-encoded parameters on a background thread and answers on the main thread.
 */
package com.dravirel.sdk.utils;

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

public class HttpUtils {

    public interface HttpPostCallback {
        void onFailure(Exception e);

        void onSuccess(String body);
    }

    /**
     * onSuccess gets the body of a 2xx reply; any other reply or an error goes to onFailure.
     */
    public static void startHttpPost(final String url, final Map params, final HttpPostCallback callback) {
        // The handler is bound to the main looper rather than the caller's looper, so both
        // callbacks run on the UI thread whichever thread calls startHttpPost.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // post blocks this worker thread for the whole request. Any Exception it
                    // throws, including a non-2xx status or a ClassCastException from params, is
                    // caught and reaches onFailure; onSuccess is then not called.
                    final String body = post(url, params);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(body);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds the body as key=value pairs joined by '&', in the map's iteration order, with both
     * sides URL-encoded as UTF-8. For example {a="x y", b=1} gives "a=x+y&b=1". A null key or
     * value is sent as the text "null", and an empty map sends an empty body.
     */
    private static String post(String url, Map params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Each timeout is 5000 ms. When one expires, the resulting exception reaches onFailure
            // through the caller.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            // Reading the status code waits for the reply. Any code outside 200..299, such as 404,
            // fails with the message "HTTP 404" before the body is read.
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, read);
                }
                // The body is decoded as UTF-8 whatever charset the reply declares.
                return bytes.toString("UTF-8");
            }
        } finally {
            // The connection is released whether the method returns or throws.
            connection.disconnect();
        }
    }
}
