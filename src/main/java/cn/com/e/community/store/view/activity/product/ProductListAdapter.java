/*
 * Fills each row of the product list from the activity's products array: name, discounted price,
 * original price with strike-through, quantity, line total and main picture. Rows are recycled
 * through convertView, so getView first blanks every field and hides the icon before filling it;
 * any JSON or number error then stops filling mid-way, and the partly filled row is still
 * returned.
 */
package cn.com.e.community.store.view.activity.product;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.brivavex.home.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class ProductListAdapter extends BaseAdapter {
	final ProductListActivity activity;
	ProductListAdapter(ProductListActivity activity){
		this.activity = activity;
	}
	@Override
	public final int getCount() {
		return this.activity.products.length();
	}

	@Override
	public final Object getItem(int location) {
		// Returns null instead of throwing when the index has no JSON object.
		JSONObject product;
		try {
        		product = this.activity.products.getJSONObject(location);
        	} catch (Exception e) {
        		product = null;
        	}
        return product;
	}

	@Override
	public final long getItemId(int location) {
		return location;
	}

	@Override
	public final View getView(int location, View convertView, ViewGroup parentView) {
		JSONObject product;
		View view;
		try{
		product = this.activity.products.getJSONObject(location);
        view = convertView;

		if(view==null)
			view = LayoutInflater.from(this.activity).inflate(R.layout.activity_product_list_item, null);
		}catch(Exception e){
			// When reading the product or inflating the row fails, the recycled view is handed
			// back unchanged.
			return convertView;
		}
		try{
		 AsyImageView icon = (AsyImageView) ViewHolders.findViewByIdCached(view,R.id.product_icon);
		  TextView nameTextView=(TextView) ViewHolders.findViewByIdCached(view,R.id.product_name);
		  final TextView priceTextView=(TextView) ViewHolders.findViewByIdCached(view,R.id.product_price);
		  final TextView yjpriceTextView=(TextView) ViewHolders.findViewByIdCached(view,R.id.product_yj_price);
		  final LinearLayout yjpriceLinearLayout = (LinearLayout) ViewHolders.findViewByIdCached(view,R.id.ll_yj_price);
		  final TextView productNumTextView=(TextView) ViewHolders.findViewByIdCached(view,R.id.product_num);
		  final TextView totalPriceTextView=(TextView) ViewHolders.findViewByIdCached(view,R.id.total_product_price);
		  // Clearing first keeps a recycled row from showing the previous product's values if an
		  // exception ends the filling early.
		  nameTextView.setText("");
		  priceTextView.setText("");
		  yjpriceTextView.setText("");
		  productNumTextView.setText("");
		  totalPriceTextView.setText("");
		  icon.setVisibility(View.INVISIBLE);
		  nameTextView.setText(product.getString("goodsname"));
		  // The original-price row is hidden only when both prices are numeric and the discount
		  // price is not lower. For example, zkgoodsprice 8.5 with goodsprice 10 keeps it visible,
		  // while 10 with 10 hides it; any non-numeric price keeps it visible.
		  if(CommonUtil.isNumeric(product.getString("zkgoodsprice"))){
			  if(CommonUtil.isNumeric(product.getString("goodsprice"))){
				  Double zkgoodsprice = Double.valueOf(product.getString("zkgoodsprice"));
				  Double goodsprice = Double.valueOf(product.getString("goodsprice"));
				  if(zkgoodsprice >= goodsprice){//原价低时不显示
					  yjpriceLinearLayout.setVisibility(View.GONE);
				  }else{
					  yjpriceLinearLayout.setVisibility(View.VISIBLE);
				  }
			  }else{
			  	yjpriceLinearLayout.setVisibility(View.VISIBLE);
			  }
		  }else{
			  yjpriceLinearLayout.setVisibility(View.VISIBLE);
		  }
		  priceTextView.setText("特价:"+activity.formatMoney(product.getString("zkgoodsprice")));

		  //为原价添加删除线
		  yjpriceTextView.setText(activity.formatMoney(product.getString("goodsprice")));
		  CommonUtil.addStrikeThrough(yjpriceTextView);
		  productNumTextView.setText("X"+product.getString("goodscnt"));
		  String productNumStr =product.getString("goodscnt");
		  // Despite its name, productCountStr holds the discounted unit price; the line total is
		  // goodscnt × zkgoodsprice, e.g. 3 × 2.5 = 7.5 before formatDouble and formatMoney.
		  String productCountStr =product.getString("zkgoodsprice");
		  double productNum=Double.valueOf(productNumStr).doubleValue();
		  double productCount=Double.valueOf(productCountStr).doubleValue();
		  double totalPrice=productNum*productCount;
			  String totalPriceStr=CommonUtil.formatDouble(totalPrice);
		  totalPriceTextView.setText(activity.formatMoney(totalPriceStr));
		JSONArray pjc = product.getJSONArray("piclist");
		if(pjc!=null&&pjc.length()>0){
			for(int i=0;i<pjc.length();i++){
				// Uses the first picture flagged ismain "1" and stops there; without one the icon
				// stays invisible from the reset above.
				if(pjc.getJSONObject(i).getString("ismain").equals("1")){
					String imagePath=pjc.getJSONObject(i).getString("goodsjpic");
					String imgMiddlePath=pjc.getJSONObject(i).getString("goodzippic");
					ImageSize size = ImageSize.SIZE_90;
					icon.setVisibility(View.VISIBLE);
					// loadImage gets both the goodsjpic and goodzippic paths of that picture.
					icon.loadImage(imagePath,imgMiddlePath);
					break;
				}
			}
		}
        }catch(Exception e){
        }
        return view;
	}
}
