/*
 * Handles one product's check box in the older cart page. It stores the unit price or 0.0 and the
 * checked state at the product's position, then updates the select-all state and the totals.
 */
package cn.com.dravevio.store.view.page.category;

import android.widget.CompoundButton;
import android.widget.ToggleButton;

import java.util.List;

final class CartItemCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ShopingCartPageView pageView;
    private final ToggleButton checkBox;
    private final int groupIndex;
    private final int itemIndex;
    private final double unitPrice;

    CartItemCheckedListener(ShopingCartPageView scpv,ToggleButton checkBox,int groupIndex,int itemIndex,double unitPrice) {
        pageView = scpv;
        this.checkBox = checkBox;
        this.groupIndex = groupIndex;
        this.itemIndex = itemIndex;
        this.unitPrice = unitPrice;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int index = Integer.parseInt(checkBox.getTag().toString());
        // The box's tag must parse as an int. The change applies only when the tag equals
        // groupIndex, and itemIndex picks the inner list that is written.
        if (index == groupIndex) {
            if (isChecked) {
                ((List) pageView.productPrices.get(itemIndex)).set(index,unitPrice);
            } else {
                ((List) pageView.productPrices.get(itemIndex)).set(index, 0.0);
            }
            ((List) pageView.selectedStates.get(itemIndex)).set(index, isChecked);
            // Prices and states are written first, so the select-all state and the totals are
            // computed from the new values.
            ShopingCartPageView.updateSelectAllState(pageView, itemIndex);
            pageView.updateTotals();
        }
    }
}
