/*
 * Views of one goods row, taken from its ViewListItem when the row is first built and stored in
 * the row's tag, so GoodsListAdapter2 can rebind recycled rows without looking them up again.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.ViewListItem;

final class GoodsViewHolder {
	public AsyImageView icon;
	public ImageView addIcon;
	public TextView name;
	public TextView oldPrice;
	public TextView sales;
	public TextView price;
	public ViewListItem item;
	public Button cartBadge;
	final GoodsListAdapter2 adapter;

	GoodsViewHolder(GoodsListAdapter2 adapter) {
		this.adapter = adapter;
	}
}
