/*
 * Starts the flash-sale product list screen when its "more" button is tapped. The click handler
 * only delegates to a helper that builds the intent from the home adapter's context.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.PanicbuyingProListActivity;

//抢购商品更多
class PanicbuyingMoreListener implements View.OnClickListener {
        final HomeTemplateAdapter homeAdapter;

        PanicbuyingMoreListener(HomeTemplateAdapter homeAdapter){
            this.homeAdapter = homeAdapter;
        }

        @Override
        public void onClick(View v) {
         startPanicbuyingList();
        }


    private void startPanicbuyingList() {
        Intent intent = new Intent(homeAdapter.context, PanicbuyingProListActivity.class);
        homeAdapter.context.startActivity(intent);
    }
}
