/*
 * Shows the goods of one order as rows in a RecyclerView, one row per Orderlist entry, using the
 * item_flash_sale_goodscar_modify_num layout. onCreateViewHolder inflates a row through
 * createItemHolder. onBindViewHolder hands each row to bindItem, which fills the title, count,
 * promotion text, prices and discount note from the entry at that position. The list is held by
 * reference. setOrderList swaps it without notifying the view, so refresh must follow before the
 * rows change.
 */
package cn.brivavex.account.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.mvp.model.Orderlist;
import cn.brivavex.client.app.utils.CommonUtil;

import java.util.List;

public class MyOrderGoodsAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private Context context;
    private List<Orderlist> orderList;

    public MyOrderGoodsAdapter(Context context, List<Orderlist> orderList) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.orderList = orderList;
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows; a null list would throw a NullPointerException here.
        return orderList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    public void bindItem(ViewHolder mViewHolder, int position) {
        Orderlist goods = orderList.get(position);
        // The quantity-editing row of this layout is always hidden here, and the count is shown
        // read-only instead. For example, a count of 3 reads x3.
        mViewHolder.flashModifyGoodsNumRl.setVisibility(View.GONE);
        String goodsTitle = goods.getGoodsname() + " " + goods.getGoodsgg();
        mViewHolder.tvFlashSaleGoodsTitle.setText(goodsTitle);
        mViewHolder.tvFlashSaleGoodsNum.setVisibility(View.VISIBLE);
        mViewHolder.tvFlashSaleGoodsNum.setText(String.format("x%d", Integer.valueOf(goods.getGoodscnt())));
        //是否显示营销活动描述
        if (TextUtils.isEmpty(goods.getMarketingDescribe()) || goods.getMarketingDescribe() == null) {
            mViewHolder.tvFlashSaleGoodsYhInfo.setVisibility(View.GONE);
        } else {
            mViewHolder.tvFlashSaleGoodsYhInfo.setVisibility(View.VISIBLE);
            mViewHolder.tvFlashSaleGoodsYhInfo.setText(goods.getMarketingDescribe());
        }
        // The original price is shown, struck through, only when a discount price is set and is
        // lower than it. Example: with goodsprice 10 and zkgoodsprice 8, the row shows 10 struck
        // through plus the commodity price. With zkgoodsprice 0 or 12, the original price is
        // hidden. In both branches the commodity price fills the main price view.
        if (TextUtils.isEmpty(String.valueOf(goods.getZkgoodsprice())) || goods.getZkgoodsprice() == 0 || goods.getZkgoodsprice() >= goods.getGoodsprice()) {
            //营销金额为0或者大于等于商品原价则显示商品金额，商品原价不显示
            mViewHolder.ivFlashSaleGoodsPrice.setVisibility(View.GONE);
            mViewHolder.ivFlashSaleGoodsYhPrice.setText(CommonUtil.formatMoneyWithUnit(context, "" + goods.getCommodityPrice()));
        } else {
            mViewHolder.ivFlashSaleGoodsPrice.setVisibility(View.VISIBLE);
            mViewHolder.ivFlashSaleGoodsPrice.setText(CommonUtil.formatMoneyWithUnit(context, "" + goods.getGoodsprice()));
            mViewHolder.ivFlashSaleGoodsYhPrice.setText(CommonUtil.formatMoneyWithUnit(context, "" + goods.getCommodityPrice()));
            //设置中划线
            mViewHolder.ivFlashSaleGoodsPrice.getPaint().setFlags(mViewHolder.ivFlashSaleGoodsPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        //优惠金额
        if (!TextUtils.isEmpty(goods.getYouhuiprice()) && Double.valueOf(goods.getYouhuiprice()) > 0) {
            //营销金额为0或者大于等于商品原价则显示优惠金额
            if (TextUtils.isEmpty(String.valueOf(goods.getZkgoodsprice())) || goods.getZkgoodsprice() == 0 || goods.getZkgoodsprice() >= goods.getGoodsprice()) {
                mViewHolder.ivFlashSaleGoodsPriceMsg.setText(String.format("优惠：%s", CommonUtil.formatMoneyWithUnit(context, goods.getYouhuiprice())));
            } else {
                mViewHolder.ivFlashSaleGoodsPriceMsg.setText(String.format("已优惠：%s", CommonUtil.formatMoneyWithUnit(context, goods.getYouhuiprice())));
            }

            mViewHolder.ivFlashSaleGoodsPriceMsg.setVisibility(View.VISIBLE);
        } else {
            // The note is hidden explicitly so a recycled row does not keep the previous entry's
            // discount text.
            mViewHolder.ivFlashSaleGoodsPriceMsg.setVisibility(View.GONE);
        }

    }

    /**
     * Only the reference is replaced. getItemCount reads the new size at once while the
     * RecyclerView still shows the old rows, so call refresh afterwards.
     */
    public void setOrderList(List<Orderlist> list){
        orderList = list;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public MyOrderGoodsAdapter.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View item = inflater.inflate(R.layout.item_flash_sale_goodscar_modify_num, parent, false);
        return new ViewHolder(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_flash_sale_goods_yh_price)
        TextView ivFlashSaleGoodsYhPrice;

        @BindView(R.id.iv_flash_sale_goods_price)
        TextView ivFlashSaleGoodsPrice;

        @BindView(R.id.iv_flash_sale_goods_price_msg)
        TextView ivFlashSaleGoodsPriceMsg;

        @BindView(R.id.tv_flash_sale_goods_title)
        TextView tvFlashSaleGoodsTitle;

        @BindView(R.id.tv_flash_sale_goods_num)
        TextView tvFlashSaleGoodsNum;

        @BindView(R.id.tv_flash_sale_goods_yh_info)
        TextView tvFlashSaleGoodsYhInfo;

        @BindView(R.id.flash_modify_goods_num_rl)
        RelativeLayout flashModifyGoodsNumRl;

        ViewHolder(View rootView) {
            super(rootView);
            // Fills the @BindView fields from rootView, so every one of those ids must exist in
            // the row layout.
            ButterKnife.bind(this, rootView);
        }

    }


}
