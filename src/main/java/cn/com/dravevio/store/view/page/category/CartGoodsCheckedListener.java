/*
 * Reacts to a user toggling one goods item in a shop-grouped cart. It records the item's new
 * select status in the page's cartItemStates and recomputes the shop's status in shopSelectStates
 * from all of that shop's goods. It stores the item's price, or 0.0, in goodsNums for the totals.
 * It then refreshes the page, either by verifying the shop's selected goods or by redrawing the
 * shop adapter, as refreshMode picks.
 */
package cn.com.dravevio.store.view.page.category;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import cn.com.dravevio.store.engine.bean.ShopCartListBean;

import java.util.ArrayList;
import java.util.HashMap;

final class CartGoodsCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ShopingCartPageViewNew pageView;
    private final ToggleButton checkBox;
    private final ArrayList goodsList;
    private final int groupIndex;
    private final int shopIndex;
    /**
     * "1" re-verifies the shop's selected goods and "2" only redraws the shop adapter; any other
     * value updates state without a refresh.
     */
    private final String refreshMode;

    CartGoodsCheckedListener(ShopingCartPageViewNew pageView, ToggleButton tb,
                             ArrayList goodsList, int groupIndex,
                             int shopIndex, String refreshMode) {
        this.pageView = pageView;
        this.checkBox = tb;
        this.goodsList = goodsList;
        this.groupIndex = groupIndex;
        this.shopIndex = shopIndex;
        this.refreshMode = refreshMode;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed is true only while the user is touching the button, so changes made through
        // setChecked while rows are bound are ignored.
        if (this.checkBox.isPressed()) {
            int size = this.pageView.cartItemStates.size();
            // Index of the toggled goods entry; stays 0 when it is not found
            int goodsIndex = 0;
            // Linear search by goodsid; only the first matching entry is updated.
            for (int i = 0; i < size; ++i) {
                if (((String) ((HashMap) this.pageView.cartItemStates
                        .get(i)).get("goodsid"))
                        .equals(((ShopCartListBean) this.goodsList
                                .get(this.groupIndex)).getGoodsid())) {
                    ((HashMap) this.pageView.cartItemStates.get(i))
                            .put("select_status", isChecked ? "true"
                                    : "false");
                    goodsIndex = i;
                    break;
                }
            }
            // The shop status is changed only when the entry at shopIndex has the same shop id as
            // the cart's shop at that index.
            if (((String) ((HashMap) this.pageView.shopSelectStates.get(this
                    .shopIndex)).get("shopid")).toString().equals(
                    this.pageView.cartGoods.getShoplist()
                            .get(this.shopIndex).getShopid())) {
                if (isChecked) {
                    // The shop is selected only when all of its goods are selected
                    StringBuffer statuses = new StringBuffer();

                    for (int i = 0; i < this.goodsList.size(); ++i) {
                        for (int j = 0; j < size; ++j) {
                            if (((String) ((HashMap) this.pageView.cartItemStates
                                    .get(j)).get("goodsid"))
                                    .equals(((ShopCartListBean) this.goodsList
                                            .get(i)).getGoodsid())) {
                                statuses.append(((String) ((HashMap) this.pageView.cartItemStates
                                        .get(j)).get("select_status")) + "|");
                            }
                        }
                    }

                    // Example: statuses true and false join to "true|false|", which contains
                    // "false", so the shop is marked unselected; "true|true|" marks it selected.
                    String joinedStatuses = statuses.toString();
                    if (joinedStatuses.contains("false")) {
                        ((HashMap) this.pageView.shopSelectStates.get(this.shopIndex))
                                .put("select_status", "false");
                    } else {
                        ((HashMap) this.pageView.shopSelectStates
                                .get(this.shopIndex)).put("select_status",
                                "true");
                    }
                } else {
                    ((HashMap) this.pageView.shopSelectStates.get(this.shopIndex))
                            .put("select_status", "false");
                }
            }

            // The index found in cartItemStates is reused for goodsNums, so both lists must hold
            // the goods in the same order. Double.parseDouble throws on a malformed price string.
            if (isChecked) {
                ((HashMap) this.pageView.goodsNums.get(goodsIndex)).put(
                        "goodsprice", Double.parseDouble(((ShopCartListBean) this.goodsList
                                .get(this.groupIndex)).getGoodsprice()));
                if (this.refreshMode.equals("1")) {
                    this.pageView.verifyCartGoods(this.pageView.collectSelectedGoods(this.shopIndex));
                }else if (this.refreshMode.equals("2")) {
                    this.pageView.shopAdapter.notifyDataSetChanged();
                }
            } else {
                ((HashMap) this.pageView.goodsNums.get(goodsIndex)).put(
                        "goodsprice", 0.0D);
                if (this.refreshMode.equals("1")) {
                    this.pageView.verifyCartGoods(this.pageView.collectSelectedGoods(this.shopIndex));
                }else if (this.refreshMode.equals("2")) {
                    this.pageView.shopAdapter.notifyDataSetChanged();
                }
            }
        }

    }
}
