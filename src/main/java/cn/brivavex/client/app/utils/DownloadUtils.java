/*
 * Runs HTTP requests on a shared cached thread pool and delivers results through a main-looper
 * Handler. post sends a JSON body, may try a second time after an I/O error, and reports status
 * plus body; download streams a response into a file and reports the file or a failure. open
 * applies the shared HttpConfig timeouts, and copy closes both streams it is given.
 */
package cn.brivavex.client.app.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.brivavex.c.sdj.frame.http.RequestParams;
import cn.brivavex.c.sdj.frame.http.callback.HttpCallback;
import cn.brivavex.c.sdj.frame.net.HttpConfig;
import cn.brivavex.c.sdj.frame.net.callback.DownloadCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求与文件下载: 在后台线程执行, 结果回到主线程
 */
public final class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent requests are not
     * queued; idle threads are reclaimed later.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Callbacks are posted here so they run on the main thread and may touch views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * POST请求, 请求体为params.getBody()的JSON串
     */
    public static void post(final String url, final RequestParams params, final HttpCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Config is read once per request, so a later change does not affect a request
                // already running.
                HttpConfig config = HttpConfig.get();
                String body = params.getBody();
                if (config.isDebug()) {
                    // Debug logging writes the full request body.
                    Log.i(TAG, "请求: url=" + url + "\n json = " + body);
                }
                int code = -1;
                String result;
                // Retry allows one extra attempt only after an IOException.
                int attempts = config.isRetry() ? 2 : 1;
                do {
                    // Trace with retry on: attempts 2→1, the first try throws, 1 > 0 so it loops;
                    // 1→0, second try, and the loop then ends whatever happens.
                    attempts--;
                    HttpURLConnection conn = null;
                    try {
                        conn = open(url, config);
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        try {
                            out.write(body.getBytes("UTF-8"));
                        } finally {
                            out.close();
                        }
                        code = conn.getResponseCode();
                        // For 4xx/5xx getInputStream would throw, so the error stream is read
                        // instead; it can be null, which gives "".
                        InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                        result = in == null ? "" : new String(readAll(in), "UTF-8");
                        // Any HTTP status, error codes included, ends the loop; only I/O failures
                        // try again.
                        break;
                    } catch (IOException e) {
                        code = -1;
                        // The failure text is the exception's toString, passed to onFailure with
                        // code -1.
                        result = e.toString();
                    } finally {
                        if (conn != null) {
                            // Disconnects after every attempt, whether or not it succeeded.
                            conn.disconnect();
                        }
                    }
                } while (attempts > 0);
                if (config.isDebug()) {
                    Log.i(TAG, "返回: code=" + code + " " + result);
                }
                final int status = code;
                final String response = result;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 200 counts as success; 201 or 204 still go to onFailure along with
                        // their body.
                        if (status == HttpURLConnection.HTTP_OK) {
                            callback.onSuccess(response);
                        } else {
                            callback.onFailure(status, response);
                        }
                    }
                });
            }
        });
    }

    public static void download(String url, String path, DownloadCallback callback) {
        // Wraps the path in a File; results are as for the File overload.
        download(url, new File(path), callback);
    }

    /**
     * 下载文件到file; 失败时删除未下完的文件
     */
    public static void download(final String url, final File file, final DownloadCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                boolean ok = false;
                HttpURLConnection conn = null;
                try {
                    conn = open(url, HttpConfig.get());
                    // A non-200 response writes nothing and ends as a failure.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        if (file.getParentFile() != null) {
                            // Creates missing parent folders; if that fails, the FileOutputStream
                            // below throws the IOException.
                            file.getParentFile().mkdirs();
                        }
                        // copy closes both streams, also when it fails.
                        copy(conn.getInputStream(), new FileOutputStream(file));
                        ok = true;
                    }
                } catch (IOException e) {
                    // Errors are only printed; the callback gets onFailure with no cause.
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                if (!ok) {
                    // Runs on every failure path, so a partial file is removed; a non-200 answer
                    // also deletes any file already at that path.
                    file.delete();
                }
                final boolean success = ok;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            callback.onSuccess(file);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        });
    }

    private static HttpURLConnection open(String url, HttpConfig config) throws IOException {
        // No request method is set here, so the default GET applies unless post sets POST.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The same timeout value is used for both connecting and reading.
        conn.setConnectTimeout(config.getTimeout());
        conn.setReadTimeout(config.getTimeout());
        return conn;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * 把in读完写入out, 之后关闭两者
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        // 8 KB buffer; read returns -1 only at the end of the stream.
        byte[] buffer = new byte[8192];
        int n;
        try {
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            try {
                // The nested finally still closes in when closing out throws.
                out.close();
            } finally {
                in.close();
            }
        }
    }
}
