// Stand-in for the xUtils 2 library (not served by any registry): file downloads over
// HttpURLConnection, each on a background thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

public class HttpUtils {

    /**
     * @param autoResume continue a target file that already exists (the server must answer 206;
     *                   on 200 the file is written again from the start)
     * @param autoRename rename the finished file to the name in the Content-Disposition header
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<>(url, target, autoResume, autoRename, callBack);
        new Thread(handler, "HttpUtils-download").start();
        return handler;
    }
}
