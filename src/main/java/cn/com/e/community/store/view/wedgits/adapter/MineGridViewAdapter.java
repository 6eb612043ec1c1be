/*
 * Shows the rows of a JSONArray as grid cells, filling each recycled cell according to which of
 * two known layout resources the adapter was built with. For any other layout, `getView` returns
 * the inflated cell unfilled. For the home category layout it loads the main picture, name and
 * formatted price, then sets the add button from the row's `goodsstatus`. A tap on an in-stock add
 * button passes that row's JSONObject to the listener. Any JSON failure is printed and the cell is
 * returned as it stands, possibly partly showing a previous row.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.ViewHolderUtils;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.wedgits.AsyImageView;
import cn.brivavex.c.sdj.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class MineGridViewAdapter extends BaseAdapter {

	private JSONArray jsonArray;
	private AbstractActivity context;
	private Integer layoutResourceID;
	private MineGridViewAdapterListener listener;

	public MineGridViewAdapter(JSONArray jsonArray, AbstractActivity context,
			Integer layoutResourceID, MineGridViewAdapterListener listener) {
		this.jsonArray = jsonArray;
		this.context = context;
		this.layoutResourceID = layoutResourceID;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null array gives an empty grid rather than an exception.
		return jsonArray == null ? 0 : jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position as an Integer, not the JSON row, so callers that need the data must
		// read the array themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent discards the root's XML layout params; a non-null
			// convertView is reused with whatever the previous row left in it.
			convertView = LayoutInflater.from(context).inflate(
					layoutResourceID, null);
		}
		// A missing key or bad index throws here and skips the rest of the filling, so the views
		// keep their earlier values.
		try {
			// 产品搜索
			if (R.layout.activity_product_search_hot_item == layoutResourceID) {
				TextView textView = (TextView) ViewHolderUtils.getView(
						convertView,
						R.id.activity_product_search_hot_item_name_textview);
				textView.setText(jsonArray.getJSONObject(position).getString(
						"hotname"));
			}
			// 首页类别
			if (R.layout.category_home_gridview_item == layoutResourceID) {
				AsyImageView srcImageView = (AsyImageView) ViewHolderUtils
						.getView(convertView,
								R.id.category_home_gridview_item_src_imageview);
				TextView nameTextView = (TextView) ViewHolderUtils.getView(
						convertView,
						R.id.category_home_gridview_item_name_textview);
				TextView priceTextView = (TextView) ViewHolderUtils.getView(
						convertView,
						R.id.category_home_gridview_item_price_textview);
				ImageView addGoods = (ImageView) ViewHolderUtils.getView(convertView,
						R.id.product_add_goods);
				
				// 解析数据
				final JSONObject jsonObject = jsonArray.getJSONObject(position);
				//解析图片数据
				JSONArray picsArray = context.parseJsonArray(jsonObject
						.getString("piclist"));
				//验证集合
				if (picsArray != null && picsArray.length() > 0) {
					// The main picture entry is looked up twice, once for each URL key, and both
					// are passed with the 260 size hint.
					ViewHolderUtils
							.checkLoadingUriWithImageSize(
									srcImageView,
									CommonUtil
											.getMainPicJSONObject(picsArray)
											.getString("goodsjpic"),
									CommonUtil
											.getMainPicJSONObject(picsArray)
											.getString("goodzippic"),
									ImageSize.SIZE_260);
				} else {
					// Clearing the URL keeps a recycled cell from showing the previous row's
					// picture.
					srcImageView.setUrl(null);
				}
				nameTextView.setText(jsonObject.getString("goodsname"));
				priceTextView.setText(context.formatMoney(jsonObject
						.getString("zkgoodsprice")));
				// Uses contains, not equals, and checks "0" first, so a status such as "10" takes
				// the out-of-stock branch.
				if(jsonObject.getString("goodsstatus").contains("0")){
					addGoods.setBackgroundResource(R.drawable.category_no_good);
					addGoods.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//商品缺货不能加入购物车
							context.showToast("商品缺货不能加入购物车", 0, Gravity.CENTER);
						}
					});
				}else if(jsonObject.getString("goodsstatus").contains("1")){
					addGoods.setBackgroundResource(R.drawable.category_good_add);
					addGoods.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//添加商品到购物车
							if(listener !=null){
								listener.addProductToCart(jsonObject);
							}
						}
					});
				}else{
					// Any other status removes both the icon and the click handler, so a recycled
					// cell keeps neither from its previous row.
					addGoods.setBackgroundResource(0);
					addGoods.setOnClickListener(null);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	// 添加购物接口
	public interface MineGridViewAdapterListener {
		/**
		 * Receives the whole row object, including piclist and price, as captured when the cell
		 * was filled.
		 */
		public void addProductToCart(JSONObject jsonObject);
	}
}
