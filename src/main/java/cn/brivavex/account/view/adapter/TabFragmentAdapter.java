/*
 * Builds a ViewPager's tabs from parallel title, class and argument lists. addTab extends all
 * three together, so one index always names one tab. The constructor attaches the adapter at once,
 * so the pager starts with zero pages and grows as tabs are added.
 */
package cn.brivavex.account.view.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

/**
 * 标签页适配器：每个标签是一个按类名和参数创建的 Fragment。创建时即设为 viewPager 的适配器。
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {

    private final ViewPager viewPager;
    private final ArrayList<String> titles = new ArrayList<String>();
    private final ArrayList<Class<?>> classes = new ArrayList<Class<?>>();
    private final ArrayList<Bundle> args = new ArrayList<Bundle>();

    public TabFragmentAdapter(FragmentManager fm, ViewPager viewPager) {
        super(fm);
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
    }

    public void addTab(String title, Class<?> fragmentClass, Bundle arguments) {
        titles.add(title);
        classes.add(fragmentClass);
        args.add(arguments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it holds no fragment for the position. The
        // class is then created by name with its stored arguments.
        return Fragment.instantiate(viewPager.getContext(), classes.get(position).getName(), args.get(position));
    }

    @Override
    public int getCount() {
        return classes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
