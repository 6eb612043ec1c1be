/*
 * Lists a user's vouchers in a RecyclerView, followed by one footer row that switches between
 * valid and expired vouchers. Positions 0 to size-1 map to vouchers and position size is the
 * footer. getItemViewType picks the layout, and bindVoucher fills either a voucher card or the
 * footer link. Expanded detail panels are remembered by position in expandedPositions, which
 * binding reads and row clicks update. A footer click only relabels itself and reports the choice
 * to ExpiredToggleListener. New data enters only through updateData, which does not notify the
 * RecyclerView.
 */
package cn.brivavex.account.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.mvp.model.MyVoucherModel;
import cn.brivavex.client.app.utils.DateUtil;
import cn.brivavex.client.app.utils.LogUtil;

import java.util.ArrayList;

public class MyVoucherAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private ExpiredToggleListener listener;
    private ArrayList<MyVoucherModel> vouchers;
    private Context context;
    //保存需要展开的item返回
    private ArrayList<Integer> expandedPositions = new ArrayList<>();
    //item类型
    private final int viewTypeItem = 0;
    /**
     * Any value different from viewTypeItem would work, because createItemHolder and the
     * ViewHolder constructor only compare against it.
     */
    private final int viewTypeFooter = 1111;
    //item数量
    private int itemCount = 0;
    /**
     * Sets the footer's starting label: true offers the expired list and false the valid list.
     * Only the constructor and updateData change it; footer clicks do not.
     */
    private boolean showInvalid = true;

    public MyVoucherAdapter(Context context, ArrayList<MyVoucherModel> vouchers, boolean showInvalid) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        // The extra item is the footer row, so an empty list gives a count of 1 showing only the
        // footer.
        this.itemCount = vouchers.size() + 1;
        this.vouchers = vouchers;
        this.showInvalid = showInvalid;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    @Override
    public int getItemViewType(int position) {
        // With itemCount n the footer sits at position n-1. For example, 3 vouchers give 4 items
        // with the footer at position 3.
        if (position == itemCount - 1) {
            return viewTypeFooter;
        }
        return viewTypeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindVoucher((ViewHolder) holder, position);
    }

    /**
     * A new click listener is installed on every bind, and each one captures this holder and the
     * current position, so a recycled holder always acts for the row it now shows.
     */
    public void bindVoucher(final ViewHolder mViewHolder, final int position) {
        mViewHolder.itemView.setTag(position);
        if (getItemViewType(position) == viewTypeItem) {
            final MyVoucherModel voucher = vouchers.get(position);
            mViewHolder.voucherNameText.setText(voucher.getCouponname());
            String couponStatus = voucher.getCouponstatus();
            // This is reset to visible because a recycled holder may still be INVISIBLE from a
            // valid voucher that had no tag key.
            mViewHolder.expireDayText.setVisibility(View.VISIBLE);
            // Status 0, status 3 and any unknown status all get the gray background, badge and
            // category and differ only in the badge label. Only status 1 uses the colored style.
            if (TextUtils.equals(couponStatus, "0")) {
                mViewHolder.moneyLayout.setBackgroundResource(R.mipmap.my_voucher_no_vaild_bg);
                mViewHolder.expireDayText.setBackgroundResource(R.mipmap.my_voucher_expire_gray);
                mViewHolder.expireDayText.setText("已使用");
                mViewHolder.categoryNameText.setBackgroundResource(R.drawable.my_voucher_sort_gray_bg);
                mViewHolder.categoryNameText.setTextColor(Color.parseColor("#cccccc"));
            } else if (TextUtils.equals(couponStatus, "3")) {
                mViewHolder.moneyLayout.setBackgroundResource(R.mipmap.my_voucher_no_vaild_bg);
                mViewHolder.expireDayText.setBackgroundResource(R.mipmap.my_voucher_expire_gray);
                mViewHolder.expireDayText.setText("已失效");
                mViewHolder.categoryNameText.setBackgroundResource(R.drawable.my_voucher_sort_gray_bg);
                mViewHolder.categoryNameText.setTextColor(Color.parseColor("#cccccc"));
            } else if (TextUtils.equals(couponStatus, "1")) {
                mViewHolder.moneyLayout.setBackgroundResource(R.mipmap.my_voucher_vaild_bg);
                // Tag key 1 picks the red badge and key 2 the blue one. Any other key hides the
                // badge but keeps its space, and its text is still set.
                if (TextUtils.equals(voucher.getValidtagkey(), "1")) {
                    mViewHolder.expireDayText.setVisibility(View.VISIBLE);
                    mViewHolder.expireDayText.setBackgroundResource(R.mipmap.my_voucher_expire_red);
                } else if (TextUtils.equals(voucher.getValidtagkey(), "2")) {
                    mViewHolder.expireDayText.setVisibility(View.VISIBLE);
                    mViewHolder.expireDayText.setBackgroundResource(R.mipmap.my_voucher_expire_blue);
                } else {
                    mViewHolder.expireDayText.setVisibility(View.INVISIBLE);
                }
                mViewHolder.expireDayText.setText(voucher.getValidtagvalue());
                mViewHolder.categoryNameText.setBackgroundResource(R.drawable.my_voucher_sort_bg);
                mViewHolder.categoryNameText.setTextColor(Color.parseColor("#00b2fc"));
            } else {
                mViewHolder.moneyLayout.setBackgroundResource(R.mipmap.my_voucher_no_vaild_bg);
                mViewHolder.expireDayText.setBackgroundResource(R.mipmap.my_voucher_expire_gray);
                mViewHolder.expireDayText.setText("不可用");
                mViewHolder.categoryNameText.setBackgroundResource(R.drawable.my_voucher_sort_gray_bg);
                mViewHolder.categoryNameText.setTextColor(Color.parseColor("#cccccc"));
            }
            mViewHolder.categoryNameText.setText(voucher.getCouponcate());
            String myVoucherLimit = context.getResources().getString(R.string.person_center_my_voucher_use_limit);
            String myVoucherRestrictcate = context.getResources().getString(R.string.person_center_my_voucher_use_category);
            String myVoucherEscope = context.getResources().getString(R.string.person_center_my_voucher_use_escope);
            String myVoucherDetail = context.getResources().getString(R.string.person_center_my_voucher_use_detail);
            // Both times are parsed as yyyy-MM-dd HH:mm:ss, reformatted to yyyy.MM.dd, and joined
            // by a hyphen.
            mViewHolder.expireDateText.setText(String.format("%s-%s", DateUtil.convertFormat(voucher.getStarttime(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd"), DateUtil.convertFormat(voucher.getQxtime(), "yyyy-MM-dd HH:mm:ss", "yyyy.MM.dd")));
            //需要展开的item
            if (expandedPositions.contains(position)) {
                mViewHolder.categoryDetailText.setText(R.string.my_voucher_click_collect_str);
                mViewHolder.categoryDetailArrow.setImageResource(R.mipmap.my_voucher_above_arrow);
                mViewHolder.categoryDetailLayout.setVisibility(View.VISIBLE);
                LogUtil.log("adapter>>>", (Object) "visible");
            } else {
                mViewHolder.categoryDetailText.setText(R.string.my_voucher_see_detail_str);
                mViewHolder.categoryDetailArrow.setImageResource(R.mipmap.my_voucher_down_arrow);
                mViewHolder.categoryDetailLayout.setVisibility(View.GONE);
            }
            //点击展开与收起的监听
            mViewHolder.categoryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current state is read from the label text, not from expandedPositions.
                    // Binding sets the text from that list, so the two agree.
                    if (TextUtils.equals(mViewHolder.categoryDetailText.getText().toString(), context.getResources().getString(R.string.my_voucher_see_detail_str))) {
                        mViewHolder.categoryDetailText.setText(R.string.my_voucher_click_collect_str);
                        mViewHolder.categoryDetailArrow.setImageResource(R.mipmap.my_voucher_above_arrow);
                        mViewHolder.categoryDetailLayout.setVisibility(View.VISIBLE);
                        LogUtil.log("adapter>>>", (Object) "visible");
                        expandedPositions.add(position);
                    } else {
                        mViewHolder.categoryDetailText.setText(R.string.my_voucher_see_detail_str);
                        mViewHolder.categoryDetailArrow.setImageResource(R.mipmap.my_voucher_down_arrow);
                        mViewHolder.categoryDetailLayout.setVisibility(View.GONE);
                        if (expandedPositions.contains(position)) {
                            // indexOf is looked up first because remove(int) would treat position
                            // as an index, not a value. With the list [5] and position 5,
                            // remove(5) would be out of bounds.
                            expandedPositions.remove(expandedPositions.indexOf(position));
                        }
                    }
                }
            });

            // The text size shrinks as the digit count grows once dots are removed: 9.9 becomes 99
            // (2 digits, 40sp), 100 has 3 digits (30sp), and 12.50 becomes 1250 (4 digits, 25sp).
            if (voucher.getCouponmoney().replace(".", "").length() <= 2) {
                mViewHolder.voucherPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
            } else if (voucher.getCouponmoney().replace(".", "").length() == 3) {
                mViewHolder.voucherPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            } else if (voucher.getCouponmoney().replace(".", "").length() >= 4) {
                mViewHolder.voucherPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            }

            mViewHolder.voucherPrice.setText(voucher.getCouponmoney());
            // Double.valueOf throws NumberFormatException on empty or non-numeric text. A positive
            // amount goes into the detail template as its original text; zero or less shows the
            // no-limit message.
            if (Double.valueOf(voucher.getAllowusemoney()) > 0) {
                mViewHolder.detailText.setText(String.format(myVoucherDetail, voucher.getAllowusemoney()));
            } else {
                mViewHolder.detailText.setText(R.string.my_voucher_no_money_limit);
            }
            // Each of the three optional lines appears only when its field is non-empty, and is
            // hidden otherwise so recycled rows do not keep an earlier voucher's text.
            if (!TextUtils.isEmpty(voucher.getCouponlimit())) {
                mViewHolder.limitText.setVisibility(View.VISIBLE);
                mViewHolder.limitText.setText(String.format(myVoucherLimit, voucher.getCouponlimit()));
            } else {
                mViewHolder.limitText.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(voucher.getCouponrestrictcate())) {
                mViewHolder.restrictCateText.setVisibility(View.VISIBLE);
                mViewHolder.restrictCateText.setText(String.format(myVoucherRestrictcate, voucher.getCouponrestrictcate()));
            } else {
                mViewHolder.restrictCateText.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(voucher.getCouponusescope())) {
                mViewHolder.escopeText.setVisibility(View.VISIBLE);
                mViewHolder.escopeText.setText(String.format(myVoucherEscope, voucher.getCouponusescope()));
            } else {
                mViewHolder.escopeText.setVisibility(View.GONE);
            }
        } else {
            // The underline comes from the u tag. toString on the resulting text drops the markup,
            // which lets the click handler compare against the plain label.
            if (showInvalid) {
                mViewHolder.lookText.setText(Html.fromHtml("<u>查看失效优惠券</u>"));
            } else {
                mViewHolder.lookText.setText(Html.fromHtml("<u>查看有效优惠券</u>"));
            }
            mViewHolder.lookText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label flips on each click. The listener receives false after the 查看失效优惠券
                    // label is clicked and true after the other label. With no listener set, only
                    // the label changes.
                    if (TextUtils.equals("查看失效优惠券", mViewHolder.lookText.getText().toString())) {
                        mViewHolder.lookText.setText(Html.fromHtml("<u>查看有效优惠券</u>"));
                        if (listener != null) {
                            listener.onShowInvalidChanged(false);
                        }
                    } else {
                        mViewHolder.lookText.setText(Html.fromHtml("<u>查看失效优惠券</u>"));
                        if (listener != null) {
                            listener.onShowInvalidChanged(true);
                        }
                    }
                }
            });
        }
    }


    public void setExpiredToggleListener(ExpiredToggleListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the data and recomputes itemCount without notifying the RecyclerView. Expanded
     * positions are cleared because they refer to rows of the old list.
     */
    public void updateData(ArrayList<MyVoucherModel> list, boolean showInvalid) {
        expandedPositions.clear();
        this.itemCount = list.size() + 1;
        vouchers = list;
        this.showInvalid = showInvalid;
    }

    /**
     * Both layouts are inflated on every call, and only the one matching viewType is returned.
     */
    public ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.my_voucher_item_layout, parent, false);
        View footerItem = inflater.inflate(R.layout.no_more_voucher, parent, false);
        if (viewType == viewTypeFooter) {
            return new ViewHolder(footerItem, viewTypeFooter);
        }
        return new ViewHolder(item, viewTypeItem);
    }


    /**
     * The class is inner rather than static so the constructor can compare against the adapter's
     * view type fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.voucher_price)
        TextView voucherPrice;
        ImageView selectedImage;
        TextView categoryDetailText, voucherNameText, categoryNameText, expireDayText;
        TextView expireDateText, detailText, limitText, restrictCateText, escopeText, lookText;
        LinearLayout moneyLayout, categoryDetailLayout;
        ImageView categoryDetailArrow;
        View dividerView;
        RelativeLayout categoryLayout;

        ViewHolder(View view, int viewType) {
            super(view);
            // Views are looked up only for the given type. A footer holder keeps every field but
            // lookText null, and a voucher holder leaves lookText null, so binding must use only
            // the fields for getItemViewType.
            if (viewType == viewTypeItem) {
                categoryDetailLayout = (LinearLayout) view.findViewById(R.id.voucher_category_detail_ll);
                escopeText = (TextView) view.findViewById(R.id.voucher_escope);
                restrictCateText = (TextView) view.findViewById(R.id.voucher_trictcate);
                limitText = (TextView) view.findViewById(R.id.voucher_limit);
                categoryLayout = (RelativeLayout) view.findViewById(R.id.voucher_category);
                categoryDetailArrow = (ImageView) view.findViewById(R.id.voucher_category_detail_image);
                categoryDetailText = (TextView) view.findViewById(R.id.voucher_category_detail_tv);
                categoryNameText = (TextView) view.findViewById(R.id.voucher_category_name);
                dividerView = view.findViewById(R.id.divider_under);
                //选中/未选中的图标
                selectedImage = (ImageView) view.findViewById(R.id.voucher_selected_image);
                expireDateText = (TextView) view.findViewById(R.id.voucher_expire_date);
                expireDayText = (TextView) view.findViewById(R.id.voucher_expire_day_detail);
                voucherNameText = (TextView) view.findViewById(R.id.voucher_name);
                moneyLayout = (LinearLayout) view.findViewById(R.id.ll_money);
                detailText = (TextView) view.findViewById(R.id.voucher_detail);
                voucherPrice = (TextView) view.findViewById(R.id.voucher_price);
            } else if (viewType == viewTypeFooter) {
                lookText = (TextView) view.findViewById(R.id.tv_voucher_look);
            }
        }
    }

    /**
     * Receives which list the footer now offers; the footer click handler decides the value
     * passed.
     */
    public interface ExpiredToggleListener {
        void onShowInvalidChanged(boolean isShowExpiredVoucher);
    }
}
