/*
 * Edits one account value chosen by the "type" extra. For "name" it shows a text field prefilled
 * with the "name" extra and capped at 8 characters. For "sex" it hides that field, marks the
 * current choice and shows the two options. Every exit finishes with RESULT_OK and a "value"
 * extra: picking an option, saving, either back control or the system back key. That extra holds
 * the typed name, "1" or "2" for the options, or "-1" when nothing was chosen.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;

public class MyAccountUpdateActivity extends BaseActivity {
    /**
     * These three fields are set by the view binder and nulled again when it unbinds.
     */
    @BindView(R.id.activity_my_account_update_input_editview)
    EditText inputEditText;
    @BindView(R.id.activity_my_account_update_sex_nan_textview)
    TextView sexNanTextView;
    @BindView(R.id.activity_my_account_update_sex_nv_textview)
    TextView sexNvTextView;


    @Override
    protected Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_my_account_update;
    }

    @Override
    protected void initLayoutWedgits() {
        // Any type other than "name" or "sex", including a missing extra, matches neither branch
        // and leaves the layout as declared, since TextUtils.equals accepts null.
        String type = getIntent().getStringExtra("type");
        if(TextUtils.equals("name",type)){
            // Name mode shows the title bar's back and save text views and hides the separate back
            // button, and sex mode does the reverse.
            findViewById(R.id.back_page_btn).setVisibility(View.GONE);
            findViewById(R.id.title_back_textview).setVisibility(View.VISIBLE);
            findViewById(R.id.title_more_textview).setVisibility(View.VISIBLE);
            ((TextView)(findViewById(R.id.title_more_textview))).setText("保存");

            inputEditText.setText(getIntent().getStringExtra("name"));
            // Puts the cursor after the prefilled name.
            inputEditText.setSelection(inputEditText.getText().toString().length());
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Limit the name to 8 characters and keep the cursor at the end
                    if(s.length() > 8){
                        // Replacing the text re-enters afterTextChanged, and the second pass sees
                        // length 8, skips truncation and only moves the cursor. Example: typing a
                        // 9th character gives length 9, the text is cut to its first 8, then the
                        // cursor lands at 8.
                        inputEditText.setText(s.subSequence(0,8));
                    }
                    // Runs on every change, so the cursor also ends at the end after the
                    // truncation above has replaced the text.
                    Selection.setSelection(inputEditText.getText(), inputEditText.getText().length());
                }
            });
        } else if(TextUtils.equals("sex",type)){
            String sex = getIntent().getStringExtra("sex");
            if("男".equals(sex)){
                // The right-hand R.mipmap.sex drawable marks the current option, and a "sex" extra
                // matching neither string leaves both options unmarked.
                sexNanTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sex_man,0, R.mipmap.sex,0);
            } else if("女".equals(sex)){
                sexNvTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sex_woman,0, R.mipmap.sex,0);
            }

            ((TextView)(findViewById(R.id.title_content))).setText("性别");
            findViewById(R.id.back_page_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.title_back_textview).setVisibility(View.GONE);
            findViewById(R.id.title_more_textview).setVisibility(View.GONE);

            // Hides the name field and shows the row holding both options, reached as the parent
            // of sexNanTextView.
            inputEditText.setVisibility(View.GONE);
            ((LinearLayout)(sexNanTextView.getParent())).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        // The system back key reports "-1" like the back controls, still under RESULT_OK, so
        // callers must check the value rather than the result code.
        Intent intent = new Intent();
        intent.putExtra("value", "-1");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * One handler serves all five bound views, and the binder calls it with the tapped view.
     */
    @OnClick({R.id.activity_my_account_update_sex_nan_textview, R.id.activity_my_account_update_sex_nv_textview, R.id.title_back_textview, R.id.title_more_textview, R.id.back_page_btn})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.activity_my_account_update_sex_nan_textview:
                // Moves the marker drawable to this option and clears it from the other before
                // returning "1".
                sexNanTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sex_man,0, R.mipmap.sex,0);
                sexNvTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sex_woman,0, 0,0);
                intent.putExtra("value", "1");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.activity_my_account_update_sex_nv_textview:
                // Mirror of the case above, returning "2".
                sexNvTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sex_woman,0, R.mipmap.sex,0);
                sexNanTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.sex_man,0, 0,0);
                intent.putExtra("value", "2");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.title_back_textview:
                intent.putExtra("value", "-1");
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.title_more_textview:
                // Returns the edited text as it stands, at most 8 characters and possibly empty.
                intent.putExtra("value", inputEditText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.back_page_btn:
                // Same cancel result as the title back view and the system back key.
                intent.putExtra("value", "-1");
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
