/*
 * Selects one SKU in the product detail screen's spec grid and updates that screen to match. It
 * records the index and id on the activity, redraws and resizes the grid so the highlight moves,
 * and then shows that SKU's main image, name, price, cart count and availability.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.view.View;

import cn.com.dravevio.store.engine.bean.BusinessSkuImageList;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.brivavex.home.R;

import java.util.ArrayList;

final class SkuClickListener implements View.OnClickListener {

	final SkuGridAdapter adapter;

	private final int position;

	SkuClickListener(SkuGridAdapter skuGridAdapter,
			int pos) {
		this.adapter = skuGridAdapter;
		this.position = pos;
	}

	@Override
	public final void onClick(View view) {
		// SkuGridAdapter.getView compares each row with skuIndex, so the notify that follows moves
		// the highlight.
		adapter.activity.skuIndex = position;
		adapter.activity.adapter.notifyDataSetChanged();
		BusinessProductDetailActivity.setGridViewHeight(adapter.activity.skuGridView);
		adapter.activity.goodsId = adapter.skus.get(position).getSkuid();

		ArrayList<BusinessSkuImageList> iconList = adapter.skus
				.get(position).getSkuimagelist();
		if (iconList != null && iconList.size() > 0) {
			int length = iconList.size();
			// The first image flagged "1" is loaded. If a non-empty list has no such flag, the
			// previous image stays.
			for (int j = 0; j < length; j++) {
				if (iconList.get(j).getIsmain().equals("1")) {
					ViewHolders.loadImageIfChanged(
							adapter.activity.productIcon,
							iconList.get(j).getImageurl(), iconList.get(j)
									.getZipimageurl());
					break;
				}
			}
		} else {
			adapter.activity.productIcon.setImageDrawable(adapter.activity.getResources()
					.getDrawable(R.drawable.asy_img_fail));
		}

		adapter.activity.productNameText
				.setText(adapter.skus.get(position).getSkuname());
		adapter.activity.priceText
				.setText("￥"
						+ adapter.skus.get(position).getSaleprice());

		String cartcount = adapter.skus.get(position).getCartcount();
		// A count of "0" is shown as 1, so the quantity field never starts at zero.
		if (cartcount.equals("0")) {
			cartcount = "1";
		}
		adapter.activity.countEdit.setText(cartcount);

		String status = adapter.skus.get(position).getStatus();
		// Only status "1" enables adding to the cart. Any other status shows the sold-out text and
		// disables the button.
		if (status.equals("1")) {
			adapter.activity.addCartText.setBackgroundDrawable(adapter.activity.getResources()
					.getDrawable(R.drawable.shape_product_details_add_shopping_car));
			adapter.activity.addCartText.setText("加入购物车");
			adapter.activity.addCartText.setEnabled(true);
		} else {
			adapter.activity.addCartText.setBackgroundDrawable(adapter.activity.getResources()
					.getDrawable(R.drawable.shape_product_details_in_shopping_car));
			adapter.activity.addCartText.setText("已售完");
			adapter.activity.addCartText.setEnabled(false);
		}
	}
}
