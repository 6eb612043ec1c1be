/*
 * Handles the server reply to a request made by BusinessProductListActivity, reading the body from
 * the "responseString" tag. On failure it shows the reply's resultdesc as a toast; on success a
 * resultcode of "0" triggers requestGoodsList(false), and any other code shows resultdesc instead.
 */
package cn.com.e.community.store.view.activity.boutique;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.callback.RequestCallback;

import org.json.JSONObject;

final class BoutiqueRequestListener implements RequestCallback{

    final BusinessProductListActivity activity;

    BoutiqueRequestListener(final BusinessProductListActivity activity) {
      this.activity = activity;
    }

    @Override
    public void requestFail(TaggedCountBean taggedCountBean) {
      String responseString = taggedCountBean.getTags().get("responseString");
      try{
      // A body that is not JSON or lacks resultdesc throws, and only the stack trace is printed,
      // so no toast appears.
      JSONObject jsonObject = new JSONObject(responseString);
      activity.showToast(jsonObject.getString("resultdesc"));
      }catch(Exception e){
    	e.printStackTrace();  
      }
    }

    @Override
    public void requestSuccess(TaggedCountBean taggedCountBean) {
      try {
        String responseString = taggedCountBean.getTags().get("responseString");
        JSONObject jsonObject = activity.parseJsonString(responseString);
        if ("0".equals(jsonObject.getString("resultcode"))) {
          activity.requestGoodsList(false);
        } else {
          activity.showToast(jsonObject.getString("resultdesc"));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
