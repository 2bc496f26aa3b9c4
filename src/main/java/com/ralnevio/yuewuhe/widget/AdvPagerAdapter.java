/*
 * Supplies banner pages to the looping ad pager, building one ImageView per position from the
 * pager's shared entity list, image loader and click listener.
 */
package com.ralnevio.yuewuhe.widget;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.data.home.AppAdvEntity;

class AdvPagerAdapter extends PagerAdapter { 
	final MyImgScroll pager;
	AdvPagerAdapter(MyImgScroll pager){
		this.pager = pager;
	}

    @Override 
    public void destroyItem(ViewGroup container, int position, Object object) { 
        ImageView imageView = (ImageView) object;
        // Marks the discarded view under the cancel tag and drops its bitmap before detaching it.
        imageView.setTag(R.id.imgview_cancel, true);
        imageView.setImageBitmap(null);
        ((ViewPager) container).removeView((View) object);
    } 

    @Override 
    public void finishUpdate(View container) { 

    } 

    @Override 
    public int getCount() { 
        // One entry gives a count of 1, so nothing scrolls, and none gives 0; two or more give
        // Integer.MAX_VALUE, and positions are folded back by modulo so the pages loop without
        // end.
        return pager.entitys.size() == 1 ? pager.entitys.size() : pager.entitys.size() == 0 ? 0 : Integer.MAX_VALUE; 
    } 

    @Override 
    public Object instantiateItem(ViewGroup container, int position) { 
        // Position modulo size picks the entry; with four entries, position 1073741821 maps to
        // entry 1.
        AppAdvEntity entity = pager.entitys.get(position % pager.entitys.size()); 
        
        ImageView imageView = new ImageView(pager.context); 
        imageView.setOnClickListener(pager.listen);
        // AdvClickListener reads this tag back when the image is tapped.
        imageView.setTag(R.id.selected_view, entity); 
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP); 
        pager.mImageLoader.loadImage(imageView, entity.imageUrl); 
        (container).addView(imageView, 0); 
        return imageView; 
    } 

    @Override 
    public boolean isViewFromObject(View arg0, Object arg1) { 
        // Each page object is the ImageView that instantiateItem returned.
        return arg0 == arg1; 
    } 

    @Override 
    public void notifyDataSetChanged() { 
        super.notifyDataSetChanged(); 
    } 
}
