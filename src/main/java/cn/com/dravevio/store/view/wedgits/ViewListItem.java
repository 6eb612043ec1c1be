/*
 * A product-list row for the keyword search layout: setupViews inflates it into this item, fills
 * its own fields and the base-class cartImage and goodsCountView, and sets productListType to
 * 30000; getters hand the views out.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivavex.home.R;

public class ViewListItem extends ProductListAbstrackItem {
	
	/**
	 * 商品图片
	 */
    private AsyImageView iconImage;
	
	/**
	 * 商品标题
	 */
    private TextView nameText;
	
	/**
	 * 商品价格
	 */
    private TextView priceText;
	
	/**
	 * 商品真实价格
	 */
    private TextView realPriceText;
	
	/**
	 * 商品销售量
	 */
    private TextView salesVolumeText;
	
    public ViewListItem(Context context) {
		super(context);
	}

    public ViewListItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public ViewListItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void setupViews() {
		// Same pattern as ViewGridItem with a different layout and ids; every getter returns null
		// until this has run.
		View view = View.inflate(context, R.layout.activity_product_search_keyword_item, this);
		cartImage = (ImageView) view.findViewById(R.id.activity_product_search_keyword_item_product_hasproduct_imageview);
		iconImage = (AsyImageView) view.findViewById(R.id.activity_product_search_keyword_item_product_icon_textview);
		nameText = (TextView) view.findViewById(R.id.activity_product_search_keyword_item_product_name_textview);
		priceText = (TextView) view.findViewById(R.id.activity_product_search_keyword_item_product_price_textview);
		realPriceText = (TextView) view.findViewById(R.id.activity_product_search_keyword_item_product_realprice_textview);
		salesVolumeText = (TextView) view.findViewById(R.id.activity_product_search_keyword_item_product_sales_volume_textview);
		goodsCountView = (Button) view.findViewById(R.id.trans_coupon_has);
		productListType = 30000;
	}

	/**
	 * initView only returns the product image; it sets nothing up.
	 */
	public AsyImageView initView() {
		return iconImage;
	}

	public TextView getNameText() {
		return nameText;
	}

	public TextView getPriceText() {
		return priceText;
	}

	public TextView getRealPriceText() {
		return realPriceText;		
	}
	
	public TextView getSalesVolumeText() {
		return salesVolumeText;
	}
	
	/**
	 * Returns the base-class cartImage, here looked up from the has-product image id.
	 */
	public ImageView getHasProductImage(){
		return cartImage;
	}
}
