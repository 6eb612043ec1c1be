/*
 * A product-list cell that inflates the grid layout into itself in setupViews and hands out its
 * views through getters for the caller to fill.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivavex.home.R;

/**
 * Grid cell of the product list. setupViews also fills the base-class cartImage and
 * goodsCountView.
 */
public class ViewGridItem extends ProductListAbstrackItem {

	/**
	 * 热卖标识
	 */
    private ImageView hotStateImage;
	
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
	 * 商品参考价格
	 */
    private TextView referPriceText;
	
	/**
	 * 商品售卖量
	 */
    private TextView salesVolumeText;
	
    public ViewGridItem(Context context) {
		super(context);
	}

    public ViewGridItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    public ViewGridItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public final void setupViews() {
		// Inflates into this item using the base class's context; every getter returns null until
		// this has run.
		View view = View.inflate(context, R.layout.sort_product_item, this);
		iconImage = (AsyImageView) view.findViewById(R.id.product_icon);
		nameText = (TextView) view.findViewById(R.id.product_name);
		priceText = (TextView) view.findViewById(R.id.product_price);
		referPriceText = (TextView) view.findViewById(R.id.refer_price);
		salesVolumeText = (TextView) view.findViewById(R.id.product_sales_volume);
		cartImage = (ImageView) view.findViewById(R.id.product_add_goods);
		hotStateImage = (ImageView) view.findViewById(R.id.product_hot_state);
		goodsCountView = (Button) view.findViewById(R.id.trans_coupon_has);
		// List type 20000 marks the grid cell; ViewListItem sets 30000.
		productListType = 20000;
	}

	public TextView getNameText() {
		return nameText;
	}

	public TextView getPriceText() {
		return priceText;
	}
	
	public TextView getReferPriceText() {
		return referPriceText;
	}

	public TextView getSalesVolumeText() {
		return salesVolumeText;
	}
    
	public AsyImageView getIconImage() {
		return iconImage;
	}

	/**
	 * Returns the base-class cartImage under an add-goods name.
	 */
	public ImageView getAddGoodsImage() {
		return cartImage;
	}

	/**
	 * initView only returns the hot-state badge; it sets nothing up.
	 */
	public ImageView initView() {
		return hotStateImage;
	}

}
