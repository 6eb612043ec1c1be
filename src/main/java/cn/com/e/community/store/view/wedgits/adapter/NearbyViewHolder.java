/*
 * Views of one nearby-shop row, found when the row is inflated and reused through its tag.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.widget.Button;
import android.widget.TextView;

import cn.com.dravevio.store.view.wedgits.AsyImageView;

/**
 * 附近商家适配器使用的缓存ViewHolder
 */
final class NearbyViewHolder {
	AsyImageView icon;
	TextView name;
	TextView yfRule;
	TextView startFee;
	Button restButton;
}
