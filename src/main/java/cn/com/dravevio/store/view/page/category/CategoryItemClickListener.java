/*
 * Handles taps on the home category grid, whose items come from the module with order id "10". An
 * item with an image URL opens either a shop's product list or a category's product list, chosen
 * by its stock value. An item without an image URL does nothing.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.com.e.community.store.view.activity.bean.HomeModuleBean;
import cn.com.e.community.store.view.activity.bean.HomeModuleItemBean;
import cn.com.e.community.store.view.activity.boutique.BusinessProductListActivity;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;

/**
 * 首页 - 分类列表点击监听
 */
final class CategoryItemClickListener implements AdapterView.OnItemClickListener {

    final HomePageView homeView;

    CategoryItemClickListener(HomePageView homePageView) {
        homeView = homePageView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // orderPos starts at the list size and becomes the index of the first module with order id
        // "10"; the search runs only when there is at least one module.
        int orderPos = homeView.moduleList.size();
        if (homeView.moduleList.size() > 0) {
            for (int i = 0; i < homeView.moduleList.size(); i++) {
                if ("10".equals(((HomeModuleBean) homeView.moduleList.get(i)).getOrderId())) {
                    orderPos = i;
                    break;
                }
            }
        }
        // Without such a module there is no item list to read, so the tap is ignored.
        if (orderPos >= homeView.moduleList.size()) {
            return;
        }
        // TextUtils.isEmpty also treats null as empty, so items with a null or empty image URL
        // fall through with no action.
        if (!TextUtils.isEmpty(((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(orderPos)).getItemList().get(position)).getImageUrl())) {
            // Only a stock of exactly "4" opens BusinessProductListActivity, and that screen gets
            // the image URL field as its shopid. Any other stock, null included, goes to
            // CategoryProductActivity.
            if (TextUtils.equals(((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(orderPos)).getItemList().get(position)).getStock(), "4")) {
                Intent businessProductIntent = new Intent(homeView.mainActivity, BusinessProductListActivity.class);
                businessProductIntent.putExtra("shopid", ((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(orderPos)).getItemList().get(position)).getImageUrl());
                homeView.startPageActivity(businessProductIntent);
            } else {
                Intent productIntent = new Intent(homeView.mainActivity, CategoryProductActivity.class);
                // This branch sends the same extras as the other category listeners: the code,
                // type 3 and the name.
                productIntent.putExtra("category_list_item_name", ((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(orderPos)).getItemList().get(position)).getCode());
                productIntent.putExtra("type", 3);
                productIntent.putExtra("message", ((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(orderPos)).getItemList().get(position)).getName());
                homeView.startPageActivity(productIntent);
            }
        }
    }
}
