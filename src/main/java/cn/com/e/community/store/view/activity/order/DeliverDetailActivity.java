/*
 * Order tracking screen. It reads the order id, phone, name and address from the launching Intent
 * and shows the name, phone and address in header views. It then sends an "ordertracequery"
 * request for that order. On a 200 reply with resultcode "0", the returned trace list is bound to
 * the ListView through a MultiLayoutAdapter with a single row layout. Any other resultcode shows a
 * toast, and a failed request only closes the loading dialog.
 */
package cn.com.e.community.store.view.activity.order;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.adapter.MultiLayoutAdapter;
import cn.brivavex.home.R;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 订单跟踪 Class
 */
public class DeliverDetailActivity extends CommonActivity {

    // 列表
    private ListView listView;
    // 订单id
    private String orderId;
    /**
     * These values come only from Intent extras and are displayed as they are; each is null if the
     * caller did not supply it.
     */
    private String phone;
    private String name;
    private String address;
    // 网络请求返回的轨迹列表
    private JSONArray traceList;
    /**
     * This view is filled with the name extra, not the order id.
     */
    private TextView orderIdTextView;

    @Override
    protected final Integer getTitleResourceID() {

        return R.string.dl_title;
    }

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    /**
     * 获取内容布局
     */
    @Override
    public Integer getLayoutResourceID() {

        return R.layout.activity_deliver_detail;
    }

    /**
     * 初始化所有界面组件
     */
    @Override
    public void initLayoutWedgits(View container) {
        try {
            // The outer try keeps a failure in reading extras or building the request from
            // propagating; it is only logged.
            this.orderId = getIntent().getStringExtra("orderid");
            phone = getIntent().getStringExtra("phone");
            name = getIntent().getStringExtra("name");
            address = getIntent().getStringExtra("address");
            // 初始化List
            try {
                listView = (ListView) findViewById(R.id.activity_deliver_detail_listview);
                orderIdTextView = (TextView) findViewById(R.id.activity_deliver_detail_order_id_textview);
                // These header views are assigned here even though their fields are declared
                // further down the class.
                orderStateTextView = (TextView) findViewById(R.id.activity_deliver_detail_order_state_textview);
                addressTextView = (TextView) findViewById(R.id.addressTextView);
                orderIdTextView.setText(name);
                orderStateTextView.setText(phone);
                addressTextView.setText(address);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 查询订单轨迹列表
            try {
                // 显示Dialog提示框
                showLoadingDialog("加载中");
                // 调用网络
                MerchantBean merchantBean = new MerchantBean();
                // The order id is sent both as an attribute and as a request parameter, matching
                // the way the feedback request is built.
                TreeMap<String, String> attrs = new TreeMap<String, String>();
                attrs.put("orderid", this.orderId);
                merchantBean.setAttributes(attrs);
                // 组织请求参数内容
                ParamMap pm = new ParamMap();
                pm.putParam("orderid", this.orderId);
                merchantBean.params = pm;
                merchantBean.setCode("ordertracequery");
                // The order id is also passed to setPhone.
                merchantBean.setPhone(orderId);
                // The reply is handled in requestSuccess or requestFail, both of which dismiss the
                // dialog shown above.
                requestServer(merchantBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求服务处理失败
     */
    @Override
    public void requestFail(TaggedCountBean result) {
        super.requestFail(result);
        // 如果在加载中，取消加载框
        try {
            // A failure only closes the dialog; the list stays empty and no message is shown.
            dismissLoadingDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is created on each successful reply rather than an existing one being updated.
     */
    private MultiLayoutAdapter adapter;
    private TextView orderStateTextView;
    private TextView addressTextView;

    /**
     * 请求服务处理成功
     */
    @Override
    public void requestSuccess(TaggedCountBean result) {
        super.requestSuccess(result);
        // 如果在加载中，取消加载框
        try {
            dismissLoadingDialog();
            // A reply with a status other than 200 is ignored once the dialog has closed.
            if (200 == result.getCount()) {
                // The raw body is read from the "responseString" tag. A missing "resultcode" or
                // "tracelist" key makes org.json throw, which the catch only logs.
                JSONObject resObj = parseJsonString(result.getTags().get("responseString"));
                // Only resultcode "0" binds the list; any other code, for example "1", shows the
                // not-found toast.
                if("0".equals(resObj.getString("resultcode"))){
                    traceList = resObj.getJSONArray("tracelist");
                    // 创建轨迹列表适配器
                    adapter = new MultiLayoutAdapter(this, traceList, R.layout.view_route_item);
                    // 加载到list
                    listView.setAdapter(adapter);
                }else{
                    showToast("订单轨迹不存在");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
