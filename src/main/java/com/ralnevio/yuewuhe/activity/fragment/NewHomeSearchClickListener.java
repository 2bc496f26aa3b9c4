/*
 * Click handler that opens the search screen only when the home fragment reports a network. With
 * no network, the click has no effect.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.SearchActivity;

class NewHomeSearchClickListener implements View.OnClickListener {
	
	final IndexNewHomeFragment fragment;
	
	NewHomeSearchClickListener(IndexNewHomeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if (fragment.isNetwork()) {
            Intent searchIntent = new Intent(fragment.mContext, SearchActivity.class);
            fragment.mContext.startActivity(searchIntent);
        }
	}
}
