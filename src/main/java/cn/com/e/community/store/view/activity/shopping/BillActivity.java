/*
 * Lets the user choose between an invoice and no invoice, type an invoice title or pick one from
 * up to five stored titles, and hands the title back to the caller with result code 13 under the
 * "ticketInfo" extra. The two toggles both go through selectTicketType, which sets
 * invoiceRequired; the submit button reads that flag to decide whether to validate the title.
 * Tapping the title field fills the history list from the "ticket" preference and sizes it to show
 * every row; picking a row or touching the activity hides the list. A text watcher keeps the title
 * at 30 characters and shows the clear icon only while there is text.
 */
package cn.com.e.community.store.view.activity.shopping;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.wedgits.adapter.PopupTicketAdapter;
import cn.brivavex.home.R;

import java.util.ArrayList;

/**
 * 发票
 */
public class BillActivity extends CommonActivity implements TextWatcher,
		View.OnClickListener {
	private ToggleButton ticketTypeToggle;
	private ToggleButton ticketTypeNoToggle;
	EditText ticketEdit;
	private CheckBox foodTypeCheckBox;
	private Button billTicketButton;
	private RelativeLayout rootLayout;
	/**
	 * Set only by selectTicketType; while false, submit returns the field text without any checks.
	 */
	private boolean invoiceRequired = false;
	/**
	 * Title passed in by the caller; reused as the default text when the invoice toggle is
	 * pressed.
	 */
	private String ticketInfo = "";
	ListView ticketListView;
	private PopupTicketAdapter ticketAdapter;
	/**
	 * Replaced wholesale by loadTicketHistory, with the newest entries first and at most five;
	 * selectHistoryTicket indexes into it by list position.
	 */
	ArrayList<CharSequence> ticketHistory = new ArrayList<CharSequence>();
	private RelativeLayout tiLayout;

	/**
	 * Gives the list a fixed height equal to the sum of each row's measured height plus the
	 * dividers between rows, so all rows show without scrolling; three rows of 40px with a 1px
	 * divider give 120 + 1 × 2 = 122px. Each row view is built fresh from the adapter just for
	 * measuring.
	 */
	private static void setListViewHeight(ListView ticketListView) {
		ListAdapter listAdapter = ticketListView.getAdapter();
		if (listAdapter == null)
			return;
		int totalHeight = 0;
		for (int index = 0; index < listAdapter.getCount(); index++) {
			View listItemView = listAdapter.getView(index, null, ticketListView);
			listItemView.measure(0, 0);
			totalHeight += listItemView.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = ticketListView.getLayoutParams();
		params.height = totalHeight + (ticketListView.getDividerHeight() * (listAdapter.getCount() - 1));
		ticketListView.setLayoutParams(params);
	}

	/**
	 * The first toggle is the one being selected and is always checked, while the second is
	 * unchecked. The flag says whether an invoice is wanted; it drives the enabled state of the
	 * title area, ticks or clears the content checkbox, sets the field's focusability and decides
	 * whether the history listener is attached. The field text becomes ticketString, which is
	 * empty in the no-invoice case.
	 */
	private void selectTicketType(ToggleButton personTicketToggle,
			ToggleButton ceoTicketToggle, boolean flag, String ticketString) {
		personTicketToggle.setChecked(true);
		ticketListView.setVisibility(View.GONE);
		invoiceRequired = flag;
		ticketEdit.setEnabled(personTicketToggle.isChecked());
		tiLayout.setEnabled(flag);
		foodTypeCheckBox.setEnabled(flag);
		foodTypeCheckBox.setChecked(flag);
		ticketEdit.setFocusable(flag);
		ticketEdit.setFocusableInTouchMode(flag);
		ticketEdit.setText(ticketString);
		if (personTicketToggle.isChecked() == true) {
			ceoTicketToggle.setChecked(false);
		}

		// Only while an invoice is wanted does tapping the field open the history list.
		if (flag == true) {
			ticketEdit.setOnClickListener(this);
		} else {
			ticketEdit.setOnClickListener(null);
		}
	}

	/** Puts the chosen history entry into the edit field and hides the list. */
	final void selectHistoryTicket(int position) {
		ticketEdit.setText(ticketHistory.get(position));
		// Puts the cursor after the inserted title.
		ticketEdit.setSelection(ticketHistory.get(position).length());
		ticketListView.setVisibility(View.GONE);
	}

	/**
	 * Returns whatever the field holds, which is empty after the no-invoice toggle has cleared it.
	 */
	private void returnTicketInfo() {
		ticketInfo = ticketEdit.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("ticketInfo", ticketInfo);
		this.setResult(13, intent);
		finish();
	}

	final void loadTicketHistory() {

		// Walks the stored "#"-separated entries from last to first, skipping empty and repeated
		// ones, so "A#B#A#C" becomes C, A, B.
		ticketHistory.clear();
		ArrayList<CharSequence> ticketTempList = new ArrayList<CharSequence>();
		String ticketString = PreferenceUtil.getPref(this, "ticket", "");
		if (!TextUtils.isEmpty(ticketString)) {
			String[] split = ticketString.split("#");
			for (int i = split.length - 1; i >= 0; i--) {
				String str = split[i];
				if (!TextUtils.isEmpty(str)) {
					if (!ticketTempList.contains(str)) {
						ticketTempList.add(str);
					}
				}
			}
		}

		ArrayList<CharSequence> sublist = new ArrayList<CharSequence>();
		// Keeps only the first five in that order, which are the entries nearest the end of the
		// stored string.
		if (ticketTempList.size() > 5) {
			for (int i = 0; i < 5; i++) {
				sublist.add(ticketTempList.get(i));
			}
			ticketTempList.clear();
			ticketTempList.addAll(sublist);
		}
		ticketHistory = ticketTempList;
		// With no history the list is left untouched and nothing pops up.
		if (ticketHistory.size() > 0) {
			ticketListView.setOnItemClickListener(new BillItemClickListener(this));
			ticketAdapter = new PopupTicketAdapter(ticketHistory, this);
			ticketListView.setAdapter(ticketAdapter);
			setListViewHeight(ticketListView);
			ticketListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.bill_ticket_str;
	}

	/**
	 * Shows the clear icon only while the field has text; INVISIBLE keeps the icon's layout space
	 * so the row does not shift.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		if (!TextUtils.isEmpty(ticketEdit.getText())) {
			findViewById(R.id.activity_bill_ticket_clear_imageview).setVisibility(
					View.VISIBLE);
		} else {
			findViewById(R.id.activity_bill_ticket_clear_imageview).setVisibility(
					View.INVISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_bill_ticket;
	}

	/**
	 * Starts with the title area disabled. When the caller passed a non-empty title, the invoice
	 * toggle is selected with that title; otherwise neither toggle is selected and invoiceRequired
	 * stays false.
	 */
	@Override
	public void initLayoutWedgits(View view) {
		ticketTypeToggle = (ToggleButton) findViewById(R.id.ticket_type);
		ticketTypeNoToggle = (ToggleButton) findViewById(R.id.ticket_type_no);
		foodTypeCheckBox = (CheckBox) findViewById(R.id.food_type);
		this.billTicketButton = (Button) findViewById(R.id.bill_tickt_btn);
		this.ticketEdit = (EditText) findViewById(R.id.ticket_content);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		tiLayout = (RelativeLayout) findViewById(R.id.tiLayout);
		tiLayout.setEnabled(false);
		rootLayout.setOnTouchListener(new BillTouchListener(this));
		ticketListView = (ListView) findViewById(R.id.popup_window_ticket_content_layout_listview);
		this.ticketTypeToggle.setOnClickListener(this);
		this.ticketTypeNoToggle.setOnClickListener(this);
		foodTypeCheckBox.setOnClickListener(this);
		this.ticketEdit.addTextChangedListener(this);
		this.ticketEdit.setOnClickListener(this);
		this.ticketEdit.setOnFocusChangeListener(new BillFocusListener(this));
		this.billTicketButton.setOnClickListener(this);
		findViewById(R.id.activity_bill_ticket_clear_imageview).setOnClickListener(
				this);
		if (getIntent()!=null &&getIntent().hasExtra("ticketInfo")) {
			ticketInfo = getIntent().getStringExtra("ticketInfo");
			if (!TextUtils.isEmpty(ticketInfo)) {
				ticketEdit.setText(ticketInfo);
				ticketEdit.setSelection(ticketInfo.length());
				selectTicketType(ticketTypeToggle, ticketTypeNoToggle, true,
						ticketInfo);
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		// Falls back to a default personal title when the caller supplied none.
		case R.id.ticket_type:
			selectTicketType(
					ticketTypeToggle,
					ticketTypeNoToggle,
					true,
					TextUtils.isEmpty(ticketInfo) ? "个人" : ticketInfo);
			break;
		case R.id.ticket_type_no:
			selectTicketType(ticketTypeNoToggle, ticketTypeToggle, false, "");
			break;
		case R.id.activity_bill_ticket_clear_imageview:
			ticketEdit.setText("");
			break;
		case R.id.ticket_content:
			ticketEdit.getParent();
			loadTicketHistory();
			break;
		case R.id.bill_tickt_btn:

			// Checks run in order and stop at the first failure: empty, shorter than 2 characters,
			// longer than 30, content checkbox unticked. For "A" only the minimum-length message
			// is shown and the screen stays open.
			if (invoiceRequired) {
				boolean flag = true;
				if (CommonUtil.isEmpty(this.ticketEdit.getText().toString())) {
					showToast("请输入发票抬头");
					flag = false;
				} else {

					if (this.ticketEdit.getText().toString().length() < 2) {
						showToast("发票抬头最少输入2个字");
						flag = false;
					}

					else if (this.ticketEdit.getText().toString().length() > 30) {
						showToast("发票抬头不能超过30个字");
						flag = false;
					}
					else if (!this.foodTypeCheckBox.isChecked()) {
						showToast("请选择发票内容");
						flag = false;
					}
				}
				if (flag)
					returnTicketInfo();
			} else {
				returnTicketInfo();

			}

			break;
		default:
			break;
		}

	}

	/**
	 * Cuts any text past 30 characters and moves the cursor to the end. The setText call runs this
	 * watcher again, but the 30-character text passes the check, so it goes no deeper. Pasting 35
	 * characters keeps the first 30 and shows the limit message.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			if (s.length() > 30) {
				ticketEdit.setText(s.toString().substring(0, 30));
				ticketEdit.setSelection(ticketEdit.getText().toString().length());
				showToast("发票抬头不能超过30个字");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any touch that reaches the activity hides the history list.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		ticketListView.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}
}
