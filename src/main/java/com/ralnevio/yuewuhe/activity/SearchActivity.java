/*
 * Reuses the shop search screen's searching and paging, and changes only the hint and the row
 * click. A tap maps the list position to mProdList, which is inherited from the parent class, and
 * opens ProdDetailsActivity with the product id and an entry mode.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.find.FindMerchantShopSearchActivity;
import com.ralnevio.yuewuhe.data.find.FindProdListBean;

/**
 * 搜索(首页和发现-商品的搜索入口)：与店内商品搜索相同，只是不带 "shop_id"，按名称关键字在全部商家里找商品，
 * 点开看商品详情。每次搜索从第一页开始，上拉加载下一页(每页10件)。
 */
public class SearchActivity extends FindMerchantShopSearchActivity {

	@Override
	public void initWidget() {
		super.initWidget();
		mSearchEt.setHint(R.string.search_product_hint);
		// Set after super.initWidget, so it replaces any item click listener set there.
		mListView.setOnItemClickListener(new SearchItemClickListener(this));
	}

	/**
	 * 列表有一行下拉头，位置减一是商品；抢购中的商品按抢购进入详情
	 */
	static class SearchItemClickListener implements AdapterView.OnItemClickListener {

		final SearchActivity activity;

		SearchItemClickListener(SearchActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Position 0 is the header row, so for example position 3 opens mProdList item 2.
			// Positions outside the list, such as a footer row, are ignored.
			int index = position - 1;
			if (index < 0 || index >= activity.mProdList.size()) {
				return;
			}
			FindProdListBean product = activity.mProdList.get(index);
			Intent intent = new Intent(activity, ProdDetailsActivity.class);
			intent.putExtra("prod_id_key", product.id);
			// panic_buy == 1 opens the product through the flash-sale entry "nowbuy_come"; any
			// other value uses "normal_come".
			intent.putExtra("come_in", product.panic_buy == 1 ? "nowbuy_come" : "normal_come");
			activity.startActivity(intent);
		}
	}
}
