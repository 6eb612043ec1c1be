/*
 * Hands a fixed list of ready fragments to a ViewPager, with page index equal to list index, and
 * attaches itself in the constructor.
 */
package cn.brivavex.account.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * 交易记录的两页（充值、消费）。创建时即设为 viewPager 的适配器。
 */
public class TradeRecordPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, and getCount reads its current size.
     */
    private final List<Fragment> fragments;

    public TradeRecordPagerAdapter(FragmentManager fm, ViewPager viewPager, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        viewPager.setAdapter(this);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
