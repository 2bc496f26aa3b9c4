/*
 * Shows one page of the forum's ad banner: loads the ad's image into an ImageView and, on click,
 * passes the ad's mapping to AdvNavigator.
 */
package com.ralnevio.yuewuhe.activity.forum;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.item.home.AdvNavigator;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumBBsOneBean;

/**
 * 论坛首页轮播广告的一页：图片，点击按广告的 mapping 跳转
 */
public class ForumAdFragment extends Fragment implements View.OnClickListener {

	/**
	 * Read from the arguments in onCreateView; stays null when no ad was passed, which turns off
	 * both the image load and the click.
	 */
	private ForumBBsOneBean adBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.forum_fragment_ad, container, false);
		// Precondition: the fragment was created with an arguments Bundle; the "ad" entry itself
		// may be missing.
		adBean = (ForumBBsOneBean) getArguments().getSerializable("ad");
		ImageView imageView = (ImageView) view.findViewById(R.id.forum_ad_iv);
		if (adBean != null) {
			// The default picture is passed along with the image URL.
			new ImageLoader().displayImage(imageView, adBean.getImageUrl(), R.drawable.cs_pub_default_pic);
		}
		// The click listener is set even without an ad; onClick then does nothing.
		imageView.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (adBean != null) {
			AdvNavigator.navigate(getActivity(), adBean.getMapping());
		}
	}
}
