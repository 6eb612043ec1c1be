/*
 * Backs the product detail screen's spec grid with one text cell per SKU. getView recycles cells
 * through ViewHolder, highlights the cell whose position equals the activity's skuIndex, and gives
 * each cell a SkuClickListener for its position, which changes that index.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.BusinessSkuList;
import cn.brivavex.home.R;

import java.util.ArrayList;

final class SkuGridAdapter extends BaseAdapter {

	final BusinessProductDetailActivity activity;

	private Context context;

	ArrayList<BusinessSkuList> skus;

	SkuGridAdapter(BusinessProductDetailActivity businessProductDetailActivity,
			Context context, ArrayList skuList) {
		this.activity = businessProductDetailActivity;
		this.context = context;
		this.skus = skuList;
	}

	/**
	 * The byte argument is ignored; this only delegates to the three-argument constructor.
	 */
	SkuGridAdapter(BusinessProductDetailActivity businessProductDetailActivity,
			Context context, ArrayList skuList, byte unused) {
		this(businessProductDetailActivity, context, skuList);
	}

	/**
	 * Swaps the list without notifying, so the caller must call notifyDataSetChanged.
	 */
	public final void setSkus(ArrayList<BusinessSkuList> skuList) {
		this.skus = skuList;
	}

	@Override
	public final int getCount() {
		return skus.size();
	}

	@Override
	public final Object getItem(int position) {
		return skus.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		try {
			if (convertView == null) {
				view = View.inflate(this.context,
						R.layout.business_product_detail_gridview_item, null);
				holder = new ViewHolder((byte) 0);
				holder.label = (TextView) view
						.findViewById(R.id.business_product_detail_gridview_item_tv);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			// The highlight depends only on the activity's skuIndex, so a recycled cell is redrawn
			// correctly on every bind.
			if (activity.skuIndex == position) {
				holder.label.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.pay_way_btn_pressed));
			} else {
				holder.label.setBackgroundDrawable(activity.getResources()
						.getDrawable(R.drawable.pay_way_btn_normal));
			}
			holder.label.setText(skus.get(position).getSpec());
			// A fresh listener is attached on each bind, so a recycled cell always acts for its
			// current position.
			holder.label.setOnClickListener(new SkuClickListener(this, position));
		} catch (Exception error) {
			error.printStackTrace();
		}
		return view;
	}

}
