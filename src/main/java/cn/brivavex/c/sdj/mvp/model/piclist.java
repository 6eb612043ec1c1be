package cn.brivavex.c.sdj.mvp.model;

import cn.com.dravevio.store.engine.bean.ShopPicListBean;

/**
 * 订单商品(Orderlist)的一张图片: goodsjpic、goodzippic、ismain, 即ShopPicListBean
 */
public class piclist extends ShopPicListBean {
}
