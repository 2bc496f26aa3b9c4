/*
 * Opens the product detail screen for the AppRecommendProductEntity stored as the clicked view's
 * plain tag. It passes the product id as a string under "prod_id_key" and "normal_come" under
 * "come_in".
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Intent;
import android.view.View;

import com.ralnevio.yuewuhe.activity.ProdDetailsActivity;
import com.ralnevio.yuewuhe.data.home.AppRecommendProductEntity;

class ProductClickListener implements View.OnClickListener
{
	final HomeTemplateAdapter owner;
	ProductClickListener(HomeTemplateAdapter homeTemplateAdapter)
	{
		owner = homeTemplateAdapter;
	}

	@Override
	public void onClick(View v)
	{
		// The tag is cast without a check, so a view tagged with another type throws
		// ClassCastException here.
		openProductDetail((AppRecommendProductEntity) v.getTag());
	}
	
	private void openProductDetail(AppRecommendProductEntity product){
		// A view without a tag yields null, and the click does nothing.
		if (product != null) {
			Intent intent = new Intent(owner.context, ProdDetailsActivity.class);
			intent.putExtra("prod_id_key", ""+product.getId());
			intent.putExtra("come_in", "normal_come");
			owner.context.startActivity(intent);
		}
	}

}
