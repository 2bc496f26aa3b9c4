/*
 * Opens the product detail screen for the clicked product, starting it from the owning adapter's
 * context.
 */
package com.ralnevio.yuewuhe.adapter;

import android.os.Bundle;
import android.view.View;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;
import com.ralnevio.yuewuhe.utils.IntentUtils;

class ProductDetailClickListener implements View.OnClickListener {

	final GroupPurchasePagerAdapter adapter;
	
	ProductDetailClickListener(GroupPurchasePagerAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		// The clicked view's tag must be a FindProdListBean. Its id is passed to the detail screen
		// under the key prod_id_key.
		final FindProdListBean bean = (FindProdListBean)view.getTag();
		
		Bundle bundle = new Bundle();
		bundle.putString("prod_id_key", bean.id);
		IntentUtils.startActivity(adapter.context, ProdDetailsActivity.class, bundle);
	}

}
