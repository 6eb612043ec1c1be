/*
 * Edits one account field chosen by the launch intent's "type" extra: a name typed into a text
 * box, or a sex picked from two options. initLayoutWedgits reads the intent and shows only the
 * controls for that mode. onClick and onBackPressed then put a result intent with a "value" extra
 * and close the screen. If "type" is neither "name" nor "sex", no mode-specific setup runs.
 */
package cn.com.e.community.store.view.activity.center;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.EnabledHolder;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.brivavex.home.R;

public class MyAccountUpdateActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Read once in initLayoutWedgits and reused there for the "type", "name" and "sex" extras.
     */
    private Intent launchIntent;

    private String type;

    EditText inputEdit;

    private TextView manTextView;

    private TextView womanTextView;

    /**
     * Holds the incoming "sex" extra only to mark the current option; clicks report a code instead
     * and do not update it.
     */
    private String sex;

    @Override
    protected final Integer getTitleLayoutResourceID() {
        return R.layout.activity_common_title;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_my_account_update;
    }

    @Override
    public void initLayoutWedgits(View parentLayout) {
        inputEdit = (EditText) findViewById(R.id.activity_my_account_update_input_editview);
        manTextView = (TextView) findViewById(R.id.activity_my_account_update_sex_nan_textview);
        womanTextView = (TextView) findViewById(R.id.activity_my_account_update_sex_nv_textview);

        // These listeners are attached before the mode check, so they are set in every mode; sex
        // mode then hides both views.
        findViewById(R.id.title_more_textview).setOnClickListener(this);
        findViewById(R.id.title_back_textview).setOnClickListener(this);
        launchIntent = getIntent();
        type = launchIntent.getStringExtra("type");
        if ("name".equals(type)) {
            findViewById(R.id.back_page_btn).setVisibility(View.GONE);
            findViewById(R.id.title_back_textview).setVisibility(View.VISIBLE);
            findViewById(R.id.title_more_textview).setVisibility(View.VISIBLE);
            inputEdit.setText(launchIntent.getStringExtra("name"));
            // Puts the cursor after the prefilled name; for example, "Anna" gives selection index
            // 4.
            inputEdit.setSelection(inputEdit.getText().toString().length());
            // Added after setText, so the prefilled name does not trigger this watcher; only later
            // edits do.
            inputEdit.addTextChangedListener(new MaxLengthNameWatcher(this));
        } else if ("sex".equals(type)) {
            sex = launchIntent.getStringExtra("sex");
            // The right-hand drawable marks the current choice; if the extra matches neither
            // string, no option is marked.
            if ("男".equals(sex)) {
                manTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_man, 0, R.drawable.sex, 0);
            } else if ("女".equals(sex)) {
                womanTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_woman, 0, R.drawable.sex, 0);
            }
            ((TextView) findViewById(R.id.title_content)).setText("性别");
            findViewById(R.id.back_page_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.back_page_btn).setOnClickListener(this);
            findViewById(R.id.title_back_textview).setVisibility(View.GONE);
            findViewById(R.id.title_more_textview).setVisibility(View.GONE);
            inputEdit.setVisibility(View.GONE);
            ((LinearLayout) manTextView.getParent()).setVisibility(View.VISIBLE);
            findViewById(R.id.activity_my_account_update_sex_nan_textview).setOnClickListener(this);
            findViewById(R.id.activity_my_account_update_sex_nv_textview).setOnClickListener(this);
        }
    }
    
	@Override
	public void onBackPressed(EnabledHolder enabledHolder) {
		Intent intent = new Intent();
		intent.putExtra("value", "-1");
		setResult(RESULT_OK, intent);
		finish();
	}

    @Override
    public void onClick(View view) {
        // "value" is "-1" when nothing changed, the entered name, or "1"/"2" for the chosen sex
        Intent intent = new Intent();
        switch (view.getId()) {
        case R.id.back_page_btn:
            intent.putExtra("value", "-1");
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.title_back_textview:
            intent.putExtra("value", "-1");
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.title_more_textview:
            // Sends the text exactly as typed, including an empty string, without trimming.
            intent.putExtra("value", inputEdit.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.activity_my_account_update_sex_nan_textview:
            // The drawables swap just before finish(), so the new mark is only briefly visible.
            manTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_man, 0, R.drawable.sex, 0);
            womanTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_woman, 0, 0, 0);
            // The man option is reported as "1", not as the "男" string it was given.
            intent.putExtra("value", "1");
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.activity_my_account_update_sex_nv_textview:
            womanTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_woman, 0, R.drawable.sex, 0);
            manTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sex_man, 0, 0, 0);
            // The woman option is reported as "2", not as "女".
            intent.putExtra("value", "2");
            setResult(RESULT_OK, intent);
            finish();
            break;
        default:
            break;
        }
    }
}
