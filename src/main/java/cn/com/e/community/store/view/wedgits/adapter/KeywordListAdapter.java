/*
 * Binds rows from a JSONArray for product search results, order summaries, order line items and
 * delivery trace steps. The CommonActivity passed in serves as the inflation context and supplies
 * formatMoney, showToast and startActivity. In the search layout, a stock icon adds the product to
 * the cart and then calls signCartProduct on the hosting activity. In the order layout, the
 * deliver button opens DeliverDetailActivity with the "orderid" extra, and the delete button hands
 * the row position to a DeleteItemListener, which may be absent. Rows in the search layout cache
 * their views in ViewHolder, while the other layouts look up their views on every bind.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.ViewHolderUtils;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;
import cn.com.e.community.store.view.activity.order.DeliverDetailActivity;
import cn.com.e.community.store.view.activity.product.ProductSearchActivity;
import cn.com.e.community.store.view.activity.shopping.CommonCartUtil;
import cn.com.e.community.store.view.wedgits.AsyImageView;
import cn.brivavex.c.sdj.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One adapter for four row layouts; layoutResourceID picks the binding. Rows for any other layout
 * get convertView back unbound. Any exception while binding is printed and a freshly inflated,
 * unbound row is returned instead.
 */
public class KeywordListAdapter extends BaseAdapter {

	private CommonActivity context;
	private JSONArray jsonArray;
	/**
	 * Fixed when the adapter is built. getView compares its int value against each of the four
	 * layout ids.
	 */
	private Integer layoutResourceID;
	/**
	 * Null when the three-argument constructor is used, and in that case delete clicks do nothing.
	 */
	private DeleteItemListener mDeleteItemListener;

	public KeywordListAdapter(CommonActivity context, JSONArray jsonArray,Integer layoutResourceID) {
		this(context,jsonArray,layoutResourceID,null);
	}
	
	public KeywordListAdapter(CommonActivity context, JSONArray jsonArray,Integer layoutResourceID , DeleteItemListener listener) {
		this.context = context;
		this.jsonArray = jsonArray;
		this.layoutResourceID = layoutResourceID;
		this.mDeleteItemListener = listener;
	}

