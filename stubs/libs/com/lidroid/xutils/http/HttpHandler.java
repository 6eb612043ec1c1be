// Stand-in for the xUtils 2 library (not served by any registry): a download running on its own
// background thread; progress and result go to the callback on the main looper.
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This stub has no cancel, unlike the xUtils 2 HttpHandler, whose cancel() stops a running
 * download; here a started download runs until it ends or fails.
 */
public class HttpHandler<T> implements Runnable {
    private static final Pattern FILE_NAME = Pattern.compile("filename\\s*=\\s*\"?([^\";]+)\"?");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File target;
    private final boolean autoResume;
    private final boolean autoRename;
    private final RequestCallBack<File> callBack;

    public HttpHandler(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callBack) {
        this.url = url;
        this.target = new File(target);
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        mainHandler.post(callBack::onStart);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            long existing = autoResume && target.isFile() ? target.length() : 0;
            if (existing > 0) {
                connection.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                fail(new HttpException(status, connection.getResponseMessage()));
                return;
            }
            // 206: the server continues the file; 200: it sends the whole file again
            boolean append = status == HttpURLConnection.HTTP_PARTIAL;
            long current = append ? existing : 0;
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : current + length;
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(target, append)) {
                byte[] buffer = new byte[8192];
                long lastReport = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    current += n;
                    long now = System.currentTimeMillis();
                    // Progress is posted at most every 200 ms whatever the callback asks, while
                    // xUtils 2 throttles by the RequestCallBack's own rate, 1000 ms by default.
                    if (now - lastReport >= 200 || current == total) {
                        lastReport = now;
                        final long loaded = current;
                        mainHandler.post(() -> callBack.onLoading(total, loaded, false));
                    }
                }
            }
            File result = target;
            String disposition = connection.getHeaderField("Content-Disposition");
            if (autoRename && disposition != null) {
                Matcher m = FILE_NAME.matcher(disposition);
                if (m.find()) {
                    File renamed = new File(parent, new File(m.group(1).trim()).getName());
                    if (target.renameTo(renamed)) {
                        result = renamed;
                    }
                }
            }
            final ResponseInfo<File> info = new ResponseInfo<>(status, result);
            mainHandler.post(() -> callBack.onSuccess(info));
        } catch (IOException e) {
            fail(new HttpException(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(HttpException error) {
        mainHandler.post(() -> callBack.onFailure(error, error.getMessage()));
    }
}
