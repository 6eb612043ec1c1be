/*
 * Holds the checkbox and label of one brand row, looked up through ViewHolders.findViewByIdCached
 * when the row is inflated, plus the adapter that created it.
 */
package cn.com.e.community.store.view.activity.category;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.brivavex.home.R;

public final class CategoryBrandViewHolder {
	public CategoryBrandViewHolder(final CategoryBrandListAdapter adapter, View view) {
	  this.adapter = adapter;
	  this.checkBox = (CheckBox) ViewHolders.findViewByIdCached(view, R.id.category_product_brand_checkbox);
	  this.label = (TextView) ViewHolders.findViewByIdCached(view, R.id.category_product_brand_textview);
	}
	final CategoryBrandListAdapter adapter;

	public CheckBox checkBox;

	public TextView label;
}
