/*
 * Sends all locally stored CartGoods rows to the server in one batch request coded
 * goodscollectionbatch. Each row becomes a map of zoneid and goodsids, the list is serialized with
 * JsonHelper, and the user login id from preferences is sent both as a parameter and as an
 * attribute before activity.requestServer is called. The result is requestServer's return value,
 * or false when there are no rows or anything throws.
 */
package cn.com.e.community.store.engine.utils;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.bean.CartGoods;
import cn.com.e.community.store.view.application.BaseApplication;

import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *
 * 类名
 * <p/>
 * 作用: 同步商品收藏数据到服务器
 */
public final class GoodsCollectionSync
{

        /**
         *
         * 功能描述: 同步本地的商品收藏数据到服务端<br>
         *
         * @param activity
         */
        public static boolean syncGoodsCollections(CommonActivity activity)
        {
                boolean isSave = false;
                try
                {
                        List<Map<String, Object>> stubList = new ArrayList<Map<String, Object>>();
                        // Reads every row of the CartGoods table through the application's data
                        // provider; no filter is applied.
                        List<CartGoods> cartGoods = BaseApplication.getInstance().getDataProvider().findAll(Selector.from(CartGoods.class));
                        Map<String, Object> params = new HashMap<String, Object>();
                        if (CommonUtil.isNotEmpty(cartGoods))
                        {
                                Map<String, Object> stub;
                                for (CartGoods item : cartGoods)
                                {
                                        stub = new HashMap<String, Object>();
                                        // productName is sent as zoneid and specDesc as goodsids.
                                        stub.put("zoneid", item.getProductName());
                                        stub.put("goodsids", item.getSpecDesc());
                                        stubList.add(stub);
                                }
                                // Read once into params so the same value is used for both the
                                // request parameter and the attribute map.
                                params.put("user_login_id", PreferenceUtil.getPref(activity, "userLoginId", ""));
                                MerchantBean _bean = new MerchantBean();
                                ParamMap paramMap = new ParamMap();
                                paramMap.putParam("userloginid", (String) params.get("user_login_id"));
                                paramMap.putParam("collectionlist", JsonHelper.toJson(stubList));
                                _bean.params = paramMap;
                                _bean.title = "goodscollectionbatch";
                                TreeMap<String, String> attrMap = new TreeMap<String, String>();
                                attrMap.put("userloginid", (String) params.get("user_login_id"));
                                _bean.setAttributes(attrMap);
                                _bean.setCode("goodscollectionbatch");
                                // isSave changes only here, so a skipped request returns false.
                                isSave = activity.requestServer(_bean);
                        }
                }
                catch (Exception e)
                {
                        e.printStackTrace();
                }
                return isSave;
        }

}
