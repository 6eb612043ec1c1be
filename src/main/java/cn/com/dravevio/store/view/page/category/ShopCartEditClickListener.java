/*
 * Leaves edit mode for one cart row. It clears the row's choice state on the current page, hides
 * the confirm button and the tapped view, and shows the stored view.
 */
package cn.com.dravevio.store.view.page.category;

import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * 购物车页面 - 编辑按钮
 */
final class ShopCartEditClickListener implements View.OnClickListener {

    private final Button button;
    private final int position;
    private final View view;
    final ShopingCartPageView cartView;

    ShopCartEditClickListener(ShopingCartPageView shopCartView, int qid, Button confirmEditBtn, View view2) {
        cartView = shopCartView;
        position = qid;
        button = confirmEditBtn;
        view = view2;
    }

    @Override
    public final void onClick(View view1) {
        ((List) cartView.choiceStates.get(cartView.currentPage)).set(position, false);
        button.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
}