	@Override
	public int getCount() {
		// A null array gives zero rows.
		return jsonArray == null ? 0 : jsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the JSON entry, so callers index jsonArray themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			
			// The row's object is read before any branching. An out-of-range index or an entry
			// that is not an object goes straight to the catch fallback.
			final JSONObject jsonObject = jsonArray.getJSONObject(position);
			
			if (R.layout.activity_product_search_keyword_item == layoutResourceID.intValue()) {
				
				ViewHolder holder = null;
				// A row without a tag is treated as new and inflated again, along with its holder.
				// This covers a view that came from the catch fallback.
				if (convertView == null || convertView.getTag() == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(context).inflate(layoutResourceID, null);
					
					holder.productIconImageView = (AsyImageView)convertView.findViewById(R.id.activity_product_search_keyword_item_product_icon_textview);
					holder.productHasImageView  = (ImageView)convertView.findViewById(R.id.activity_product_search_keyword_item_product_hasproduct_imageview);
					holder.productNameTextView  = (TextView)convertView.findViewById(R.id.activity_product_search_keyword_item_product_name_textview);
					holder.productGuigeTextView = (TextView)convertView.findViewById(R.id.activity_product_search_keyword_item_product_guige_textview);
					holder.productPriceTextView = (TextView)convertView.findViewById(R.id.activity_product_search_keyword_item_product_price_textview);
					holder.productRealPriceTextView  = (TextView)convertView.findViewById(R.id.activity_product_search_keyword_item_product_realprice_textview);
					
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				
				holder.productNameTextView.setText(jsonObject.getString("goodsname"));
				holder.productPriceTextView.setText(context.formatMoney(jsonObject.getString("zkgoodsprice")));
				holder.productGuigeTextView.setText(jsonObject.getString("goodsgg"));
				
				// The list price is shown struck through only when it is above the discounted
				// price. For example, a goodsprice of 12.5 against a zkgoodsprice of 9.9 shows
				// 12.5 with a line through it, while equal prices hide the field.
				if (jsonObject.getDouble("goodsprice") > jsonObject.getDouble("zkgoodsprice")) {
					holder.productRealPriceTextView.setText(context.formatMoney(jsonObject.getString("goodsprice")));
					// setFlags replaces the paint's flags with just strike-through and
					// anti-aliasing.
					holder.productRealPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  
					holder.productRealPriceTextView.setVisibility(View.VISIBLE);
				}else{
					holder.productRealPriceTextView.setVisibility(View.GONE);
				}
				
				// A status of 1 gets the add icon and a cart listener, and 0 gets the out-of-stock
				// icon and a toast. Any other value leaves the icon and listener that the recycled
				// row had.
				if (1 == jsonObject.getInt("goodsstatus")) {/** 0 代表缺货  /1 代表现货*/
					holder.productHasImageView.setImageResource(R.drawable.category_good_add);
					holder.productHasImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The listener captures this row's final jsonObject, so the product
							// added is the one bound here even after scrolling. The activity is
							// then asked to refresh its cart mark.
							CommonCartUtil.addProductToCartForCurrSQ(jsonObject, context);//加入购物车,需指定sqid
							if (context instanceof CategoryProductActivity) {
								((CategoryProductActivity) context).signCartProduct();
							}else{
								((ProductSearchActivity) context).signCartProduct();
							}
						}
					});
				}else if (0 == jsonObject.getInt("goodsstatus")) {
					holder.productHasImageView.setImageResource(R.drawable.category_no_good);
					holder.productHasImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							context.showToast("缺货商品不能加入购物车", 0, 17);
						}
					});
				}
				
				
				//图标处理
				JSONArray picArray = jsonObject.getJSONArray("piclist");
        		// Only the first picture is used; an empty list clears the image and its url.
        		if (null != picArray && picArray.length() > 0) {
        			JSONObject temp = picArray.getJSONObject(0);
        			ViewHolderUtils.checkLoadingUri(holder.productIconImageView, temp.getString("goodsjpic"), temp.getString("goodzippic"));
				} else {
					holder.productIconImageView.setUrl(null);
				}
				
				
				
			} else if (R.layout.my_order_item == layoutResourceID.intValue()) {
				// This layout has no holder. Each view is fetched through ViewHolderUtils.getView
				// on every bind.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(layoutResourceID, null);
				}
				
				
				TextView orderNumberTextView = ViewHolderUtils.getView(convertView, R.id.my_order_item_order_number_textview);
				TextView orderStateTextView =  ViewHolderUtils.getView(convertView, R.id.my_order_item_order_state_textview);
				TextView orderTimeTextView =  ViewHolderUtils.getView(convertView, R.id.my_order_item_order_time_textview);
				LinearLayout imageContainer =  ViewHolderUtils.getView(convertView, R.id.my_order_item_order_image_container);
				TextView orderDetailTextView =  ViewHolderUtils.getView(convertView, R.id.my_order_item_order_detail_textview);
				
				JSONArray goodslist = jsonObject.getJSONArray("goodslist"); 
				int length = goodslist.length();
				
				//清除隐藏
				for (int i = 0; i <= 4; i++) {
					imageContainer.getChildAt(i).setVisibility(View.INVISIBLE);
				}
				
				for (int i = 0; i < length; i++) {
					
					// At most four goods get a picture, in slots 0 to 3. For example, six goods
					// fill slots 0 to 3 and leave slot 4 hidden. These children must be
					// AsyImageView instances for the cast.
					if (i > 3) {
						break;
					}
					
					AsyImageView asyImageView = (AsyImageView)imageContainer.getChildAt(i);
					JSONArray picArray = goodslist.getJSONObject(i).getJSONArray("piclist");
					// A goods entry without pictures still has its slot made visible, but no new
					// image is loaded into it.
					if (null != picArray && picArray.length() > 0) {
						JSONObject pics = picArray.getJSONObject(0); 
						ViewHolderUtils.checkLoadingUriWithImageSize(asyImageView,  pics.getString("goodsjpic"), pics.getString("goodzippic"), ImageSize.SIZE_90);
					}
					asyImageView.setVisibility(View.VISIBLE);
				}
				
				
				
				// Status 1 hides the delete button, and 2 or 3 show it with their label and
				// colour. Status 0 clears only the text and leaves the colour and button from the
				// recycled row. Other values change nothing.
				switch (jsonObject.getInt("orderstatus")) {  /** 0:审核 1:进行中(中间状态) 2:完成 3:失败*/
				case 0:
					orderStateTextView.setText("");
					break;
				case 1:
					orderStateTextView.setText("进行中");
					orderStateTextView.setTextColor(context.getResources().getColor(R.color.c_D5D6D5));
					ViewHolderUtils.getView(convertView, R.id.my_order_item_delete_button).setVisibility(View.INVISIBLE);
					break;
				case 2:
					orderStateTextView.setText("交易成功");
					orderStateTextView.setTextColor(context.getResources().getColor(R.color.common_bottom_text_color));
					ViewHolderUtils.getView(convertView, R.id.my_order_item_delete_button).setVisibility(View.VISIBLE);
					break;
				case 3:
					orderStateTextView.setText("交易失败");
					orderStateTextView.setTextColor(context.getResources().getColor(R.color.common_bottom_text_color));
					ViewHolderUtils.getView(convertView, R.id.my_order_item_delete_button).setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
				
				// fromHtml greys the label part, while the order number keeps the view's own text
				// colour.
				orderNumberTextView.setText( Html.fromHtml("<font color='#777777'>订单编号:</font>" + jsonObject.getString("orderid")) );
				orderTimeTextView.setText(Html.fromHtml("<font color='#777777'>下单时间:</font>" + jsonObject.getString("ordertime")));
				// Builds the sentence from goodscnts and the formatted orderpayprice. A count of 3
				// reads as 共3件商品 followed by the amount paid.
				orderDetailTextView.setText(Html.fromHtml("<font color='#777777'>共</font>" + jsonObject.getString("goodscnts") + "<font color='#777777'>件商品　实付:</font>" + context.formatMoney(jsonObject.getString("orderpayprice"))));
				
				//添加点击事件
				ViewHolderUtils.getView(convertView, R.id.my_order_item_deliver_button).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent(context, DeliverDetailActivity.class);
							intent.putExtra("orderid", jsonObject.getString("orderid"));
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				//添加点击事件
				ViewHolderUtils.getView(convertView, R.id.my_order_item_delete_button).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Only the position is passed on. Removing the entry from the data and
						// refreshing the list is left to the listener.
						if (mDeleteItemListener != null) {
							mDeleteItemListener.delete(position);
						}
					}
				});
				
				
			}else if (R.layout.activity_order_detail_item == layoutResourceID.intValue()) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(layoutResourceID, null);
				}
				
				TextView productName = ViewHolderUtils.getView(convertView, R.id.activity_order_detail_item_product_name_textview);
				TextView productCount =  ViewHolderUtils.getView(convertView, R.id.activity_order_detail_item_product_count_textview);
				TextView productStandrads =  ViewHolderUtils.getView(convertView, R.id.activity_order_detail_item_product_standards_textview);
				TextView productPrice =  ViewHolderUtils.getView(convertView, R.id.activity_order_detail_item_product_price_textview);
				
				AsyImageView productIcon = ViewHolderUtils.getView(convertView, R.id.activity_order_detail_item_product_icon_textview);
				
				ImageView iconImageView = ViewHolderUtils.getView(convertView, R.id.typeImageView);
				
				JSONArray piclist = jsonObject.getJSONArray("piclist");
				// With no pictures, the icon is not reloaded and keeps what the recycled row
				// showed.
				if(piclist != null && piclist.length() > 0){
					ViewHolderUtils.checkLoadingUriWithImageSize(productIcon, piclist.getJSONObject(0).getString("goodsjpic"),piclist.getJSONObject(0).getString("goodzippic"),ImageSize.SIZE_90);
				}
				
				String g_type = jsonObject.getString("gtype");
				
				// gtype "1" shows the prize badge and "2" the redemption badge. Any other value
				// clears the background, so recycled rows lose an old badge.
				if("1".equals(g_type)){
					iconImageView.setBackgroundResource(R.drawable.order_detail_prize);
				}else if("2".equals(g_type)){
					iconImageView.setBackgroundResource(R.drawable.order_detail_redemption);
				}else{
					iconImageView.setBackgroundDrawable(null);
				}
				productName.setText(jsonObject.getString("goodsname"));
				// The count is prefixed with "X", so a goodscnt of 2 shows as X2.
				productCount.setText("X" + jsonObject.getString("goodscnt"));
				productStandrads.setText(jsonObject.getString("goodsgg"));
				productPrice.setText(context.formatMoney(jsonObject.getString("zkgoodsprice")));
				
			}else if (R.layout.activity_deliver_detail_item == layoutResourceID.intValue()) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(layoutResourceID, null);
				}
				
				ImageView icon = ViewHolderUtils.getView(convertView, R.id.activity_deliver_detail_order_state_icon);
				TextView title = ViewHolderUtils.getView(convertView, R.id.activity_deliver_detail_item_title_textview);
				TextView time =  ViewHolderUtils.getView(convertView, R.id.activity_deliver_detail_item_time_textview);
				
				// The first trace entry gets the top icon and the highlight colour, and later
				// entries get the middle icon. Both branches set all three views, because rows are
				// recycled.
				if (position == 0) {
					icon.setImageResource(R.drawable.activity_deliver_detail_top_icon);
					title.setTextColor(context.getResources().getColor(R.color.c_f98a26));
					time.setTextColor(context.getResources().getColor(R.color.c_f98a26));
				}else {
					icon.setImageResource(R.drawable.activity_deliver_detail_middle_icon);
					title.setTextColor(context.getResources().getColor(R.color.c_333333));
					time.setTextColor(context.getResources().getColor(R.color.c_333333));
				}
				
				
				title.setText(jsonObject.getString("tracedesc"));
				time.setText(jsonObject.getString("createtime"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback row is inflated with the same layout but left unbound, so a row whose
			// data fails to bind appears blank instead of breaking the list.
			convertView = LayoutInflater.from(context).inflate(layoutResourceID, null);
		}

		return convertView;
	}
	
	
	/**
	 * Called with the position of the order row whose delete button was pressed.
	 */
	public interface DeleteItemListener{
		
		void delete(int position);
		
	}

	/**
	 * Cached views for the product search layout, stored as the row's tag. It is a non-static
	 * inner class, so each holder keeps a reference to its adapter.
	 */
	class ViewHolder {
		public AsyImageView productIconImageView = null; /** 图标 */
		public ImageView productHasImageView = null; /** 图标 */
		public TextView productNameTextView = null;/** 商品名称 */
		public TextView productGuigeTextView = null;
		public TextView productPriceTextView = null;
		public TextView productRealPriceTextView = null;
	}
	
}
