/*
 * Opens the category product screen for a tapped item of the first home module whose order id is
 * "4", passing the item's code as category_list_item_name, its name as message, and type 3.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.e.community.store.view.activity.bean.HomeModuleBean;
import cn.com.e.community.store.view.activity.bean.HomeModuleItemBean;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;

/**
 * 首页 - 排序号为4的模块列表点击监听
 */
final class CategoryFourItemClickListener implements AdapterView.OnItemClickListener {

    final HomePageView homeView;

    CategoryFourItemClickListener(HomePageView homePageView) {
        homeView = homePageView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // orderPos starts at the list size and becomes the first module with order id "4"; the
        // search runs only when there is at least one module.
        int orderPos = homeView.moduleList.size();
        if (homeView.moduleList.size() > 0) {
            for (int i = 0; i < homeView.moduleList.size(); i++) {
                if ("4".equals(((HomeModuleBean) homeView.moduleList.get(i)).getOrderId())) {
                    orderPos = i;
                    break;
                }
            }
        }
        // If orderPos still equals the size, no module has order id "4" or the list is empty, so
        // the tap is ignored and no item list is read.
        if (orderPos >= homeView.moduleList.size()) {
            return;
        }
        Intent productIntent = new Intent(homeView.mainActivity, CategoryProductActivity.class);
        // The tapped position indexes that module's item list directly.
        productIntent.putExtra("category_list_item_name", ((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(orderPos)).getItemList().get(position)).getCode());
        productIntent.putExtra("type", 3);
        productIntent.putExtra("message", ((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(orderPos)).getItemList().get(position)).getName());
        homeView.startPageActivity(productIntent);
    }
}
