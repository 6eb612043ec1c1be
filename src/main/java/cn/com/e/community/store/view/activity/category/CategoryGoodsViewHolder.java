/*
 * Holds the child views of one goods grid item together with the owning activity; it has no logic,
 * and its view fields stay null until they are assigned.
 */
package cn.com.e.community.store.view.activity.category;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.ViewGridItem;

/**
 * 商品网格条目的视图缓存，子视图由CategoryGoodsGridAdapter从gridItem中取出
 */
final class CategoryGoodsViewHolder {
	/**
	 * Activity the grid belongs to; not read here.
	 */
	final CategoryProductActivity activity;

	/**
	 * Only the activity is set here.
	 */
	CategoryGoodsViewHolder(final CategoryProductActivity activity) {
	  this.activity = activity;
	}

	ViewGridItem gridItem;

	ImageView hotSaleTag;

	ImageView addButton;

	AsyImageView iconImage;

	TextView nameText;

	TextView priceText;

	TextView referPriceText;

	TextView salesVolumeText;

	/**
	 * The quantity is shown on a Button widget.
	 */
	Button quantityText;
}
