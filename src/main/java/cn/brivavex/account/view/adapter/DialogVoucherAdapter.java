package cn.brivavex.account.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.mvp.model.DialogVoucherBean;

import java.util.ArrayList;

public class DialogVoucherAdapter extends RecyclerView.Adapter{
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DialogVoucherBean> vouchers;

    public DialogVoucherAdapter(Context context, ArrayList<DialogVoucherBean> vouchers) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.vouchers = vouchers;
    }
    /**
     * Returns the total number of items in the data set hold by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    /**
     * Creates a new ViewHolder for a voucher item.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createVoucherViewHolder(parent,position);
    }

    /**
     * Binds the voucher at the given position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVoucher((ViewHolder) holder,position);
    }


    /**
     * Fills the row views with the voucher at the given position.
     *
     * @param viewHolder  single view object..
     * @param position the position of the object in the dataSet list object.
     */
    public void bindVoucher(ViewHolder viewHolder, int position) {
        // The bound position is stored on the row view and refreshed on every bind, since holders
        // are reused.
        viewHolder.itemView.setTag(position);
        DialogVoucherBean bean = vouchers.get(position);
        // 金额位数越多字号越小
        if(bean.getPrivilegemoney().replace(".","").length() <= 2){
            viewHolder.dialogVoucherPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,40);
        }else if(bean.getPrivilegemoney().replace(".","").length() == 3){
            viewHolder.dialogVoucherPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
        }else if(bean.getPrivilegemoney().replace(".","").length() >= 4){
            viewHolder.dialogVoucherPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP,25);
        }
        viewHolder.dialogVoucherPrice.setText(bean.getPrivilegemoney());
        String voucherStr = context.getResources().getString(R.string.person_center_my_voucher_use_detail);
        // Double.valueOf throws NumberFormatException on a non-numeric fullmoney. Amounts of 0 or
        // less show the no-limit text, and otherwise the amount fills the format string.
        viewHolder.dialogVoucherDetail.setText(Double.valueOf(bean.getFullmoney()) > 0 ? String.format(voucherStr,bean.getFullmoney()) : context.getString(R.string.my_voucher_no_money_limit));
        viewHolder.dialogVoucherName.setText(bean.getCoupontype());
        viewHolder.dialogVoucherValidDateTv.setText( bean.getCouponvaliddate());
        viewHolder.dialogVoucherCategoryName.setText(bean.getCouponcate());
    }

    /**
     * Inflates a voucher item view and wraps it in a ViewHolder.
     *
     * @param parent   each ViewGroup object.
     * @param position it position of the object in the data-set list object.
     */
    public ViewHolder createVoucherViewHolder(ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.dialog_send_voucher_item_layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Public with non-private fields so the generated binder can assign them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.dialog_voucher_price)
        TextView dialogVoucherPrice;
        @BindView(R.id.dialog_voucher_detail)
        TextView dialogVoucherDetail;
        @BindView(R.id.dialog_voucher_name)
        TextView dialogVoucherName;
        @BindView(R.id.dialog_voucher_valid_date_tv)
        TextView dialogVoucherValidDateTv;
        @BindView(R.id.dialog_voucher_category_name)
        TextView dialogVoucherCategoryName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }
}
