/*
 * Opens the detail screen for a tapped second-hand listing. The item is read from the holder's
 * UsedListAdapter at the clicked position. Its id is passed as a string extra under the key
 * 'intent.detailId'.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.UsedDetailActivity;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;

/**
 * 功能描述:二手信息Item点击监听，点击查看详情
 *
 */

class UsedItemClickListener implements AdapterView.OnItemClickListener {

        final UsedGridViewHolder holder;
        final HomeTemplateAdapter homeAdapter;


        UsedItemClickListener(UsedGridViewHolder holder,HomeTemplateAdapter homeAdapter) {
            this.holder = holder;
            this.homeAdapter = homeAdapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            UsedListItemBean item = (UsedListItemBean) holder.usedAdapter.getItem(position);
            Intent intent = new Intent();
            intent.setClass(holder.homeAdapter.context, UsedDetailActivity.class);
            // Concatenating with "" sends the id as text, so the detail screen must read it as a
            // string extra.
            intent.putExtra("intent.detailId", item.getId()+"");
            holder.homeAdapter.context.startActivity(intent);
        }
    }
