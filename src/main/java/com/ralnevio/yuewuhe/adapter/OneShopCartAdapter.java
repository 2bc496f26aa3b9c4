/*
 * Binds cart entries whose quantity and check state live on the beans themselves, so taps change
 * the model directly and the page reads the values back. Every notifyDataSetChanged, including the
 * one from setEditMode, also calls OnNumberListener, and so does each accepted plus or minus tap;
 * OnCheckListener hears each check toggle. Rows keep no holder: each bind looks the views up again
 * and sets new listeners that capture the current bean.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyCartListBean;

import java.util.List;

/**
 * 一元购购物车：每项的商品、期号、剩余人次和购买人次(加减，1~剩余人次)；编辑模式下可勾选删除。
 * 人次改在 myCount 上，与 buy_count 不同时由购物车页面提交到服务器。
 */
public class OneShopCartAdapter extends BaseAdapter {

	/** 勾选变化 */
	public interface OnCheckListener {
		void onCheck(OneShopMyCartListBean bean, boolean checked);
	}

	/** 人次或列表变化，合计要重算 */
	public interface OnNumberListener {
		void onNumberChanged();
	}

	private Context mContext;
	private List<OneShopMyCartListBean> mList;
	private boolean isEditMode;
	private OnCheckListener mCheckListener;
	private OnNumberListener mNumberListener;
	private ImageLoader imageLoader = new ImageLoader();

	public OneShopCartAdapter(Context context, List<OneShopMyCartListBean> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setOnCheckListener(OnCheckListener listener) {
		this.mCheckListener = listener;
	}

	public void setOnNumberListener(OnNumberListener listener) {
		this.mNumberListener = listener;
	}

	public void setEditMode(boolean editMode) {
		this.isEditMode = editMode;
		notifyDataSetChanged();
	}

	/**
	 * Any data or mode change also asks the page to recompute totals; the listener runs after the
	 * base call.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (mNumberListener != null) {
			mNumberListener.onNumberChanged();
		}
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.oneshop_shopcart_item, parent, false);
		}
		final OneShopMyCartListBean bean = mList.get(position);
		final ImageView checkIv = (ImageView) convertView.findViewById(R.id.cart_check_iv);
		final TextView countTv = (TextView) convertView.findViewById(R.id.cart_count_tv);
		ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.cart_progressbar);
		imageLoader.display((ImageView) convertView.findViewById(R.id.orecord_head_iv), bean.prod_picture);
		((TextView) convertView.findViewById(R.id.cart_name_tv)).setText("(第" + bean.term_no + "期)" + bean.prod_name);
		// Remaining slots, for example a total of 100 with 60 taken gives 40; this value is fixed
		// when the row binds and caps myCount below.
		final int left = bean.total_count - bean.actual_count;
		((TextView) convertView.findViewById(R.id.cart_left_tv)).setText(String.valueOf(left));
		// Max is the total slots and progress the taken ones, so 60 of 100 fills the bar to 60
		// percent.
		progressBar.setMax(bean.total_count);
		progressBar.setProgress(bean.actual_count);
		countTv.setText(String.valueOf(bean.myCount));
		// The icon shows only in edit mode, but its image follows bean.isCheck on every bind
		// either way.
		checkIv.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
		checkIv.setImageResource(bean.isCheck ? R.drawable.cs_checkbox_checked : R.drawable.cs_checkbox_normal);
		checkIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips the model and updates only this icon, without redrawing the list.
				bean.isCheck = !bean.isCheck;
				checkIv.setImageResource(bean.isCheck ? R.drawable.cs_checkbox_checked : R.drawable.cs_checkbox_normal);
				if (mCheckListener != null) {
					mCheckListener.onCheck(bean, bean.isCheck);
				}
			}
		});
		View.OnClickListener numberClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One listener serves both buttons: the add button's id adds 1, any other id
				// subtracts 1.
				int count = bean.myCount + (v.getId() == R.id.cart_add_tv ? 1 : -1);
				// Out-of-range counts are dropped silently: with myCount 1, minus gives 0 and is
				// ignored; with left 5 and myCount 5, plus gives 6 and is ignored. When left is 0,
				// every tap is ignored.
				if (count < 1 || count > left) {
					return;
				}
				bean.myCount = count;
				countTv.setText(String.valueOf(count));
				if (mNumberListener != null) {
					mNumberListener.onNumberChanged();
				}
			}
		};
		convertView.findViewById(R.id.cart_add_tv).setOnClickListener(numberClick);
		convertView.findViewById(R.id.cart_minus_tv).setOnClickListener(numberClick);
		return convertView;
	}
}
