/*
 * Views of one rush-purchase row, found once at inflation and kept in the row's tag.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.widget.Button;
import android.widget.TextView;

import cn.com.dravevio.store.view.wedgits.AsyImageView;

public final class RushViewHolder {

	public AsyImageView icon;
	public TextView name;
	public TextView price;
	public TextView oldPrice;
	public Button goButton;

}
