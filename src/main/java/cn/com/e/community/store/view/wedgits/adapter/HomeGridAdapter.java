/*
 * Fills grid cells from a JSON array, choosing the binding by the layout id given at construction.
 * The hot-search item layout shows each entry's hotname. The category grid layout shows its
 * picture, name, price and a struck-through old price. Any other layout is inflated but left
 * unbound. Errors while binding are printed, and the cell is returned as far as it got.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HomeGridAdapter extends BaseAdapter {
	private AbstractActivity activity;
	private JSONArray data;
	private GridItemCallback listener;
	private Integer layoutId;

	public HomeGridAdapter(JSONArray data, AbstractActivity activity,
			Integer layoutId, GridItemCallback listener) {
		this.data = data;
		this.activity = activity;
		this.layoutId = layoutId;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null array is treated as empty.
		return data == null ? 0 : data.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the JSON entry; callers wanting data must read the
		// array.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// layoutId is unboxed here, so it must not be null; views are then looked up through
			// the ViewHolders cache.
			convertView = LayoutInflater.from(activity).inflate(layoutId, null);
		}
		try {
			if (R.layout.activity_product_search_hot_item == layoutId
					.intValue()) {
				TextView nameTitle = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.activity_product_search_hot_item_name_textview);
				JSONObject item = data.getJSONObject(position);
				String hotName = item.getString("hotname");
				nameTitle.setText(hotName);
			}
			if (R.layout.category_home_gridview_item == layoutId.intValue()) {
				// 图片
				AsyImageView imageView = (AsyImageView) ViewHolders.findViewByIdCached(convertView, R.id.category_home_gridview_item_src_imageview);
				TextView nameTv = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.category_home_gridview_item_name_textview);
				TextView priceTv = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.category_home_gridview_item_price_textview);
				TextView priceOldTv = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.category_home_gridview_item_price_old_textview);
				JSONObject item = data.getJSONObject(position);
				// piclist is read as a string and parsed by the activity.
				JSONArray pics = activity.parseJsonArray(item
						.getString("piclist"));
				// With no pictures the image and its remembered url are cleared.
				if (pics != null && pics.length() > 0) {
					// Both urls come from the entry that CommonUtil.getMainPic picks from the
					// list.
					String bigPic = CommonUtil
							.getMainPic(pics).getString("goodsjpic");
					String smallPic = CommonUtil
							.getMainPic(pics).getString("goodzippic");
					ImageSize imageSize = ImageSize.SIZE_260;
					ViewHolders.loadImageIfUrlDiffers(imageView,
							bigPic, smallPic);
				} else {
					imageView.setImageUrl(null);
				}
				nameTv.setText(item.getString("goodsname"));
				priceTv.setText(BaseApplication.getInstance().formatMoney(item.getString("zkgoodsprice")));
				// Both prices are parsed as numbers, and an unparsable one throws, which skips the
				// old-price update. Example: zkgoodsprice "8" and goodsprice "10" show the old
				// price struck through, while "10" and "10" hide it.
				if(Double.valueOf(item.getString("zkgoodsprice"))>=Double.valueOf(item.getString("goodsprice"))){
					priceOldTv.setVisibility(View.GONE);
				}else{
					priceOldTv.setText(BaseApplication.getInstance().formatMoney(item.getString("goodsprice")));
					 // setFlags replaces all paint flags, which is why anti-aliasing is switched
					 // back on next.
					 priceOldTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
					 priceOldTv.getPaint().setAntiAlias(true);  //抗锯齿
					 priceOldTv.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
