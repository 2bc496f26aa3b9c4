/*
 * Shows OneShoppingAdBean entries as a fragment pager. Each page is a new OneShoppingAdFragment
 * that receives its ad bean as a serializable argument. A null list gives no pages.
 */
package com.ralnevio.yuewuhe.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ralnevio.yuewuhe.activity.oneshopping.OneShoppingAdFragment;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingAdBean;

import java.util.List;

public class OneShoppingAdPagerAdapter extends FragmentStatePagerAdapter {
    private List<OneShoppingAdBean> oneAdBeanList;

    public OneShoppingAdPagerAdapter(FragmentManager fm, List<OneShoppingAdBean> oneAdBeanList) {
        super(fm);
        this.oneAdBeanList = oneAdBeanList;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new OneShoppingAdFragment();
        Bundle args = new Bundle();

        // The fragment receives the whole bean under the key "ad".
        args.putSerializable("ad", oneAdBeanList.get(i));

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero pages, so getItem is never called.
        return oneAdBeanList == null ? 0 : oneAdBeanList.size();

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Passes straight to FragmentStatePagerAdapter, which saves the fragment's state as it
        // removes the page.
        super.destroyItem(container, position, object);
    }

}
