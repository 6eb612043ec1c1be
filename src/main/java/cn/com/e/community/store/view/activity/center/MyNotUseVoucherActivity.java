/*
 * Shows a list of voucher records handed over in the intent extra "nouser_voucher", each a map of
 * string fields. initLayoutWedgits reads that list, adds a thin dark header strip and an
 * empty-state prompt, and binds a ViewDelegateAdapter that calls back into getItemView for each
 * row. getItemView picks the badge and backgrounds from "voucher_status" and fills the texts from
 * the map's other fields. The back button and the back key both finish the activity.
 */
package cn.com.e.community.store.view.activity.center;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.e.community.store.engine.utils.DateUtils;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.adapter.ItemViewProvider;
import cn.com.e.community.store.view.wedgits.adapter.ViewDelegateAdapter;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.Map;

public class MyNotUseVoucherActivity extends CommonActivity implements View.OnClickListener, ItemViewProvider {

    private ListView voucherList;
    private ViewDelegateAdapter adapter;
    private LinearLayout promptContainer;
    private TextView promptView;
    /**
     * Row data in adapter order, filled once from the intent; getItemView reads it by the position
     * the adapter passes in.
     */
    private ArrayList<Map<String, String>> vouchers;



    @Override
    protected final Integer getTitleResourceID() {
        return R.string.person_center_not_used_voucher_str;
    }

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }


    /**
     * Builds one voucher row. It inflates only when convertView is null, so a row may be a
     * recycled one; the status branches below set its state again.
     */
    @Override
    public final View getItemView(final int position,  final View convertView) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.mContext).inflate(R.layout.my_voucher_item_new, null);
        }
        final Map<String, String> voucher = vouchers.get(position);
        LinearLayout llMoney = (LinearLayout) ViewHolders.findViewByIdCached(view, R.id.ll_money);
        TextView tvPromotionName = (TextView) ViewHolders.findViewByIdCached(view, R.id.voucher_name);
        TextView tvExpired = (TextView) ViewHolders.findViewByIdCached(view, R.id.voucher_validate);

        TextView tvPriceUnite = (TextView) ViewHolders.findViewByIdCached(view, R.id.voucher_price);
        TextView tvRangeType = (TextView) ViewHolders.findViewByIdCached(view, R.id.voucher_range);
        TextView txtMin = (TextView) ViewHolders.findViewByIdCached(view, R.id.voucher_classify);
        TextView tvIfupd = (TextView) ViewHolders.findViewByIdCached(view, R.id.voucher_detail);
        TextView noUseImage = (TextView) ViewHolders.findViewByIdCached(view, R.id.voucher_no_use_image);
        ImageView usedImage = (ImageView) ViewHolders.findViewByIdCached(view, R.id.voucher_use_select_img);

        ViewHolders.findViewByIdCached(view, R.id.voucher_price_layout);

        RelativeLayout rlBg = (RelativeLayout) ViewHolders.findViewByIdCached(view,R.id.voucher_rl_bg);

        // Both resets run on every row. The else branch below sets no badge on noUseImage, so
        // without clearing its background a recycled used or expired row would keep its old badge.
        usedImage.setVisibility(View.GONE);
        noUseImage.setBackgroundDrawable(null);
        // Status "0" and "3" each get their own badge, the greyed right-hand background and a
        // hidden rlBg. Any other value, including a missing key, is drawn as a usable voucher.
        if ("0".equals(voucher.get("voucher_status"))) {
            noUseImage.setBackgroundResource(R.drawable.my_voucher_used_icon);
            llMoney.setBackgroundResource(R.drawable.my_voucher_used_right);
            rlBg.setVisibility(View.GONE);
        } else if ("3".equals(voucher.get("voucher_status"))) {
            noUseImage.setBackgroundResource(R.drawable.my_voucher_outtime_icon);
            llMoney.setBackgroundResource(R.drawable.my_voucher_used_right);
            rlBg.setVisibility(View.GONE);
        } else {
            llMoney.setBackgroundResource(R.drawable.my_voucher_no_use_right);
            rlBg.setVisibility(View.VISIBLE);
        }

        String format1 = getString(R.string.person_center_my_voucher_use_range);
        String format2 = getString(R.string.person_center_my_voucher_use_validate);
        String format3 = getString(R.string.person_center_my_voucher_use_fenlei);
        String format4 = getString(R.string.person_center_my_voucher_use_detail);

        // The expiry value is reformatted to the "yyyy-MM-dd" pattern before being placed into the
        // validity format string.
        tvExpired.setText(String.format(format2,
                DateUtils.reformatDateTime(voucher.get("voucher_qx"), "yyyy-MM-dd")));
        tvRangeType.setText(String.format(format1, voucher.get("voucher_scope")));
        txtMin.setText(String.format(format3,
                voucher.get("voucher_couponnewtype")));
        tvPromotionName.setText(voucher.get("voucher_name"));
        String format = this.getResources().getString(R.string.money);
        String price_tmp = voucher.get("voucher_price");
        // Only the whole part is displayed: "20.50" becomes "20", "15" stays "15", and null or ""
        // shows "0". A value starting with a dot such as ".5" has indexOf 0, so it is left as it
        // is.
        if (price_tmp != null && price_tmp.length() > 0) {
            if (price_tmp.indexOf(".") > 0) {
                price_tmp = price_tmp.substring(0, price_tmp.indexOf("."));
            }
        } else {
            price_tmp = "0";
        }
        tvPriceUnite.setText(String.format(format, price_tmp));

        // The detail line shows only when the allowed-use amount parses above zero; for example
        // "100" fills format4 with "100" and the raw, untruncated "voucher_price".
        if (Double.valueOf(voucher.get("voucher_allowuse")) > 0) {
            tvIfupd.setVisibility(View.VISIBLE);
            tvIfupd.setText(String.format(format4, voucher.get("voucher_allowuse"), voucher.get("voucher_price")));
        } else {
            tvIfupd.setVisibility(View.GONE);
        }

        return view;
    }





    @Override
    public Integer getLayoutResourceID() {
        return R.layout.person_center_my_voucher;
    }

    @Override
    public void initLayoutWedgits(View rootView) {
        this.findViewById(R.id.back_page_btn).setOnClickListener(this);
        promptView = (TextView) this.findViewById(R.id.tv_person_center_my_voucher_prompt);
        promptView.setText("目前没有已使用的优惠券");
        this.findViewById(R.id.back_page_btn).setOnClickListener(this);
        // The extra is cast without a check, so the caller must put an ArrayList of string maps
        // under this key.
        vouchers = (ArrayList<Map<String, String>>) getIntent().getSerializableExtra("nouser_voucher");
        voucherList = (ListView) this.findViewById(R.id.my_vouchers);

        // 空白
        View v = new View(this);
        // A 10-pixel dark strip is added as a list header so that it sits above the first voucher;
        // it is added before setAdapter is called.
        ViewPager.LayoutParams layoutParams = new ViewPager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = 10;
        v.setVisibility(View.VISIBLE);
        v.setBackgroundColor(Color.parseColor("#333333"));
        v.setLayoutParams(layoutParams);
        voucherList.addHeaderView(v);

        promptContainer = (LinearLayout) findViewById(R.id.person_center_my_voucher_prompt_container);
        // With no vouchers no adapter is ever set, and a ListView without an adapter shows its
        // empty view, so the prompt container stays visible.
        voucherList.setEmptyView(promptContainer);
        if(vouchers.size() > 0){
            // On the first run adapter is null, so it is created and bound; only a later run would
            // reuse it and just refresh it.
            if (adapter == null) {
                adapter = new ViewDelegateAdapter(vouchers, this);
                voucherList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }


    }

    @Override
    public void onBackPressed(EnabledHolder holder) {

        super.onBackPressed(holder);
        this.finish();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_page_btn:
                this.finish();
                break;
        }
    }

}
