/*
 * Backs a list with rows built from a JSONArray, where one layout resource chosen at construction
 * decides which of four row kinds getView builds: product search results, order list entries,
 * order detail lines or delivery route nodes. Each row reads its fields from the JSONObject at its
 * position and reuses convertView, through a ViewHolder tag for search rows and
 * ViewHolders.findViewByIdCached for the rest. Clickable controls get small listener objects that
 * hold this adapter plus the row's JSON or position, and those listeners read the package-private
 * activity, pendingProduct and actionListener fields. A layout resource that matches none of the
 * four leaves convertView untouched.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.MineListView;
import cn.brivavex.home.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多布局适配器
 */
public final class MultiLayoutAdapter extends BaseAdapter {

    /**
     * Host screen used to inflate rows, format money, read colours and drawables and launch
     * activities; the listener classes read this field directly.
     */
    CommonActivity activity;
    /**
     * Set by AddProductClickListener to the product a logged-out user tapped, just before the
     * login screen opens; starts as null.
     */
    JSONObject pendingProduct = null;
    /**
     * Compared against four row layouts in getView and unboxed there, so a null value throws
     * inside the try and the row stays unbound.
     */
    private Integer layoutRes;
    private JSONArray items;
    /**
     * Optional; while it is null, taps on status labels and delete buttons do nothing.
     */
    OnItemActionListener actionListener;

    public MultiLayoutAdapter(CommonActivity activity, JSONArray items, Integer layoutRes) {
        // Builds an adapter without an action listener, so status and delete taps have no effect.
        this(activity, items, layoutRes, null);
    }

    public MultiLayoutAdapter(CommonActivity activity, JSONArray items, Integer layoutRes, OnItemActionListener actionListener) {
        this.activity = activity;
        this.items = items;
        this.layoutRes = layoutRes;
        this.actionListener = actionListener;
    }

    @Override
    public final int getCount() {
        // A null array counts as zero rows rather than failing.
        return (this.items == null) ? 0 : this.items.length();
    }

