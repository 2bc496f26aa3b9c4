/*
 * Pages the forum ad list, building each page's fragment from the ad at that position. The list is
 * kept by reference, so callers change it and then call notifyDataSetChanged.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.ralnevio.yuewuhe.activity.forum.ForumAdFragment;
import com.ralnevio.yuewuhe.data.forum.ForumBBsOneBean;

import java.util.List;

/**
 * 论坛首页轮播广告，每页一个 ForumAdFragment(参数 "ad")
 */
public class ForumMainAdAdapter extends FragmentStatePagerAdapter {

	private List<ForumBBsOneBean> adList;

	public ForumMainAdAdapter(FragmentManager fm, List<ForumBBsOneBean> adList) {
		super(fm);
		this.adList = adList;
	}

	@Override
	public Fragment getItem(int position) {
		// Builds a fresh fragment per call; the ad goes in as a Serializable argument, so the
		// recreated fragment gets it back from its arguments.
		Fragment fragment = new ForumAdFragment();
		Bundle args = new Bundle();
		args.putSerializable("ad", adList.get(position));
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public int getCount() {
		return adList == null ? 0 : adList.size();
	}

	/**
	 * 刷新后重建全部页，换下旧的广告
	 */
	@Override
	public int getItemPosition(Object object) {
		// Every page is reported as gone, so each refresh rebuilds all pages, even unchanged ones.
		return PagerAdapter.POSITION_NONE;
	}
}
