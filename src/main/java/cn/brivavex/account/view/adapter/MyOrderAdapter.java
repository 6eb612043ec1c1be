/*
 * Fills an AdapterView list with order rows from a list of order models, reusing row views through
 * a holder stored as the view's tag. getView writes the shop, time, first goods entry, counts and
 * paid price, then sets which buttons show and what they say from the business type, order status
 * and send type. Button taps either open a print dialog for the order id or report the row
 * position to OnOrderActionListener as detail or delete. Many views are given a visibility on
 * every call because a recycled row still carries the previous order's state.
 */
package cn.brivavex.account.view.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.mvp.model.MyOrderModel;
import cn.brivavex.client.app.utils.CommonUtil;
import cn.brivavex.client.app.utils.ImageLoader;
import cn.brivavex.c.sdj.view.dialog.PrintDialog;

import java.util.ArrayList;

public class MyOrderAdapter extends BaseAdapter {
    private Context context;
    private OnOrderActionListener listener;
    /**
     * Null until setData is called; getCount and getItem need it set.
     */
    private ArrayList<MyOrderModel> orders;

    public MyOrderAdapter(Context context, OnOrderActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * @功能描述 ： 设置订单列表
     */
    public void setData(ArrayList<MyOrderModel> orders) {
        // Only stores the reference; the caller must call notifyDataSetChanged for the list to
        // redraw.
        this.orders = orders;
    }


    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it and keep its holder as the tag; otherwise
        // read back the tag set here.
        if (convertView == null) {
            // Inflating with a null parent drops the layout params declared on the root of
            // my_order_item, so the list applies its default ones.
            convertView = LayoutInflater.from(context).inflate(R.layout.my_order_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listeners below read this row's model when tapped.
        final MyOrderModel model = orders.get(position);

        //订单时间
        holder.orderTimeTextView.setText(String.format(context.getString(R.string.my_order_make_time_str), model.getOrdertime()));
        //商铺名字
        holder.orderShopNameTextView.setText(model.getShopname());

        holder.myOrderItemOrderSendinfoLayout.setVisibility(View.VISIBLE);//配送信息
        holder.myOrderItemOrderShoptypeImageview.setVisibility(View.VISIBLE);//店铺类型图标
        holder.timerLine.setVisibility(View.VISIBLE);

        //商铺logo
        if (!TextUtils.isEmpty(model.getShoplogo())) {
            ImageLoader.displayImage(model.getShoplogo(), holder.shopImage);
        } else {
            holder.shopImage.setImageResource(R.mipmap.ordertype_flash);
        }
        //商品名称
        holder.goodsNameTextview.setText(model.getGoodslist().get(0).getGoodsname());
        //商品价格
        holder.goodsPriceTextview.setText(CommonUtil.formatMoneyWithUnit(context, model.getGoodslist().get(0).getZkgoodsprice()));
        //商品数量
        holder.goodsNumTextview.setText(String.format("x%s", model.getGoodslist().get(0).getGoodscnt()));
        //商品总数
        if (Integer.valueOf(model.getGoodscnts()) > 1) {
            holder.goodsAllnumTextview.setVisibility(View.VISIBLE);
            holder.goodsAllnumTextview.setText(Html.fromHtml("共<font color='#F90101'>" + model.getGoodscnts() + "</font>件商品"));
        } else {
            holder.goodsAllnumTextview.setVisibility(View.GONE);
        }


        // Unlike the total line above, this gray text is set for every count, including 1.
        holder.orderDetailTextView.setText(Html.fromHtml("<font color='#777777'>共" + model.getGoodscnts() + "件商品</font>"));
        //实付
        holder.orderPriceTextView.setText(Html.fromHtml("<font color='#777777'>实付：</font>" + "<font style = 'font-weight:bold;' " + "color='#F90101'" + ">" + CommonUtil.formatMoneyWithUnit(context, model.getOrderpayprice()) + "</font>"));
        // Reset before the type branches below, which then hide or show the deliver button again
        // as needed.
        holder.viewLine.setVisibility(View.VISIBLE);
        holder.myOrderItemOrderGoodscountsImageview.setVisibility(View.GONE);
        holder.myOrderItemDeliverButton.setVisibility(View.VISIBLE);

        // For busitype "7" there is no print or deliver button and the detail label always shows;
        // status "1" labels it 取消订单 and any other status labels it 订单详情.
        if (TextUtils.equals(model.getBusitype(), "7")) {//微超
            holder.myOrderItemPrintButton.setVisibility(View.GONE);//打印按钮
            holder.myOrderItemDeliverButton.setVisibility(View.GONE);//配送信息
            holder.detailTv.setVisibility(View.VISIBLE);//订单详情
            holder.myOrderItemOrderShoptypeImageview.setImageResource(R.mipmap.orderlist_shoptype_micro);

            if (TextUtils.equals(model.getOrderstatus(), "1")) {//取消订单
                holder.detailTv.setText("取消订单");
            } else {
                holder.detailTv.setText("订单详情");
            }
        } else {//闪惠
            // For any other busitype, status "1" shows the detail label as 取消订单 and hides the
            // deliver button; otherwise the label hides and the deliver button shows.
            if (TextUtils.equals(model.getOrderstatus(), "1")) {//取消订单
                holder.detailTv.setVisibility(View.VISIBLE);//订单详情
                holder.detailTv.setText("取消订单");
                holder.myOrderItemDeliverButton.setVisibility(View.GONE);//配送信息
            } else {
                holder.detailTv.setVisibility(View.GONE);//订单详情
                holder.myOrderItemDeliverButton.setVisibility(View.VISIBLE);//配送信息
            }
            holder.myOrderItemOrderShoptypeImageview.setImageResource(R.mipmap.orderlist_shoptype_flash);
            // For send type "0" the deliver button carries the print label and the print button
            // hides; for "1" the deliver button says 配送信息 and the print button shows its own print
            // label.
            if (TextUtils.equals(model.getSendtype(), "0")) {//0--到店自取
                holder.myOrderItemPrintButton.setVisibility(View.GONE);//打印按钮
                holder.myOrderItemDeliverButton.setText("打印小票");
            } else if (TextUtils.equals(model.getSendtype(), "1")) {//1--送货上门
                holder.myOrderItemDeliverButton.setText("配送信息");
                holder.myOrderItemPrintButton.setVisibility(View.VISIBLE);//打印按钮
                holder.myOrderItemPrintButton.setText("打印小票");
            }

        }
        // The string switch throws NullPointerException on a null status; statuses other than "0"
        // to "3" change nothing in the state view.
        switch (model.getOrderstatus()) {
            case "0":
                holder.orderStateTextView.setText("");
                holder.orderStateTextView.setBackgroundDrawable(null);
                // The listener is cleared before setClickable(false) because setting a listener
                // makes the view clickable again.
                holder.orderStateTextView.setOnClickListener(null);
                holder.orderStateTextView.setClickable(false);
                holder.statusImage.setVisibility(View.GONE);//状态图标
                break;
            case "1"://进行中
                holder.orderStateTextView.setText("进行中");
                holder.orderStateTextView.setVisibility(View.VISIBLE);
                holder.orderStateTextView.setBackgroundDrawable(null);
                holder.orderStateTextView.setClickable(false);
                holder.statusImage.setVisibility(View.GONE);//状态图标
                holder.orderStateTextView.setTextColor(context.getResources().getColor(R.color.c_D5D6D5));
                break;
            case "2"://完成
                // A finished order shows the success icon and turns the state view into a delete
                // button that reports this row's position through onDelete.
                holder.statusImage.setVisibility(View.VISIBLE);//状态图标
                holder.orderStateTextView.setVisibility(View.VISIBLE);//状态
                holder.orderStateTextView.setClickable(true);

                holder.statusImage.setBackgroundResource(R.mipmap.order_status_success);
                holder.orderStateTextView.setText("");
                holder.orderStateTextView.setBackgroundResource(R.mipmap.shoping_cart_confirm_order_huangou_delete);
                holder.orderStateTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDelete(position);
                        }
                    }
                });
                break;
            case "3"://失败
                // A failed order is handled like a finished one except for the fail icon.
                holder.statusImage.setVisibility(View.VISIBLE);//状态图标
                holder.orderStateTextView.setVisibility(View.VISIBLE);//状态
                holder.orderStateTextView.setClickable(true);
                holder.statusImage.setBackgroundResource(R.mipmap.order_status_fail);
                holder.orderStateTextView.setText("");
                holder.orderStateTextView.setBackgroundResource(R.mipmap.shoping_cart_confirm_order_huangou_delete);
                holder.orderStateTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onDelete(position);
                        }
                    }
                });
                break;
        }

        //打印按钮
        holder.myOrderItemPrintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PrintDialog(context).printOrder(model.getOrderid());
            }
        });

        //配送按钮
        holder.myOrderItemDeliverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prints only for business type "4" and send type "0". For any other
                // order the click does nothing.
                if (TextUtils.equals(model.getBusitype(), "4")&&TextUtils.equals(model.getSendtype(), "0")) {//到店自取
                    new PrintDialog(context).printOrder(model.getOrderid());
                }
            }
        });

        //订单详情按钮
        if (TextUtils.equals(model.getOrderstatus(), "1")) {
            holder.detailTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDetail(position);
                    }
                }
            });
        } else {
            // The order-detail label has no action of its own: a tap goes to the row, which opens
            // the order's detail, and no cancel listener of another row stays.
            holder.detailTv.setOnClickListener(null);
            holder.detailTv.setClickable(false);
        }

        //删除订单按钮
        holder.deleterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });

        return convertView;
    }

    /**
     * Kept as the row view's tag; ButterKnife fills its fields in the constructor from the ids in
     * my_order_item.
     */
    static class ViewHolder {
        //店铺logo
        @BindView(R.id.my_order_item_order_shoplogo_imageview)
        ImageView shopImage;
        //店铺名字
        @BindView(R.id.my_order_item_order_shopname_textview)
        TextView orderShopNameTextView;
        //店铺类型图标
        @BindView(R.id.my_order_item_order_shoptype_imageview)
        ImageView myOrderItemOrderShoptypeImageview;
        //订单状态的文字提示
        @BindView(R.id.my_order_item_order_state_textview)
        TextView orderStateTextView;
        //订单时间
        @BindView(R.id.my_order_item_order_time_textview)
        TextView orderTimeTextView;
        //订单详情
        @BindView(R.id.my_order_item_order_detail_textview)
        TextView orderDetailTextView;
        //订单的实付金额
        @BindView(R.id.my_order_item_price_button)
        TextView orderPriceTextView;

        @BindView(R.id.my_order_item_order_goodscounts_imageview)
        ImageView myOrderItemOrderGoodscountsImageview;
        @BindView(R.id.my_order_item_deliver_button)
        TextView myOrderItemDeliverButton;
        @BindView(R.id.my_order_item_print_button)
        TextView myOrderItemPrintButton;
        @BindView(R.id.my_order_item_order_sendinfo_layout)
        RelativeLayout myOrderItemOrderSendinfoLayout;
        //删除订单
        @BindView(R.id.my_order_item_delete_button)
        TextView deleterButton;

        /**
         * Declared as TextView although it is named as an image; getView only sets its background
         * and visibility.
         */
        @BindView(R.id.statusImage)
        TextView statusImage;
        @BindView(R.id.my_order_item_detail_button)
        TextView detailTv;

        @BindView(R.id.my_order_item_goods_name_textview)
        TextView goodsNameTextview;
        @BindView(R.id.my_order_item_goods_num_textview)
        TextView goodsNumTextview;
        @BindView(R.id.my_order_item_goods_price_textview)
        TextView goodsPriceTextview;
        @BindView(R.id.my_order_item_goods_allnum_textview)
        TextView goodsAllnumTextview;

        @BindView(R.id.viewLine)
        View viewLine;
        @BindView(R.id.timerLine)
        View timerLine;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Both callbacks receive the list position the row was bound with, so the receiver looks the
     * order up in the same list.
     */
    public interface OnOrderActionListener {
        void onDetail(int position);

        void onDelete(int position);
    }

}
