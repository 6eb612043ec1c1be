/*
 * One editing screen serves three fields picked by the "type" extra: 1 receiver name, 2 address, 3
 * phone. The type chooses the title, the hint and which input is shown, the field is prefilled
 * from "contentStr", and the title-bar button validates the entry and returns it under "content"
 * with result code 101. Type 2 uses the multi-line detailEdit, the other types the single-line
 * contentEdit.
 */
package cn.com.e.community.store.view.activity.center.address;

import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.DensityUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.brivavex.home.R;

/**
 * 收货人、地址、联系电话的通用编辑页面
 * 
 */
public class CommonAddressActivity extends CommonActivity implements
		View.OnClickListener {
	/**
	 * Package-visible so CommonAddressLengthWatcher can truncate it in place.
	 */
	EditText detailEdit;
	private CustomEditText contentEdit;

	@Override
	protected final Integer getTitleResourceID() {
		int type = getIntent().getIntExtra("type", 0);
		switch (type) {
		case 1:
			return R.string.address_manage_receiver;
		case 2:
			return R.string.address_manage_address;
		case 3:
			return R.string.address_manage_phone;
		default:
			// Any other type, including a missing extra read as 0, yields -1 in place of a string
			// resource.
			return -1;
		}
	}

	/** 根据不同的类型，获得输入框的提示内容的ID */
	private int getHintResId() {
		int hintResId = -1;
		switch (getIntent().getIntExtra("type", 0)) {
		case 1:// 收件人
			hintResId = R.string.address_manage_receiver_hint;
			break;

		case 2:// 地址
			hintResId = R.string.address_manage_address_hint;
			break;

		case 3:// 联系电话
			hintResId = R.string.address_manage_phone_hint;
			// This side effect needs contentEdit already bound, which initLayoutWedgits does
			// before asking for the hint.
			contentEdit.setMaxLength(11);
			contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		}
		return hintResId;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.address_common;
	}

	@Override
	public void initLayoutWedgits(View contentView) {
		TextView moreTextView = (TextView) findViewById(R.id.title_more_textview);
		moreTextView.setTextSize(18);
		moreTextView.setVisibility(View.VISIBLE);
		moreTextView.setOnClickListener(this);

		contentEdit = (CustomEditText) findViewById(R.id.address_content);
		detailEdit = (EditText) findViewById(R.id.address_detail);
		CommonUtil.configureEditText(detailEdit);

		contentEdit.setHintRes(getHintResId());
		contentEdit.setHintColor(getResources().getColor(
				R.color.common_text_color));
		contentEdit.setPaddingLeft(DensityUtil.dip2px(mContext, 20));
		contentEdit.hideIcon();
		contentEdit.setDeleteIconMargin(DensityUtil.dip2px(mContext, 10));
		contentEdit.setTextColor(Color.parseColor("#333333"));

		contentEdit.setText(getIntent().getStringExtra("contentStr"));
		contentEdit.moveCursorToEnd();
		// For the address type the single-line field is hidden and the multi-line one takes the
		// hint and prefill, with the cursor placed after the last character.
		if (getIntent().getIntExtra("type", 0) == 2) {
			contentEdit.setVisibility(View.GONE);
			findViewById(R.id.fl_address_detail).setVisibility(View.VISIBLE);
			detailEdit.setHint(getHintResId());
			detailEdit.setText(getIntent().getStringExtra("contentStr"));

			CharSequence text = detailEdit.getText();
			if (text instanceof Spannable) {
				Spannable spanText = (Spannable) text;
				Selection.setSelection(spanText, text.length());
			}
		} else {
			contentEdit.setVisibility(View.VISIBLE);
			findViewById(R.id.fl_address_detail).setVisibility(View.GONE);
		}
		// 限制长度
		detailEdit.addTextChangedListener(new CommonAddressLengthWatcher(this));
	}

	@Override
	public void onClick(View v) {
		// Phone entries are checked first; a non-empty message from
		// CommonUtil.getPhoneCheckMessage is shown as a toast and stops the save.
		if (getIntent().getIntExtra("type", 0) == 3
				&& CommonUtil.isNotEmpty(CommonUtil.getPhoneCheckMessage(contentEdit
						.getText()))) {
			showToast(CommonUtil.getPhoneCheckMessage(contentEdit
					.getText()));
			return;
		}

		// An address must be non-empty and at most 30 characters; the length watcher already cuts
		// typed text to 30, so this is a second guard.
		if (getIntent().getIntExtra("type", 0) == 2) {
			if (CommonUtil.isEmpty(detailEdit.getText().toString())) {
				showToast("收货人地址不能为空");
				return;
			}
			if (CommonUtil.isNotEmpty(detailEdit.getText().toString())) {
				if (detailEdit.getText().toString().length() > 30) {
					showToast("收货人地址长度不能超过30个汉字");
					return;
				}
			}
		}

		// Names allow up to 8 characters; a 9-character name is rejected with a toast.
		if (getIntent().getIntExtra("type", 0) == 1) {
			if (CommonUtil.isEmpty(contentEdit.getText())) {
				showToast("收货人姓名不能为空");
				return;
			}
			if (CommonUtil.isNotEmpty(contentEdit.getText())) {
				if (contentEdit.getText().length() > 8) {
					showToast("收货人姓名长度不能超过8个汉字");
					return;
				}
			}
		}
		Intent intent = new Intent();
		// The saved value comes from whichever input the type made visible.
		if (getIntent().getIntExtra("type", 0) == 2) {
			intent.putExtra("content", detailEdit.getText().toString());
		} else {
			intent.putExtra("content", contentEdit.getText());
		}
		// Result code 101 with the "content" extra is what this screen hands back before closing.
		setResult(101, intent);
		finish();
	}
}
