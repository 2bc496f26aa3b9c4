/*
 * Supplies pager pages from a prepared fragment list, while the page count comes from the title
 * array; the two must match in length or getItem indexes past the list.
 */
package com.ralnevio.yuewuhe.adapter.delivery;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class DeliveryTabAdapter extends FragmentPagerAdapter {

    private String[] tabTitleArray;
    private List<Fragment> mFragmentList;

    public DeliveryTabAdapter(FragmentManager fm, String[] tabTitleArray, List<Fragment> fragmentList) {
        super(fm);
        this.tabTitleArray = tabTitleArray;
        this.mFragmentList = fragmentList;
    }

    /**
     * Left empty, so a page's fragment stays attached when the pager scrolls it away.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        return tabTitleArray == null ? 0 : tabTitleArray.length;
    }

    @Override
    public Fragment getItem(int index) {
        return mFragmentList.get(index);
    }

}
