/*
 * Shows a list of SelpicImageItem entries as pages in a fragment pager. Each page is a new
 * ImgShowFragment that receives its item as a serializable argument. Being a
 * FragmentStatePagerAdapter, it lets pages far from the current one be destroyed with their state
 * saved. The destroy, instantiate, view-match and primary-item overrides pass their arguments
 * straight to the superclass.
 */
package com.ralnevio.yuewuhe.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ralnevio.yuewuhe.activity.fragment.ImgShowFragment;
import com.ralnevio.yuewuhe.data.forum.SelpicImageItem;

import java.util.List;

public class ImgPagerAdapter extends FragmentStatePagerAdapter {


    private List<SelpicImageItem> datesList;

    public ImgPagerAdapter(FragmentManager fm, List<SelpicImageItem> datesList) {
        super(fm);
        this.datesList = datesList;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = new ImgShowFragment();
        Bundle args = new Bundle();
        SelpicImageItem item = datesList.get(i);
        // The page index is written into the shared list item before it is serialized, so the
        // fragment receives its own index. This also changes the item held in datesList.
        item.position = i;
        // The whole item goes under the "imgurl" key, not just a URL string.
        args.putSerializable("imgurl", item);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return datesList.size();

    }

    /**
     * Returns the live backing list, so the caller sees the position values written by getItem.
     */
    public List<SelpicImageItem> getDatesList() {
        return datesList;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup container,
                                  int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(View view,
                                    Object object) {
        return super.isViewFromObject(view, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position,
                               Object object) {
        super.setPrimaryItem(container, position, object);
    }


}
