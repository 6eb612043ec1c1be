/*
 * Shows a list of nearby shops, one NearbyBusinessInfoBean per row, with logo, shop name,
 * yffreedesc and workdesc texts and a rest button. Rows are inflated once, their views are kept in
 * a NearbyViewHolder tag, and each row is rebound on every call.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.NearbyBusinessInfoBean;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

import java.util.ArrayList;

/**
 * 附近商家适配器
 */
public final class NearbyBusinessAdapter extends BaseAdapter {

	private ArrayList<NearbyBusinessInfoBean> nearbyBusinesses = null;

	private Context context;

	public NearbyBusinessAdapter(ArrayList<NearbyBusinessInfoBean> nearbyBusinesses, Context context) {
		this.nearbyBusinesses = nearbyBusinesses;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// The list given to the constructor is stored as is, so it must be non-null.
		return nearbyBusinesses.size();
	}

	@Override
	public Object getItem(int position) {
		return nearbyBusinesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearbyViewHolder holder = null;
		try {
			// A recycled row supplies its holder from the tag; a new row is inflated and its views
			// are found once.
			if (convertView != null) {
				holder = (NearbyViewHolder) convertView.getTag();
			} else{
				convertView = View.inflate(context, R.layout.activity_nearby_business_list_item, null);
				holder = new NearbyViewHolder();
				holder.icon = (AsyImageView) convertView.findViewById(R.id.nearby_business_product_icon_imageview);
				holder.name = (TextView) convertView.findViewById(R.id.activity_nearby_business_product_name_tv);
				holder.yfRule = (TextView) convertView.findViewById(R.id.activity_nearby_business_product_yf_rule_tv);
				holder.startFee = (TextView) convertView.findViewById(R.id.activity_nearby_business_shop_start_fee_tv);
				holder.restButton = (Button) convertView.findViewById(R.id.activity_nearby_business_shop_rest_btn);
				convertView.setTag(holder);
			}
			NearbyBusinessInfoBean business = nearbyBusinesses.get(position);
			
			ImageSize imageSize = ImageSize.SIZE_260;
			// Only the logo url is passed, with an empty second url.
			ViewHolders.loadImageIfUrlDiffers(holder.icon, business.getLogourl(), "");
			holder.name.setText(business.getShopname());
			holder.yfRule.setText(business.getYffreedesc());
			holder.startFee.setText(business.getWorkdesc());
			// TextUtils.equals tolerates null. Only status "0" hides the rest button; null or any
			// other value shows it.
			if (TextUtils.equals(business.getShopstatus(), "0")) {
				holder.restButton.setVisibility(View.GONE);
			} else {
				holder.restButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure is printed, and the row is returned as bound so far.
			e.printStackTrace();
		}
		return convertView;
	}
}
