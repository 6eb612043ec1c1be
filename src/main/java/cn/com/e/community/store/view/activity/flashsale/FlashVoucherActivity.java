/*
 * Shows the vouchers passed in the launching intent and returns the tapped voucher's code and
 * amount to the caller with result code 111. A coupon code passed in the "couponcode" extra starts
 * as selected, so tapping that voucher again returns empty strings instead. Each tap records the
 * selection, refreshes the adapter, sets the result and finishes at once, so only one choice is
 * made per launch.
 */
package cn.com.e.community.store.view.activity.flashsale;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.com.e.community.store.R;
import cn.com.e.community.store.engine.bean.VoucherBean;
import cn.com.e.community.store.view.activity.CommonActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 优惠券列表
 */
@SuppressWarnings("all")
public class FlashVoucherActivity extends CommonActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	
	@ViewInject(R.id.public_back)
	private ImageView backButton ;
	
	@ViewInject(R.id.flashsale_coupon_list)
	private ListView voucherList ;
	
	
	private ArrayList<VoucherBean> vouchers = new ArrayList<VoucherBean>();
	private VoucherListAdapter voucherAdapter ;
	/**
	 * Maps a coupon code to whether it is currently selected. It is seeded from the "couponcode"
	 * extra, and onItemClick writes the toggled state back.
	 */
	Map<String,Boolean> selectedCoupons = new HashMap<String,Boolean>();
	
	@Override
	protected final Integer getHeaderLayoutID() {
		return R.layout.hp_page_headerview_common;
	}
	
	@Override
	protected final Integer getTitleResourceID() {
		return R.string.coupon_select;
	}
	
	@Override
	public Integer getLayoutResourceID() {
		return R.layout.flashsale_coupon_list;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initLayoutWedgits(View rootView) {
		ViewUtils.inject(this) ;
		
		backButton.setOnClickListener(this);
		voucherList.setOnItemClickListener(this);
		
		if(this.getIntent().hasExtra("bundle")){
			// This replaces the empty default list. getParcelableArrayList gives null when
			// "voucher" is absent, and the null check in onItemClick covers that case.
			this.vouchers = this.getIntent().getBundleExtra("bundle").getParcelableArrayList("voucher");
		}
		
		if(this.getIntent().hasExtra("couponcode") 
				&& !TextUtils.isEmpty(this.getIntent().getStringExtra("couponcode"))){
			this.selectedCoupons.put(this.getIntent().getStringExtra("couponcode"), true);
		}
		
		// The adapter is built only once and shares the vouchers list read just above.
		if(voucherAdapter == null){
			voucherAdapter = new VoucherListAdapter(this, this.voucherList, vouchers);
		}
		this.voucherList.setAdapter(voucherAdapter);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.public_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Toggle traced: if code "A" is already stored as true, flag becomes false and empty code
		// and money are returned. If "A" is stored as false or is absent, flag stays true and "A"
		// with its amount is returned. A position outside the list does nothing.
		if(vouchers!=null && position<vouchers.size()){
			VoucherBean vbean = vouchers.get(position);
			boolean flag = true;
			String cid = "";
			String cmoney = "";
			if(this.selectedCoupons.containsKey(vbean.getCouponcode())){
				if(this.selectedCoupons.get(vbean.getCouponcode())){
					flag = false;
				}else{
					flag = true;
				}
				
				cid = flag ? vbean.getCouponcode() : "";
				cmoney = flag ? vbean.getCouponmoney() : "";
			}else{
				cid = vbean.getCouponcode();
				cmoney = vbean.getCouponmoney();
			}
			this.selectedCoupons.put(vbean.getCouponcode(), flag);
			this.voucherAdapter.setData(vouchers);
			Intent intent = new Intent();
			intent.putExtra("couponcode", cid);
			intent.putExtra("couponmoney", cmoney);
			// The caller receives result code 111 together with the "couponcode" and "couponmoney"
			// extras.
			setResult(111, intent);
			this.finish();
		}
	}
}