    @Override
    public final Object getItem(int position) {
        Object item = null;
        try {
            // JSONArray.get throws JSONException for an index outside the array; the trace is
            // printed and null is returned.
            item = this.items.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public final long getItemId(int i) {
        // The position itself serves as the row id.
        return i;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding, such as a missing key or a value of the wrong type, is
        // caught at the bottom, so a bad row keeps whatever was bound before the throw.
        try {
            // This throws when the entry is not a JSONObject, before any view is inflated, so
            // convertView is returned as it came in.
            JSONObject item = items.getJSONObject(position);

            if (R.layout.activity_product_search_keyword_item == layoutRes) {
                ViewHolder holder;
                // Views are looked up once per inflated row and kept in a ViewHolder tag; recycled
                // rows reuse the tag and skip the lookups.
                if (convertView == null) {
                    holder = new ViewHolder(this);
                    convertView = LayoutInflater.from(activity).inflate(layoutRes, null);
                    holder.icon = (AsyImageView) convertView.findViewById(R.id.activity_product_search_keyword_item_product_icon_textview);
                    holder.hasProductIcon = (ImageView) convertView.findViewById(R.id.activity_product_search_keyword_item_product_hasproduct_imageview);
                    holder.nameView = (TextView) convertView.findViewById(R.id.activity_product_search_keyword_item_product_name_textview);
                    holder.priceView = (TextView) convertView.findViewById(R.id.activity_product_search_keyword_item_product_price_textview);
                    holder.realPriceView = (TextView) convertView.findViewById(R.id.activity_product_search_keyword_item_product_realprice_textview);
                    holder.salesVolumeView = (TextView) convertView.findViewById(R.id.activity_product_search_keyword_item_product_sales_volume_textview);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The discounted price zkgoodsprice is the main price, and salesnum is shown
                // exactly as the server sent it.
                holder.nameView.setText(item.getString("goodsname"));
                holder.priceView.setText(activity.formatMoney(item.getString("zkgoodsprice")));
                holder.salesVolumeView.setText(item.getString("salesnum"));
                // The original price appears struck through only when it is higher: goodsprice
                // 12.5 with zkgoodsprice 9.9 shows both, while 9.9 with 9.9 hides it. The else
                // branch has to hide it again because the row may be recycled from one that showed
                // it.
                if (item.getDouble("goodsprice") > item.getDouble("zkgoodsprice")) {
                    holder.realPriceView.setText(activity.formatMoney(item.getString("goodsprice")));
                    // setFlags replaces every paint flag, leaving only anti-aliasing and
                    // strikethrough.
                    holder.realPriceView.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.realPriceView.setVisibility(View.VISIBLE);
                } else {
                    holder.realPriceView.setVisibility(View.GONE);
                }

                // Status 1 gives a tappable add icon bound to this row's JSON, and 0 gives a
                // disabled icon; any other value leaves the icon as the recycled row last set it.
                if (1 == item.getInt("goodsstatus")) {
                    holder.hasProductIcon.setClickable(true);
                    holder.hasProductIcon.setImageResource(R.drawable.category_good_add);
                    holder.hasProductIcon.setOnClickListener(new AddProductClickListener(this, item));
                } else if (item.getInt("goodsstatus") == 0) {
                    holder.hasProductIcon.setImageResource(R.drawable.category_no_good);
                    holder.hasProductIcon.setClickable(false);
                }

                // Only the first picture is used, and an empty list clears the image and its
                // remembered url.
                JSONArray picList = item.getJSONArray("piclist");
                if (null != picList && picList.length() > 0) {
                    JSONObject pics = picList.getJSONObject(0);
                    // Both the full and the compressed URL of the first picture are handed over
                    // together.
                    ViewHolders.loadImageIfChanged(holder.icon, pics.getString("goodsjpic"), pics.getString("goodzippic"));
                } else {
                    holder.icon.setImageUrl(null);
                }
            } else if (R.layout.my_order_item == layoutRes) {
                //  订单列表适配器
                if (convertView == null) {
                    // Order rows do not use a ViewHolder; each lookup below goes through the
                    // per-view cache.
                    convertView = LayoutInflater.from(activity).inflate(layoutRes, null);
                }

                // 订单列表布局
                TextView shopnameView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_shopname_textview);//  商家名称
                TextView orderstatusView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_state_textview);//订单状态
                TextView ordertimeView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_time_textview);//订单下单时间
                LinearLayout imagelayoutView = (LinearLayout) ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_image_container);//商品图片容器
                TextView goodscntView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_detail_textview);//商品数量
                TextView payView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_price_button);//实付金额
                TextView statusImage = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.statusImage);//订单状态图标
                AsyImageView shoplogoView = (AsyImageView) ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_shoplogo_imageview);//商家logo
                TextView virtualName = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_virtual_name_textview);//虚拟商品名称
                TextView virtualTel = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_virtual_tel_textview);// 话费列表手机号码

                // The order time is prefixed to the raw server string with no date formatting.
                ordertimeView.setText("下单时间:" + item.getString("ordertime"));
                // busitype "0" or "3" binds the goods-order sections and any other value binds the
                // top-up sections. Both paths set the visibility of all four sections, so a
                // recycled row of the other kind is shown correctly.
                if (TextUtils.equals(item.getString("busitype"), "0") || TextUtils.equals(item.getString("busitype"), "3")) {
                    //  实物商品订单
                    shopnameView.setText(item.getString("shopname"));
                    ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_layout).setVisibility(View.VISIBLE);
                    ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_sendinfo_layout).setVisibility(View.VISIBLE);
                    ViewHolders.findViewByIdCached(convertView, R.id.timerLine).setVisibility(View.VISIBLE);
                    ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_virtual_layout).setVisibility(View.GONE);

                    // An empty shoplogo falls back to the failure drawable, so a recycled row does
                    // not keep the previous shop's logo.
                    if (!TextUtils.isEmpty(item.getString("shoplogo"))) {
                        String logoUrl = item.getString("shoplogo");
                        String logoZipUrl = item.getString("shoplogo");
                        ImageSize size = ImageSize.SIZE_90;
                        // The same shoplogo string is passed as both the full and the compressed
                        // URL.
                        ViewHolders.loadImageIfUrlDiffers(shoplogoView, logoUrl, logoZipUrl);
                    } else {
                        shoplogoView.setImageResource(R.drawable.asy_img_fail);
                    }
                    goodscntView.setText(Html.fromHtml("<font color='#777777'>共" + item.getString("goodscnts") + "件商品</font>"));
                    // The paid amount goes through the activity's money formatter and is appended
                    // after the grey label.
                    payView.setText(Html.fromHtml("<font color='#777777'>实付：</font>" + activity.formatMoney(item.getString("orderpayprice"))));

                    JSONArray goods = item.getJSONArray("goodslist");

                    int imageCount = goods.length();


                    // The container must have at least five children, or getChildAt returns null
                    // and the row stops binding here. All five slots are hidden first, then at
                    // most four are shown, one per good: with six goods, slots 0 to 3 show and
                    // slot 4 stays hidden.
                    for (int i = 0; i <= 4; i++) {
                        imagelayoutView.getChildAt(i).setVisibility(View.INVISIBLE);
                    }

                    for (int i = 0; (i < imageCount) && (i <= 3); i++) {

                        // Each slot is a LinearLayout whose first child is the AsyImageView that
                        // gets the picture.
                        LinearLayout layout = (LinearLayout) imagelayoutView.getChildAt(i);
                        JSONArray picList = goods.getJSONObject(i).getJSONArray("piclist");
                        // A good with an empty picture list still has its slot made visible, just
                        // without a new image being loaded.
                        if (null != picList && picList.length() > 0) {
                            JSONObject pics = picList.getJSONObject(0);
                            AsyImageView goodsImage = (AsyImageView) layout.getChildAt(0);
                            String picUrl = pics.getString("goodsjpic");
                            String zipUrl = pics.getString("goodzippic");
                            ImageSize size = ImageSize.SIZE_90;
                            ViewHolders.loadImageIfUrlDiffers(goodsImage, picUrl, zipUrl);
                        }
                        layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    //虚拟商品订单--话费流量充值
                    ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_virtual_layout).setVisibility(View.VISIBLE);
                    ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_layout).setVisibility(View.GONE);
                    ViewHolders.findViewByIdCached(convertView, R.id.timerLine).setVisibility(View.GONE);
                    ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_sendinfo_layout).setVisibility(View.GONE);
                    // prodtype is compared as the string "1" here and read with getInt below; "1"
                    // picks the virtual_telephone logo and title, and any other value picks
                    // virtual_flow.
                    if (TextUtils.equals(item.getString("prodtype"), "1")) {
                        shoplogoView.setImageResource(R.drawable.virtual_telephone);
                        shopnameView.setText("话费充值");
                    } else {
                        shoplogoView.setImageResource(R.drawable.virtual_flow);
                        shopnameView.setText("流量充值");
                    }
                    // For top-ups the goods-count view carries the paid amount from paymoney, not
                    // an item count.
                    goodscntView.setText(Html.fromHtml("<font color='#777777'>实付：</font>" + activity.formatMoney(item.getString("paymoney"))));
                    virtualName.setText(item.getString("virtualgoodsname"));
                    virtualTel.setText("手机号码:" + item.getString("mobilenum"));
                    // Values 0, 1 and 2 each set a background drawable on the top-up image; any
                    // other value keeps the background from the row's previous use.
                    switch (item.getInt("prodtype")) {
                        case 0:
                            ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_virtual_imageview).setBackgroundResource(R.drawable.virtual_mobile);
                            break;
                        case 1:
                            ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_virtual_imageview).setBackgroundResource(R.drawable.virtual_unicom);
                            break;
                        case 2:
                            ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_order_virtual_imageview).setBackgroundResource(R.drawable.virtual_telecom);
                            break;
                        default:
                            break;
                    }
                }

                // Status 0 clears the text, icon and background. Status 1 shows a grey "in progress" label that
                // can't be clicked. Statuses 2 and 3 show a result icon and make the label
                // clickable, and the click reports the position.
                switch (item.getInt("orderstatus")) {
                    case 0:
                        orderstatusView.setText("");
                        orderstatusView.setBackgroundDrawable(null);
                        orderstatusView.setOnClickListener(null);
                        orderstatusView.setClickable(false);
                        statusImage.setVisibility(View.GONE);
                        break;
                    case 1:
                        //进行中
                        orderstatusView.setText("进行中");
                        orderstatusView.setBackgroundDrawable(null);
                        orderstatusView.setClickable(false);
                        statusImage.setVisibility(View.GONE);
                        // Only this case sets a text colour on the status label.
                        orderstatusView.setTextColor(activity.getResources().getColor(R.color.c_D5D6D5));
                        break;
                    case 2:
                        // 成功
                        statusImage.setVisibility(View.VISIBLE);
                        orderstatusView.setClickable(true);
                        statusImage.setBackgroundResource(R.drawable.order_status_success);
                        orderstatusView.setText("");
                        orderstatusView.setBackgroundResource(R.drawable.shoping_cart_confirm_order_huangou_delete);
                        // The listener captures this bind's position, so the callback receives the
                        // index of the row as it is shown now.
                        orderstatusView.setOnClickListener(new SuccessStatusClickListener(this, position));
                        break;
                    case 3:
                        //失败
                        statusImage.setVisibility(View.VISIBLE);
                        orderstatusView.setClickable(true);
                        statusImage.setBackgroundResource(R.drawable.order_status_fail);
                        orderstatusView.setText("");
                        orderstatusView.setBackgroundResource(R.drawable.shoping_cart_confirm_order_huangou_delete);
                        orderstatusView.setOnClickListener(new FailStatusClickListener(this, position));
                        break;
                    // Any other status leaves the label, icon and listener exactly as the recycled
                    // row had them.
                    default:
                        break;
                }

                //订单列表---发货详情
                ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_deliver_button).setOnClickListener(new DeliverClickListener(this, item));
                //订单列表--删除按钮
                ViewHolders.findViewByIdCached(convertView, R.id.my_order_item_delete_button).setOnClickListener(new DeleteClickListener(this, position));

            } else if (R.layout.activity_order_detail_item == layoutRes) {
                //订单详情适配器
                if (convertView == null) {
                    // Order detail rows also rely on the per-view lookup cache instead of a
                    // ViewHolder.
                    convertView = LayoutInflater.from(activity).inflate(layoutRes, null);
                }
                // Binding is skipped while a MineListView parent reports that it is measuring, so
                // a measuring pass gets the inflated row without data. A parent of any other type
                // always binds.
                if (!(parent instanceof MineListView) || (!((MineListView) parent).isMeasuring())) {

                    TextView nameView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.activity_order_detail_item_product_name_textview);
                    TextView countView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.activity_order_detail_item_product_count_textview);
                    TextView standardsView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.activity_order_detail_item_product_standards_textview);
                    TextView priceView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.activity_order_detail_item_product_price_textview);
                    AsyImageView iconView = (AsyImageView) ViewHolders.findViewByIdCached(convertView, R.id.activity_order_detail_item_product_icon_textview);
                    ImageView typeImage = (ImageView) ViewHolders.findViewByIdCached(convertView, R.id.typeImageView);
                    ImageView rightImage = (ImageView) ViewHolders.findViewByIdCached(convertView, R.id.activity_order_detail_item_product_right_imageview);
                    TextView refundView = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.activity_order_detail_item_product_refund_textview);

                    JSONArray picList = item.getJSONArray("piclist");
                    // With no pictures, the icon keeps whatever image the recycled row last
                    // loaded.
                    if (null != picList && picList.length() > 0) {

                        String picUrl = picList.getJSONObject(0).getString("goodsjpic");
                        String zipUrl = picList.getJSONObject(0).getString("goodzippic");
                        ImageSize size = ImageSize.SIZE_90;
                        ViewHolders.loadImageIfUrlDiffers(iconView, picUrl, zipUrl);
                    }

                    String gtype = item.getString("gtype");

                    // gtype "1", "2" and "3" each show a badge and hide the right-hand image.
                    // Every other value, including a missing badge type, clears the badge and
                    // shows the right-hand image.
                    if ("1".equals(gtype)) {
                        typeImage.setBackgroundResource(R.drawable.shake_lottery_icon);
                        rightImage.setVisibility(View.INVISIBLE);
                    } else if ("2".equals(gtype)) {
                        typeImage.setBackgroundResource(R.drawable.category_shopping_cart_huangou_flow_icon);
                        rightImage.setVisibility(View.INVISIBLE);
                    } else if ("3".equals(gtype)) {
                        typeImage.setBackgroundResource(R.drawable.purchase);
                        rightImage.setVisibility(View.INVISIBLE);
                    } else {
                        rightImage.setVisibility(View.VISIBLE);
                        typeImage.setBackgroundDrawable(null);
                    }

                    String goodsstatus = item.getString("goodsstatus");
                    // goodsstatus "0" shows the refund label and "1" hides it; other values leave
                    // the label as the recycled row had it.
                    if ("0".equals(goodsstatus)) {
                        refundView.setText("（退款）");
                        refundView.setVisibility(View.VISIBLE);
                    } else if ("1".equals(goodsstatus)) {
                        refundView.setText("");
                        refundView.setVisibility(View.GONE);
                    }

                    nameView.setText(item.getString("goodsname"));
                    // The count is shown as "X" followed by the raw goodscnt string, for example
                    // "X2".
                    countView.setText("X" + item.getString("goodscnt"));
                    standardsView.setText(item.getString("goodsgg"));
                    priceView.setText(activity.formatMoney(item.getString("zkgoodsprice")));
                }

            } else if (R.layout.view_route_item == layoutRes) {
                //物流轨迹列表
                if (convertView == null) {
                    convertView = LayoutInflater.from(activity).inflate(layoutRes, null);
                }
                //节点图标
                ImageView icon = (ImageView) ViewHolders.findViewByIdCached(convertView, R.id.iv_route_icon);
                //分别为运输物品的描述与时间
                TextView info = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.tv_route_info);
                TextView time = (TextView) ViewHolders.findViewByIdCached(convertView, R.id.tv_route_time);
                //上下线
                View tL = ViewHolders.findViewByIdCached(convertView, R.id.icon_top_line);
                View bL = ViewHolders.findViewByIdCached(convertView, R.id.icon_bottom_line);
                //底部分隔线
                View lL = ViewHolders.findViewByIdCached(convertView, R.id.ll_bottom_line);
                // The mask is set before setText below, because auto-linking is applied when text
                // is set; phone numbers in the description become tappable links.
                info.setAutoLinkMask(Linkify.PHONE_NUMBERS);
                // The first node is highlighted and has no top line, and the last has no bottom
                // lines. A single-node list matches position 0, which then also hides its bottom
                // line and separator.
                if (position == 0) {
                    // The first node uses the highlight colour for both texts and the send_info
                    // icon.
                    info.setTextColor(activity.getResources().getColor(R.color.c_f98a26));
                    time.setTextColor(activity.getResources().getColor(R.color.c_f98a26));
                    icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.send_info));
                    tL.setVisibility(View.INVISIBLE);
                    bL.setVisibility(items.length() == 1 ? View.INVISIBLE : View.VISIBLE);
                    lL.setVisibility(items.length() == 1 ? View.INVISIBLE : View.VISIBLE);
                } else if (position == (items.length() - 1)) {
                    icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_send_info));
                    bL.setVisibility(View.INVISIBLE);
                    lL.setVisibility(View.INVISIBLE);
                    tL.setVisibility(View.VISIBLE);
                    info.setTextColor(activity.getResources().getColor(R.color.c_333333));
                    time.setTextColor(activity.getResources().getColor(R.color.c_333333));
                } else {
                    // Middle nodes reset every line and colour, because a recycled view may come
                    // from the first or last node.
                    icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.no_send_info));
                    tL.setVisibility(View.VISIBLE);
                    bL.setVisibility(View.VISIBLE);
                    lL.setVisibility(View.VISIBLE);
                    info.setTextColor(activity.getResources().getColor(R.color.c_333333));
                    time.setTextColor(activity.getResources().getColor(R.color.c_333333));
                }
                info.setText(item.getString("tracedesc"));
                time.setText(item.getString("createtime"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the bound row, or convertView as passed in when no layout matched or the item
        // lookup threw.
        return convertView;
    }

}
