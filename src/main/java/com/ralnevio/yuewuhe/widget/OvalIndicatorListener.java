/*
 * Keeps the dot indicators in step with the looping pager. On each page selection it maps the
 * position to an entry index, resets the previous dot to the unselected background and gives the
 * new dot the selected background.
 */
package com.ralnevio.yuewuhe.widget;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

class OvalIndicatorListener implements ViewPager.OnPageChangeListener {
	final MyImgScroll pager;
	final LinearLayout linearLayout;
	final int identifyId;
	final int noSelectBg;
	final int selectBg;
	OvalIndicatorListener(MyImgScroll pager,LinearLayout linearLayout, int identifyId, int noSelectBg, int selectBg) {
		this.pager = pager;
		this.linearLayout = linearLayout;
		this.identifyId = identifyId;
		this.noSelectBg = noSelectBg;
		this.selectBg = selectBg;
	}



	@Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        // With 4 entries, position 1073741825 becomes index 1, which is also what getCurIndex
        // reports.
        pager.curIndex = arg0 % pager.entitys.size();
        
        // 更新指定引导页前一个椭圆背景
        View noSelect = linearLayout.getChildAt(pager.oldIndex);
        View noFill = noSelect.findViewById(identifyId);
        noFill.setBackgroundResource(noSelectBg);
        // 更新当前引导页椭圆背景
        View select = linearLayout.getChildAt(pager.curIndex);
        View fill = select.findViewById(identifyId);
        fill.setBackgroundResource(selectBg);

        // Remembered so the next selection knows which dot to clear.
        pager.oldIndex = pager.curIndex;
    }
}
