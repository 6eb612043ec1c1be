/*
 * Centered dialog that lists group names with their child names in an ExpandableListView, all
 * groups kept expanded. The dialog also draws the rows: the ExpandListAdapter calls back into
 * `getGroupView` and `getChildView`. The selection is held as a group/child index pair, starting
 * at -1/-1. A default can be given by name and is resolved into indices the first time the
 * matching rows are drawn. The certain button sends the index pair to the listener and closes the
 * dialog; the close view dismisses without a callback.
 */
package cn.com.e.community.store.view.wedgits.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.e.community.store.engine.utils.ViewHolderUtils;
import cn.com.e.community.store.view.activity.AbstractActivity;
import cn.com.e.community.store.view.wedgits.adapter.ExpandListAdapter;
import cn.brivavex.c.sdj.R;

import java.util.List;

public class ChoiceAddressDialog extends Dialog implements
		View.OnClickListener, ExpandListAdapter.ExpandListAdapterListener,
		ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {
	private ChoiceAddressDialogListener listener;
	private ExpandableListView choiceAddress;
	private Button certainButton;
	private ExpandListAdapter expandListAdapter;
	/**
	 * -1 means no selection; confirming before any pick or default match reports -1 for that
	 * index.
	 */
	private int gpositon = -1;
	private int cpositon = -1;
	private List<String> groupList;
	private List<List<String>> childList;
	/**
	 * The default names are consumed: each is set to "" after its first match, so later redraws
	 * cannot override a choice the user made.
	 */
	private String defaultDistrictName;
	private String defaultSqName;

	public ChoiceAddressDialog(AbstractActivity context,
			List<String> groupList, List<List<String>> childList) {
		super(context, R.style.ActionSheetStyles);
		this.childList = childList;
		this.groupList = groupList;
		initGlobalWedgits(groupList, childList);
	}

	public int getCpositon() {
		return cpositon;
	}

	public void setCpositon(int cpositon) {
		this.cpositon = cpositon;
	}

	/**
	 * Must be called before the rows are first drawn, usually before show(), because matching
	 * happens only while drawing.
	 */
	public void setDefaultAddress(String districtName, String sqName) {
		this.defaultDistrictName = districtName;
		this.defaultSqName = sqName;
	}

	public int getGpositon() {
		return gpositon;
	}

	public void setGpositon(int gpositon) {
		this.gpositon = gpositon;
	}

	public void setChoiceAddressDialogListener(
			ChoiceAddressDialogListener listener) {
		this.listener = listener;
	}

	private void initGlobalWedgits(List<String> groupList,
			List<List<String>> childList) {
		try {
			int width = getWindow().getWindowManager().getDefaultDisplay()
					.getWidth();
			View addressDialog = LayoutInflater.from(getContext()).inflate(
					R.layout.choice_address_dialog, null);
			choiceAddress = (ExpandableListView) addressDialog
					.findViewById(R.id.choice_address);
			certainButton = (Button) addressDialog
					.findViewById(R.id.certain_button);
			certainButton.setOnClickListener(this);

			expandListAdapter = new ExpandListAdapter(groupList, childList,
					this);
			choiceAddress.setAdapter(expandListAdapter);
			// 去掉分组列表的指示图标
			choiceAddress.setGroupIndicator(null);
			choiceAddress.setOnChildClickListener(this);
			choiceAddress.setOnGroupClickListener(this);

			// Groups are expanded once here; onGroupClick keeps them from collapsing afterwards.
			expandAllGroup(groupList);
			addressDialog.findViewById(R.id.close_address_dialog)
					.setOnClickListener(this);
			addressDialog.setMinimumWidth(width);
			WindowManager.LayoutParams wmlp = getWindow().getAttributes();
			wmlp.gravity = Gravity.CENTER;
			onWindowAttributesChanged(wmlp);
			setCancelable(true);
			setCanceledOnTouchOutside(false);
			// 添加View
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			addContentView(addressDialog, params);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void expandAllGroup(List<String> groupList) {
		for (int groupPosition = 0; groupPosition < groupList.size(); groupPosition++) {
			choiceAddress.expandGroup(groupPosition);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close_address_dialog:
			dismiss();
			break;
		case R.id.certain_button:
			// Without a listener the confirm tap does nothing and the dialog stays open.
			if (listener != null) {
				listener.choiceAddress(getGpositon(), getCpositon());
				dismiss();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.choice_address_dialog_item, null);
		}
		ImageView addressIcon = (ImageView) ViewHolderUtils.getView(
				convertView, R.id.choice_address_icon);
		TextView addressText = (TextView) ViewHolderUtils.getView(convertView,
				R.id.address_text);
		View commonLine = ViewHolderUtils.getView(convertView, R.id.view_line);
		View headLine = ViewHolderUtils.getView(convertView, R.id.head_line);

		// The separator is hidden under a group's last child and the head line shows only above
		// its first child; childList must have one inner list per group.
		if (childPosition == childList.get(groupPosition).size() - 1) {
			commonLine.setVisibility(View.GONE);
		} else {
			commonLine.setVisibility(View.VISIBLE);
		}
		if (childPosition == 0) {
			headLine.setVisibility(View.VISIBLE);
		} else {
			headLine.setVisibility(View.GONE);
		}
		// 添加默认的选择地址
		addressText.setText(childList.get(groupPosition).get(childPosition));
		// The default child is matched only inside the group already chosen by getGroupView.
		// Example: groups ["A","B"], defaults "B" and "x". A's children are drawn while gpositon
		// is still -1, so an "x" there is skipped. Drawing B sets gpositon to 1, and B's "x" then
		// sets cpositon.
		if (groupPosition == getGpositon()
				&& childList.get(groupPosition).get(childPosition)
						.equals(defaultSqName)) {
			setCpositon(childPosition);
			defaultSqName = "";
		}
		// Only the cell matching both indices gets the pressed icon; onChildClick triggers a
		// redraw so the old cell returns to the normal icon.
		if (getGpositon() == groupPosition && getCpositon() == childPosition) {
			addressIcon
					.setBackgroundResource(R.drawable.bill_ticket_pressed);
		} else {
			addressIcon.setBackgroundResource(R.drawable.bill_ticket_normal);
		}
		return convertView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (null == convertView) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.city_list_item, null);
		}
		TextView cityItem = (TextView) ViewHolderUtils.getView(convertView,
				R.id.city_item);
		TextView citySign = (TextView) ViewHolderUtils.getView(convertView,
				R.id.city_sign);
		// 添加默认的选择地址
		if (groupList.get(groupPosition).equals(defaultDistrictName)) {
			this.gpositon = groupPosition;
			defaultDistrictName = "";
		}
		cityItem.setText(groupList.get(groupPosition));
		// Padding is in pixels and setTextSize(float) uses sp; the shared city_list_item layout is
		// restyled here and its sign view is hidden.
		cityItem.setPadding(10, 0, 0, 0);
		cityItem.setTextSize(20);
		cityItem.setTextColor(Color.parseColor("#333333"));
		citySign.setVisibility(View.GONE);
		return convertView;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// Records the pick and redraws every row so the icons follow; returning false leaves the
		// click unconsumed.
		this.gpositon = groupPosition;
		this.cpositon = childPosition;
		expandListAdapter.notifyDataSetChanged();
		return false;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true consumes the click, so a group never collapses; expanding an already
		// expanded group changes nothing.
		choiceAddress.expandGroup(groupPosition);
		return true;
	}

	public interface ChoiceAddressDialogListener {
		/**
		 * Reports indices, not names; the caller maps them back into the lists it passed to the
		 * constructor.
		 */
		public void choiceAddress(int groupPosition, int childPosition);
	}

}
