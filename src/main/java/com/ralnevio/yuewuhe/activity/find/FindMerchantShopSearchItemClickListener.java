/*
 * Opens ProdDetailsActivity for the tapped search result. The product id goes under prod_id_key,
 * and a come_in tag is chosen from the product's panic_buy value.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;

class FindMerchantShopSearchItemClickListener implements AdapterView.OnItemClickListener {

	final FindMerchantShopSearchActivity activity;
	FindMerchantShopSearchItemClickListener(FindMerchantShopSearchActivity activity){
		this.activity=activity;
}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is offset by one, so position 1 reads mProdList index 0. A panic_buy of 2
		// sends normal_come; any other value, such as 0 or 1, sends nowbuy_come.
		if (activity.mProdList.get(position - 1).panic_buy==2){
			Intent intent=new Intent(activity.mContext, ProdDetailsActivity.class);
			intent.putExtra("prod_id_key",activity.mProdList.get(position - 1).id);
			intent.putExtra("come_in", "normal_come");
			activity.startActivity(intent);
		}
		else{
			Intent intent=new Intent(activity.mContext, ProdDetailsActivity.class);
			intent.putExtra("prod_id_key",activity.mProdList.get(position - 1).id);
			intent.putExtra("come_in", "nowbuy_come");
			activity.startActivity(intent);
		}
	}

}
