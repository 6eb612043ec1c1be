package cn.com.e.community.store.view.wedgits.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.com.dravevio.store.engine.bean.ShopCartListBean;

import java.util.ArrayList;

/**
 * Builds one cart row from its group number and position in the group, given all cart goods. The
 * goods ID, current count and stock arrive as strings, so numeric use needs parsing.
 */
public interface ShopCartViewFactory {
    /**
     * 创建新的购物车子视图
     * 
     * @param groupNo
     *            界面子视图所在的组号
     * @param viewNo
     *            界面子视图在组中的序号
     * @param view
     *            原始的视图。
     * @param parent
     *            父控件
     * @param dataList
     *            所有的购物车商品
     * @param goodsId
     *            商品ID
     * @param oldCount
     *            当前商品
     * @param invCount
     *            商品库存
     * @return 新建的视图。
     */
	View createShopCartView(int groupNo, int viewNo,
		View view, ViewGroup parent, ArrayList<ShopCartListBean> dataList,
		String goodsId, String oldCount, String invCount);
}
