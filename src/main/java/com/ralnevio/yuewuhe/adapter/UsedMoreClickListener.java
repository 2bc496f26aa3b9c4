/*
 * Starts the second-hand main screen when the more button of the home listings row is tapped. The
 * activity is launched through the home adapter's context, reached via the grid holder.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.usedinfo.UsedMainActivity;

/**
 * 功能描述:点击二手信息更多实现
 *
 */

class UsedMoreClickListener implements  View.OnClickListener{

        final  UsedGridViewHolder holder;

         final HomeTemplateAdapter homeAdapter;


        UsedMoreClickListener(UsedGridViewHolder holder, HomeTemplateAdapter homeAdapter) {
            this.holder = holder;
            this.homeAdapter = homeAdapter;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(holder.homeAdapter.context, UsedMainActivity.class);
            holder.homeAdapter.context.startActivity(intent);
        }
    }
