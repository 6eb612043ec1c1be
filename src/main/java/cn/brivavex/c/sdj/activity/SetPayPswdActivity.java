/*
 * Handles the first step of choosing a payment password: once six characters are typed, the entry
 * and the incoming extras are forwarded to the confirm screen. passwordPageDirty is set by this
 * screen's back handling and by the confirm screen. It tells onResume to clear the input and show
 * the keyboard, so returning after a mismatch or a back press starts from empty.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.c.sdj.application.AppState;
import cn.brivavex.client.app.utils.CommonUtil;
import cn.brivavex.c.sdj.wedgits.PasswordInputView;

public class SetPayPswdActivity extends BaseActivity {

    @BindView(R.id.set_pswd_tip_tv)
    TextView setPswdTipTv;
    @BindView(R.id.set_pswd_one_piv)
    PasswordInputView setPswdOnePiv;

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_set_pay_pswd;
    }

    @Override
    protected Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    protected Integer getTitleResourceID() {
        return R.string.str_set_pay_pswd;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppState.getInstance().passwordPageDirty = true;
    }


    @Override
    public void onInitCreate(Bundle savedInstanceState) {
        initPasswordWatcher();
        if (getIntent().hasExtra("title") && !TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            TextView titleContent = (TextView) findViewById(R.id.title_content);
            titleContent.setText(getIntent().getStringExtra("title"));
        }
        setPswdTipTv.setText("请设置账户支付密码，用于支付验证");
    }

    private void initPasswordWatcher() {
        setPswdOnePiv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change that leaves exactly six characters; typing the sixth digit
                // opens the confirm screen, and deleting then retyping one digit opens it again.
                if (s.length() == 6) {
                    Intent intent = new Intent(SetPayPswdActivity.this, SetAgainPayPswdActivity.class);
                    String entertype = getIntent().getStringExtra("entertype");
                    // settype defaults to "0" when the extra is absent; if the extra exists but
                    // holds null, null is passed on.
                    String settype = "0";
                    if (getIntent().hasExtra("settype")) {
                        settype = getIntent().getStringExtra("settype");
                    }
                    intent.putExtra("pswd", setPswdOnePiv.getText().toString());
                    intent.putExtra("entertype", entertype);
                    // A missing title is sent as "", which the confirm screen treats as no title.
                    intent.putExtra("title", getIntent().hasExtra("title") ? getIntent().getStringExtra("title") : "");
                    intent.putExtra("settype", settype);
                    // The old password is forwarded only when entertype is "3", the path that
                    // sends a modify request; otherwise "" is sent.
                    intent.putExtra("oldpswd", TextUtils.equals(entertype, "3") ? getIntent().getStringExtra("oldpswd") : "");
                    startActivity(intent);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The back button is bound by hand here because this screen's view binder binds no clicks.
        findViewById(R.id.back_page_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppState.getInstance().passwordPageDirty = true;
                SetPayPswdActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The input is cleared once per flag set and the flag is then reset, so an ordinary resume
        // keeps the typed digits.
        if (AppState.getInstance().passwordPageDirty) {
            setPswdOnePiv.setText("");
            AppState.getInstance().passwordPageDirty = false;
            CommonUtil.showKeyboard(setPswdOnePiv);
        }
    }
}
