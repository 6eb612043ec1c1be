package cn.com.e.community.store.view.activity.bean;

/**
 * 首页收货地址列表中的一项；地址数据由OrderDetailBean承载
 */
public interface HomeAddressBean {
}
