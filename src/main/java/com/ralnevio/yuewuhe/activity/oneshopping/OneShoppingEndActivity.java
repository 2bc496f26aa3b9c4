/*
 * Shows, in a grid, the products about to be drawn, taken from the endlist of the one-yuan index
 * request. The single 86041 answer replaces mEndList, which the adapter shares, and switches the
 * empty layout between loading, no data, hidden or failed. Tapping a cell opens
 * OneShoppingDetailActivity for that product and term.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.OneShoppingEndAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingIndexBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 即将揭晓的全部商品(一元夺宝首页“查看全部”)，点击打开该期详情
 */
public class OneShoppingEndActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	@BindView(id = R.id.one_shopping_end_gridview)
	private GridView mGridView;
	@BindView(id = R.id.emptylayout)
	private EmptyLayout mEmptyLayout;

	private List<OneShoppingEndBean> mEndList = new ArrayList<OneShoppingEndBean>();
	private OneShoppingEndAdapter mAdapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.one_shopping_end_activity);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedBar(mActivity, getString(R.string.oneshop_end_title));
		mAdapter = new OneShoppingEndAdapter(mGridView, mEndList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(this);
		mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		// Sent once when the screen is built; there is no refresh, so the grid only changes on a
		// new launch.
		OneShoppingRequestHelper.getOneYuanIndex(this, 0, 1, 0);
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// Other api values are ignored.
		if (api != 86041) {
			return;
		}
		// Success needs both code "500" and a parsed OneShoppingIndexBean in data; otherwise the
		// failure layout is shown and the old list kept.
		if ("500".equals(code) && data != null) {
			mEndList.clear();
			mEndList.addAll(((OneShoppingIndexBean) data).getEndlist());
			// The adapter is handed the same list object that was just refilled.
			mAdapter.setList(mEndList);
			mEmptyLayout.setErrorType(mEndList.isEmpty() ? EmptyLayout.NODATA : EmptyLayout.HIDE_LAYOUT);
		} else {
			mEmptyLayout.setErrorType(EmptyLayout.LOAD_FAILED);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, OneShoppingDetailActivity.class);
		// The grid has no header views, so position indexes mEndList directly.
		intent.putExtra("id", mEndList.get(position).getId());
		intent.putExtra("term_id", mEndList.get(position).getTerm_id());
		startActivity(intent);
	}
}
