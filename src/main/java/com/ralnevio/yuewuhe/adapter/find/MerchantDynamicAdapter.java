/*
 * Serves the caller's fragment list as pages in list order, one page per fragment; a null list
 * gives no pages.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 商家动态页的两页：全部商家的动态、我关注的商家的动态
 */
public class MerchantDynamicAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragments;

	public MerchantDynamicAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the caller's own fragment instances rather than building new ones.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
