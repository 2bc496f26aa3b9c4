/*
 * Maps the four tab radio buttons of TakeAwayShopMainActivity to showTab indexes: menu 0, discuss
 * 1, store 2 and dynamic 3. Any other checked id is ignored, including the -1 that a RadioGroup
 * reports when its check is cleared.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.widget.RadioGroup;

import com.ralnevio.yuewuhe.R;

/**
 * 外卖店铺的页签：点菜、评价、商家、动态
 */
class ShopTabCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final TakeAwayShopMainActivity activity;

    ShopTabCheckedListener(TakeAwayShopMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_tab_menu:
                activity.showTab(0);
                break;
            case R.id.rb_tab_discuss:
                activity.showTab(1);
                break;
            case R.id.rb_tab_store:
                activity.showTab(2);
                break;
            case R.id.rb_tab_dynamic:
                activity.showTab(3);
                break;
            default:
                break;
        }
    }
}
