/*
 * Loads a network image into itself through the shared ImageLoader. Every setter works out which
 * address to show and calls display, which records the original address in imageUrl and in the
 * view tag, then starts the load. Thumbnail-style setters prefer thumbnailUrl and setLargeImageUrl
 * prefers url, each falling back to the other when it is empty. title and modelType are plain
 * values carried for callers.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 异步加载网络图片的ImageView。加载的图片地址同时记在tag中, 列表复用时据此判断是否需要重新加载。
 * 同时给出原图和缩略图地址时显示缩略图, 缩略图地址为空时显示原图。
 */
public class AsyImageView extends ImageView {

	/**
	 * 图片地址(原图)
	 */
	private String imageUrl;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 模块类型
	 */
	private String modelType;

	/**
	 * 图片加载完成的回调
	 */
	private ActionCallback actionCallback;

	public AsyImageView(Context context) {
		super(context);
	}

	public AsyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加载网络图片
	 */
	public void setImageUrl(String url) {
		setImageUrl(url, null);
	}

	/**
	 * 加载网络图片, 有缩略图地址时显示缩略图
	 */
	public void setImageUrl(String url, String thumbnailUrl) {
		// ("a.jpg", "a_s.jpg") shows a_s.jpg, while ("a.jpg", "") or ("a.jpg", null) shows a.jpg.
		// In every case the tag holds "a.jpg".
		display(url, TextUtils.isEmpty(thumbnailUrl) ? url : thumbnailUrl, null);
	}

	public void setImageUrls(String url, String thumbnailUrl) {
		setImageUrl(url, thumbnailUrl);
	}

	public void setThumbnailUrls(String url, String thumbnailUrl) {
		setImageUrl(url, thumbnailUrl);
	}

	public void setImage(String url) {
		setImageUrl(url);
	}

	public void setImage(String url, String thumbnailUrl) {
		setImageUrl(url, thumbnailUrl);
	}

	public void loadImage(String url, String thumbnailUrl) {
		setImageUrl(url, thumbnailUrl);
	}

	public void loadStoredImage(String url, String thumbnailUrl) {
		setImageUrl(url, thumbnailUrl);
	}

	/**
	 * 加载大图, 原图地址为空时显示缩略图
	 */
	public void setLargeImageUrl(String url, String thumbnailUrl) {
		// ("a.jpg", "a_s.jpg") shows a.jpg, and ("", "a_s.jpg") shows a_s.jpg while the tag and
		// imageUrl hold "".
		display(url, TextUtils.isEmpty(url) ? thumbnailUrl : url, null);
	}

	/**
	 * 记下图片地址并交给ImageLoader异步加载; targetSize为空时按控件大小解码
	 */
	protected final void display(String url, String displayUrl, ImageSize targetSize) {
		this.imageUrl = url;
		// The tag holds the original url, not the displayed one, so a recycling check must compare
		// against the original address.
		setTag(url);
		// Only onLoadingComplete is overridden, so a failed or cancelled load never calls
		// actionCallback.
		ImageLoader.getInstance().displayImage(displayUrl, new ImageViewAware(this), null,
				targetSize, new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						if (actionCallback != null) {
							actionCallback.onAction();
						}
					}
				}, null);
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	/**
	 * The callback field is read only when a load completes, so setting it after a setter call
	 * still applies to a load already in progress.
	 */
	public void setActionCallback(ActionCallback actionCallback) {
		this.actionCallback = actionCallback;
	}
}
