/*
 * Pages a list of prepared ImageViews for the flash-sale shop screen, reusing each image at every
 * position that maps to it. Until setViews runs, the count is 0. destroyItem never removes a page;
 * instead, instantiateItem detaches an image from its current parent before adding it again.
 */
package cn.brivavex.account.view.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import cn.brivavex.c.sdj.activity.FlashSaleShopActivity;

import java.util.List;

/**
 * 闪购选店页的广告轮播。多于一张时页数为 Integer.MAX_VALUE，页面按下标取模循环复用图片；
 * 点击把页面位置交给 openFestivalH5。
 */
public class BannerPagerAdapter extends PagerAdapter {

    private FlashSaleShopActivity activity;
    private List<ImageView> views;

    public BannerPagerAdapter(FlashSaleShopActivity activity) {
        this.activity = activity;
    }

    public void setViews(List<ImageView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if (views == null) {
            return 0;
        }
        return views.size() > 1 ? Integer.MAX_VALUE : views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Example: with 3 images, position 7 shows image 1. A single image only ever sees position
        // 0 because the count is 1.
        ImageView imageView = views.get(position % views.size());
        // 同一张图会出现在不同位置，先从旧父布局移除
        ViewParent parent = imageView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(imageView);
        }
        container.addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw pager position, not the image index, so with 3 images position 7
                // arrives as 7.
                activity.openFestivalH5(position);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 图片视图被多个位置共用，由 instantiateItem 负责移除
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page.
        return POSITION_NONE;
    }
}
