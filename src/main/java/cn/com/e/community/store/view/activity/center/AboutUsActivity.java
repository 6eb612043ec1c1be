/*
 * Shows the about-us screen inside the shared CommonActivity frame. It supplies the title text,
 * the title bar layout and the body layout, and fills in the current version label once the body's
 * widgets are bound.
 */
package cn.com.e.community.store.view.activity.center;

import android.view.View;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.NetworkUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.brivavex.home.R;

/**
 * 关于我们
 * 
 */
public class AboutUsActivity extends CommonActivity {

	private TextView versionView;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.us_title;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_about_us;
	}

	@Override
	public void initLayoutWedgits(View content) {
		versionView = (TextView) findViewById(R.id.activity_about_us_cuttent_version_textview);
		// Puts the label 当前版本 in front of the version name that NetworkUtil reads for this
		// context.
		versionView.setText("当前版本" + NetworkUtil.getVersionName(this));
	}

}
