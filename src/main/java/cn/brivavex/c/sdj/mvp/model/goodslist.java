package cn.brivavex.c.sdj.mvp.model;

import cn.com.e.community.store.view.activity.bean.ProductBean;

/**
 * 订单列表(MyOrderModel)里的一件商品: goodsid、goodsname、goodsprice、zkgoodsprice、goodscnt等, 即商品ProductBean
 */
public class goodslist extends ProductBean {
}
