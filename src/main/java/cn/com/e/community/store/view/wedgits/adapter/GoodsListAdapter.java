/*
 * Shows goods grouped by category: each group is one entry of the bean's catelist, and its
 * children are that category's spulist. Grouping and position mapping come from
 * GroupedBaseAdapter, which this class feeds through computeGroupCount, computeGroupSize and
 * getChild. getChildView shows an add-to-cart button with a cart count when a product has exactly
 * one SKU, and a choose-spec button otherwise. Each bind attaches fresh click listeners built with
 * this adapter and the row's group and child positions. getGroupView shows the category name as a
 * non-clickable header.
 */
package cn.com.e.community.store.view.wedgits.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.BusinessGoodsBean;
import cn.com.dravevio.store.engine.bean.BusinessSkuList;
import cn.com.dravevio.store.engine.bean.BusinessSpuList;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.GroupedBaseAdapter;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.TouchAreaUtil;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.brivavex.home.R;

public final class GoodsListAdapter extends GroupedBaseAdapter {
    private Context context;
    private BusinessGoodsBean goodsBean;
    /**
     * Package-private and set only through the setters below. Nothing in this class reads them.
     */
    OnSortChangeListener cartChangeListener;
    OnSortSelectListener spuActionListener;

    public GoodsListAdapter(Context context, BusinessGoodsBean goodsBean) {
        this.context = context;
        this.goodsBean = goodsBean;
    }

    /**
     * Swaps the data source. Group counts, sizes and children read the new bean the next time they
     * are called.
     */
    public final void setGoodsBean(BusinessGoodsBean goodsBean) {
        this.goodsBean = goodsBean;
    }

    /**
     * Registering again replaces the earlier listener of that type.
     */
    public final void setSpuActionListener(OnSortSelectListener onSpuActionListener) {
        spuActionListener = onSpuActionListener;
    }

    public final void setCartChangeListener(OnSortChangeListener onCartChangeListener) {
        cartChangeListener = onCartChangeListener;
    }

    /**
     * 列表位置所在的分组(左侧目录项)序号
     */
    public final int getSectionForPosition(int position) {
        // Maps a flat list position to its group through GroupedBaseAdapter, so a position inside
        // a category's products gives that category's index.
        return getGroupPosition(position);
    }

    @Override
    public final int computeGroupCount() {
        // One group per category. An empty catelist gives no groups.
        return goodsBean.getCatelist().size();
    }

    @Override
    public final int computeGroupSize(int groupPosition) {
        // The group size is the number of products in that category, so an empty spulist gives a
        // group with no children.
        return goodsBean.getCatelist().get(groupPosition).getSpulist().size();
    }

    @Override
    public final long getChildId(int position) {
        return position;
    }

    @Override
    public final Object getChild(int groupPosition, int position) {
        return goodsBean.getCatelist().get(groupPosition).getSpulist()
                .get(position);
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition,
                             View convertView, ViewGroup parent) {
        final RelativeLayout layout;
        // Inflates only when no view is recycled. A recycled view is assumed to be the same
        // RelativeLayout row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent
                    .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            layout = (RelativeLayout) inflater.inflate(
                    R.layout.activity_business_product_list_item, null);
        } else {
            layout = (RelativeLayout) convertView;
        }
        // Views are found again on every bind, since this adapter keeps no holder in the row's
        // tag.
        AsyImageView productImage = (AsyImageView) layout
                .findViewById(R.id.business_product_list_item_icon_image);
        final TextView productName = (TextView) layout
                .findViewById(R.id.business_product_list_item_name_tv);
        TextView productPrice = (TextView) layout
                .findViewById(R.id.business_product_list_item_price_tv);
        ImageView addCart = (ImageView) layout
                .findViewById(R.id.business_product_list_item_hasproduct_img);
        Button buyCount = (Button) layout
                .findViewById(R.id.businesss_product_list_item_trans_coupon_has);
        Button selectSkuSpec = (Button) layout
                .findViewById(R.id.business_produt_list_select_spec_btn);
        RelativeLayout addCartLayout = (RelativeLayout) layout
                .findViewById(R.id.business_produt_list_add_cart_rl);
        RelativeLayout selectSkuSpecLayout = (RelativeLayout) layout
                .findViewById(R.id.business_produt_list_select_spec_rl);
        layout.findViewById(R.id.business_goods_bottom_line);

