/*
 * Shows one advertisement image from the "ad" argument and, when it is tapped, hands the ad's
 * mapping to AdvNavigator to decide where to go.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingAdBean;

/**
 * 一元夺宝首页广告的一页(参数 "ad")，点击按广告的 mapping 跳转
 */
public class OneShoppingAdFragment extends BaseFragment {

	private OneShoppingAdBean mAdBean;

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView imageView = (ImageView) inflater.inflate(R.layout.one_shopping_ad_item, container, false);
		// Without arguments or an "ad" entry the bean stays null; the image is then left blank and
		// gets no click listener.
		mAdBean = getArguments() != null ? (OneShoppingAdBean) getArguments().getSerializable("ad") : null;
		if (mAdBean != null) {
			new ImageLoader().display(imageView, mAdBean.getImageUrl());
			// The listener is only attached when mAdBean is set, so widgetClick, reached through
			// this view, always has a bean to read the mapping from.
			imageView.setOnClickListener(this);
		}
		return imageView;
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
	}

	@Override
	protected void widgetClick(View v) {
		AdvNavigator.navigate(getActivity(), mAdBean.getMapping());
	}
}
