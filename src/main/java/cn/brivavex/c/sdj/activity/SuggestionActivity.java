/*
 * Collects feedback text, checks it and submits it through a presenter. The text watcher caps the
 * field at 200 characters as the user types. A click on the submit button runs validateContent,
 * shows a loading dialog and builds the request in submitSuggestion. The presenter answers through
 * onFeedbackSuccess, which closes the screen, or onFeedbackFailed, which leaves it open for
 * another try. presenter is assigned only in bindPresenter, which setPresenter calls, so it must
 * be in place before the first submit.
 */
package cn.brivavex.c.sdj.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.frame.net.RequestParams;
import cn.brivavex.c.sdj.mvp.contract.SuggestionContract;
import cn.brivavex.c.sdj.mvp.data.SuggestionModel;
import cn.brivavex.c.sdj.mvp.presenter.SuggestionPresenterImpl;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.client.app.utils.RequestSigner;
import cn.brivavex.client.app.utils.StringUtil;

import java.util.Map;
import java.util.TreeMap;

public class SuggestionActivity extends BaseActivity implements TextWatcher, SuggestionContract.SuggestionView {

    @BindView(R.id.et_suggestion_content)
    EditText etSuggestionContent;

    private SuggestionContract.SuggestionPresenter presenter;

    @Override
    protected Integer getTitleLayoutId() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID()
    {
        return R.layout.activity_suggestion_layout;
    }

    @Override
    public void initLayoutWedgits()
    {
        etSuggestionContent.addTextChangedListener(this);

        // 修改标题
        TextView title = (TextView) findViewById(R.id.title_content);
        title.setText("意见反馈");
    }

    @Override
    public void onInitCreate(Bundle savedInstanceState)
    {
        super.onInitCreate(savedInstanceState);

        // The new presenter is not stored here; the field is filled only when setPresenter is
        // called with it.
        new SuggestionPresenterImpl(this, SuggestionModel.getInstance());
    }

    @Override
    protected Integer getTitleTextId() {
        return R.string.suggestion_reverse_str;
    }

    public void bindPresenter(SuggestionContract.SuggestionPresenter presenter) {
        this.presenter = presenter;

    }

    /**
     * 提交意见反馈信息
     */
    private void submitSuggestion() {
        // TreeMap keeps the keys in sorted order, so "message" comes before "userloginid" when the
        // map reaches RequestSigner.sign.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("userloginid", PrefsHelper.getInstance().getString("userLoginId"));
        map.put("message", etSuggestionContent.getText().toString());
        RequestParams params = RequestSigner.sign(map, "feedback", "YOUR_SIGN_KEY");
        presenter.submitFeedback(params);
    }

    @OnClick(R.id.btn_suggestion_sub)
    public void onViewClicked() {
        if(validateContent()) {
            // The dialog is dismissed in onFeedbackSuccess or onFeedbackFailed.
            showLoadingDialog("提交中");
            submitSuggestion();
        }
    }

    private boolean validateContent() {
        boolean isValidate = false;

        // 内容不能为空
        if(StringUtil.isEmpty((CharSequence) etSuggestionContent.getText().toString())) {
            shortToast("反馈内容不能为空!");
            return isValidate;
        }

        // 内容不能超过200字
        if(etSuggestionContent.getText().toString().length() > 200) {
            shortToast("反馈内容不能超过200字");
            return isValidate;
        }

        return true;
    }

    /**
     * 监听文本输入的变化
     * @param s
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 输入最大字数为200
     * @param s
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(s.length() > 200) {
            // setText fires afterTextChanged again, but the new length is exactly 200, so the
            // check fails and the call does not repeat; pasting 250 characters keeps the first
            // 200.
            etSuggestionContent.setText(s.subSequence(0, 200));
        }
    }

    @Override
    public void setPresenter(Object object) {
        bindPresenter((SuggestionContract.SuggestionPresenter) object);
    }

    /**
     * 意见反馈--提交反馈--成功
     */
    @Override
    public void onFeedbackSuccess() {
        dismissLoadingDialog();
        longToast("反馈成功！");
        finish();
    }

    /**
     * 意见反馈--提交反馈--失败
     */
    @Override
    public void onFeedbackFailed() {
        // The typed text stays in the field so the user can submit again.
        dismissLoadingDialog();
        longToast("反馈失败，请重试！");
    }
}
