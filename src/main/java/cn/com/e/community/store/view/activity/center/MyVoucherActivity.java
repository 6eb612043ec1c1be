/*
 * Shows the signed-in user's coupons and, when opened with a "choice_voucher" extra, lets the user
 * pick one and hands it back as the activity result. initLayoutWedgits builds the list and calls
 * loadVouchers, which sends a coupon query built from intent extras. requestSuccess parses the
 * reply into one string map per coupon, filling vouchers (shown in the list) and notUsedVouchers
 * (passed on from the title button). getItemView draws each map and, in choice mode, marks the row
 * matching "choice_voucher_id" in checkedStates and selectedPosition, which onItemClick then reads
 * to toggle and return the pick.
 */
package cn.com.e.community.store.view.activity.center;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.adapter.ItemViewProvider;
import cn.com.e.community.store.view.wedgits.adapter.ViewDelegateAdapter;
import cn.brivavex.home.R;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyVoucherActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ItemViewProvider{

    private ListView voucherListView;
    /**
     * Rows shown in the list; the adapter wraps this same instance, so it is cleared and refilled
     * rather than replaced.
     */
    private ArrayList<Map<String, String>> vouchers;
    /**
     * Coupons whose status is neither "1" nor "2"; only filled when no "choice_sqId" extra is
     * given.
     */
    private ArrayList<Map<String, String>> notUsedVouchers;

    /**
     * Keyed by row index as a string, e.g. "2"; entries are written by getItemView only in choice
     * mode, so only rows that have been drawn appear here.
     */
    private Map<String, Boolean> checkedStates;
    /**
     * -1 means no coupon is selected; otherwise an index into vouchers, not a list position.
     */
    private int selectedPosition = -1;
    private LinearLayout promptContainer;
     private ViewDelegateAdapter adapter;

    private TextView moreTextView;

    @Override
    protected final Integer getTitleResourceID() {
        // With no "confirmOrder" extra the screen is the user's own coupon list; with one, the
        // used-voucher title is shown.
        return CommonUtil.isEmpty(getIntent().getStringExtra("confirmOrder")) ? R.string.person_center_my_voucher_str : R.string.person_center_used_voucher_str;
    }

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.person_center_my_voucher;
    }

    @Override
    public void initLayoutWedgits(View contentView) {
    	 // The "已使用" title button exists only without "confirmOrder"; otherwise moreTextView stays
    	 // null.
    	 if(CommonUtil.isEmpty(getIntent().getStringExtra("confirmOrder"))){
  			moreTextView =(TextView) findViewById(R.id.title_more_textview);
  			moreTextView.setText("已使用");
  			moreTextView.setVisibility(View.VISIBLE);
  			moreTextView.setOnClickListener(this);
    	 }

    	findViewById(R.id.back_page_btn).setOnClickListener(this);
        findViewById(R.id.back_page_btn).setOnClickListener(this);
        vouchers = new ArrayList<>();
        notUsedVouchers = new ArrayList<>();
        checkedStates = new HashMap<>();
        voucherListView = (ListView) findViewById(R.id.my_vouchers);
        // A 10-pixel dark header row sits above the coupons, so every list position is one more
        // than its index in vouchers.
        View view = new View(this);
		android.widget.AbsListView.LayoutParams params = new android.widget.AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 10);
		params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = 10;
		view.setVisibility(View.VISIBLE);
		view.setBackgroundColor(Color.parseColor("#333333"));
		view.setLayoutParams(params);
		voucherListView.addHeaderView(view);
        voucherListView.setOnItemClickListener(this);
        promptContainer = (LinearLayout) findViewById(R.id.person_center_my_voucher_prompt_container);
        // The prompt container doubles as the empty view, so tapping it retries the query.
        promptContainer.setOnClickListener(this);
        	loadVouchers();
    }

    @Override
    public void onBackPressed(EnabledHolder extra) {
        super.onBackPressed(extra);
        finish();
    }
    
    
    /**
     * 查询优惠券
     */
    private void loadVouchers() {
    	// Each missing extra is sent as an empty string, as are curpage and pagesize; the reply
    	// arrives in requestSuccess or requestFail, and both dismiss this dialog.
    	showLoadingDialog("加载中");
    	String payMoney = "";
    	if(getIntent()!=null && getIntent().hasExtra("choice_pay_money")){
    		payMoney = getIntent().getStringExtra("choice_pay_money");
    	}
    	String sqId = "";
    	if(getIntent()!=null && getIntent().hasExtra("choice_sqId")){
    	    sqId = getIntent().getStringExtra("choice_sqId"); 
    	}
    	String orderId ="";
    	if(getIntent()!=null && getIntent().hasExtra("orderid")){
    		orderId =  getIntent().getStringExtra("orderid");
    	}

        Map<String, String> param = new HashMap<>();
        param.put("user_login_id", PreferenceUtil.getPref(mContext, "userLoginId", ""));
        param.put("zoneid", sqId);
        param.put("amount", payMoney);
        param.put("curpage", "");
        param.put("pagesize", "");
        param.put("orderid",orderId);
        ServerRequests.queryCoupon(this, param);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_more_textview:
          	Intent intent = new Intent(this,MyNotUseVoucherActivity.class);
          	// The list of other-status coupons goes to the next screen as a Serializable extra.
          	intent.putExtra("nouser_voucher", notUsedVouchers);
          	startActivity(intent);
            break;
          case R.id.back_page_btn:
                finish();
                break;
            case R.id.person_center_my_voucher_prompt_container:
            	loadVouchers();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Acts only in choice mode and only on status "1" rows; position - 1 removes the header
        // offset, so tapping list position 3 reads vouchers.get(2). Other taps do nothing.
        if(CommonUtil.isNotEmpty(getIntent().getStringExtra("choice_voucher"))&& isAvailable(vouchers.get(position - 1))){
                // Tapping the row that is already checked clears the selection to -1; tapping any
                // other row selects it. checkedStates stays empty until rows have been drawn in
                // choice mode, and then the selection is left unchanged.
                if (checkedStates.size() > 0) {
                    // 若当前已经为true，则当前再点击就要变成false
                    if (checkedStates.get("" + (position-1))) {
			                            selectedPosition = -1;
                    } else {
                            selectedPosition = position - 1;
                    }
                    adapter.notifyDataSetChanged();// 更新listView显示
                }
            
				if (CommonUtil.isNotEmpty(getIntent().getStringExtra("choice_voucher"))) {
					Intent intent = new Intent();
					// Result code 111 carries empty id, price and name when nothing is selected or
					// the pick is used or expired. Otherwise it carries the coupon's id, price and
					// name plus its index as text in "voucher_num"; the screen then closes either
					// way.
					if (selectedPosition == -1 || vouchers.size()<=0) {
						intent.putExtra("voucher_id", "");
						intent.putExtra("voucher_price", "");
						intent.putExtra("voucher_name", "");
					} else {
						Map<String, String> selectVoucher = vouchers.get(selectedPosition);
						if (!(isOutOfTime(selectVoucher) || isUsed(selectVoucher))) {
							intent.putExtra("voucher_id", vouchers.get(selectedPosition).get("voucher_id"));
							intent.putExtra("voucher_price",
									vouchers.get(selectedPosition).get("voucher_price"));
							intent.putExtra("voucher_name", vouchers.get(selectedPosition).get("voucher_name"));
							intent.putExtra("voucher_num", String.valueOf(selectedPosition));
							
						} else {
							intent.putExtra("voucher_id", "");
							intent.putExtra("voucher_price", "");
							intent.putExtra("voucher_name", "");
						}
					}
					setResult(111, intent);
				}
				finish();
		}
    }

    @Override
    public void requestFail(TaggedCountBean result) {
        super.requestFail(result);
        dismissLoadingDialog();
    }


    @Override
    public void requestSuccess(TaggedCountBean result) {
        super.requestSuccess(result);
        try {
            dismissLoadingDialog();
            // Lists are refilled only for HTTP 200 with resultcode "0"; any exception while
            // parsing is caught and printed.
            if (result.getCount() == HttpURLConnection.HTTP_OK) {
                String responseString = result.getTags().get("responseString");
                JSONObject responseJsonObjects = new JSONObject(responseString);
                if ("0".equals(responseJsonObjects.getString("resultcode"))) {
                    Map<String, String> map;
                    vouchers.clear();
                    notUsedVouchers.clear();
                    JSONArray couponList = responseJsonObjects.getJSONArray("couponlist");
                    // With a non-empty "choice_sqId", only status "1" coupons are kept and
                    // notUsedVouchers stays empty. Otherwise statuses "1" and "2" are shown and
                    // every other status goes to notUsedVouchers. A missing or JSON-null
                    // allowusemoney is stored as "0".
                    if(getIntent().hasExtra("choice_sqId") && CommonUtil.isNotEmpty(getIntent().getStringExtra("choice_sqId"))){
                		for (int i = 0; i < couponList.length(); i++) {
                			if (couponList.getJSONObject(i).getString("couponstatus").equals("1")){
                				map = new HashMap<>();
                				JSONObject couponObject = couponList.getJSONObject(i);
                				map.put("voucher_id", couponObject.getString("couponcode"));
                				map.put("voucher_price", couponObject.getString("couponmoney"));
                				map.put("voucher_name", couponObject.getString("couponname"));
                				map.put("voucher_qx", couponObject.getString("qxtime"));
                				map.put("voucher_status", couponObject.getString("couponstatus"));
                				map.put("voucher_scope", couponObject.getString("zonename"));
                				map.put("voucher_allowuse",couponObject.isNull("allowusemoney")?"0":couponObject.getString("allowusemoney"));
                				map.put("voucher_couponnewtype",couponObject.getString("couponnewtype"));
                				vouchers.add(map);
                			}
                		}
                	}else{
                		for (int i = 0; i < couponList.length(); i++) {
                				map = new HashMap<>();
                				JSONObject couponObject = couponList.getJSONObject(i);
                				map.put("voucher_id", couponObject.getString("couponcode"));
                				map.put("voucher_price", couponObject.getString("couponmoney"));
                				map.put("voucher_name", couponObject.getString("couponname"));
                				map.put("voucher_qx", couponObject.getString("qxtime"));
                				map.put("voucher_status", couponObject.getString("couponstatus"));
                				map.put("voucher_scope", couponObject.getString("zonename"));
                				map.put("voucher_allowuse", couponObject.isNull("allowusemoney")?"0":couponObject.getString("allowusemoney"));
                				map.put("voucher_couponnewtype",couponObject.getString("couponnewtype"));
                				if(TextUtils.equals(couponList.getJSONObject(i).getString("couponstatus"), "1")||TextUtils.equals(couponList.getJSONObject(i).getString("couponstatus"),"2")){
                					vouchers.add(map);
                				}else{
                					notUsedVouchers.add(map);
                				}
                		}
                	}
                }
                // The adapter is created once, on the first non-empty result. Because it wraps the
                // vouchers list itself, later replies only need notifyDataSetChanged.
                voucherListView.setEmptyView(promptContainer);
                if (vouchers.size() > 0) {
                    if (adapter == null) {
                       adapter = new ViewDelegateAdapter(vouchers, this);
                       voucherListView.setAdapter(adapter);
                     } else {
                    	 adapter.notifyDataSetChanged();
                     }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Status codes: "0" is used, "1" is available, "3" is expired. A "2" coupon matches none of
	 * these, so it is drawn like an available one but cannot be picked in onItemClick.
	 */
	private static boolean isUsed(Map<String,String> voucher){
		return "0".equals(voucher.get("voucher_status"));
	}
	
	private static boolean isAvailable(Map<String,String> voucher){
		return "1".equals(voucher.get("voucher_status"));
	}
	
	private static boolean isOutOfTime(Map<String,String> voucher){
		return "3".equals(voucher.get("voucher_status"));
	}

	@Override
	public final View getItemView(int position, View convertView) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_voucher_item_new, null);
		}
		final Map<String,String> map = vouchers.get(position);
		LinearLayout voucher_linear_money = ViewHolders.findViewByIdCached(convertView, R.id.ll_money);
		TextView voucher_name = ViewHolders.findViewByIdCached(convertView, R.id.voucher_name);
		TextView voucher_validate = ViewHolders.findViewByIdCached(convertView, R.id.voucher_validate);
		TextView voucher_price = ViewHolders.findViewByIdCached(convertView, R.id.voucher_price);
		TextView voucher_range = ViewHolders.findViewByIdCached(convertView, R.id.voucher_range);
		TextView voucher_classify = ViewHolders.findViewByIdCached(convertView, R.id.voucher_classify);
		TextView voucher_detail  = ViewHolders.findViewByIdCached(convertView, R.id.voucher_detail);
		 TextView voucher_no_use_image = ViewHolders.findViewByIdCached(convertView, R.id.voucher_no_use_image);
		ImageView voucher_use_select_img =ViewHolders.findViewByIdCached(convertView, R.id.voucher_use_select_img);
		ViewHolders.findViewByIdCached(convertView, R.id.voucher_price_layout);
		RelativeLayout voucher_rl_bg = ViewHolders.findViewByIdCached(convertView, R.id.voucher_rl_bg);
		// Drawing a row in choice mode is what records the preselected coupon. The row whose id
		// equals "choice_voucher_id" becomes selectedPosition, so a reopened chooser starts with
		// the earlier pick.
		if(CommonUtil.isNotEmpty(getIntent().getStringExtra("choice_voucher"))){
				if (TextUtils.equals(getIntent().getStringExtra("choice_voucher_id"),map.get("voucher_id"))) {
					voucher_use_select_img.setVisibility(View.VISIBLE);
					checkedStates.put("" + (position), true);//将状态的Map刷一下
					selectedPosition = position;
				}else{
					voucher_use_select_img.setVisibility(View.GONE);
					checkedStates.put(""+position, false);
				}
		}else{
			voucher_use_select_img.setVisibility(View.GONE);
		}

			// The icon is cleared first because convertView may be a recycled row that still shows
			// a used or expired icon.
			voucher_no_use_image.setBackgroundDrawable(null);
			if(isUsed(map)){
				voucher_no_use_image.setBackgroundResource(R.drawable.my_voucher_used_icon);
				voucher_linear_money.setBackgroundResource(R.drawable.my_voucher_used_right);
				voucher_rl_bg.setVisibility(View.GONE);
			}else if(isOutOfTime(map)){
				voucher_no_use_image.setBackgroundResource(R.drawable.my_voucher_outtime_icon);
				voucher_linear_money.setBackgroundResource(R.drawable.my_voucher_used_right);
				voucher_rl_bg.setVisibility(View.GONE);
			}else {
				if(isAvailable(map)){
				   voucher_no_use_image.setBackgroundDrawable(null);
				}
				voucher_linear_money.setBackgroundResource(R.drawable.my_voucher_no_use_right);
				voucher_rl_bg.setVisibility(View.VISIBLE);
			}
			
			String use_range = getString(R.string.person_center_my_voucher_use_range);
			String use_validate =  getString(R.string.person_center_my_voucher_use_validate);
			String use_fenlei =  getString(R.string.person_center_my_voucher_use_fenlei);
			String use_detail =  getString(R.string.person_center_my_voucher_use_detail);
			
			// The qxtime value is reformatted to yyyy-MM-dd and placed into the resource format
			// string.
			voucher_validate.setText(String.format(use_validate, DateUtils.reformatDateTime(map.get("voucher_qx"), "yyyy-MM-dd")));
			voucher_range.setText(String.format(use_range, map.get("voucher_scope")));
			voucher_classify.setText(String.format(use_fenlei, map.get("voucher_couponnewtype")));
			voucher_name.setText(map.get("voucher_name"));
	        String vm = getResources().getString(R.string.money);
	        String money = map.get("voucher_price");
			// A missing or empty price is shown as "0". A price with a decimal point after its
			// first digit is cut there, so "5.00" becomes "5".
			if (money != null && money.length() > 0) {
    			if (money.indexOf(".") > 0) {
    				money = money.substring(0, money.indexOf("."));// 从0截取到第一个.
    			}
    		} else {
    			money = "0";
    		}
			voucher_price.setText(String.format(vm, money));
			// The allowuse text is parsed as a double; a non-numeric value throws
			// NumberFormatException out of this method. Above zero, the detail line shows the raw
			// allowuse and price strings, e.g. "50" and "5.00".
			double allowuse = Double.valueOf(map.get("voucher_allowuse"));
			if (allowuse > 0) {
				voucher_detail.setVisibility(View.VISIBLE);
				voucher_detail.setText(String.format(use_detail,map.get("voucher_allowuse"),map.get("voucher_price")));
			} else {
				voucher_detail.setVisibility(View.GONE);
			}
		return convertView;
	}

}
