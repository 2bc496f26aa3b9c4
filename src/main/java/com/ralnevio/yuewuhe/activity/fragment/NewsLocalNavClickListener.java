/*
 * Starts NewsLocalActivity from the fragment's host activity, then finishes that host so it is
 * removed from the back stack.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.NewsLocalActivity;

class NewsLocalNavClickListener implements View.OnClickListener {
 
	final CollectInfoFragment infoFragment;
	
	NewsLocalNavClickListener(CollectInfoFragment fragment){
		this.infoFragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(infoFragment.mActivity, NewsLocalActivity.class);
        infoFragment.mActivity.startActivity(intent);
        infoFragment.mActivity.finish();
	}
}
