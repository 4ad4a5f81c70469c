// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a small working replacement.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * HTTP client: sends form parameters with HttpURLConnection on a shared thread pool and
 * answers on the main thread. No response cache.
 */
public class HttpUtils {

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(3, 3, 10,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "xutils-http");
                    t.setDaemon(true);
                    return t;
                }
            });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int timeout = 15 * 1000;
    private long currentCacheExpiry;

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpUtils configRequestThreadPoolSize(int threadPoolSize) {
        if (threadPoolSize > EXECUTOR.getMaximumPoolSize()) {
            EXECUTOR.setMaximumPoolSize(threadPoolSize);
            EXECUTOR.setCorePoolSize(threadPoolSize);
        } else {
            EXECUTOR.setCorePoolSize(threadPoolSize);
            EXECUTOR.setMaximumPoolSize(threadPoolSize);
        }
        return this;
    }

    /** Kept for the callers; this stand-in caches nothing. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentCacheExpiry = currRequestExpiry;
        return this;
    }

    /**
     * Returns nothing, where xUtils 2 returns an HttpHandler that can cancel the request, so a
     * queued or running request here cannot be stopped.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<T> callBack) {
        final int timeout = this.timeout;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final int[] status = new int[1];
                    final String body = request(method, url, params, timeout, status);
                    mainHandler.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            // Only onSuccess or onFailure ever runs, unlike xUtils, which also
                            // calls onStart and onLoading; the body is always handed over as a
                            // String decoded as UTF-8, whatever T or the response's declared
                            // charset is.
                            callBack.onSuccess(new ResponseInfo<T>(status[0], (T) body));
                        }
                    });
                } catch (final HttpException e) {
                    postFailure(callBack, e);
                } catch (IOException e) {
                    postFailure(callBack, new HttpException(e));
                }
            }
        });
    }

    private <T> void postFailure(final RequestCallBack<T> callBack, final HttpException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    private static String request(HttpRequest.HttpMethod method, String url, RequestParams params,
            int timeout, int[] status) throws IOException, HttpException {
        String form = params == null ? "" : encode(params.getBodyParams());
        boolean hasBody = method == HttpRequest.HttpMethod.POST;
        if (!hasBody && form.length() > 0) {
            url = url + (url.indexOf('?') < 0 ? "?" : "&") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setUseCaches(false);
            conn.setRequestMethod(method.name());
            if (params != null) {
                for (String[] header : params.getHeaders()) {
                    conn.addRequestProperty(header[0], header[1]);
                }
            }
            if (hasBody) {
                byte[] bytes = form.getBytes(StandardCharsets.UTF_8);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                out.write(bytes);
                out.close();
            }
            int code = conn.getResponseCode();
            if (code >= 300) {
                // Any status of 300 or more fails with just the code and reason phrase as message;
                // the error carries no response body.
                throw new HttpException(code + " " + conn.getResponseMessage());
            }
            status[0] = code;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            in.close();
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /** name=value pairs joined by '&', UTF-8; a null value gives the bare name. */
    private static String encode(List<String[]> pairs) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (String[] pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair[0], "UTF-8"));
            if (pair[1] != null) {
                sb.append('=').append(URLEncoder.encode(pair[1], "UTF-8"));
            }
        }
        return sb.toString();
    }
}
