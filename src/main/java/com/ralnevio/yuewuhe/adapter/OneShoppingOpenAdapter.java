/*
 * Fills one grid cell per in-progress OneShoppingOpenBean with its picture, name, a progress bar
 * of joined against total count, the count still open, and an add-to-cart button. setList swaps
 * the whole list and redraws the grid. The add-to-cart click is handled by one shared listener
 * that the caller sets. Each cell puts its bean in the button's tag so that listener can tell
 * which item was tapped.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingOpenBean;

import java.util.List;

/**
 * 一元夺宝首页 进行中的商品：图片、名称、进度、剩余人次、加入购物车
 */
public class OneShoppingOpenAdapter extends BaseAdapter {

	/**
	 * Used only for its context when a new cell is inflated.
	 */
	private GridView mGridView;
	private List<OneShoppingOpenBean> mList;
	private View.OnClickListener mOnClickListener;
	private ImageLoader imageLoader = new ImageLoader();

	public OneShoppingOpenAdapter(GridView gridView, List<OneShoppingOpenBean> list) {
		this.mGridView = gridView;
		this.mList = list;
	}

	/** 加入购物车按钮的点击，按钮的 tag 是该商品 */
	public void setOnClickListener(View.OnClickListener listener) {
		// Read in getView, so cells already drawn keep the listener they were given until they are
		// bound again.
		this.mOnClickListener = listener;
	}

	public void setList(List<OneShoppingOpenBean> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		// Recycled cells arrive with the last item's values, so every view below is set again on
		// each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mGridView.getContext()).inflate(R.layout.one_shopping_open_item, parent, false);
		}
		OneShoppingOpenBean bean = mList.get(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.open_image);
		TextView name = (TextView) convertView.findViewById(R.id.open_name);
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.open_progressbar);
		TextView left = (TextView) convertView.findViewById(R.id.open_left_count);
		View addCart = convertView.findViewById(R.id.open_add_cart);
		imageLoader.display(image, bean.getMiddle_image());
		name.setText(bean.getName());
		// The max is set before the progress so the value is checked against this item's total.
		// For example, total 100 and actual 40 give a bar at 40 of 100 and a remaining count of
		// 60.
		progressBar.setMax(bean.getTotal_count());
		progressBar.setProgress(bean.getActual_count());
		// 剩余人次
		left.setText(String.valueOf(bean.getTotal_count() - bean.getActual_count()));
		// The bean rides on the button's tag, and the shared listener reads it back from the view
		// it gets.
		addCart.setTag(bean);
		addCart.setOnClickListener(mOnClickListener);
		return convertView;
	}
}
