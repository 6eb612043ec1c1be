/*
 * A home-page goods cell: it inflates its layout into itself, keeps the image, name and price
 * views, and on a click opens ProductDetailActivity with goodsJson.
 */
package cn.com.dravevio.store.view.wedgits;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.view.activity.product.ProductDetailActivity;
import cn.brivavex.home.R;

import org.json.JSONObject;

/**
 * 首页特价商品条目
 */
public class TejiaGoodsItem extends LinearLayout implements View.OnClickListener{
	
	private AsyImageView imageView;
	private TextView nameText;
	private TextView priceText;
	private JSONObject goodsJson;
	
	public TejiaGoodsItem(Context context) {
		super(context);
		initViews();
	}

	public TejiaGoodsItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	private void initViews(){
		// Passing this as root attaches the inflated children to the item, so the returned view is
		// the item and the lookups search its children.
		View view = View.inflate(getContext(), R.layout.category_home_goods_item, this);
		imageView = (AsyImageView) view.findViewById(R.id.category_home_goods_item_product_icon_imageview);
		nameText = (TextView) view.findViewById(R.id.category_home_goods_item_product_name_textview);
		priceText = (TextView) view.findViewById(R.id.category_home_goods_item_product_price_textview);
		// The whole cell, not a child view, takes the click.
		this.setOnClickListener(this);
	}

	/**
	 * Passes the goods JSON as the "message" extra. A click does nothing while goodsJson is not
	 * set.
	 */
	@Override
	public void onClick(View view) {
		if (goodsJson == null) {
			return;
		}
		// The item's own context starts the detail screen.
		Intent intent = new Intent(getContext(), ProductDetailActivity.class);
		intent.putExtra("message", goodsJson.toString());
		getContext().startActivity(intent);
	}

}
