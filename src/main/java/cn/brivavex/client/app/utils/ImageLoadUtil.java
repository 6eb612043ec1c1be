/*
 * Forwards to ImageLoader.displayImage, so images use the default options set by setDefaultImages.
 */
package cn.brivavex.client.app.utils;

import android.widget.ImageView;

/**
 * 即ImageLoader.displayImage, 此名字供调用方使用
 */
public final class ImageLoadUtil {

    public static void load(String url, ImageView imageView) {
        ImageLoader.displayImage(url, imageView);
    }
}
