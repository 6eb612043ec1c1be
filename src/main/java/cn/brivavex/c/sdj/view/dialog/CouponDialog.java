/*
 * Shows a titled list of vouchers in a dialog. The constructor inflates the layout and wires the
 * close button once. Each show call replaces the title and the list's adapter, then displays the
 * dialog.
 */
package cn.brivavex.c.sdj.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.brivavex.account.view.adapter.DialogVoucherAdapter;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.mvp.model.DialogVoucherBean;

import java.util.ArrayList;

/**
 * 下单成功后送券弹框：标题和所送优惠券列表。
 */
public class CouponDialog extends Dialog {

    private TextView titleView;
    private RecyclerView voucherList;

    public CouponDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_coupon_layout);
        titleView = (TextView) findViewById(R.id.dialog_coupon_title);
        voucherList = (RecyclerView) findViewById(R.id.dialog_coupon_list);
        // A layout manager must be set before an adapter is attached, because a RecyclerView
        // without one lays out no items.
        voucherList.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.dialog_coupon_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void show(ArrayList<DialogVoucherBean> vouchers, String title) {
        titleView.setText(title);
        // A fresh adapter is built on every call, so reopening the dialog with a new list replaces
        // the previous items instead of adding to them.
        voucherList.setAdapter(new DialogVoucherAdapter(getContext(), vouchers));
        show();
    }
}
