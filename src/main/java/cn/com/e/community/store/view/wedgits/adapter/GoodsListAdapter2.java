/*
 * Binds a JSON array of goods to reusable ViewListItem rows for the shop's goods lists. Callers
 * set the context, cart button, item listener and data before the list asks for views. The context
 * must be an AbstractActivity because prices are formatted through it. Each bound row is recorded
 * by goods id in itemViews, and each row's cart callback goes through GoodsItemClickForwarder to
 * the item listener. Any JSON or cast failure while binding is printed, and the row keeps whatever
 * it showed before.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.dravevio.store.view.wedgits.ViewListItem;
import cn.brivavex.home.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机商城通用商品列表适配器。
 */
public final class GoodsListAdapter2 extends BaseAdapter {

	private JSONArray goodsData;

	private Context context;

	private Button cartButton;

	// Key值为商品ID ， Value为ViewListItem
	private Map<String, ViewListItem> itemViews = new LinkedHashMap<String, ViewListItem>();

	public Map<String, ViewListItem> getItemViews() {
		return itemViews;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCartButton(Button cartButton) {
		this.cartButton = cartButton;
	}

	public void setItemListener(GoodsItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * Package-visible so GoodsItemClickForwarder can read it on each cart result; null means cart
	 * changes are ignored.
	 */
	GoodsItemClickListener itemListener;

	/**
	 * 设置商品JSON数据，商品数据包括：<br>
	 * piclist    ： 商品图片集合.JSON格式:<br>
	 * <code>
	 * piclist:[{goodsjpic:'',goodzippic:''}...]
	 * </code>
	 * <br>
	 * goodsname  ： 商品名称<br>
	 * goodsid    ： 商品ID<br>
	 * zkgoodsprice ： 零售和会员价<br>
	 * goodsprice : 商品市场价<br>
	 * goodsstatus: 商品状态<br>
	 * goodscartcnt: 商品购物车数量<br>
	 * salesnum : 销量
	 * 
	 * @param data
	 *            商品JSON对象列表。
	 */
	public void setGoodsData(JSONArray data) {
		goodsData = data;
	}

	/**
	 * 清除全部商品条目控件。
	 */
	public void clearItemViews() {
		if(itemViews != null){
			itemViews.clear();
		}
	}

	@Override
	public int getCount() {
		// setGoodsData must come first, since the count is read from goodsData.
		return goodsData.length();
	}

	@Override
	public Object getItem(int position) {
		// A bad position is printed and null is returned instead of throwing.
		Object itemObj = null;
		try {
			itemObj = goodsData.get(position);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return itemObj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		GoodsViewHolder holder = null;
		// Only a fresh row builds its ViewListItem and holder; the cart button and forwarder are
		// attached once here and kept when the row is recycled.
		if (convertView == null) {
			holder = new GoodsViewHolder(this);
			ViewListItem listItem = new ViewListItem(context);
			convertView = listItem;
			listItem.setActionButton(cartButton);
			holder.item = listItem;
			holder.icon = listItem.initView();
			holder.addIcon = listItem.getHasProductImage();
			holder.name = listItem.getNameText();
			holder.price = listItem.getPriceText();
			holder.oldPrice = listItem.getRealPriceText();
			holder.sales = listItem.getSalesVolumeText();
			holder.cartBadge = listItem.getQuantityButton();
			// 购物车改变通知到其他Adapter。
			listItem.setListener(new GoodsItemClickForwarder(this));
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}
		try {
			JSONObject goods = goodsData.getJSONObject(position);
			holder.item.setProductData(goods, position);
			holder.item.setGoodsId(goods.getString("goodsid"));
			// Records which row view is currently showing this goods id, so later lookups by id
			// find that view.
			itemViews.put(goods.getString("goodsid"), holder.item);
			holder.addIcon.setTag(goods);
			holder.name.setText(goods.getString("goodsname"));
			holder.price.setText(((AbstractActivity) context).formatMoney(goods
					.optString("zkgoodsprice")));
			
			holder.sales.setText(goods.optString("salesnum"));
			// 处理原价（减价才算）
			double discountPrice = goods.optDouble("goodsprice");
			double realPrice = goods.optDouble("zkgoodsprice");
			if (discountPrice > realPrice) {
				holder.oldPrice.setText(((AbstractActivity) context)
						.formatMoney(goods.getString("goodsprice")));
				// Replaces the paint's flags outright with strike-through plus anti-aliasing.
				holder.oldPrice.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.oldPrice.setVisibility(View.VISIBLE);
			} else {
				holder.oldPrice.setVisibility(View.GONE);
			}

			// Status 1 makes the add icon clickable, and 0 shows the sold-out image and disables
			// it. A missing status reads as -1 and matches neither, so the icon keeps its state
			// from the row's last binding.
			if (1 == goods.optInt("goodsstatus", -1)) {
				holder.addIcon.setClickable(true);
				holder.addIcon
						.setImageResource(R.drawable.category_good_add);
			} else if (0 == goods.optInt("goodsstatus", -1)) {
				holder.addIcon
						.setImageResource(R.drawable.category_no_good);
				holder.addIcon.setClickable(false);
			}
		
			// isNull is checked first because getString throws on a missing key; the badge shows
			// only for a count other than "0".
			if (!goods.isNull("goodscartcnt") && !"0".equals(goods.getString("goodscartcnt"))) {
				holder.cartBadge.setVisibility(View.VISIBLE);
				holder.cartBadge.setText(goods.getString("goodscartcnt"));
			} else {
				holder.cartBadge.setVisibility(View.GONE);
			}
			// Only the first picture is used. With none, the image url is cleared so a recycled
			// row does not keep the previous goods' picture.
			JSONArray mPicArray = goods.optJSONArray("piclist");
			if (mPicArray != null && mPicArray.length() > 0) {
				JSONObject thumb = mPicArray.getJSONObject(0);
				ViewHolders.loadImageIfChanged(holder.icon, thumb.getString("goodsjpic"), thumb.getString("goodzippic"));
			} else {
				holder.icon.setImageUrl(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
