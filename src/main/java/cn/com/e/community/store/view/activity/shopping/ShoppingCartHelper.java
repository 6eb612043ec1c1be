/*
 * Static helpers for the shopping-cart and product screens, holding no state between calls.
 * parseCartList turns the server's cartlist into string maps keyed product_id, product_num,
 * product_price, product_status and so on. The collect and init methods then build per-group lists
 * of quantities, prices and selection flags from those maps, and applyProductStatus and
 * applyProductType style each row. The add, sync and query methods assemble request maps and hand
 * them to ServerRequests or CommonActivity.requestServer. Each per-group builder appends one list
 * per call, so calling them in group order keeps their outer lists aligned with listDataChild.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.e.community.store.engine.callback.RequestCallback;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.engine.utils.LocationStore;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.ShoppingCartUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShoppingCartHelper {

    /**
     * 读取保存的位置设置，没有时返回默认值 1|1
     */
    public static String getLatLng(Context context) {
        String location;
        // The stored string is returned as is, with no check of its form. Only a value that
        // CommonUtil.isNotEmpty rejects falls back to "1|1".
        if (CommonUtil.isNotEmpty(PreferenceUtil.getString(context, "location", "")))
            location = PreferenceUtil.getString(context, "location", "");
        else
            location = "1|1";
        return location;
    }

    /**
     * 根据商品数量设置购物车图标
     */
    public static String updateNumButton(CommonActivity activity, Button t_leftProductNum, int productNum) {
        // Only the width change is applied here; the badge text is returned, and the caller must
        // set it on the button itself.
        String productNumStr;
        ViewGroup.LayoutParams lp = t_leftProductNum.getLayoutParams();
        // Counts above 99 are capped in text and widened by 3dp. For example, 150 gives "99+" with
        // the wider badge, while 7 gives "7" at the plain dimension width.
        if (productNum > 99) {
            productNumStr = "99+";
            lp.width = DensityUtil.dip2px(activity, 3.0F) + (int) (activity.getResources().getDimension(R.dimen.shopping_cart_product_num_sign));
        } else {
            productNumStr = String.valueOf(productNum);
            lp.width = (int) activity.getResources().getDimension(R.dimen.shopping_cart_product_num_sign);
        }
        // Setting the params again makes the button lay itself out with the new width.
        t_leftProductNum.setLayoutParams(lp);
        return productNumStr;
    }

    /**
     * 检查服务器返回结果，并将结果值返回
     */
    public static List<Map<String, String>> parseCartList(JSONObject result) throws JSONException {
        // cartlist, goodsid, goodsname, goodsprice, zkgoodsprice, goodscnt, goodsstatus and
        // piclist are all read with getters that throw, so one missing key aborts the whole parse.
        // Only gtype and validdate are optional.
        JSONArray cartList = result.getJSONArray("cartlist");
        List<Map<String, String>> productList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < cartList.length(); i++) {
            Map<String, String> product = new HashMap<String, String>();
            JSONObject jo = cartList.getJSONObject(i);
            product.put("product_id", jo.getString("goodsid"));
            product.put("product_name", jo.getString("goodsname"));
            if (jo.has("gtype")) {
                product.put("product_type", jo.getString("gtype"));
            }
            if (jo.has("validdate")) {
                product.put("product_date", jo.getString("validdate"));
            }
            // An empty price is stored as "0.0" so that later Double.valueOf calls, as in
            // collectProductPrices, get a number. Prices stay strings in the map.
            if (CommonUtil.isEmpty(jo.getString("goodsprice"))) {
                product.put("product_yj_price", "0.0");
            } else {
                product.put("product_yj_price", jo.getString("goodsprice"));
            }
            if (CommonUtil.isEmpty(jo.getString("zkgoodsprice"))) {
                product.put("product_price", "0.0");
            } else {
                product.put("product_price", jo.getString("zkgoodsprice"));
            }
            product.put("product_num", jo.getString("goodscnt"));
            product.put("product_status", jo.getString("goodsstatus"));
            // 解析图片
            JSONArray jarr = jo.getJSONArray("piclist");
            if (jarr != null && jarr.length() > 0) {
                // product_icon has the form "jpic&&zippic", taken from the entry whose ismain is
                // "1". For example, goodsjpic "a.jpg" and goodzippic "b.jpg" give "a.jpg&&b.jpg",
                // and empty URLs give just "&&".
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < jarr.length(); j++) {
                    if (jarr.getJSONObject(j).getString("ismain").equals("1")) {
                        if (CommonUtil.isNotEmpty(jarr.getJSONObject(j).getString("goodsjpic"))) {
                            sb.append(jarr.getJSONObject(j).getString("goodsjpic"));
                        }
                        sb.append("&&");
                        if (CommonUtil.isNotEmpty(jarr.getJSONObject(j).getString("goodzippic"))) {
                            sb.append(jarr.getJSONObject(j).getString("goodzippic"));
                        }
                        break;
                    }
                }
                // "&&" is appended unconditionally once a main picture is found, so sb is empty
                // only when no entry has ismain "1". Only then is the first picture used.
                if (CommonUtil.isEmpty(sb.toString())) {
                    if (CommonUtil.isNotEmpty(jarr.getJSONObject(0).getString("goodsjpic"))) {
                        sb.append(jarr.getJSONObject(0).getString("goodsjpic"));
                    }
                    sb.append("&&");
                    if (CommonUtil.isNotEmpty(jarr.getJSONObject(0).getString("goodzippic"))) {
                        sb.append(jarr.getJSONObject(0).getString("goodzippic"));
                    }
                }
                product.put("product_icon", sb.toString());
            } else {
                // An empty piclist still stores the key, with an empty string, so readers of
                // product_icon always find it after this parse.
                product.put("product_icon", "");
            }
            productList.add(product);
        }
        return productList;
    }

    /**
     * 收集指定分组中各商品的数量
     */
    public static void collectProductNums(int groupPosition, List<List<Map<String, String>>> listDataChild, List<List<Integer>> alSelectProduct) {
        // Integer.parseInt throws NumberFormatException for a missing or non-numeric product_num.
        // The exception propagates and nothing is appended for this group.
        List<Map<String, String>> lsMap = listDataChild.get(groupPosition);
        List<Integer> alProductNum = new ArrayList<Integer>();
        for (Map<String, String> pro : lsMap) {
            alProductNum.add(Integer.parseInt(pro.get("product_num")));
        }
        alSelectProduct.add(alProductNum);
    }

    /**
     * 根据商品状态设置增减按钮及商品数量显示为禁用或可用状态
     */
    public static void applyProductStatus(Context context, Map<String, String> pro, Button productMinus, Button productAdd, TextView productNum, ImageView imgDisable) {
        // 状态不为1的为无效商品
        if (!"1".equals(pro.get("product_status"))) {
            // A missing status also lands here, because the constant "1" is compared against the
            // value and null never equals it.
            imgDisable.setVisibility(View.VISIBLE);
            productNum.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shop_cart_modify_num_disable_icon));
            productMinus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shop_cart_duce_pro_disable_icon));
            productAdd.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shop_cart_add_pro_disable_icon));
            productMinus.setEnabled(false);
            productAdd.setEnabled(false);
        } else {
            imgDisable.setVisibility(View.GONE);
            productNum.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shop_cart_modify_num_icon));
            productMinus.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shop_cart_duce_pro_icon));
            productAdd.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shop_cart_add_pro_icon));
            productMinus.setEnabled(true);
            productAdd.setEnabled(true);
        }
    }

    /**
     * 为指定的商品控制增减按钮的显示，类型为1、2、3的商品不显示
     */
    public static void applyProductType(Button productMinus, Button productAdd, Map<String, String> pro, ImageView productType, TextView productNum, String ps) {
        // Types "1", "3" and "2" each hide the +/- buttons with INVISIBLE, so the row keeps its
        // layout, clear the quantity background, show "x " plus ps, and show a type badge. A
        // missing or other type shows ps alone.
        if (pro.containsKey("product_type") && pro.get("product_type").equals("1")) {
            productMinus.setVisibility(View.INVISIBLE);
            productAdd.setVisibility(View.INVISIBLE);
            productNum.setBackgroundDrawable(null);
            productNum.setText("x " + ps);
            productType.setVisibility(View.VISIBLE);
            productType.setBackgroundResource(R.drawable.shake_lottery_icon);
        } else if (pro.containsKey("product_type") && pro.get("product_type").equals("3")) {
            productMinus.setVisibility(View.INVISIBLE);
            productAdd.setVisibility(View.INVISIBLE);
            productNum.setBackgroundDrawable(null);
            productNum.setText("x " + ps);
            productType.setVisibility(View.VISIBLE);
            productType.setBackgroundResource(R.drawable.purchase);
        } else if (pro.containsKey("product_type") && pro.get("product_type").equals("2")) {
            productMinus.setVisibility(View.INVISIBLE);
            productAdd.setVisibility(View.INVISIBLE);
            productNum.setBackgroundDrawable(null);
            productNum.setText("x " + ps);
            productType.setVisibility(View.VISIBLE);
            productType.setBackgroundResource(R.drawable.category_shopping_cart_huangou_flow_icon);
        } else {
            // This branch leaves productNum's background as it was last set, for example by
            // applyProductStatus. A row reused after a typed product therefore needs its status
            // applied again to get the background back.
            productMinus.setVisibility(View.VISIBLE);
            productAdd.setVisibility(View.VISIBLE);
            productNum.setText(ps);
            productType.setVisibility(View.GONE);
            productType.setBackgroundDrawable(null);
        }
    }

    /**
     * 按区域和店铺组装购物车参数并提交
     */
    public static void addCartItems(CommonActivity activity, String goodsId, String goodsCount, String zoneId, String shopType, String shopId) {
        // Sends one item: params carry the user, cart type "1" and zone, while the list holds a
        // single map with shop type, shop id, goods id and count.
        try {
            Map<String, String> params = new HashMap<String, String>();
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Map<String, String> map_e = new HashMap<String, String>();
            fillZoneCartParams(activity, goodsId, shopType, shopId, goodsCount, zoneId, params, list, map_e);
            ServerRequests.addToZoneShoppingCart(activity, params, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addCartItems except that requestCallback is passed on to ServerRequests to receive
     * the result.
     */
    public static void addCartItemsWithCallback(CommonActivity activity, String goodsId, String goodsCount, String zoneId, String shopType, String shopId, RequestCallback requestCallback) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Map<String, String> map_e = new HashMap<String, String>();
            fillZoneCartParams(activity, goodsId, shopType, shopId, goodsCount, zoneId, params, list, map_e);
            ServerRequests.addToZoneShoppingCart(activity, params, list, requestCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the caller's params, list and map in place. user_login_id falls back to "" when no
     * login id is stored.
     */
    private static void fillZoneCartParams(CommonActivity activity, String goodsId, String shopType, String shopId, String goodsCount, String zoneId, Map<String, String> params, List<Map<String, String>> list, Map<String, String> map_e) throws JSONException {
        params.put("user_login_id", PreferenceUtil.getString(activity, "userLoginId", ""));
        params.put("shopping_cart_type", "1");
        params.put("zoneid", zoneId);
        map_e.put("shoptype", shopType);
        map_e.put("shopid", shopId);
        map_e.put("goodsid", goodsId);
        map_e.put("goodscnt", goodsCount);
        list.add(map_e);
    }

    /**
     * 组装购物车参数并提交
     */
    public static void addCartJson(CommonActivity activity, JSONObject productJO, String goodsCount, String sqId, String isNewShoppingCart) {
        // A JSON error while building, such as productJO lacking goodsid, is printed, and no
        // request is sent.
        try {
            Map<String, String> params = new HashMap<String, String>();
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Map<String, String> map_e = new HashMap<String, String>();
            fillCartParams(activity, productJO, goodsCount, sqId, isNewShoppingCart, params, list, map_e);
            ServerRequests.addToShoppingCart(activity, params, list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as addCartJson but hands requestCallback to ServerRequests.
     */
    public static void addCartJsonWithCallback(CommonActivity activity, JSONObject productJO, String goodsCount, String sqId, String isNewShoppingCart, RequestCallback requestCallback) {
        try {
            Map<String, String> params = new HashMap<String, String>();
            List<Map<String, String>> list = new ArrayList<Map<String, String>>();
            Map<String, String> map_e = new HashMap<String, String>();
            fillCartParams(activity, productJO, goodsCount, sqId, isNewShoppingCart, params, list, map_e);
            ServerRequests.addToShoppingCart(activity, params, list, requestCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The community id is sent twice, as sq_id on the request and as sqid on the item. Only
     * goodsid is read from productJO; the count comes from goodsCount.
     */
    private static void fillCartParams(CommonActivity activity, JSONObject productJO, String goodsCount, String sqId, String isNewShoppingCart, Map<String, String> params, List<Map<String, String>> list, Map<String, String> map_e) throws JSONException {
        params.put("user_login_id", PreferenceUtil.getString(activity, "userLoginId", ""));
        params.put("shopping_cart_type", "1");
        params.put("sq_id", sqId);
        params.put("isnewcart", isNewShoppingCart);
        map_e.put("sqid", sqId);
        map_e.put("goodsid", productJO.getString("goodsid"));
        map_e.put("goodscnt", goodsCount);
        list.add(map_e);
    }

    /**
     * 立即抢购
     */
    public static void addOrMergeGoods(JSONObject goodsJson, CommonActivity activity, String isNewCart) {
        try {
            // If the stored location JSON lacks sq_id, getString throws into the outer catch, and
            // the goods are added to neither cart.
            JSONObject jo = LocationStore.getLocationJson(activity);
            String sqId = jo.getString("sq_id");
            // A logged-in user gets one unit added to the server cart, and the method returns
            // before the local-cart path.
            if (ServerRequests.isLoggedIn((Context) activity)) {
                addCartJson(activity, goodsJson, "1", sqId, isNewCart);
                return;
            }
            // 未登录时保存到本地购物车
            try {
                // Unlike parseCartList, this local entry sets no product_type or product_date.
                // Picture URLs are appended without an emptiness check.
                List<Map<String, String>> productList = new ArrayList<Map<String, String>>();
                Map<String, String> product = new HashMap<String, String>();
                product.put("product_id", goodsJson.getString("goodsid"));
                product.put("product_num", "1");
                product.put("product_name", goodsJson.getString("goodsname"));
                product.put("product_yj_price", goodsJson.getString("goodsprice"));
                product.put("product_price", goodsJson.getString("zkgoodsprice"));
                product.put("product_status", goodsJson.getString("goodsstatus"));
                // 解析图片
                JSONArray jarr = goodsJson.getJSONArray("piclist");
                // With an empty piclist the product_icon key is never put, so readers of the local
                // cart may find it absent rather than "".
                if (jarr != null && jarr.length() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < jarr.length(); j++) {
                        if (jarr.getJSONObject(j).getString("ismain").equals("1")) {
                            sb.append(jarr.getJSONObject(j).getString("goodsjpic"));
                            sb.append("&&");
                            sb.append(jarr.getJSONObject(j).getString("goodzippic"));
                            break;
                        }
                    }
                    if (CommonUtil.isEmpty(sb.toString())) {
                        sb.append(jarr.getJSONObject(0).getString("goodsjpic"));
                        sb.append("&&");
                        sb.append(jarr.getJSONObject(0).getString("goodzippic"));
                    }
                    product.put("product_icon", sb.toString());
                }
                productList.add(product);
                // The location JSON is passed along with the community id, so the local cart
                // stores the item under that community.
                ShoppingCartUtil.addToCart(activity, sqId, productList, jo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将本地购物车同步到服务端
     */
    public static boolean syncCart(CommonActivity activity) {
        try {
            // Both lists come from the local cart. Group i of listProduct is paired with entry i
            // of listSelector, so the two must be in the same order.
            List<List<Map<String, String>>> listProduct = ShoppingCartUtil.getCartProductGroups(activity, null);
            List<Map<String, String>> listSelector = ShoppingCartUtil.getSqInfos(activity, null);
            if (listProduct != null && listProduct.size() > 0 && listSelector != null && listSelector.size() > 0) {
                List<Map<String, String>> listPar = new ArrayList<Map<String, String>>();
                for (int i = 0; i < listSelector.size(); i++) {
                    Map<String, String> selector = listSelector.get(i);
                    // Groups are flattened into one item list. For example, two communities
                    // holding 3 and 1 goods produce 4 maps, each tagged with its community's
                    // sq_id.
                    for (int j = 0; j < listProduct.get(i).size(); j++) {
                        Map<String, String> map_e = new HashMap<String, String>();
                        map_e.put("sqid", selector.get("sq_id"));
                        map_e.put("goodsid", listProduct.get(i).get(j).get("product_id"));
                        map_e.put("goodscnt", listProduct.get(i).get(j).get("product_num"));
                        listPar.add(map_e);
                    }
                }
                Map<String, String> map_s = new HashMap<String, String>();
                map_s.put("user_login_id", PreferenceUtil.getString(activity, "userLoginId", ""));
                map_s.put("shopping_cart_type", "1");
                // Returns whatever addToShoppingCart reports. An empty local cart sends nothing
                // and returns false, and an exception, such as an index beyond listProduct, also
                // yields false.
                return ServerRequests.addToShoppingCart(activity, map_s, listPar);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 登录或注册后同步本地购物车，同 syncCart
     */
    public static boolean uploadCart(CommonActivity activity) {
        // Does exactly what syncCart does and returns its result.
        return syncCart(activity);
    }

    /**
     * 按小区查询商品
     */
    public static boolean requestGoodsQuery(CommonActivity activity, String sqId, String pageSize, String goodsId) {
        // The same values are copied into a ParamMap and a TreeMap. The TreeMap keeps the
        // attributes sorted by key. curcnt is fixed at "1" and pageSize sets the page length.
        boolean isSuccess = false;
        try {
            Map<String, String> param = new HashMap<String, String>();
            param.put("sqid", sqId);
            param.put("clientlbs", "");
            param.put("product_id", goodsId);
            param.put("basegoodsids", "");
            param.put("product_name", "");
            param.put("product_px", "");
            param.put("goodsmks", "");
            param.put("curcnt", "1");
            param.put("pagesize", pageSize);
            param.put("requestType", "goodsquery");
            MerchantBean jsonObject = new MerchantBean();
            ParamMap paramdt = new ParamMap();
            paramdt.putParam("sqid", param.get("sqid"));
            paramdt.putParam("clientlbs", param.get("clientlbs"));
            paramdt.putParam("goodsmks", param.get("goodsmks"));
            paramdt.putParam("goodsids", param.get("product_id"));
            paramdt.putParam("goodsname", param.get("product_name"));
            paramdt.putParam("goodspxs", param.get("product_px"));
            paramdt.putParam("curcnt", param.get("curcnt"));
            paramdt.putParam("pagesize", param.get("pagesize"));
            // param never holds isnewlb, so null is put here, and the TreeMap below leaves that
            // key out.
            paramdt.putParam("isnewlb", param.get("isnewlb"));
            jsonObject.params = paramdt;
            jsonObject.title = "goodsquery";
            TreeMap<String, String> requestMap = new TreeMap<String, String>();
            requestMap.put("sqid", param.get("sqid"));
            requestMap.put("clientlbs", param.get("clientlbs"));
            requestMap.put("goodsmks", param.get("goodsmks"));
            requestMap.put("goodsids", param.get("product_id"));
            requestMap.put("goodsname", param.get("product_name"));
            requestMap.put("goodspxs", param.get("product_px"));
            requestMap.put("curcnt", param.get("curcnt"));
            requestMap.put("pagesize", param.get("pagesize"));
            jsonObject.setAttributes(requestMap);
            jsonObject.setCode("goodsquery");
            jsonObject.title = param.get("requestType");
            // Returns the result of requestServer; any exception while building leaves this false.
            isSuccess = activity.requestServer(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 按区域查询商品
     */
    public static boolean queryGoodsByZone(CommonActivity activity, String zoneId, String userLoginId, String pageSize, String goodsId) {
        // All query fields except zone, user, goods id and page size are sent empty. Unlike
        // requestGoodsQuery, the requestType entry travels in the same map that ServerRequests
        // receives.
        boolean isSuccess = false;
        try {
            Map<String, String> params = new HashMap<String, String>();
            params.put("zoneid", zoneId);
            params.put("userloginid", userLoginId);
            params.put("clientlb", "");
            params.put("lbtype", "");
            params.put("goodsids", goodsId);
            params.put("goodsname", "");
            params.put("goodsmk", "");
            params.put("brandids", "");
            params.put("goodspx", "");
            params.put("pxtype", "");
            params.put("curcnt", "1");
            params.put("pagesize", pageSize);
            params.put("requestType", "goodsquery2");
            isSuccess = ServerRequests.queryZoneGoods(activity, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 指定分组是否没有商品
     */
    public static boolean isGroupEmpty(List<List<Map<String, String>>> listDataChild, int groupPosition) {
        // An out-of-range groupPosition throws IndexOutOfBoundsException, which is not caught
        // here.
        return listDataChild.get(groupPosition).size() == 0;
    }

    /**
     * 校验指定位置的商品数据是否非空
     */
    public static boolean hasProduct(List<List<Map<String, String>>> listDataChild, int groupPosition, int childPosition) {
        return CommonUtil.isNotEmpty(listDataChild.get(groupPosition).get(childPosition));
    }

    /**
     * 判断商品类型是否为0
     */
    public static boolean isProductTypeZero(Map<String, String> pro) {
        // A product without product_type counts as not type 0.
        return pro.containsKey("product_type") && pro.get("product_type").equals("0");
    }

    /**
     * 检查服务器返回的第一个商品状态是否为1
     */
    public static boolean isFirstItemOnSale(JSONArray carList) throws JSONException {
        // A null or empty array gives false. Only the first element is examined, and a missing
        // goodsstatus throws JSONException to the caller.
        return carList != null && carList.length() > 0 && "1".equals(carList.getJSONObject(0).getString("goodsstatus"));
    }

    /**
     * 收集指定分组中各商品的价格，无效商品计为0
     */
    public static void collectProductPrices(int groupPosition, List<List<Map<String, String>>> listDataChild, List<List<Double>> selectProductPrices) {
        List<Double> alProductPrice = new ArrayList<Double>();
        List<Map<String, String>> lsMap = listDataChild.get(groupPosition);
        for (int i = 0; i < lsMap.size(); i++) {
            // 状态不为1的为无效商品
            if ("1".equals(lsMap.get(i).get("product_status"))) {
                // Double.valueOf throws for a missing or non-numeric product_price. Maps from
                // parseCartList always hold at least "0.0" here.
                alProductPrice.add(Double.valueOf(lsMap.get(i).get("product_price")));
            } else {
                // Storing 0.0 keeps the price list the same length as the group while adding
                // nothing to totals. For example, "12.5" with status "1" and "8" with status "0"
                // give [12.5, 0.0].
                alProductPrice.add(Double.valueOf(0.00));
            }
        }
        selectProductPrices.add(alProductPrice);
    }

    /**
     * 为指定分组的每个商品添加未选中标记
     */
    public static void initSelection(int groupPosition, List<List<Map<String, String>>> listDataChild, List<List<Boolean>> alSelectProduct) {
        // Every product starts unselected, giving one false per item so the flags line up with the
        // group's children.
        List<Boolean> alProductNum = new ArrayList<Boolean>();
        for (Map<String, String> pro : listDataChild.get(groupPosition)) {
            alProductNum.add(Boolean.valueOf(false));
        }
        alSelectProduct.add(alProductNum);
    }

    /**
     * 为指定分组的每个商品添加标记：有效商品或类型为1的商品为true
     */
    public static void collectSelectable(int groupPosition, List<List<Map<String, String>>> listDataChild, List<List<Boolean>> alSelectProduct) {
        List<Boolean> alProductNum = new ArrayList<Boolean>();
        for (Map<String, String> pro : listDataChild.get(groupPosition)) {
            // 状态不为1的为无效商品
            if ("1".equals(pro.get("product_status")) || (pro.containsKey("product_type") && pro.get("product_type").equals("1"))) {
                // Type "1" makes an item selectable even when its status is not "1". For example,
                // status "0" with type "1" gives true, while status "0" with no type gives false.
                alProductNum.add(Boolean.valueOf(true));
            } else {
                alProductNum.add(Boolean.valueOf(false));
            }
        }
        alSelectProduct.add(alProductNum);
    }
}
