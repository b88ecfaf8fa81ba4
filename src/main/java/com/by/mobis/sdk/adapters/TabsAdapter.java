package com.by.mobis.sdk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a TabHost to a ViewPager: each tab's page is a fragment made from its class and Bundle,
 * and choosing a tab turns the page, as turning a page selects its tab.
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();

    private static final class TabInfo {
        final Class<?> clss;
        final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = pager;
        tabHost.setOnTabChangedListener(this);
        pager.setAdapter(this);
        pager.addOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The tabs' own content is empty: the pager shows the pages
        tabSpec.setContent(tag -> new View(context));
        tabs.add(new TabInfo(clss, args));
        tabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    public void clearTabs() {
        tabHost.clearAllTabs();
        tabs.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        return Fragment.instantiate(context, info.clss.getName(), info.args);
    }

    @Override
    public void onTabChanged(String tabId) {
        viewPager.setCurrentItem(tabHost.getCurrentTab());
    }

    @Override
    public void onPageSelected(int position) {
        tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
