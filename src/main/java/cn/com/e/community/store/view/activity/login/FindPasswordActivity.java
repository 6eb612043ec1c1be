/*
 * Screen that takes a mobile number, checks it and requests an SMS code for it. In the same click
 * it opens CommonCodeActivity with extras that select the login path. Replies handled by
 * requestSuccess are shown to the user as toasts, and failures are left to the base class.
 */
package cn.com.e.community.store.view.activity.login;

import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.brivavex.home.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPasswordActivity extends CommonActivity implements View.OnClickListener
{
	private Button findPwdButton;
	private CustomEditText mobileNumEdit;
	

    @Override
    protected final Integer getTitleResourceID() 
    {
        return R.string.find_password_str;
    }

    @Override
    protected final Integer getTitleLayoutResourceID() 
    {
        return R.layout.activity_common_title;
    }
    
    // Hides the soft keyboard when touching outside the mobile number field
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        Rect rect = new Rect();
        mobileNumEdit.getGlobalVisibleRect(rect);
        CommonUtil.hideSoftInputOnTouchOutside(this, ev, rect);
        return super.dispatchTouchEvent(ev);
    }

	@Override
	public Integer getLayoutResourceID() 
	{
	    return R.layout.activity_find_pwd;
	}

	@Override
	public void initLayoutWedgits(View layout) 
	{
		findPwdButton = (Button) findViewById(R.id.find_pwd_btn);
		mobileNumEdit = (CustomEditText) findViewById(R.id.mobile_num);
		mobileNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The field accepts at most eleven digits; checkMobileNum does the full validation on
		// submit.
		mobileNumEdit.setMaxLength(11);
		mobileNumEdit.setHintRes(R.string.user_hint);

		findPwdButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.find_pwd_btn:
			    // true when the mobile number check returned an error message
			    boolean validateResult = CommonUtil.isNotEmpty(CommonUtil.checkMobileNum(mobileNumEdit.getText()));
	            if (validateResult)
	            {
	            	// checkMobileNum is called a second time here to get the message to show.
	            	showToast(CommonUtil.checkMobileNum(mobileNumEdit.getText()));
	            }
				if (!validateResult)
				{
					Map<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("user_login_id", mobileNumEdit.getText());
					paramsMap.put("login_func_type", "3");
					// The code screen is opened right after sending, without waiting for the
					// reply. That screen starts its resend countdown when it opens.
					ServerRequests.sendMessage(this, paramsMap);
					Intent intent = new Intent(FindPasswordActivity.this, CommonCodeActivity.class);
					intent.putExtra("mobile_num", mobileNumEdit.getText());
					// "1" makes CommonCodeActivity send a login request. No "mobile_pwd" extra is
					// set, so the password it sends is null.
					intent.putExtra("login_type", "1");
					intent.putExtra("desc", R.string.find_password_desc);
					// start and end mark the range of find_password_desc that CommonCodeActivity
					// colours in its header.
					intent.putExtra("start", 5);
					intent.putExtra("end", 10);
					startActivity(intent);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void requestFail(TaggedCountBean countBean) {
		super.requestFail(countBean);
	}	

	@Override
	public void requestSuccess(TaggedCountBean countBean) 
	{
            super.requestSuccess(countBean);
            // Only a count of 200 is parsed. A resultcode of "0" shows a fixed toast, and any
            // other code shows the server's resultdesc.
            if (countBean.getCount() == 200)
            {
                Map<String, String> map = countBean.getTags();
                String response = map.get("responseString");
                try
                {
                    JSONObject jobj = new JSONObject(response);
                    if ("0".equals(jobj.getString("resultcode")))
                    {
                        showToast("\u77ed\u4fe1\u5df2\u7ecf\u4e0b\u53d1,\u8bf7\u6ce8\u610f\u67e5\u6536");
                    }
                    else
                    {
                        showToast(jobj.getString("resultdesc"));
                    }
                }
                catch (JSONException e)
                {
                    // A malformed body is only logged, and the user sees no message.
                    e.printStackTrace();
                }
                
            }
	}
}
