/*
 * While the pager's slide flag is set, each run advances one page and reposts itself after the
 * scroll interval; stopTimer ends this chain.
 */
package com.ralnevio.yuewuhe.widget;

/** 
 * 自动滚动广告位
 * */ 
class AutoScrollRunnable implements Runnable { 
	final MyImgScroll pager;
	
	AutoScrollRunnable(MyImgScroll pager){
		this.pager = pager;
	}

    @Override 
    public void run() { 
        if (pager.isSlide){
        	pager.setCurrentItem(pager.getCurrentItem() + 1); 
        	pager.mHandler.postDelayed(this, pager.mScrollTime); 
        }
    } 
}
