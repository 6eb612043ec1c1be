/*
 * Shows rush-purchase goods from a JSON array. Each row has a picture, name, current and
 * struck-through old price, and a go button whose look and enabled state follow goodsstatus. Rows
 * are inflated once, and their views are kept in a RushViewHolder tag. Each bind gives the go
 * button a fresh RushGoClickListener carrying that row's JSON and position, which reaches the
 * listener set through setListener. The context must be an AbstractActivity, since prices are
 * formatted through it.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢购商品列表适配器
 */
public final class RushToPurchaseAdapter extends BaseAdapter {

	private JSONArray data;

	private Context context;
	
	/**
	 * Package-visible so RushGoClickListener reads it at click time; it may stay null.
	 */
	RushItemClickListener listener;
	
	public RushToPurchaseAdapter(Context context,JSONArray data){
		this.data = data;
		this.context = context;
	}
	
	public void setListener(RushItemClickListener listener){
		this.listener = listener;
	}
	
	/**
	 * 加载数据
	 */
	public void setData(JSONArray data) {
		// Only swaps the array; the list shows it after the caller asks the adapter to redraw.
		this.data = data;
	}

	@Override
	public int getCount() {
		// data must be non-null; the constructor or setData provides it.
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		// A bad position is printed and null is returned.
		Object obj = null;
		try {
			obj = data.get(position);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		RushViewHolder holder = null;
		if (convertView == null) {
			holder = new RushViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.rush_to_purchase_goods_list_item, null);
			holder.icon = (AsyImageView) ViewHolders.findViewByIdCached(convertView,R.id.rush_to_purcharse_item_goods_icon_image);
			holder.name = (TextView) ViewHolders.findViewByIdCached(convertView,R.id.rush_to_purcharse_item_goods_name_tv);
			holder.price = (TextView) ViewHolders.findViewByIdCached(convertView,R.id.rush_to_purcharse_item_real_price_tv);
			holder.oldPrice = (TextView) ViewHolders.findViewByIdCached(convertView,R.id.rush_to_purcharse_item_old_price_tv);
			holder.goButton = (Button) ViewHolders.findViewByIdCached(convertView,R.id.rush_to_purcharse_item_go_btn);
			convertView.setTag(holder);
		} else {
			holder = (RushViewHolder) convertView.getTag();
		}
		try {
			// 获取对应的条目数据
			JSONObject object = data.getJSONObject(position);
			holder.name.setText(object.getString("goodsname"));
			holder.price.setText(((AbstractActivity) context).formatMoney(object.getString("zkgoodsprice")));
			// The strike-through flag is added to the paint's existing flags. The old price here
			// is shown on every row, even when equal to the current price.
			holder.oldPrice.getPaint().setFlags(holder.oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.oldPrice.setText(((AbstractActivity) context).formatMoney(object.getString("goodsprice")));

			// Status 1 enables the button, and 0 and 2 show disabled styles. Any other value
			// leaves the recycled row's styling as it was. A missing goodsstatus throws and lands
			// in the catch.
			if (1 == object.getInt("goodsstatus")) {
				holder.goButton.setBackgroundResource(R.drawable.rush_to_purcharse_go);
				holder.goButton.setText(context.getString(R.string.rush_to_purcharse_go));
				holder.goButton.setTextColor(Color.parseColor("#FFFAF7"));
				holder.goButton.setEnabled(true);
			} else if (object.getInt("goodsstatus") == 0) {
				holder.goButton.setBackgroundResource(R.drawable.rush_to_purcharse_goed);
				holder.goButton.setText(context.getString(R.string.rush_to_purcharse_goed));
				holder.goButton.setTextColor(Color.parseColor("#FCFCFC"));
				holder.goButton.setEnabled(false);
			}else if (2 == object.getInt("goodsstatus")) {
				holder.goButton.setBackgroundResource(R.drawable.rush_to_purcharse_going);
				holder.goButton.setText(context.getString(R.string.rush_to_purcharse_going));
				holder.goButton.setTextColor(Color.parseColor("#E69231"));
				holder.goButton.setEnabled(false);
			}
			// getJSONArray throws when piclist is absent. Each entry whose ismain is "1" is passed
			// to the loader in order; with none, the image is not touched.
			JSONArray mPicArray = object.getJSONArray("piclist");
			if (mPicArray != null && mPicArray.length() > 0) {
				for (int i = 0; i < mPicArray.length(); i++) {
					if ("1".equals(mPicArray.getJSONObject(i).getString("ismain"))) {
						JSONObject obj = mPicArray.getJSONObject(i);
						ViewHolders.loadImageIfChanged(holder.icon, obj.getString("goodsjpic"), obj.getString("goodzippic"));
					}
				}
			}
			// Set on every bind because rows are recycled; the new listener carries this row's
			// JSON and position.
			holder.goButton.setOnClickListener(new RushGoClickListener(this,object,position));
		} catch (Exception e) {
			// On any binding failure the button listener is removed, so a recycled row cannot
			// report the goods it showed earlier.
			holder.goButton.setOnClickListener(null);
			e.printStackTrace();
		}

		return convertView;
	}
}
