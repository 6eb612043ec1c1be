/*
 * Screen where the user enters the six-digit code sent to a mobile number and then logs in or
 * registers with it. The number, optional password, login type and an optional header description
 * arrive as intent extras. initLayoutWedgits reads them into fields that onClick and
 * onSendCodeClick later use to build request maps. Server replies come back through requestSuccess
 * and requestFail, which branch on countBean.title. After a successful login or register, the
 * screen closes the listed earlier activities, saves the login id, uploads the cart, syncs goods
 * collections and finishes itself.
 */
package cn.com.e.community.store.view.activity.login;

import android.graphics.Rect;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.provider.DbDao;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.engine.utils.GoodsCollectionSync;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.engine.utils.ShoppingCartUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.activity.bean.CachedBean;
import cn.com.e.community.store.view.activity.bean.CartGoods;
import cn.com.e.community.store.view.activity.shopping.ShoppingCartHelper;
import cn.com.e.community.store.view.application.BaseApplication;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.com.dravevio.store.view.wedgits.editext.OnSendCodeClickListener;
import cn.brivavex.home.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonCodeActivity extends CommonActivity implements View.OnClickListener, OnSendCodeClickListener
{
	private TextView mobileNumText;
	private CustomEditText codeEdit;
	private Button submitButton;
	private TextView codeHeaderText;
	/**
	 * Raw number from the "mobile_num" extra. It is sent unchanged as user_login_id, while
	 * mobileNumText shows a grouped copy.
	 */
	private String mobileNum;
	

    @Override
    protected final Integer getTitleResourceID() 
    {
        return R.string.common_code_str;
    }

    @Override
    protected final Integer getTitleLayoutResourceID() 
    {
        return R.layout.activity_common_title;
    }
    
    // Hides the soft keyboard when touching outside the code field
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Bounds are recomputed on each event, so the outside-touch check uses the field's current
        // screen position.
        Rect rect = new Rect();
        codeEdit.getGlobalVisibleRect(rect);
        CommonUtil.hideSoftInputOnTouchOutside(this, ev, rect);
        // Passing the event on to super keeps normal touch handling; hiding the keyboard is only
        // an extra effect.
        return super.dispatchTouchEvent(ev);
    }

	@Override
	public Integer getLayoutResourceID() 
	{
	    return R.layout.activity_register_code;
	}

	@Override
	public void initLayoutWedgits(View layout) 
	{
	    codeHeaderText = (TextView) findViewById(R.id.code_header);
		mobileNumText = (TextView) findViewById(R.id.mobile_num);
		codeEdit = (CustomEditText) findViewById(R.id.mobile_code);
		codeEdit.hideIcon();
		codeEdit.setPaddingLeft(DensityUtil.dip2px(this, 10.0F));
		submitButton = (Button) findViewById(R.id.code_submit_btn);
		mobileNum = getIntent().getStringExtra("mobile_num");
		// Splits the number as 3, 4 and the rest, so 12345678901 shows as "123 4567 8901". The
		// number needs at least seven characters, or substring throws.
		mobileNumText.setText(getResources().getString(R.string.register_code_mobile_header_str) + " " + mobileNum.substring(0, 3) 
		        + " " + mobileNum.substring(3, 7) + " " + mobileNum.substring(7));
        codeEdit.setIconBackground(R.drawable.reg_pwd_icon);
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeEdit.setHint(getResources().getString(R.string.common_code_str));
        // FindPasswordActivity requests the SMS before opening this screen, so the resend
        // countdown starts as soon as the screen opens.
        codeEdit.startCountdown();
        // Six matches the exact-length check in onClick, so the field cannot accept a longer code.
        codeEdit.setMaxLength(6);
        codeEdit.disableAutoClear();
        // A string resource id for the header. With the default -1, the header keeps its layout
        // text. "start" and "end" give the range that setColorSpan colours; FindPasswordActivity
        // passes 5 and 10.
        int desc = getIntent().getIntExtra("desc", -1);
        if (desc > 0)
        {
            String descStr = getResources().getString(desc);
            CommonUtil.setColorSpan(this, codeHeaderText, descStr,
                    getIntent().getIntExtra("start", -1), getIntent().getIntExtra("end", -1), 
                    R.color.register_allow_protocol_color, null);
        }
		submitButton.setOnClickListener(this);
		codeEdit.setListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.code_submit_btn:
			    // Checks run in order: empty, then not numeric, then not exactly six digits. Only
			    // the first failing check shows a toast, and no request is sent.
			    if (CommonUtil.isEmpty(codeEdit.getText()))
			    {
			    	showToast("\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801"); 
			       
			    }
			    else if (!CommonUtil.isNumeric(codeEdit.getText()))
			    {
			    	showToast("\u8bf7\u8f93\u5165\u6570\u5b57\u9a8c\u8bc1\u7801"); 
			    }
			    else if (codeEdit.getText().length() != 6)
			    {
			    	showToast("\u9a8c\u8bc1\u7801\u7684\u4f4d\u6570\u662f6\u4f4d"); 
			    }
			    else
			    {
                    // Disabled until a reply arrives. The userregist and userlogin branches in
                    // requestFail and requestSuccess turn it back on.
                    CommonUtil.disableButton(submitButton);
                    this.showLoadingDialog("\u767b\u5f55\u4e2d");//waiting dialog
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsMap.put("send_code", codeEdit.getText());
                    paramsMap.put("user_login_id", mobileNum);
                    // FindPasswordActivity sets no "mobile_pwd" extra, so in that flow this value
                    // is null.
                    paramsMap.put("user_pwd", getIntent().getStringExtra("mobile_pwd"));
                    paramsMap.put("login_type", getIntent().getStringExtra("login_type"));
					// "1" sends a login request; any other value sends a register request.
					// FindPasswordActivity passes "1".
					if (paramsMap.get("login_type").equals("1"))
					{
						ServerRequests.login(CommonCodeActivity.this, paramsMap);
					}
					else
					{
					    ServerRequests.register(CommonCodeActivity.this, paramsMap);
					}
			    }
				break;
			default:
				break;
		}
	}

	@Override
	public void requestFail(TaggedCountBean countBean) {
		super.requestFail(countBean);
		// Re-enabling the button after a failed login or register lets the user submit the code
		// again.
		if ("userregist".equals(countBean.title))
		{
            CommonUtil.enableButton(submitButton);
		}
		else if ("userlogin".equals(countBean.title))
		{
		    CommonUtil.enableButton(submitButton);
		}
		else if ("sendmessage".equals(countBean.title))
		{
		    showToast("\u77ed\u4fe1\u4e0b\u53d1\u5931\u8d25,\u8bf7\u91cd\u65b0\u4e0b\u53d1");
		}
		else if ("cartmodify".equals(countBean.title)
		        || "goodscollectionbatch".equals(countBean.title))
		{
		    
		}
	}	

	@SuppressWarnings("null")
	@Override
	public void requestSuccess(TaggedCountBean countBean) 
	{
        super.requestSuccess(countBean);
        // Only a count of 200 is parsed; the body is read from the "responseString" tag.
        if (countBean.getCount() == 200)
        {
            Map<String, String> map = countBean.getTags();
            String response = map.get("responseString");
            try
            {
                JSONObject jobj = new JSONObject(response);
                // A resultcode of "0" means success. Any other code shows the server's resultdesc
                // and, for login or register, re-enables the button.
                if ("0".equals(jobj.getString("resultcode")))
                {
                    if ("userregist".equals(countBean.title))
                    {
                        CommonUtil.enableButton(submitButton);
                        // Closes the register and login screens listed here, so they do not stay
                        // on the back stack after signing in.
                        BaseApplication.getInstance().finishActivitiesContaining(
                                new String[] { "RegisterActivity", "LoginActivity" }) ;
                        String loginId = mobileNum;
                        ServerRequests.saveLoginId(this, loginId);
                        ShoppingCartHelper.uploadCart(this);
                        GoodsCollectionSync.syncGoodsCollections(this);
                        finish();
                    }
                    else if ("userlogin".equals(countBean.title))
                    {
                        CommonUtil.enableButton(submitButton);
                        // Follows the same steps as the register branch; only the list of screens
                        // to close differs.
                        BaseApplication.getInstance().finishActivitiesContaining(
                                new String[] { "FindPasswordActivity", "LoginActivity" });
                        String loginId = mobileNum;
                        ServerRequests.saveLoginId(this, loginId);
                        ShoppingCartHelper.uploadCart(this);
                        GoodsCollectionSync.syncGoodsCollections(this);
                        finish();
                    }
                    else if ("sendmessage".equals(countBean.title))
                    {
                        showToast("\u77ed\u4fe1\u5df2\u7ecf\u4e0b\u53d1,\u8bf7\u6ce8\u610f\u67e5\u6536");
                    }
                    else if ("cartmodify".equals(countBean.title))
                    {
                        // When a cart change succeeds, the local cart is cleared and the screen
                        // finishes.
                        ShoppingCartUtil.clearCart(mContext);
                        finish();
                    }
                    else if ("goodscollectionbatch".equals(countBean.title))
                    {
                        try
                        {
                            // When the batch collection request succeeds, all local CartGoods and
                            // CachedBean rows are deleted. Any failure is only printed, and the
                            // screen stays open.
                            DbDao dataProvider = BaseApplication
                                    .getInstance().getDataProvider();
                            dataProvider
                                    .deleteAll(CartGoods.class);
                            dataProvider
                                    .deleteAll(CachedBean.class);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                else
                {
                    if ("userregist".equals(countBean.title))
                    {
                        CommonUtil.enableButton(submitButton);
                        showToast(jobj.getString("resultdesc"));
                    }
                    else if ("userlogin".equals(countBean.title))
                    {
                        CommonUtil.enableButton(submitButton);
                        showToast(jobj.getString("resultdesc"));
                    }
                    else if ("sendmessage".equals(countBean.title))
                    {
                        showToast(jobj.getString("resultdesc"));
                    }
                    else if ("cartmodify".equals(countBean.title))
                    {
                        showToast(jobj.getString("resultdesc"));
                    }
                    else if ("goodscollectionbatch".equals(countBean.title))
                    {
                        showToast(jobj.getString("resultdesc"));
                    }
                }
                
            }
            catch (JSONException e)
            {
                // An unparsable body or a missing resultcode or resultdesc key ends here. It is
                // only logged, so for login or register the button stays disabled.
                e.printStackTrace();
            }
            
        }
	}

    @Override
    public final void onSendCodeClick()
    {
        // Uses the same parameters as the first send in FindPasswordActivity: the stored number
        // with login_func_type "3".
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("user_login_id", mobileNum);
        paramsMap.put("login_func_type", "3");
        ServerRequests.sendMessage(this, paramsMap);
    }
	
}
