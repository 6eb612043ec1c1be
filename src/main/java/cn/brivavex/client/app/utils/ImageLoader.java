/*
 * Wraps the Universal Image Loader singleton: loader() initialises it with the default
 * configuration on first use, and every display or load call goes through it with either the
 * shared default options or options built from placeholder resources. Results reach ImageViews
 * directly or arrive through BitmapCallback.
 */
package cn.brivavex.client.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import cn.brivavex.c.sdj.AppInitializer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 网络图片加载(Universal Image Loader)
 */
public final class ImageLoader {
    /**
     * Null until setDefaultImages runs; calls before that pass null options to the library.
     */
    private static DisplayImageOptions defaultOptions;

    /**
     * 图片加载回调
     */
    public interface BitmapCallback {
        void onStart();

        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    /**
     * load(context, url, 占位图, 失败图)的加载请求, into时开始加载
     */
    public static class Request {
        private final String url;
        private final DisplayImageOptions options;

        /**
         * Package-private, so a Request comes only from load(context, url, loadingRes, failRes).
         */
        Request(String url, DisplayImageOptions options) {
            this.url = url;
            this.options = options;
        }

        public void into(ImageView imageView) {
            // Loading starts here, not in load, and one Request can be used for several views.
            loader().displayImage(url, imageView, options);
        }
    }

    private static com.nostra13.universalimageloader.core.ImageLoader loader() {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Initialised with the library's default configuration and AppInitializer's context on
        // first use, so no separate setup call is needed.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(AppInitializer.getContext()));
        }
        return loader;
    }

    /**
     * The fail image covers both a failed load and an empty or null URI; results are cached in
     * memory and on disk, and a new options object is built on each call.
     */
    private static DisplayImageOptions options(int loadingRes, int failRes) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * 初始化图片加载, 设置默认的加载中和加载失败图片
     */
    public static void setDefaultImages(int loadingRes, int failRes) {
        // Affects later displayImage and loadBitmap calls, not Requests, which carry their own
        // options.
        defaultOptions = options(loadingRes, failRes);
    }

    public static void displayImage(String url, ImageView imageView) {
        loader().displayImage(url, imageView, defaultOptions);
    }

    public static void loadImage(Context context, String url, ImageView imageView, int loadingRes, int failRes) {
        load(context, url, loadingRes, failRes).into(imageView);
    }

    public static Request load(Context context, String url, int loadingRes, int failRes) {
        return new Request(url, options(loadingRes, failRes));
    }

    /**
     * 按宽高加载图片, 结果经callback返回
     */
    public static void loadBitmap(Context context, String url, int width, int height, final BitmapCallback callback) {
        // A non-positive width or height passes null as size and lets the library choose;
        // load(context, url, callback) does this with 0, 0.
        loader().loadImage(url, width > 0 && height > 0 ? new ImageSize(width, height) : null, defaultOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                callback.onStart();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                callback.onFailure();
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onSuccess(loadedImage);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Cancellation is reported as failure, so callers see only start, success or
                // failure.
                callback.onFailure();
            }
        });
    }

    public static void load(Context context, String url, BitmapCallback callback) {
        loadBitmap(context, url, 0, 0, callback);
    }
}
