/*
 * Uploads every locally stored collected product to the server in one batch request. Each
 * CollectProductBean row read through the application's DbDao becomes a map with "zoneid" and
 * "goodsids". That list goes to ProfessionUtil.requestGoodsCollectionBatchServer together with a
 * map holding the user login ID. The method returns that call's result, or false when the local
 * table has no rows or any exception is thrown.
 */
package cn.com.e.community.store.engine.utils;

import cn.com.e.community.store.engine.provider.DbDao;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.bean.CollectProductBean;
import cn.com.e.community.store.view.application.BaseApplication;

import com.lidroid.xutils.db.sqlite.Selector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Title: CommonCollectUtil.java
 * @Package cn.com.e.community.store.engine.utils
 * @Description: 公共商品收藏工具类
 */
public class CommonCollectUtil {

    /**
     * @Function: CommonCollectUtil.java
     * @Description: 处理本地存储的收藏数据与服务端数据进行同步
     */
    @SuppressWarnings("unchecked")
    public static boolean syncCollectProduct(CommonActivity currentAct){
        try {
            List<Map<String,String>> collectProductList = new ArrayList<>();

            DbDao dbServer = BaseApplication.getInstance().getDataProvider();
            Selector selector = Selector.from(CollectProductBean.class);
            // Selector.from on the bean class with no where clause selects every stored row, not
            // just one user's or one zone's.
            List<CollectProductBean> list = dbServer.findAll(selector);
            // When the table has no rows, no request is made and the method falls through to
            // return false.
            if(CommonUtil.isNotEmpty(list)){

                Map<String,String> resultMap = new HashMap<>();
                for(CollectProductBean collectProductBean: list){
                    Map<String,String> collectProductMap = new HashMap<>();
                    // One map is added per row with no merging, so two rows sharing an sqId
                    // produce two separate entries in the batch.
                    collectProductMap.put("zoneid",collectProductBean.getSqId());
                    collectProductMap.put("goodsids",collectProductBean.getGoodsid());
                    collectProductList.add(collectProductMap);
                }

                // A user with no stored "userLoginId" is still sent, with an empty string as the
                // ID.
                resultMap.put("user_login_id", SharedPreferenceUtil.getValue(currentAct, "userLoginId", ""));

                return ProfessionUtil.requestGoodsCollectionBatchServer(currentAct,resultMap,collectProductList);

            }

            return false;

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

}
