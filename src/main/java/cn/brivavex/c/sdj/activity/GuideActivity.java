/*
 * Shows a four-page introduction once for each version type reported by DeviceInfo, and otherwise
 * goes straight to SplashActivity. checkFirstLaunch compares the stored versionLoginType with the
 * current version type. On a match it leaves for SplashActivity; otherwise the pages, indicator
 * dots and pager are built here. The current version type is stored as soon as the pages are
 * built, so a later launch skips the guide even if this one is left early. The enter button on the
 * last page opens SplashActivity with enterType "guide" and closes the guide.
 */
package cn.brivavex.c.sdj.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.brivavex.c.sdj.BaseActivity;
import cn.brivavex.c.sdj.R;
import cn.brivavex.client.app.utils.DeviceInfo;
import cn.brivavex.client.app.utils.PrefsHelper;
import cn.brivavex.c.sdj.view.MineViewPager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.activity_guide_viewpager)
    MineViewPager viewPager;

    @BindView(R.id.activity_guide_point_container)
    LinearLayout pointGroup;

    /**
     * Holds one indicator dot per page, in page order; updatePointSelection relies on this index
     * match.
     */
    private ImageView[] pointViews;

    /**
     * The four page views are inflated once and kept for the pager to add and remove.
     */
    private List<View> pageViews;

    private GuidePagerAdapter pagerAdapter;
    private ImageView enterButton;

    @Override
    protected Integer getTitleLayoutRes() {
        return -1;
    }

    @Override
    public Integer getLayoutResourceID() {
        return R.layout.activity_guide_layout;
    }

    @Override
    public void initLayoutWedgits() {
        //判断版本状态
        if (checkFirstLaunch()) {
            pageViews = new ArrayList<>();
            pageViews.add(View.inflate(this,R.layout.activity_guide_first_layout, null));
            pageViews.add(View.inflate(this,R.layout.activity_guide_second_layout, null));
            pageViews.add(View.inflate(this,R.layout.activity_guide_three_layout, null));
            View fourthView = View.inflate(this,R.layout.activity_guide_four_layout, null);
            enterButton = (ImageView) fourthView.findViewById(R.id.activity_guide_four_enter_button);
            enterButton.setOnClickListener(this);
            pageViews.add(fourthView);

            // One dot is created per page, and only dot 0 starts as selected, matching the pager's
            // first page.
            pointViews = new ImageView[pageViews.size()];
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                if (i == 0)
                    imageView.setBackgroundResource(R.mipmap.guide_point_selected);
                else
                    imageView.setBackgroundResource(R.mipmap.guide_point_normal);

                pointViews[i] = imageView;
                pointGroup.addView(imageView);
            }

            pagerAdapter = new GuidePagerAdapter();
            viewPager.setAdapter(pagerAdapter);
            // Selecting a page moves the selected dot to it; scroll progress and scroll state are
            // ignored.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    updatePointSelection(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Storing the version type here makes checkFirstLaunch return false on every later
            // launch of the same version type.
            PrefsHelper.getInstance().putString("versionLoginType", DeviceInfo.getVersionType());
        }
    }

    /**
     * Marks only the dot at position as selected. For position 2, dot 2 gets the selected image
     * and dots 0, 1 and 3 the normal one.
     */
    private void updatePointSelection(int position) {
        try {
            for (int i = 0; i < pointViews.length; i++) {
                if (position == i)
                    pointViews[i].setBackgroundResource(R.mipmap.guide_point_selected);
                else
                    pointViews[i].setBackgroundResource(R.mipmap.guide_point_normal);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the stored version type differs from the current one; on a match it
     * has already skipped to SplashActivity.
     */
    private boolean checkFirstLaunch() {
        String versionType = PrefsHelper.getInstance().getString("versionLoginType");
        if (versionType.equals(DeviceInfo.getVersionType())) {
            skipActivity(SplashActivity.class);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_guide_four_enter_button:
                Intent intent = new Intent(GuideActivity.this, SplashActivity.class);
                intent.putExtra("enterType", "guide");
                startActivity(intent);
                finish();
                break;
        }
    }

    /**
     * Serves the prebuilt page views and uses each view itself as the page key, which is why
     * isViewFromObject compares by identity.
     */
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached from the container and stays in pageViews, so
            // instantiateItem can add it again later.
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages never change, so a known view keeps its index. A view not in the list gives
            // -1, which PagerAdapter treats as POSITION_UNCHANGED.
            return pageViews.indexOf(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
