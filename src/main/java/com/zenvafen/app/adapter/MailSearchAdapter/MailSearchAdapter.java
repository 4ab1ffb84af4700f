/*
 * Supplies a fixed set of search result fragments to a view pager, with each tab title taken from
 * TITLES by position.
 */
package com.zenvafen.app.adapter.MailSearchAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 邮件搜索的四个结果页；标题顺序与页的顺序一致：内容、发件人、主题、收件人
 */
public class MailSearchAdapter extends FragmentPagerAdapter {
    private static final String[] TITLES = {"内容", "发件人", "主题", "收件人"};
    private List<Fragment> list;

    public MailSearchAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come from a four-entry array, so the list may hold at most four fragments, in the
        // same order as the titles.
        return TITLES[position];
    }
}