        final BusinessSpuList businessSpuList = (BusinessSpuList) getChild(
                groupPosition, childPosition);
        String spuImageUrl = businessSpuList.getSpuimageurl();
        ImageSize imageSize = ImageSize.SIZE_260;
        ViewHolders.loadImageIfUrlDiffers(productImage, spuImageUrl, "");

        // extraSpace is 10dp in pixels and is added to every side of addCart's touch area,
        // enlarging the tappable region beyond the icon.
        final int extraSpace = DensityUtil.dpToPx(context, 10f); // 扩展成10dp的触摸区域

        TouchAreaUtil.expandTouchArea(addCart, extraSpace, extraSpace, extraSpace, extraSpace);

        productName.setText(businessSpuList.getSpuname());
        productPrice.setText("￥" + businessSpuList.getPrice());
        // An empty SKU list gives 0, which falls to the choose-spec branch like any count other
        // than 1.
        int skuCount = businessSpuList.getSkulist().size();
        //只有一个sku时显示加购按钮，否则显示选规格按钮
        if (skuCount == 1) {
            addCartLayout.setVisibility(View.VISIBLE);
            selectSkuSpecLayout.setVisibility(View.GONE);
            //如果只有一项，则取第一项判断状态，且判断加载的购物车的数量，显示购物车数量
            //1为上架
            BusinessSkuList businessSkuList = businessSpuList.getSkulist().get(0);
            // Any status other than "1", including null, shows the not-available icon and makes
            // the button unclickable.
            if (TextUtils.equals(businessSkuList.getStatus(), "1")) {
                addCart.setClickable(true);
                addCart.setImageResource(R.drawable.category_good_add);
                int countNum = 0;
                // Since skuCount is 1 here, the loop adds only the first SKU's cart count.
                // Integer.parseInt throws NumberFormatException if cartcount is null or not a
                // number.
                for (int i = 0; i < businessSpuList.getSkulist().size(); i++) {
                    BusinessSkuList bsl = businessSpuList.getSkulist().get(i);
                    countNum = countNum
                            + Integer.parseInt(bsl.getCartcount());
                }

                if (countNum != 0) {
                    buyCount.setVisibility(View.VISIBLE);
                    // The badge is capped at two digits: a count of 150 shows "99", while 7 shows
                    // "7".
                    buyCount.setText(countNum > 99 ? "99" : String.valueOf(countNum));
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space in the layout.
                    buyCount.setVisibility(View.INVISIBLE);
                }
            } else {
                addCart.setImageResource(R.drawable.category_no_good);
                addCart.setClickable(false);
                buyCount.setVisibility(View.INVISIBLE);
            }
        } else {
            addCartLayout.setVisibility(View.GONE);
            selectSkuSpecLayout.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so a recycled row always reports the positions of
        // the product it now shows.
        selectSkuSpec.setOnClickListener(new ItemPositionClickListener(this, groupPosition,
                childPosition));
        layout.setOnClickListener(new ItemIndexClickListener(this, groupPosition,
                childPosition));

        addCart.setOnClickListener(new GridClickListener(this, groupPosition
                , childPosition));

        buyCount.setOnClickListener(new ListClickListener(this,
                groupPosition, childPosition));

        return layout;
    }


    @Override
    public final View getGroupView(int groupPosition, View convertView,
                             ViewGroup parent) {
        LinearLayout localLinearLayout;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) parent
                    .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            localLinearLayout = (LinearLayout) inflater.inflate(
                    R.layout.business_product_list_header_item,
                    null);
        } else {
            localLinearLayout = (LinearLayout) convertView;
        }
        // Headers are not clickable, so taps on a category title do not act like product taps.
        localLinearLayout.setClickable(false);
        TextView localTextView = (TextView) localLinearLayout
                .findViewById(R.id.textItem);
        // The header text is the category name at groupPosition, the same index used by
        // computeGroupSize.
        localTextView.setText(goodsBean.getCatelist().get(groupPosition)
                .getCatename());
        return localLinearLayout;
    }


}
