/*
 * Shows RedPlannedEntity entries as a fragment pager. Each page is a new RedPacketAdFragment that
 * is given the hosting RedPacketMainActivity through its constructor and its entity under the
 * argument key "planned". getItemPosition always reports POSITION_NONE, so every
 * notifyDataSetChanged rebuilds all pages.
 */
package com.ralnevio.yuewuhe.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.ralnevio.yuewuhe.activity.RedPacketMainActivity;
import com.ralnevio.yuewuhe.activity.fragment.RedPacketAdFragment;
import com.ralnevio.yuewuhe.data.red.RedPlannedEntity;

import java.util.List;

public class RedPacketMainAdAdapter extends FragmentStatePagerAdapter {
    private List<RedPlannedEntity> mPlannedList;
    private RedPacketMainActivity mActivity;

    public RedPacketMainAdAdapter(FragmentManager fm, List<RedPlannedEntity> plannedList, RedPacketMainActivity activity) {
        super(fm);
        this.mPlannedList = plannedList;
        this.mActivity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        // The activity goes straight into the fragment's constructor. Only the entity travels
        // through the argument Bundle.
        Fragment fragment = new RedPacketAdFragment(mActivity);
        Bundle args = new Bundle();
        RedPlannedEntity redPlannedEntity = mPlannedList.get(i);
        args.putSerializable("planned", redPlannedEntity);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // The list must not be null, because no null check is made here.
        return mPlannedList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy every current page on notifyDataSetChanged and
        // create it again through getItem, so changed entities show up.
        return PagerAdapter.POSITION_NONE;
    }


}
