/*
 * Shows a shop's details taken entirely from the launching Intent's extras. initLayoutWedgits
 * binds the views, fills them by inserting the extras into string-resource templates, and keeps
 * the phone number in telephone. onClick later uses that stored number to open the dialer, or
 * closes the screen from the back button. No server request is made here, and the request
 * callbacks only pass through to CommonActivity.
 */
package cn.com.e.community.store.view.activity.boutique;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.brivavex.home.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 精品屋-商家详情Activity
 * 
 */
public class BusinessDetailActivity extends CommonActivity implements
		View.OnClickListener {
	// 详情父级布局
	LinearLayout detailLayout;
	// 商家图标
	private ImageView shopIconImage;
	// 商家名称
	private TextView shopNameText;
	// 运费（满减）规则
	private TextView yfRuleText;
	// 营业时间
	private TextView serviceTimeText;
	// 商家地址
	private TextView addressText;
	// 商家电话
	private TextView phoneText;
	// 商家电话号码
	private String telephone = "";

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.business_detail_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_business_detail;
	}

	@Override
	public void initLayoutWedgits(View parentView) {
		detailLayout = (LinearLayout) findViewById(R.id.business_detail_ll);
		shopIconImage = (ImageView) findViewById(R.id.business_detail_shop_icon_image);
		shopNameText = (TextView) findViewById(R.id.business_detail_shop_name_tv);
		yfRuleText = (TextView) findViewById(R.id.business_detail_shop_yf_rule_tv);
		serviceTimeText = (TextView) findViewById(R.id.business_detail_service_time);
		addressText = (TextView) findViewById(R.id.business_detail_shop_addr);
		phoneText = (TextView) findViewById(R.id.business_detail_shop_phone);
		findViewById(R.id.back_page_btn).setOnClickListener(this);
		phoneText.setOnClickListener(this);

		// All of the filling below runs inside one try block. An exception at any step, such as a
		// template whose placeholders don't fit its arguments, skips every view update that
		// follows it.
		try {
			// 加载商家图片
			if (!TextUtils.isEmpty(getIntent().getStringExtra("shopimageurl"))) {
				// The extra is read twice, once for the empty check and once for the load. Only a
				// non-empty URL starts a request.
				ImageLoader.getInstance().loadImage(
						getIntent().getStringExtra("shopimageurl"),
						new BackgroundImageListener(this));
			}
			// Each template is filled with String.format. The rule template takes two arguments in
			// order: yffreeeprice first, then yfprice.
			String yfRuleStr = getString(R.string.str_business_yf_manjian);
			String serviceTimeStr = getString(R.string.str_business_service_time);
			String addressStr = getString(R.string.str_business_addr);
			String phoneStr = getString(R.string.str_business_phone);
			String yffreeeprice = getIntent().getStringExtra("yffreeeprice");
			String yfprice = getIntent().getStringExtra("yfprice");
			String servicetime = getIntent().getStringExtra("servicetime");
			String address = getIntent().getStringExtra("address");
			String tel = getIntent().getStringExtra("tel");
			// 电话赋值
			telephone = tel;
			// 设置图标
			if (!TextUtils.isEmpty(getIntent().getStringExtra("logourl"))) {
				ImageLoader.getInstance().displayImage(
						getIntent().getStringExtra("logourl"), shopIconImage);
			}
			// 设置商家名称
			shopNameText.setText(getIntent().getStringExtra("shopname"));
			// 设置运费（满减）规则
			yfRuleText.setText(String.format(yfRuleStr, yffreeeprice, yfprice));
			// 设置营业时间
			serviceTimeText.setText(String.format(serviceTimeStr, servicetime));
			// 设置商家地址
			addressText.setText(String.format(addressStr, address));
			// 设置商家电话
			phoneText.setText(String.format(phoneStr, tel));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// 返回按钮
		case R.id.back_page_btn:
			finish();
			break;
		// 商家电话
		case R.id.business_detail_shop_phone:
			// A null or empty number makes the tap do nothing. ACTION_DIAL opens the dialer with
			// the number filled in and does not place the call.
			String telephoneStr = telephone;
			if (!TextUtils.isEmpty(telephoneStr)) {
				Uri uri = Uri.parse("tel:" + telephoneStr);
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(uri);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void requestFail(TaggedCountBean callBackBean) {
		super.requestFail(callBackBean);
	}

	@Override
	public void requestSuccess(TaggedCountBean callBackBean) {
		super.requestSuccess(callBackBean);
	}
}
