/*
 * Feedback screen where the user types a message, which is capped at 200 characters while typing.
 * The submit button validates the message and sends it, with the stored login id, as a "feedback"
 * request through the base activity's requestServer. The base class then calls requestSuccess or
 * requestFail, and each of them closes the loading dialog opened at submit. Only a 200 result
 * whose title is "feedback" shows success and closes the screen.
 */
package cn.com.e.community.store.view.activity.login;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.MerchantBean;
import cn.com.dravevio.store.engine.bean.ParamMap;
import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.brivavex.home.R;

import java.util.TreeMap;

/**
 * 意见反馈 Class
 */
public class SuggestionActivity extends CommonActivity implements TextWatcher, View.OnClickListener {

    /**
     * The single input field, which is also watched by this activity's own TextWatcher.
     */
    private EditText contentEditText;

    @Override
    protected final Integer getTitleResourceID() {
        return R.string.suggestion_reverse_str;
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
        return R.layout.activity_suggestion;
    }

    /**
     * 初始化所有界面组件
     */
    @Override
    public void initLayoutWedgits(View container) {
        // 实例化View组件
        this.contentEditText = (EditText) findViewById(R.id.suggestion_content);
        // 给输入框注册TextWatcher监听
        contentEditText.addTextChangedListener(this);
        // 添加单击事件
        findViewById(R.id.suggestion_sub_btn).setOnClickListener(this);

        ((TextView) findViewById(R.id.title_content)).setText("意见反馈");
    }

    @Override
    public void onClick(View v) {
        // 表单校验
        boolean isValid = true;
        // Empty input is rejected before the length check, and the branches are exclusive, so at
        // most one toast appears.
        if (CommonUtil.isEmpty(contentEditText.getText().toString())) {
            isValid = false;
            // 调用显示提示信息
            showToast("反馈内容不能为空!");
        } else if (contentEditText.getText().toString().length() > 200) {
            isValid = false;
            // 调用显示提示信息
            showToast("反馈内容不能超过200字");
        }
        // Only valid input opens the loading dialog; the dialog is closed later in requestSuccess
        // or requestFail, not here.
        if (isValid) {
            showLoadingDialog("提交中...");
            // 调用反馈接口
            try {
                MerchantBean merchantBean = new MerchantBean();
                ParamMap paramMap = new ParamMap();
                // The same user id and message go into both the ParamMap and the attribute map
                // below. The id falls back to an empty string when no login id is stored.
                paramMap.putParam("userloginid", PreferenceUtil
                        .getPref(mContext, "userLoginId", ""));
                paramMap.putParam("message", contentEditText.getText().toString());
                merchantBean.params = paramMap;
                TreeMap<String, String> attrs = new TreeMap<String, String>();
                attrs.put("userloginid", PreferenceUtil.getPref(mContext, "userLoginId", ""));
                attrs.put("message", contentEditText.getText().toString());
                merchantBean.setAttributes(attrs);
                // requestSuccess checks result.title against this same "feedback" string.
                merchantBean.setCode("feedback");
                requestServer(merchantBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void requestFail(TaggedCountBean result) {
        super.requestFail(result);

        try {
            dismissLoadingDialog();
            showToast("反馈失败，请重试！");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestSuccess(TaggedCountBean result) {
        super.requestSuccess(result);
        // 处理反馈接口返回结果
        try {
            dismissLoadingDialog();
            // A status other than 200, or a different title, leaves the screen open with no
            // message.
            if (200 == result.getCount()
                    && "feedback".equals(result.title)) {
                // 显示反馈成功提示
                showToast("反馈成功！");
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Setting the text again re-enters this watcher with exactly 200 characters, which fails
        // this check, so the re-entry stops after one level.
        if (s.length() > 200) {
            // For example, pasting so the text reaches 250 characters keeps only the first 200,
            // and the cursor is then moved to the end.
            contentEditText.setText(s.subSequence(0, 200));
        }
        // 设置光标给最后一位
        Selection.setSelection(contentEditText.getText(), contentEditText.getText().length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
