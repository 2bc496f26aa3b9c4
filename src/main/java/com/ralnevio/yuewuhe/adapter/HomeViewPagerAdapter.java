/*
 * Shows an already-built list of views as pager pages. It shows at most eight of them, and adds
 * and removes each page by its position in that list.
 */
package com.ralnevio.yuewuhe.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class HomeViewPagerAdapter extends PagerAdapter {

    List<View> viewLists;

    public HomeViewPagerAdapter(List<View> viewLists) {
        super();
        this.viewLists = viewLists;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(viewLists.get(position));
    }

    @Override
    public int getCount() {
        // The page count is capped at 8. For example, 10 views give 8 pages and 3 views give 3.
        return viewLists.size() <= 8 ? viewLists.size() : 8;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        View view = viewLists.get(position);
        // A null entry is returned without being added to the pager.
        if (view != null)
            ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
