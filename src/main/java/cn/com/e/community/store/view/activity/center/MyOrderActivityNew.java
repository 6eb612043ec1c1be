/*
 * Hosts the order screen as two swipeable pages, real orders and virtual orders, each a fragment
 * in a ViewPager with tappable tab headers and an underline image. The "entryFrom" extra opens the
 * virtual page first and is reported by isVirtualOrder until refreshTabs clears it. Dialog answers
 * and server callbacks that reach the activity are passed on to the real-order fragment only while
 * currentTab is 0. Page script can call two JavascriptInterface methods: one returns the user info
 * as a string and one opens a virtual order's detail page.
 */
package cn.com.e.community.store.view.activity.center;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.dravevio.store.engine.bean.TaggedCountBean;
import cn.com.e.community.store.engine.order.OrderSession;
import cn.com.e.community.store.view.activity.CommonActivity;
import cn.com.e.community.store.view.orderlist.RealOrderFragment;
import cn.com.e.community.store.view.orderlist.VirtualOrderFragment;
import cn.com.e.community.store.view.wedgits.adapter.FragmentListAdapter;
import cn.brivavex.home.R;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivityNew extends CommonActivity implements View.OnClickListener {

	private TextView realTabView, virtualTabView;
	private LinearLayout realTabLayout, virtualTabLayout;
	private ViewPager viewPager;
	private FragmentListAdapter pagerAdapter;
	List<Fragment> fragments;
	/**
	 * Index of the page shown: 0 for real orders, 1 for virtual. Tab clicks and the callback
	 * forwarding read it.
	 */
	int currentTab = 0;
	boolean fromEntry = false;
	RealOrderFragment realOrderFragment;
	private VirtualOrderFragment virtualOrderFragment;
	ImageView tabLine;
	int screenWidth;

	@Override
	protected final Integer getTitleResourceID() {
		return R.string.person_center_order_str;
	}

	private void updateTabColors(final int position) {
		// Indexes outside 0 and 1 change nothing. Otherwise both tabs are set to the inactive
		// colour first, so only the selected tab shows the active colour.
		if (position >= 0 && position <= 1) {
			realTabView.setTextColor(Color.parseColor("#666666"));
			virtualTabView.setTextColor(Color.parseColor("#666666"));
			switch (position) {
				case 0:
					realTabView.setTextColor(Color.parseColor("#ff9000"));
					break;
				case 1:
					virtualTabView.setTextColor(Color.parseColor("#ff9000"));
					break;
			}
		}
	}

	void selectTab(int index) {
		updateTabColors(index);
		screenWidth = OrderSession.getInstance().widthPixels;
		LinearLayout.LayoutParams layotParams = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		// The underline is half the screen minus 100 pixels and is offset 50 pixels into its half.
		// At 1080 pixels wide it is 440 wide and starts at 50 for tab 0 or at 590 for tab 1.
		layotParams.width = screenWidth / 2 - 100;
		if (index == 0) {
			layotParams.setMargins(50, 0, 0, 0);
		} else if (index == 1) {
			layotParams.setMargins(screenWidth / 2 + 50, 0, 0, 0);

		}
		tabLine.setLayoutParams(layotParams);
		viewPager.setCurrentItem(index);
	}

	@Override
	protected final Integer getTitleLayoutResourceID() {
		return R.layout.activity_common_title;
	}

	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_myorder_new;
	}

	@Override
	@JavascriptInterface
	public String getUserInfo() {
		return getvirtualBusinessInfo().toString();
	}

	@Override
	public void initLayoutWedgits(View rootView) {
		fromEntry = getIntent().hasExtra("entryFrom");
		tabLine = (ImageView) findViewById(R.id.myorder_tab_line);
		realTabView = (TextView) findViewById(R.id.myorder_tab_real);
		virtualTabView = (TextView) findViewById(R.id.myorder_tab_virtual);
		viewPager = (ViewPager) findViewById(R.id.myorder_viewpager);
		realTabLayout = (LinearLayout) findViewById(R.id.ll_myorder_tab_real);
		virtualTabLayout = (LinearLayout) findViewById(R.id.ll_myorder_tab_virtual);

		// The order of this list fixes the page indexes (0 is real orders, 1 is virtual), which
		// selectTab, the click handlers and the callbacks rely on.
		fragments = new ArrayList<>();
		realOrderFragment = new RealOrderFragment();
		virtualOrderFragment = new VirtualOrderFragment();
		fragments.add(realOrderFragment);
		fragments.add(virtualOrderFragment);

		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(pagerAdapter);

		realTabLayout.setOnClickListener(this);
		virtualTabLayout.setOnClickListener(this);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// This runs after the adapter is set, because selectTab moves the pager to the chosen
		// page.
		selectTab(fromEntry ? 1 : 0);
	}

	public boolean isVirtualOrder() {
		return fromEntry;
	}

	/**
	 * After a virtual-order entry the real-order tab is loaded the first time it is shown; later
	 * swipes back to it keep the list as it is.
	 */
	final void refreshTabs() {
		fromEntry = false;
	}

	@Override
	public void onClick(int id) {
		super.onClick(id);
		if (currentTab == 0) {
			// Only the real-order page receives the dialog answer; while the virtual page shows,
			// only the superclass handles it.
			realOrderFragment = (RealOrderFragment) fragments.get(0);
			realOrderFragment.onDeleteConfirmed(id);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_myorder_tab_real: {
				// Tapping the tab that is already shown does nothing.
				if (currentTab == 1) {
					selectTab(0);
				}
				break;
			}
			case R.id.ll_myorder_tab_virtual: {
				if (currentTab == 0) {
					selectTab(1);
				}
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void requestFail(TaggedCountBean taggedCountBean) {
		super.requestFail(taggedCountBean);
		if (currentTab == 0) {
			realOrderFragment = (RealOrderFragment) fragments.get(0);
			realOrderFragment.onRequestFailed(taggedCountBean);
		}
	}

	@Override
	public void requestSuccess(TaggedCountBean taggedCountBean) {
		super.requestSuccess(taggedCountBean);
		// Responses reach the real-order fragment only while tab 0 shows; on tab 1 only the
		// superclass sees them.
		if (currentTab == 0) {
			realOrderFragment = (RealOrderFragment) fragments.get(0);
			realOrderFragment.onResponse(taggedCountBean);
		}
	}

	/**
	 * Called from page script; passes "orderid", the key the detail activity reads.
	 */
	@JavascriptInterface
	public void virtualorderId(String orderId) {
		Intent intent = null;
		intent = new Intent(this, VirtualOrderDetailActivity.class);
		intent.putExtra("orderid", orderId);
		startActivity(intent);
	}
}
