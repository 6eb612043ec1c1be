/*
 * Renders each JSON product in the activity's goodsData as a ViewGridItem cell showing picture,
 * name, prices, sales count, hot-sale tag, cart quantity and an add button. New cells get the
 * activity's cartBadge as action button and a CategoryGoodsJsonListener that writes cart results
 * back into goodsData, so the next redraw of that position shows the updated JSON. Each bound cell
 * is also stored in the activity's gridItemMap under its goodsid, giving other code the live cell
 * for a product.
 */
package cn.com.e.community.store.view.activity.category;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.ImageSize;
import cn.com.e.community.store.engine.utils.ViewHolders;
import cn.com.dravevio.store.view.wedgits.AsyImageView;
import cn.com.dravevio.store.view.wedgits.ViewGridItem;
import cn.brivavex.home.R;

import org.json.JSONArray;
import org.json.JSONObject;

final class CategoryGoodsGridAdapter extends BaseAdapter {
    final CategoryProductActivity activity;

    CategoryGoodsGridAdapter(final CategoryProductActivity activity) {
      this.activity = activity;
    }

    @Override
    public int getCount() {
      return activity.goodsData == null ? 0 : activity.goodsData.length();
    }

    @Override
    public Object getItem(int position) {
      // Returns the position itself rather than the JSON; the product is read from goodsData.
      return position;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

      CategoryGoodsViewHolder viewHolder = null;

      View view = convertView;
      // Only a new cell builds its holder and listener; recycled cells reuse both and are rebound
      // below.
      if (convertView == null) {
        viewHolder = new CategoryGoodsViewHolder(activity);
        view = viewHolder.gridItem = new ViewGridItem(activity.mContext);
        viewHolder.gridItem.setActionButton(activity.cartBadge);
        viewHolder.hotSaleTag = viewHolder.gridItem.initView();            //潮销 div
        viewHolder.addButton = viewHolder.gridItem.getAddGoodsImage();     //添加 btn
        viewHolder.iconImage = viewHolder.gridItem.getIconImage();         //图片  iv
        viewHolder.nameText = viewHolder.gridItem.getNameText();           //商品名称 tv
        viewHolder.priceText = viewHolder.gridItem.getPriceText();         //现价 tv
        viewHolder.referPriceText = viewHolder.gridItem.getReferPriceText(); //原价 tv
        viewHolder.salesVolumeText = viewHolder.gridItem.getSalesVolumeText(); //销售量 tv
        viewHolder.quantityText = viewHolder.gridItem.getQuantityButton(); //购物车 tv
        viewHolder.gridItem.setListener(new CategoryGoodsJsonListener(this));
        view.setTag(viewHolder);
      } else {
        viewHolder = (CategoryGoodsViewHolder) view.getTag();
      }
      // A missing key or bad value throws, is printed, and stops binding at that step, so later
      // fields of the cell keep what the recycled view last showed.
      try {
        JSONObject json = activity.goodsData.getJSONObject(position);
        viewHolder.gridItem.setProductData(json, position);
        JSONArray pics = json.getJSONArray("piclist");
        if (pics != null && pics.length() > 0) {
          AsyImageView image = viewHolder.iconImage;
          // Both URLs come from the entry CommonUtil.getPicObject picks from piclist;
          // loadImageIfUrlDiffers receives goodsjpic as the current and goodzippic as the old URL.
          String curUrl = CommonUtil.getPicObject(pics).getString("goodsjpic");
          String oldUrl = CommonUtil.getPicObject(pics).getString("goodzippic");
          ImageSize imageSize = ImageSize.SIZE_260;
          ViewHolders.loadImageIfUrlDiffers(image, curUrl, oldUrl);
        } else {
          // An empty piclist binds an empty URL so a recycled cell does not keep the previous
          // product's picture.
          viewHolder.iconImage.setImageUrl("");//占位drawable
        }
        activity.gridItemMap.put(json.getString("goodsid"), viewHolder.gridItem);
        viewHolder.gridItem.setGoodsId(json.getString("goodsid"));
        viewHolder.gridItem.getNameText().setText(json.getString("goodsname"));
        viewHolder.priceText.setText(activity.formatMoney(json.getString("zkgoodsprice")));
        viewHolder.salesVolumeText.setText(json.getString("salesnum"));

        // Example: zkgoodsprice "8.5" and goodsprice "10" gives 8.5 < 10, so the formatted 10 is
        // shown struck through; an equal or higher zkgoodsprice hides it, and a non-numeric value
        // in either field always shows the struck goodsprice.
        if (CommonUtil.isNumber(json.getString("zkgoodsprice"))
                && CommonUtil.isNumber(json.getString("goodsprice"))) {
          if (Double.valueOf(json.getString("zkgoodsprice"))
                  >= Double.valueOf(json.getString("goodsprice"))) {
            viewHolder.referPriceText.setVisibility(View.GONE);
          } else {
            viewHolder.referPriceText.setVisibility(View.VISIBLE);
            viewHolder.referPriceText.setText(activity.formatMoney(json.getString("goodsprice")));
            // setFlags replaces every paint flag, clearing anti-aliasing, which the next line
            // turns back on.
            viewHolder.referPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            viewHolder.referPriceText.getPaint().setAntiAlias(true);
          }
        } else {
          viewHolder.referPriceText.setVisibility(View.VISIBLE);
          viewHolder.referPriceText.setText(activity.formatMoney(json.getString("goodsprice")));
          viewHolder.referPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
          viewHolder.referPriceText.getPaint().setAntiAlias(true);
        }
        // Tested by substring, so a goodsmk of "1,2" counts as containing "2".
        if (json.getString("goodsmk").contains("2")) {
          viewHolder.hotSaleTag.setVisibility(View.VISIBLE);
        } else {
          viewHolder.hotSaleTag.setVisibility(View.GONE);
        }
        // A missing, null or "0" goodscartcnt hides the quantity badge.
        if (json.isNull("goodscartcnt") || "0".equals(json.getString("goodscartcnt"))) {
          viewHolder.quantityText.setVisibility(View.GONE);
        } else {
          viewHolder.quantityText.setVisibility(View.VISIBLE);
          viewHolder.quantityText.setText(json.getString("goodscartcnt"));
        }
        // The "0" test comes first, so a status such as "10" disables the button; a status
        // containing neither digit leaves the button as last set.
        if (json.getString("goodsstatus").contains("0")) {
          viewHolder.addButton.setBackgroundResource(R.drawable.category_no_good);
          viewHolder.addButton.setClickable(false);
        } else if (json.getString("goodsstatus").contains("1")) {
          viewHolder.addButton.setBackgroundResource(R.drawable.category_good_add);
          viewHolder.addButton.setClickable(true);
          viewHolder.addButton.setTag(json);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return view;
    }
  }
