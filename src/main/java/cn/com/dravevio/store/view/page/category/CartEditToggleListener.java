/*
 * Switches one shop's cart list between normal and edit mode, using the button label as the
 * current mode. Each tap flips the label, swaps which button is visible and sets the page's
 * editMode flag. It also makes sure the shop index is recorded in checkedShops. It then replaces
 * the page's shared productAdapter with a fresh adapter for this shop's goods and resizes the
 * list.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.dravevio.store.view.wedgits.MineListView;
import cn.com.e.community.store.view.wedgits.adapter.CartItemListAdapter;

final class CartEditToggleListener implements View.OnClickListener {
	final ShopingCartPageViewNew pageView;
	private final TextView editButtonText;
	private final Button doneButton;
	private final Button editButton;
	private final MineListView listView;
	/**
	 * Index into cartGoods' shop list, used for the cart list, shop type and shop id; it must be
	 * in range when the button is tapped.
	 */
	private final int shopIndex;

	CartEditToggleListener(ShopingCartPageViewNew pageView, TextView editButtonText,
			Button doneButton, Button editButton,int shopIndex,MineListView listView) {
		this.pageView = pageView;
		this.editButtonText = editButtonText;
		this.doneButton = doneButton;
		this.editButton = editButton;
		this.shopIndex = shopIndex;
		this.listView = listView;
	}

	@Override
	public final void onClick(View v) {
		// The mode is read from the label text, so a label that is neither "编辑" nor "完成" makes the
		// tap do nothing.
		if (this.editButtonText.getText().toString().equals("编辑")) {
			this.editButtonText.setText("完成");
			this.doneButton.setVisibility(View.VISIBLE);
			this.editButton.setVisibility(View.GONE);
			this.pageView.editMode = true;
			// The shop stays in checkedShops in both modes and is added only once.
			if (!this.pageView.checkedShops.contains(this.shopIndex)) {
				this.pageView.checkedShops.add(Integer.valueOf(this.shopIndex));
			}

			// editMode is set before the new adapter is built from this shop's cart list,
			// community id, shop type and shop id.
			this.pageView.productAdapter = new CartItemListAdapter(this.shopIndex,
					this.pageView.cartGoods.getShoplist().get(this.shopIndex)
							.getCartlist(), this.pageView,
					this.pageView.cartGoods.getSqid(),
					this.pageView.cartGoods.getShoplist().get(this.shopIndex)
							.getShoptype(), this.pageView.cartGoods
							.getShoplist().get(this.shopIndex).getShopid());
			// setListViewHeight runs after setAdapter, so it works from the new adapter's rows.
			this.listView.setAdapter(this.pageView.productAdapter);
			CommonUtil.setListViewHeight(this.listView);
		} else if (this.editButtonText.getText().toString().equals("完成")) {
			this.editButtonText.setText("编辑");
			this.doneButton.setVisibility(View.GONE);
			this.editButton.setVisibility(View.VISIBLE);
			this.pageView.editMode = false;
			if (!this.pageView.checkedShops.contains(this.shopIndex)) {
				this.pageView.checkedShops.add(Integer.valueOf(this.shopIndex));
			}

			this.pageView.productAdapter = new CartItemListAdapter(this.shopIndex,
					this.pageView.cartGoods.getShoplist().get(this.shopIndex)
							.getCartlist(), this.pageView,
					this.pageView.cartGoods.getSqid(),
					this.pageView.cartGoods.getShoplist().get(this.shopIndex)
							.getShoptype(), this.pageView.cartGoods
							.getShoplist().get(this.shopIndex).getShopid());
			// As in edit mode, the adapter is rebuilt after editMode changes, so it is created
			// with editMode false.
			this.listView.setAdapter(this.pageView.productAdapter);
			CommonUtil.setListViewHeight(this.listView);
		}

	}
}
