/*
 * Shows a cancelable dialog listing products from a JSONArray. Each row has a picture, a name, two
 * money values and an add icon, and a confirm button below the list only closes the dialog. The
 * constructor builds the view before binding the data, because initGlobalDatas needs
 * productsListView to be looked up already. A tap on a row's add icon reports that row's position
 * through the dialog's OnItemSelectedListener, which can be set or replaced at any time after
 * construction.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.wedgits.AsyImageView;
import cn.brivavex.c.sdj.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * @description 换购相关弹出窗口
 */
@SuppressLint("InflateParams")
public class HuangouDialog extends Dialog implements android.view.View.OnClickListener {
	private ListView productsListView;
	private HuangouAdapter adapter;
	private Button confirmButton;
	/**
	 * Each dialog holds its own listener, which its adapter's rows report to.
	 */
	OnItemSelectedListener onItemSelectedListener;

	public HuangouDialog(AbstractActivity context, JSONArray datas) {
		super(context, R.style.CommonDialogStyle);
		initGlobalWedgits();
		initGlobalDatas(context, datas);
	}

	private void initGlobalWedgits() {
		int dialogWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();

		View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_huangou_layout, null);
		// The width is the full display width in pixels, and the height follows the content.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		productsListView = (ListView) contentView.findViewById(R.id.dialog_huangou_layout_products_listview);
		confirmButton = (Button) contentView.findViewById(R.id.dialog_huangou_layout_cofirm_button);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		addContentView(contentView, params);

		initGlobalListeners();
	}

	private void initGlobalDatas(AbstractActivity context, JSONArray datas) {
		// With null data no adapter is attached, and the list stays empty.
		if (datas != null) {
			// A list of more than five products gets a fixed height of 500 pixels, so it scrolls
			// inside the dialog instead of growing. Five or fewer keep the layout's own height.
			if (datas.length() > 5) {
				ViewGroup.LayoutParams layoutParams = productsListView.getLayoutParams();
				layoutParams.height = 500;
				productsListView.setLayoutParams(layoutParams);
			}
			adapter = new HuangouAdapter(datas, context);
			productsListView.setAdapter(adapter);
		}
	}

	private void initGlobalListeners() {
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the confirm button is registered here, and it closes the dialog if the dialog is on
		// screen.
		if (isShowing()) {
			dismiss();
		}
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		onItemSelectedListener = listener;
	}

	class HuangouAdapter extends BaseAdapter {

		private JSONArray jsonArray;
		private AbstractActivity context;
		/**
		 * The row count is taken once from the array's length at construction, so later changes to
		 * the array are not reflected. A null array gives zero rows.
		 */
		private int size;

		public HuangouAdapter(JSONArray jsonArray, AbstractActivity context) {
			this.jsonArray = jsonArray;
			this.context = context;
			this.size = jsonArray == null ? 0 : jsonArray.length();
		}

		@Override
		public int getCount() {
			return size;
		}

		@Override
		public Object getItem(int position) {
			// Rows are read straight from jsonArray in getView, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Any exception while binding, such as a missing JSON key, is printed, and the row is
			// returned with whatever was set before the failure.
			try {
				ViewHolder viewHolder;
				// New rows inflate the item layout once and cache their views in a ViewHolder tag,
				// and recycled rows reuse that tag.
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(R.layout.dialog_huangou_item, null);
					viewHolder = new ViewHolder();
					viewHolder.productIcon = (AsyImageView) convertView
							.findViewById(R.id.dialog_huangou_item_product_icon_imageview);
					viewHolder.productName = (TextView) convertView
							.findViewById(R.id.dialog_huangou_item_product_name_textview);
					viewHolder.productCountPrice = (TextView) convertView
							.findViewById(R.id.dialog_huangou_item_product_price_count_textview);
					viewHolder.productRealPrice = (TextView) convertView
							.findViewById(R.id.dialog_huangou_item_product_price_real_textview);
					viewHolder.productAddIcon = (ImageView) convertView
							.findViewById(R.id.dialog_huangou_item_add_imageview);
					convertView.setTag(viewHolder);
				}
				viewHolder = (ViewHolder) convertView.getTag();

				// Position is captured per bind, so a tap reports this row's index. The dialog's
				// listener is read at tap time, not at bind time.
				viewHolder.productAddIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (onItemSelectedListener != null) {
							onItemSelectedListener.onItemSelected(position);
						}
					}
				});
				JSONObject jsonObject = jsonArray.getJSONObject(position);
				// The main picture is chosen from the row's piclist, and its goodsjpic and
				// goodzippic strings are the two arguments passed to setUrl.
				JSONObject mainJsonObject = CommonUtil.getMainPicJSONObject(jsonObject.getJSONArray("piclist"));
				if (mainJsonObject != null) {
					viewHolder.productIcon.setUrl(mainJsonObject.getString("goodsjpic"),
							mainJsonObject.getString("goodzippic"));
				} else {
					viewHolder.productIcon.setUrl("");
				}
				viewHolder.productName.setText(jsonObject.getString("goodsname"));
				// Both prices go through the activity's formatMoney, and the goodsprice value is
				// the one drawn struck through below.
				viewHolder.productCountPrice.setText(context.formatMoney(jsonObject.getString("zkgoodsprice")));
				viewHolder.productRealPrice.setText(context.formatMoney(jsonObject.getString("goodsprice")));
				// 加横线
				viewHolder.productRealPrice.getPaint().setFlags(
						viewHolder.productRealPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	/**
	 * Static, so it holds no reference to the dialog. There is one per row view, found through the
	 * view tag.
	 */
	private static class ViewHolder {
		AsyImageView productIcon;
		TextView productName;
		TextView productCountPrice;
		TextView productRealPrice;
		ImageView productAddIcon;
	}

	public interface OnItemSelectedListener {
		public void onItemSelected(int position);
	}
}
