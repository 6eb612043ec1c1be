/*
 * Relative H5 page paths for the android terminal. Each bust value is epoch seconds taken once
 * when the interface's constants are initialized, so it stays fixed for the process.
 */
package cn.com.e.community.store.engine.utils;

/**
 *
 * 类名
 * <p/>
 * 作用: H5页面的地址
 */
public interface IndexUrls
{

        String hfIndexUrl = "/hf_index.jhtml?terminaltype=android&bust=" + System.currentTimeMillis() / 1000;

        String flowIndexUrl = "/flow_index.jhtml?terminaltype=android&bust=" + System.currentTimeMillis() / 1000;

        String orderListUrl = "/order_orderlist.jhtml?terminaltype=android&bust=" + System.currentTimeMillis() / 1000;

        String orderDetailUrl = "/order_orderdet.jhtml?terminaltype=android&bust=" + System.currentTimeMillis() / 1000;

}
