/*
 * One coupon tab of the order coupon picker. The arguments read in onCreate fill the list, the
 * selectable flag and the chosen code, and a plain ListView shows each coupon with its amount,
 * name, validity span and spending threshold. When the tab is selectable, a tap hands the tapped
 * coupon's code and amount to the host FlashVoucherActivity. Otherwise taps do nothing and no
 * check mark is drawn.
 */
package cn.brivavex.c.sdj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.activity.FlashVoucherActivity;
import cn.brivavex.c.sdj.mvp.model.VoucherBean;

import java.util.ArrayList;

/**
 * 下单选券页的一个标签：参数 data（优惠券列表）、isclick（可否选择）、couponcode（当前已选的券）。
 * 可选时点击一张券把券码和金额交回 FlashVoucherActivity。
 */
public class VoucherListFragment extends Fragment {

    /**
     * Kept empty when the data argument is missing or null, so the list then shows no rows.
     */
    private ArrayList<VoucherBean> vouchers = new ArrayList<VoucherBean>();
    private boolean clickable;
    private String selectedCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            ArrayList<VoucherBean> data = args.getParcelableArrayList("data");
            if (data != null) {
                vouchers = data;
            }
            // A missing isclick reads as false, which makes the tab view-only.
            clickable = args.getBoolean("isclick");
            // A missing or null couponcode becomes the empty string, which marks no coupon as
            // selected.
            selectedCode = args.getString("couponcode", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        listView.setDivider(null);
        listView.setAdapter(new VoucherAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes vouchers directly, since this ListView has no header rows.
                if (clickable && getActivity() instanceof FlashVoucherActivity) {
                    VoucherBean voucher = vouchers.get(position);
                    ((FlashVoucherActivity) getActivity()).returnCouponResult(voucher.getCouponcode(), voucher.getCouponmoney());
                }
            }
        });
        return listView;
    }

    private class VoucherAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return vouchers.size();
        }

        @Override
        public Object getItem(int position) {
            return vouchers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_voucher_item_layout, parent, false);
                // Hidden only at inflation. Recycled rows stay hidden because nothing here shows
                // this view again.
                convertView.findViewById(R.id.voucher_category_detail_ll).setVisibility(View.GONE);
            }
            VoucherBean voucher = vouchers.get(position);
            ((TextView) convertView.findViewById(R.id.voucher_price)).setText(voucher.getCouponmoney());
            ((TextView) convertView.findViewById(R.id.voucher_name)).setText(voucher.getCouponname());
            ((TextView) convertView.findViewById(R.id.voucher_expire_date)).setText(
                    String.format("%s-%s", voucher.getStarttime(), voucher.getQxtime()));
            TextView detail = (TextView) convertView.findViewById(R.id.voucher_detail);
            // 门槛金额不是正数时显示无门槛
            double limit;
            // A threshold that is null, empty or not a number falls to 0 through the catch. For
            // example "50" gives 50 and shows the usage text with "50", while "0", "-5" or "" show
            // the no-limit text.
            try {
                limit = Double.parseDouble(voucher.getAllowusemoney());
            } catch (Exception e) {
                limit = 0;
            }
            if (limit > 0) {
                detail.setText(String.format(getString(R.string.person_center_my_voucher_use_detail), voucher.getAllowusemoney()));
            } else {
                detail.setText(R.string.my_voucher_no_money_limit);
            }
            // Set on every bind, not only at inflation, so a recycled row never keeps another
            // coupon's mark. The mark needs selection enabled, a non-empty chosen code and an
            // exact code match.
            convertView.findViewById(R.id.voucher_selected_image).setVisibility(
                    clickable && !TextUtils.isEmpty(selectedCode) && selectedCode.equals(voucher.getCouponcode())
                            ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
