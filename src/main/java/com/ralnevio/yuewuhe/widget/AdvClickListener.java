/*
 * Handles taps on banner images by reading the ad entity tagged on the tapped view. It opens the
 * entity's URL with its title when the URL is non-empty, and otherwise opens its mapping.
 */
package com.ralnevio.yuewuhe.widget;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.data.home.AppAdvEntity;

class AdvClickListener implements View.OnClickListener {
	final MyImgScroll pager;
	AdvClickListener(MyImgScroll pager){
		this.pager = pager;
	}
	
    @Override 
    public void onClick(View v) { 
        AppAdvEntity obj = (AppAdvEntity) v.getTag(R.id.selected_view);
        if (obj != null && obj.url != null && obj.url.length() != 0) {
            AdvNavigator.openUrl(pager.context, obj.url, obj.title);
        } else {
            AdvNavigator.openMapping(pager.context, obj.mapping);
        }
    }
}
