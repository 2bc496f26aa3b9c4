/*
 * On a long press, opens a confirm dialog bound to the pressed position and keeps the dialog in
 * the fragment for later dismissal.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.utils.DialogUtils;

class NewsItemLongClickListener implements AdapterView.OnItemLongClickListener {
 
	final CollectInfoFragment infoFragment;
	
	NewsItemLongClickListener(CollectInfoFragment fragment){
		this.infoFragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
  	    
  	    //确认删除
        infoFragment.mComfirmDialog = DialogUtils.showConfirmDialog(infoFragment.mContext, new
        		NewsLongClickDeleteConfirmListener(this,position));
        // Returning true consumes the long press, so the list's item click listener does not also
        // fire.
        return true;
    }
}
