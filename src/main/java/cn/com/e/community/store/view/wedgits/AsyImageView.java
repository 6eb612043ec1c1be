/*
 * Image view that adds aliases and a sized-decode call to the base AsyImageView. setUrl, the
 * second setUrl and setImages all forward to the base setImageUrl. setUrlWithImageSize turns a
 * "width_height" string into a Universal Image Loader size and calls display.
 */
package cn.com.e.community.store.view.wedgits;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.com.e.community.store.engine.utils.ImageSize;

/**
 * 异步加载网络图片的ImageView, 在cn.com.dravevio.store.view.wedgits.AsyImageView的基础上
 * 提供按url命名的加载方法以及按指定尺寸(宽_高)解码的加载方法
 */
public class AsyImageView extends cn.com.dravevio.store.view.wedgits.AsyImageView {

	public AsyImageView(Context context) {
		super(context);
	}

	public AsyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUrl(String url) {
		setImageUrl(url);
	}

	public void setUrl(String url, String thumbnailUrl) {
		setImageUrl(url, thumbnailUrl);
	}

	public void setImages(String url, String thumbnailUrl) {
		setImageUrl(url, thumbnailUrl);
	}

	/**
	 * 按指定尺寸解码图片, 例如 SIZE_154 ("154_154") 解码为154*154以内
	 */
	public void setUrlWithImageSize(String url, String thumbnailUrl, ImageSize imageSize) {
		// An empty or null thumbnail falls back to the full url. A size string without "_" or with
		// non-numeric parts makes the indexing or parseInt throw.
		String[] size = imageSize.getImageSize().split("_");
		display(url, TextUtils.isEmpty(thumbnailUrl) ? url : thumbnailUrl,
				new com.nostra13.universalimageloader.core.assist.ImageSize(
						Integer.parseInt(size[0]), Integer.parseInt(size[1])));
	}

	/**
	 * Returns the base class's getImageUrl result, typed as Object.
	 */
	public Object getUrl() {
		return getImageUrl();
	}
}
