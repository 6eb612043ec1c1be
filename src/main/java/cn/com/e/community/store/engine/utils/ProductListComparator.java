/*
 * Orders cart rows, held as string maps, so rows whose product_status matches the in-stock
 * constant come before all others.
 */
package cn.com.e.community.store.engine.utils;

import java.util.Comparator;
import java.util.Map;

/**
 * 购物车商品按商品状态排序：有货(product_status为"1")的排在前面，同状态的保持原有顺序
 */
public class ProductListComparator implements Comparator<Map<String, String>> {

    @Override
    public int compare(Map<String, String> o1, Map<String, String> o2) {
        // A missing key or a null map value does not match, so such rows rank 1.
        int rank1 = ConstantUtils.ProductStatus.PRODUCT_STATUS_PRODUCT.equals(o1.get("product_status")) ? 0 : 1;
        int rank2 = ConstantUtils.ProductStatus.PRODUCT_STATUS_PRODUCT.equals(o2.get("product_status")) ? 0 : 1;
        // Ranks are only 0 or 1, so the result is -1, 0 or 1 and cannot overflow.
        return rank1 - rank2;
    }
}
