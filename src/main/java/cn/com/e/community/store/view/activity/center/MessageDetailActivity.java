/*
 * Shows one message's title, time and content inside the shared CommonActivity frame. The values
 * come from the message_name, message_time and message_info extras that MessageActivity puts on
 * the intent, and any exception while binding is printed.
 */
package cn.com.e.community.store.view.activity.center;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.e.community.store.view.activity.CommonActivity;
import cn.brivavex.home.R;

public class MessageDetailActivity extends CommonActivity {

	private TextView contentView;

	private TextView timeView;

	private TextView titleView;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.mg_title;
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_message_detail;
	}

	@Override
	public void initLayoutWedgits(final View content) {
		try {
			contentView = (TextView) findViewById(R.id.activity_message_detail_message_content_textview);
			timeView = (TextView) findViewById(R.id.activity_message_detail_message_time_textview);
			titleView = (TextView) findViewById(R.id.activity_message_detail_message_title_textview);

			Intent intent = getIntent();

			titleView.setText(intent.getStringExtra("message_name"));
			timeView.setText(intent.getStringExtra("message_time"));
			contentView.setText(intent.getStringExtra("message_info"));
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
