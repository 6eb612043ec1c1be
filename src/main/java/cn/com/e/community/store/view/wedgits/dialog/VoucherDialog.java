/*
 * Shows a non-cancelable list of coupons from a JSONArray, with one confirm button. The selected
 * position is kept in the static selectedIndex, and both listeners are static too, so every
 * VoucherDialog shares them and they stay set after a dialog closes. Tapping a row stores its
 * position, refreshes the adapter and calls ItemSelectListener. Confirm closes the dialog, which
 * resets selectedIndex to 0, and then calls ConfirmListener.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.brivavex.home.R;

import org.json.JSONArray;

public final class VoucherDialog extends Dialog implements View.OnClickListener,AdapterView.OnItemClickListener
{
	private static ConfirmListener confirmListener;
	static ItemSelectListener itemListener;
	private VoucherAdapter adapter;
	private ListView listView;
	private Button confirmButton;
	static int selectedIndex = 0;
	
	
	public VoucherDialog(AbstractActivity activity,JSONArray array)
	{
		super(activity, R.style.CommonDialogStyle);
		
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_huangou_layout, null);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);

		listView = (ListView) view.findViewById(R.id.dialog_huangou_layout_products_listview);
		// The layout's own confirm button is hidden, and dialog_voucher_layout_cofirm_button is
		// shown in its place.
		View view1 = view.findViewById(R.id.dialog_huangou_layout_cofirm_button);
		view1.setVisibility(View.GONE);
		TextView titleView = (TextView)view.findViewById(R.id.dialog_name);
		titleView.setText("您有未使用的优惠券");
		titleView.setTextColor(Color.parseColor("#464646"));
		confirmButton = (Button)view.findViewById(R.id.dialog_voucher_layout_cofirm_button);
		confirmButton.setVisibility(View.VISIBLE);
		
		// Neither the back key nor an outside tap closes it; within this class, only the confirm
		// button does.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		addContentView(view, layoutParams);
		
		confirmButton.setOnClickListener(this);
		// With a null array no adapter is made, so resetSelection then has nothing to notify.
		if(array != null)
		{
			// More than five coupons caps the list at 500 pixels so it scrolls; five or fewer keep
			// the layout's height.
			if(array.length() > 5)
			{
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = 500;
				listView.setLayoutParams(params);
			}
			adapter = new VoucherAdapter(array, activity);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
		}
		
	}
	
	public static void setOnConfirmListener(ConfirmListener confirmListener)
	{
		VoucherDialog.confirmListener = confirmListener;
	}
	
	public static void setOnVoucherSelectListener(ItemSelectListener itemListener)
	{
		VoucherDialog.itemListener = itemListener;
	}

	public void resetSelection()
	{
		selectedIndex = 0;
		if(adapter != null)
		{
			adapter.notifyDataSetChanged();
		}
	}
	
	public void setSelectEnabled(boolean confirmEnabled)
	{
		confirmButton.setEnabled(confirmEnabled);
		confirmButton.setTextColor(confirmEnabled ? Color.parseColor("#1981FB") : Color.parseColor("#D9D9D9"));
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
		selectedIndex = 0;
	}
	
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.dialog_voucher_layout_cofirm_button:
				// dismiss sets selectedIndex to 0 before onConfirm runs, so a confirm listener
				// that reads it sees 0.
				if(isShowing())
				{
					dismiss();
				}
				
				if(confirmListener != null)
				{
					confirmListener.onConfirm();
				}
				
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// This listener is registered only when an adapter exists, so adapter is non-null here.
		selectedIndex = position;
		adapter.notifyDataSetChanged();
		
		if(itemListener != null)
		{
			itemListener.onItemSelected(position);
		}
	}
}
