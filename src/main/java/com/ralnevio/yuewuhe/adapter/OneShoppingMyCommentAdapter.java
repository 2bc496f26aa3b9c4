/*
 * Binds the user's shared orders and hands taps on the two bottom buttons to the page: each button
 * carries its bean as the tag, and the page's BaseActivity is the click listener. setActivity has
 * to come before rows bind, since each bind installs whatever mActivity holds at that time.
 * Thumbnails fill a fixed set of ImageViews already present in the item layout.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingMyCommentBean;

import java.util.List;

/**
 * 我的晒单：期号和商品、内容、缩略图、时间；底部“去夺宝”和“分享”，按钮的 tag 是该晒单，点击交给页面
 */
public class OneShoppingMyCommentAdapter extends BaseAdapter {

	private ListView mListView;
	private List<OneShoppingMyCommentBean> mList;
	private BaseActivity mActivity;
	private ImageLoader imageLoader = new ImageLoader();

	public OneShoppingMyCommentAdapter(ListView listView, List<OneShoppingMyCommentBean> list) {
		this.mListView = listView;
		this.mList = list;
	}

	public void setActivity(BaseActivity activity) {
		this.mActivity = activity;
	}

	public void setData(List<OneShoppingMyCommentBean> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mListView.getContext()).inflate(R.layout.oneshop_mycomment_item, parent, false);
		}
		OneShoppingMyCommentBean bean = mList.get(position);
		((TextView) convertView.findViewById(R.id.one_shopping_comment_prod_tv)).setText("第" + bean.getTerm_no() + "期 " + bean.getProd_name());
		((TextView) convertView.findViewById(R.id.one_shopping_comment_content_tv)).setText(bean.getContent());
		((TextView) convertView.findViewById(R.id.one_shopping_comment_time_tv)).setText(bean.getTime());
		// Only as many thumbnails show as the layout has children: with four children and two
		// URLs, children 0 and 1 load and 2 and 3 are hidden. Extra URLs are ignored, a null list
		// hides every child, and every child must be an ImageView for the cast below.
		LinearLayout imagesLayout = (LinearLayout) convertView.findViewById(R.id.one_shopping_comment_imgs_ll);
		List<String> thumbs = bean.getThb_pictures();
		for (int i = 0; i < imagesLayout.getChildCount(); i++) {
			ImageView imageView = (ImageView) imagesLayout.getChildAt(i);
			if (thumbs != null && i < thumbs.size()) {
				imageView.setVisibility(View.VISIBLE);
				imageLoader.display(imageView, thumbs.get(i));
			} else {
				imageView.setVisibility(View.GONE);
			}
		}
		View sq = convertView.findViewById(R.id.oneshop_mycomment_bottom_sq);
		View share = convertView.findViewById(R.id.oneshop_mycomment_bottom_share);
		// Tags are reset on every bind, so a recycled row's buttons point at the bean now shown.
		sq.setTag(bean);
		share.setTag(bean);
		sq.setOnClickListener(mActivity);
		share.setOnClickListener(mActivity);
		return convertView;
	}
}
