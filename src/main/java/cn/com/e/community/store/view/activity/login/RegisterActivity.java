/*
 * Registers an account with a phone number and password, then requests an SMS code and opens the
 * code-entry screen. The register button validates the input, puts the button into a loading state
 * and posts the request; replies come back through requestSuccess or requestFail, which branch on
 * the title. On a userregist success it sends a code request with login_func_type "1". It then
 * starts CommonCodeActivity with the phone number and a hashed password. The button is reset on
 * failure, on a non-zero result code, on a parse error and on success.
 */
package cn.com.e.community.store.view.activity.login;

import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.Md5Utils;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.brivavex.home.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends CommonActivity implements View.OnClickListener {

    private CustomEditText phoneEdit;
    private CustomEditText passwordEdit;
    private Button registerButton;
    private TextView protocolText;

    @Override
    protected final Integer getTitleResourceID() {
        return R.string.register_str;
    }

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Rect userRect = new Rect();
        phoneEdit.getGlobalVisibleRect(userRect);

        Rect pwdRect = new Rect();
        passwordEdit.getGlobalVisibleRect(pwdRect);

        if (event.getY() < userRect.bottom) {
            CommonUtil.handleTouchOutside(this, event, userRect);
        } else {
            CommonUtil.handleTouchOutside(this, event, pwdRect);
        }
        return super.dispatchTouchEvent(event);
    }


    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_register;
    }

    @Override
    public void initLayoutWedgits(View v) {
        phoneEdit = (CustomEditText) findViewById(R.id.register_user);
        passwordEdit = (CustomEditText) findViewById(R.id.register_password);
        registerButton = (Button) findViewById(R.id.register_btn);
        protocolText = (TextView) findViewById(R.id.allow_protocol);

        phoneEdit.setIconBackground(R.drawable.reg_user_icon);
        phoneEdit.setDeleteIconBackground(R.drawable.delete_gray);
        passwordEdit.setIconBackground(R.drawable.login_password_icon);
        passwordEdit.setDeleteIconBackground(R.drawable.reg_pwd_show_icon);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordEdit.setPasswordMode();
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
        phoneEdit.setMaxLength(11);
        phoneEdit.setHintRes(R.string.user_hint);
        passwordEdit.setHintRes(R.string.password_hint);
        registerButton.setOnClickListener(this);

        String content = this.getResources().getString(R.string.register_allow_str);
        CommonUtil.setProtocolSpan(
                this,
                protocolText,
                content,
                content.length() - 8,
                content.length(),
                R.color.register_allow_protocol_color,
                new RegisterProtocolSpan(this)
        );
    }


    @Override
    public void onClick(View v) {
        boolean isValid = false;
        switch (v.getId()) {
            case R.id.register_btn:
                if (CommonUtil.hasError(CommonUtil.getPhoneErrorMessage(phoneEdit.getText()))) {
                    showToast(CommonUtil.getPhoneErrorMessage(phoneEdit.getText()));
                } else if (CommonUtil.isEmpty(passwordEdit.getText())) {
                    showToast("请输入密码");
                } else if (passwordEdit.getText().length() < 6) {
                    showToast("密码长度必须大于或等于6位");
                } else if (CommonUtil.containsChinese(passwordEdit.getText())) {
                    showToast("密码不能是汉字!");
                } else {
                    isValid = true;
                }
                if (isValid) {
                    // The button enters its loading state before the request; the reply handlers
                    // reset it for the userregist title.
                    CommonUtil.showButtonLoading(registerButton);
                    showLoadingDialog("用户注册中...");
                    Map<String, String> params = new HashMap<String, String>();
                    // send_code is left empty here because the code is requested and entered only
                    // after registration succeeds.
                    params.put("send_code", "");
                    params.put("user_login_id", phoneEdit.getText());
                    params.put("user_pwd", passwordEdit.getText());
                    ServerRequests.register(this, params);
                }
                break;
        }
    }

    @Override
    public void requestFail(TaggedCountBean taggedCountBean) {
        super.requestFail(taggedCountBean);
        if ("userregist".equals(taggedCountBean.title)) {
            CommonUtil.resetButton(registerButton);
        }
    }

    @Override
    public void requestSuccess(TaggedCountBean taggedCountBean) {
        super.requestSuccess(taggedCountBean);
        if (taggedCountBean.getCount() == 200) {
            String result = taggedCountBean.getTags().get("responseString");
            try {
                JSONObject jo = new JSONObject(result);
                if ("0".equals(jo.getString("resultcode"))) {
                    if ("sendmessage".equals(taggedCountBean.title)) {
                        showToast("短信已经下发,请注意查收");
                    } else if ("userregist".equals(taggedCountBean.title)) {
                        CommonUtil.resetButton(registerButton);
                        // 点击注册成功后
                        // 获取验证码
                        Map<String, String> checkMap = new HashMap<String, String>();
                        checkMap.put("user_login_id", phoneEdit.getText());
                        checkMap.put("login_func_type", "1");
                        ServerRequests.sendMessage(this, checkMap);
                        // 跳转至验证码界面
                        Intent intent = null;
                        try {
                            intent = new Intent(this, CommonCodeActivity.class);
                            intent.putExtra("mobile_num", phoneEdit.getText());
                            // The next screen receives the password as an MD5 hash from
                            // Md5Utils.md5 rather than the typed text.
                            intent.putExtra("mobile_pwd", Md5Utils.md5(passwordEdit.getText()));
                            intent.putExtra("login_type", "0");
                            // The description resource id and the values 7 and 10 are passed as
                            // extras for the code screen to use.
                            intent.putExtra("desc", R.string.register_code_info_str);
                            intent.putExtra("start", 7);
                            intent.putExtra("end", 10);
                            this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // For a non-zero result, the button is reset only for the register request,
                    // and every title shows the server's resultdesc.
                    if ("userregist".equals(taggedCountBean.title)) {
                        CommonUtil.resetButton(registerButton);
                    }
                    showToast(jo.getString("resultdesc"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // An unreadable reply to the register request resets the button and shows a
                // generic failure toast; for other titles the error is only logged.
                if ("userregist".equals(taggedCountBean.title)) {
                    CommonUtil.resetButton(registerButton);
                    showToast("注册失败,请稍后重试");
                }
            }
        }
    }
}
