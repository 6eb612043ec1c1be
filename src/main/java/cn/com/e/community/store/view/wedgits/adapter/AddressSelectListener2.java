package cn.com.e.community.store.view.wedgits.adapter;

/**
 * 购物车地址选择监听器
 */
public interface AddressSelectListener2 {
}
