/*
 * Opens the category product screen for a tapped item of the home module whose order id is "5",
 * passing the item's code and name with type 3.
 */
package cn.com.dravevio.store.view.page.category;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.com.e.community.store.view.activity.bean.HomeModuleBean;
import cn.com.e.community.store.view.activity.bean.HomeModuleItemBean;
import cn.com.e.community.store.view.activity.category.CategoryProductActivity;

/**
 * 首页 - 排序号为5的模块列表点击监听
 */
final class CategoryFiveItemClickListener implements AdapterView.OnItemClickListener {

    final HomePageView homeView;

    CategoryFiveItemClickListener(HomePageView homePageView) {
        homeView = homePageView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Defaults to the last module. The search runs only with two or more modules, so a single
        // module is used as is, and the last module is used when none has order id "5".
        int orderPos = homeView.moduleList.size() - 1;
        if (homeView.moduleList.size() > 1) {
            for (int i = 0; i < homeView.moduleList.size(); i++) {
                if ("5".equals(((HomeModuleBean) homeView.moduleList.get(i)).getOrderId())) {
                    orderPos = i;
                    break;
                }
            }
        }
        Intent productIntent = new Intent(homeView.mainActivity, CategoryProductActivity.class);
        // position indexes the chosen module's item list directly.
        productIntent.putExtra("category_list_item_name", ((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(orderPos)).getItemList().get(position)).getCode());
        productIntent.putExtra("type", 3);
        productIntent.putExtra("message", ((HomeModuleItemBean) ((HomeModuleBean) homeView.moduleList.get(orderPos)).getItemList().get(position)).getName());
        homeView.startPageActivity(productIntent);
    }
}
