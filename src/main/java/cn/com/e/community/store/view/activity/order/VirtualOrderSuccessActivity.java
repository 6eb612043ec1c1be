/*
 * Shows the result screen for an order described by a MobileChargeMakeOrderBean. When OrderSession
 * holds makeOrderBean, the details come from it and it is then cleared. Otherwise the session
 * orderId is sent as an "xnorderdetail" request, and requestSuccess parses the JSON reply into the
 * bean and fills the same five text views. The back key, the system back press and the back button
 * all finish the activities named VirtualOrderSuccessActivity and MobileChargeActivity and set the
 * application's debugMode flag.
 */
package cn.com.e.community.store.view.activity.order;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.GsonHelper;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.bean.MobileChargeMakeOrderBean;
import cn.com.e.community.store.view.activity.center.MyOrderActivityNew;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.brivavex.home.R;

import java.util.TreeMap;

import org.json.JSONObject;

public class VirtualOrderSuccessActivity extends CommonActivity implements View.OnClickListener
{
    /**
     * Null until it is filled from the session or the server reply; fillOrderDetails needs it
     * non-null.
     */
    private MobileChargeMakeOrderBean orderBean;

    private TextView moneyView;

    private TextView phoneView;

    private TextView addressView;

    private TextView denominationView;

    private TextView typeView;

    public VirtualOrderSuccessActivity()
    {
        orderBean = null;
    }

    @Override
    protected final Integer getTitleResourceID()
    {
        return Integer.valueOf(R.string.str_virtual_success_order);
    }

    @Override
    protected final Integer getTitleLayoutResourceID()
    {
        return Integer.valueOf(R.layout.activity_common_title);
    }

    @Override
    public Integer getLayoutResourceID()
    {
        return Integer.valueOf(R.layout.activity_virtual_order_success);
    }

    @Override
    public void initLayoutWedgits(View parentView)
    {
        moneyView = (TextView)findViewById(R.id.virtual_order_success_money);
        phoneView = (TextView)findViewById(R.id.virtual_order_success_phone);
        addressView = (TextView)findViewById(R.id.virtual_order_success_address);
        denominationView = (TextView)findViewById(R.id.virtual_order_success_denomination);
        typeView = (TextView)findViewById(R.id.virtual_order_success_type);
        findViewById(R.id.virtual_order_success_follow_btn).setOnClickListener(this);
        findViewById(R.id.back_shopping_cart).setOnClickListener(this);
        findViewById(R.id.back_page_btn).setOnClickListener(this);
        // The views are looked up first because fillOrderDetails writes to them. The session bean
        // is cleared after use, so a recreated activity takes the request path.
        if (OrderSession.getInstance().makeOrderBean != null)
        {
            orderBean = OrderSession.getInstance().makeOrderBean;
            fillOrderDetails();
            OrderSession.getInstance().makeOrderBean = null;
        } else
        {
            // On the empty-id path the dialog is dismissed at once and the views stay as laid out.
            showLoadingDialog("\u52A0\u8F7D\u4E2D");
            String orderId = OrderSession.getInstance().orderId;
            try
            {
                if (TextUtils.isEmpty(orderId) == true)
                {
                    dismissLoadingDialog();
                } else
                {
                    // Order id and device id go both into a sorted TreeMap of attributes and into
                    // the ParamMap params. Code and title are both "xnorderdetail", and
                    // requestSuccess matches the reply on that title.
                    MerchantBean bean = new MerchantBean();
                    TreeMap<String, String> attributes = new TreeMap<String, String>();
                    attributes.put("orderid", orderId);
                    attributes.put("hardid", CommonUtil.getDeviceId(mContext));
                    bean.setAttributes(attributes);
                    ParamMap params = new ParamMap();
                    params.putParam("orderid", orderId);
                    params.putParam("hardid", CommonUtil.getDeviceId(mContext));
                    bean.params = params;
                    bean.setCode("xnorderdetail");
                    bean.title = "xnorderdetail";
                    bean.setPhone(orderId);
                    requestServer(bean);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        // default is written first but only runs for ids that no case matches.
        switch (v.getId())
        {
            default:
                break;

            case R.id.virtual_order_success_follow_btn:
                Intent inentOrder=new Intent(VirtualOrderSuccessActivity.this, MyOrderActivityNew.class);
                inentOrder.putExtra("entryFrom", "1");
                startActivity(inentOrder);
                break;

            case R.id.back_page_btn:
                backToMobileCharge();
                break;

            // Same steps as backToMobileCharge, plus finish() on this activity.
            case R.id.back_shopping_cart:
                BaseApplication.getInstance().finishActivitiesContaining(new String[]
                {
                    "VirtualOrderSuccessActivity", "MobileChargeActivity"
                });
                BaseApplication.getInstance().debugMode = true;
                finish();
                break;
        }
    }

    private void fillOrderDetails()
    {
        moneyView.setText(formatMoney(orderBean.getPaymoney()));
        phoneView.setText(orderBean.getMobilenum());
        addressView.setText(orderBean.getBelongarea());
        denominationView.setText(orderBean.getProdcontent());
        // prodtype "1" picks the first label and any other value picks the second; prodtype must
        // be non-null because equals is called on it.
        typeView.setText(orderBean.getProdtype().equals("1") ? "(\u8BDD\u8D39)" : "(\u6D41\u91CF)");
    }

    /**
     * Static because it only uses the application singleton. Unlike the cart-button case, it does
     * not call finish() itself.
     */
    private static void backToMobileCharge()
    {
        BaseApplication.getInstance().finishActivitiesContaining(new String[]
        {
            "VirtualOrderSuccessActivity", "MobileChargeActivity"
        });
        BaseApplication.getInstance().debugMode = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The cleanup runs, then the event still goes to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            backToMobileCharge();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * super is not called, so a back press only runs the cleanup.
     */
    @Override
    public void onBackPressed()
    {
        backToMobileCharge();
    }

    @Override
    public void requestSuccess(TaggedCountBean tcb)
    {
        super.requestSuccess(tcb);
        try
        {
            // Only count 200 is handled, and other counts are ignored. On resultcode "0" with the
            // "xnorderdetail" title, orderBean is replaced and the views are refilled; any other
            // resultcode shows resultdesc as a toast. Bad JSON or missing keys throw, and the
            // exception is only printed.
            if (200 == tcb.getCount())
            {
                JSONObject object = parseJsonString(tcb.getTags().get("responseString"));
                if ("0".equals(object.getString("resultcode")))
                {
                    if ("xnorderdetail".equals(tcb.title))
                    {
                        // The whole response string, not a nested field, is mapped onto the bean.
                        orderBean = GsonHelper.fromJson(tcb.getTags().get("responseString"), MobileChargeMakeOrderBean.class);
                        fillOrderDetails();
                    }
                } else
                {
                    showToast(object.getString("resultdesc"));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void requestFail(TaggedCountBean tcb)
    {
        super.requestFail(tcb);
    }
}
