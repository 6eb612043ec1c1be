/*
 * Runs the password change when the confirm button is tapped, but only if
 * PwdManageActivity.validateInput accepts the entered values.
 */
package cn.com.e.community.store.view.activity.center;

import android.view.View;

/**点击确定*/
final class ConfirmClickListener implements View.OnClickListener {
	
	final PwdManageActivity activity;
	
	ConfirmClickListener(final PwdManageActivity activity){
		this.activity = activity;
	}


	@Override
	public void onClick(View view) {
		if(PwdManageActivity.validateInput(activity)){
			PwdManageActivity.submitPasswordChange(activity);
		}else{
			return;
		}
		
	}
}
