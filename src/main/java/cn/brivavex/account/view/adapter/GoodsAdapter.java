/*
 * Renders the scan-to-buy cart from a JSONArray of SKU objects for CaptureActivity. setData swaps
 * the array and the cart-wide marketing text, then redraws. On each bound row, a click on the row
 * or its quantity area goes to the activity's priceDialog. A long press asks through
 * showConfirmDialog and then calls deleteGoods with the row's skuid.
 */
package cn.brivavex.account.view.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.activity.CaptureActivity;
import cn.brivavex.client.app.utils.CommonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 扫码购物车商品列表，数据为购物车应答的 skulist（skuid、skuname、skucount、saleprice、activityprice、
 * youhuiprice、marketingDescribe）。行使用闪购购物车布局并显示数量编辑区：点击打开改数量弹框，
 * 长按确认后删除该商品。
 */
public class GoodsAdapter extends BaseAdapter {

    private CaptureActivity activity;
    /**
     * Starts empty so getCount returns 0 before the first setData.
     */
    private JSONArray skuList = new JSONArray();
    /** 购物车整体的营销活动，行内没有自己的描述但有优惠时显示 */
    private String discountMarketing = "";

    public GoodsAdapter(CaptureActivity activity) {
        this.activity = activity;
    }

    /**
     * Both values are kept by reference, and getCount and getView read the stored array directly.
     */
    public void setData(JSONArray skuList, String discountMarketing) {
        this.skuList = skuList;
        this.discountMarketing = discountMarketing;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return skuList.length();
    }

    @Override
    public Object getItem(int position) {
        return skuList.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their child views are cached in the tag. Recycled rows reuse
        // that holder, and every field is rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_flash_sale_goodscar_modify_num, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_flash_sale_goods_title);
            holder.num = (TextView) convertView.findViewById(R.id.tv_flash_sale_goods_num);
            holder.price = (TextView) convertView.findViewById(R.id.iv_flash_sale_goods_price);
            holder.yhPrice = (TextView) convertView.findViewById(R.id.iv_flash_sale_goods_yh_price);
            holder.priceMsg = (TextView) convertView.findViewById(R.id.iv_flash_sale_goods_price_msg);
            holder.yhInfo = (TextView) convertView.findViewById(R.id.tv_flash_sale_goods_yh_info);
            holder.modifyNum = convertView.findViewById(R.id.flash_modify_goods_num_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final JSONObject sku = skuList.optJSONObject(position);
        holder.title.setText(sku.optString("skuname"));
        // The count and the quantity-edit area are always shown in this list, whatever the
        // layout's default visibility.
        holder.num.setVisibility(View.VISIBLE);
        holder.num.setText(String.format("x%s", sku.optString("skucount")));
        holder.modifyNum.setVisibility(View.VISIBLE);

        // Missing or non-numeric prices read as 0. Example: saleprice 10 with activityprice 8
        // strikes through 10 and shows 8, while activityprice 0 or 12 shows only 10.
        double salePrice = sku.optDouble("saleprice", 0);
        double activityPrice = sku.optDouble("activityprice", 0);
        // 活动价为 0 或不低于原价时只显示原价，否则原价划线并显示活动价
        if (activityPrice <= 0 || activityPrice >= salePrice) {
            holder.price.setVisibility(View.GONE);
            holder.yhPrice.setText(CommonUtil.formatMoneyWithUnit(activity, sku.optString("saleprice")));
        } else {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(CommonUtil.formatMoneyWithUnit(activity, sku.optString("saleprice")));
            // Adds the strike-through bit to the existing paint flags instead of replacing them.
            holder.price.getPaint().setFlags(holder.price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.yhPrice.setText(CommonUtil.formatMoneyWithUnit(activity, sku.optString("activityprice")));
        }
        // A youhuiprice above 0 does two things: it shows the discount line, and it lets the
        // cart-wide marketing text stand in for a missing row description.
        boolean hasYouhui = sku.optDouble("youhuiprice", 0) > 0;
        if (hasYouhui) {
            holder.priceMsg.setVisibility(View.VISIBLE);
            holder.priceMsg.setText(String.format("优惠：%s", CommonUtil.formatMoneyWithUnit(activity, sku.optString("youhuiprice"))));
        } else {
            holder.priceMsg.setVisibility(View.GONE);
        }
        String describe = sku.optString("marketingDescribe");
        // Example: with marketingDescribe empty and youhuiprice 2, the row shows
        // discountMarketing. With youhuiprice 0 and no description, the info line is hidden.
        if (TextUtils.isEmpty(describe) && hasYouhui) {
            describe = discountMarketing;
        }
        holder.yhInfo.setVisibility(TextUtils.isEmpty(describe) ? View.GONE : View.VISIBLE);
        holder.yhInfo.setText(describe);

        View.OnClickListener modifyListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the quantity dialog only if it exists and isn't already showing, so
                // repeated taps don't reopen it.
                if (activity.priceDialog != null && !activity.priceDialog.isShowing()) {
                    activity.priceDialog.show(sku);
                }
            }
        };
        convertView.setOnClickListener(modifyListener);
        holder.modifyNum.setOnClickListener(modifyListener);
        // Returning true consumes the long press, so the row's click listener doesn't fire as
        // well.
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                activity.showConfirmDialog("确定删除该商品吗？", new CaptureActivity.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        activity.deleteGoods(0, sku.optString("skuid"));
                    }
                });
                return true;
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView title;
        TextView num;
        TextView price;
        TextView yhPrice;
        TextView priceMsg;
        TextView yhInfo;
        View modifyNum;
    }
}
