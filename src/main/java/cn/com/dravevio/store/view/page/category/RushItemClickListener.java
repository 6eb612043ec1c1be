/*
 * Handles taps in the home rush-buy list, which is always read from the first module in
 * moduleList. An item with stock "3" opens the rush purchase screen; other items open their
 * category product list with type 3.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.e.community.store.view.activity.bean.HomeModuleBean;
import cn.com.e.community.store.view.activity.bean.HomeModuleItemBean;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;
import cn.com.e.community.store.view.activity.shopping.RushToPurchaseActivity;

/**
 * 首页 - 抢购列表点击监听
 */
final class RushItemClickListener implements AdapterView.OnItemClickListener {

    final HomePageView homeView;

    RushItemClickListener(HomePageView homePageView) {
        homeView = homePageView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only an exact "3" matches; a null or any other value takes the category branch.
        if (TextUtils.equals(((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(0)).getItemList().get(position)).getStock(), "3")) {
            homeView.startPageActivity(new Intent(homeView.mainActivity, RushToPurchaseActivity.class));
        } else {
            Intent productIntent = new Intent(homeView.mainActivity, CategoryProductActivity.class);
            // position indexes the first module's item list, as in the check above.
            productIntent.putExtra("category_list_item_name", ((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(0)).getItemList().get(position)).getCode());
            productIntent.putExtra("type", 3);
            productIntent.putExtra("message", ((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(0)).getItemList().get(position)).getName());
            homeView.startPageActivity(productIntent);
        }
    }
}
