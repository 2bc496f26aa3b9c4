/*
 * Opens NewsdetailsActivity for the tapped row, sending the news id under "values" and the whole
 * bean under "news".
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.NewsdetailsActivity;
import com.ralnevio.yuewuhe.data.NewsBean;

import java.io.Serializable;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
 
	final CollectInfoFragment infoFragment;
	
	NewsItemClickListener(CollectInfoFragment fragment){
		this.infoFragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  	Intent intent = new Intent(infoFragment.mContext, NewsdetailsActivity.class);
  	// The adapter position is shifted down by one to index mDataList; for example, position 2
  	// reads element 1.
  	intent.putExtra("values", ((NewsBean) infoFragment.mDataList.get(position - 1)).getId());
  	// The element is cast to Serializable for putExtra, so a list element that does not implement
  	// it fails this cast.
  	intent.putExtra("news", (Serializable) infoFragment.mDataList.get(position - 1));
  	infoFragment.mContext.startActivity(intent);
  }
}
