/*
 * Changes the signed-in user's login password from three masked fields: old, new and confirmation.
 * The static helpers take the activity as an argument; one checks the fields and the other sends
 * the user id with the old and new passwords through ServerRequests.updatePassword. The reply
 * reaches requestSuccess, which closes the screen on resultcode "0" and otherwise shows the
 * server's resultdesc. dispatchTouchEvent hides the keyboard when a touch lands outside the field
 * nearest to it vertically.
 */
package cn.com.e.community.store.view.activity.center;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.engine.utils.ServerRequests;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.dravevio.store.view.wedgits.editext.CustomEditText;
import cn.brivavex.home.R;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdManageActivity extends CommonActivity {

	CustomEditText oldPwdEdit;
	CustomEditText newPwdEdit;
	CustomEditText confirmPwdEdit;

	// Checks the three password fields and shows a toast for the first problem found.
	static boolean validateInput(PwdManageActivity activity) {
		// Checks run in a fixed order, so only the first failure is reported, e.g. empty old and
		// new fields show only the old-password message.
		boolean valid = false;
		if (CommonUtil.isEmpty(activity.oldPwdEdit.getText())) {
			activity.showToast("旧密码不能为空");
		} else if (CommonUtil.isEmpty(activity.newPwdEdit.getText())) {
			activity.showToast("新密码不能为空");
		} else if (CommonUtil.isEmpty(activity.confirmPwdEdit.getText())) {
			activity.showToast("确认密码不能为空");
		} else if (!activity.newPwdEdit.getText().equals(activity.confirmPwdEdit.getText())) {
			activity.showToast("新密码和确认密码不一致");
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Performs no checks of its own; the reply comes back through requestSuccess or requestFail.
	 */
	static void submitPasswordChange(PwdManageActivity activity) {
		Map<String, String> param = new HashMap<>();
		param.put("user_login_id", PreferenceUtil.getPref(activity.mContext, "userLoginId", ""));
		param.put("login_old_pwd", activity.oldPwdEdit.getText());
		param.put("login_new_pwd", activity.newPwdEdit.getText());
		ServerRequests.updatePassword(activity, param);
	}

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.person_center_pwd_manage_str;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Field rectangles are measured again on every touch. A touch above the old field's bottom
		// tests the old field, and a touch inside the new field's band tests that one. Anything
		// else, including the gap between the old and new fields, tests the confirmation field.
		Rect oldRect = new Rect();
		oldPwdEdit.getGlobalVisibleRect(oldRect);

		Rect NewRect = new Rect();
		newPwdEdit.getGlobalVisibleRect(NewRect);

		Rect confirmRect = new Rect();
		confirmPwdEdit.getGlobalVisibleRect(confirmRect);

		if (ev.getY() < oldRect.bottom) {
			CommonUtil.hideKeyboardIfTouchOutside(this, ev, oldRect);
		} else if (ev.getY() > NewRect.top && ev.getY() < NewRect.bottom) {
			CommonUtil.hideKeyboardIfTouchOutside(this, ev, NewRect);
		} else {
			CommonUtil.hideKeyboardIfTouchOutside(this, ev, confirmRect);
		}
		// The event is always passed on, so touches still reach the views after the keyboard
		// check.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.person_center_pwd_manage;
	}

	@Override
	public void initLayoutWedgits(View contentView) {
		oldPwdEdit = (CustomEditText) findViewById(R.id.old_login_pwd);
		newPwdEdit = (CustomEditText) findViewById(R.id.new_login_pwd);
		confirmPwdEdit = (CustomEditText) findViewById(R.id.confirm_login_pwd);

		oldPwdEdit.setHintRes(R.string.person_center_old_pwd);
		newPwdEdit.setHintRes(R.string.person_center_new_pwd);
		confirmPwdEdit.setHintRes(R.string.person_center_confirm_pwd);

		oldPwdEdit.setPaddingLeft(10);
		newPwdEdit.setPaddingLeft(10);
		confirmPwdEdit.setPaddingLeft(10);

		oldPwdEdit.hideIcon();
		newPwdEdit.hideIcon();
		confirmPwdEdit.hideIcon();

		oldPwdEdit.setPasswordMode();
		newPwdEdit.setPasswordMode();
		confirmPwdEdit.setPasswordMode();
		
		oldPwdEdit.setDeleteIconBackground(R.drawable.reg_pwd_show_icon);
		newPwdEdit.setDeleteIconBackground(R.drawable.reg_pwd_show_icon);
		confirmPwdEdit.setDeleteIconBackground(R.drawable.reg_pwd_show_icon);

		Button save_btn = (Button) findViewById(R.id.center_save_btn);
		save_btn.setOnClickListener(new ConfirmClickListener(this));
	}

	@Override
	public void requestFail(TaggedCountBean result) {
		super.requestFail(result);
	}

	@Override
	public void requestSuccess(TaggedCountBean result) {
		super.requestSuccess(result);
		// Non-200 replies get no handling here beyond the superclass. A body that fails to parse
		// shows a toast with the exception text, and the screen stays open.
		if (result.getCount() == HttpURLConnection.HTTP_OK) {
			String responseString = result.getTags().get("responseString");
			try {
				JSONObject body = new JSONObject(responseString);
				if ("0".equals(body.getString("resultcode"))) {
					showToast("密码修改成功");
					finish();
				} else {
					showToast(body.getString("resultdesc"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				showToast("服务器返回数据解析异常:" + e.toString());
			}
		}
	}

}
