/*
 * Four-page intro pager shown without a title bar. A row of dots marks the current page, and the
 * enter button on the last page opens the splash screen and closes this one. initLayoutWedgits
 * builds the pages and dots, attaches the adapter and page listener, and stores the current
 * version name under versionLoginType.
 */
package cn.com.e.community.store.view.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.e.community.store.engine.utils.CommonUtil;
import cn.com.e.community.store.engine.utils.PreferenceUtil;
import cn.brivavex.home.R;
import cn.brivavex.home.SplashActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 *
 */

public class GuideActivity extends CommonActivity implements View.OnClickListener {
	
	/** 圆点集合*/
	ImageView[] pointViews;
	/** 进入按钮*/
	private ImageView enterButton;
	/** 圆点容器*/
	private LinearLayout pointContainer;
	/** 视图切换控件*/
	private ViewPager viewPager;
	/** 视图集合*/
	List<View> pageViews;
	/** 视图适配器*/
	private GuidePagerAdapter pagerAdapter;
    
	/**
	 * 更新圆点选中状态
	 * @param activity
	 * @param position 选中的页
	 */
	static void updatePoints(GuideActivity activity, int position) {
		try {
			for (int i = 0; i < activity.pointViews.length; i++) {
				// Exactly one dot gets the selected drawable. A position outside the array leaves
				// all dots normal.
				if (position == i) {
					activity.pointViews[i].setBackgroundResource(R.drawable.guide_point_selected);
				} else {
					activity.pointViews[i].setBackgroundResource(R.drawable.guide_point_normal);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 不需要标题
	 */
	@Override
	protected final Integer getTitleLayoutResourceID() {
		// Final and -1, so the title container is always hidden and CommonActivity's chain of
		// title names is never consulted.
		return -1;
	}
	
	@Override
	public Integer getLayoutResourceID() {
		return R.layout.activity_guide;
	}

	@Override
	public void initLayoutWedgits(View rootView) {
		pageViews = new ArrayList<View>();
		//第一页
		View one=View.inflate(this, R.layout.activity_guide_first, null);
		//第二页
		View two=View.inflate(this, R.layout.activity_guide_second, null);
		//第三页
		View three=View.inflate(this, R.layout.activity_guide_three, null);
		//第四页
		View four=View.inflate(this, R.layout.activity_guide_four, null);	
		// Only the fourth page has an enter button; the other pages have no way forward except
		// swiping.
		enterButton=(ImageView) four.findViewById(R.id.activity_guide_four_enter_button);
		enterButton.setOnClickListener(this);
		
		
		pageViews.add(one);
		pageViews.add(two);
		pageViews.add(three);
		pageViews.add(four);
		
		// findViewById works here because the base class calls setContentView before
		// initLayoutWedgits.
		pointContainer=(LinearLayout) findViewById(R.id.activity_guide_point_container);
		viewPager=(ViewPager) findViewById(R.id.activity_guide_viewpager);
		// One dot per page, four in all. Dot 0 starts selected to match the pager's first page.
		pointViews=new ImageView[pageViews.size()];
		for (int i = 0; i < pageViews.size(); i++) {
			ImageView point = new ImageView(this);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			point.setLayoutParams(layoutParams);
			
			if (i == 0) {
				point.setBackgroundResource(R.drawable.guide_point_selected);
			} else {
				point.setBackgroundResource(R.drawable.guide_point_normal);
			}
			pointViews[i] = point;
			
			pointContainer.addView(point);
		}

		pagerAdapter = new GuidePagerAdapter(GuideActivity.this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(
				GuideActivity.this));
		
		// The version name is stored as soon as the guide is built, before the user presses enter.
		PreferenceUtil.putPref(this, "versionLoginType", CommonUtil.getVersionName(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_guide_four_enter_button://进入按钮
			//控制页面跳转
			startActivity(new Intent(this,SplashActivity.class));
			// The guide is finished after the splash screen starts, so pressing back from the
			// splash does not return here.
			finish();
			break;

		default:
			break;
		}
	}
}
