/*
 * Binds win records and, on the user's own records, a button whose tap goes to the page with the
 * record as its tag. setDeletable changes no rows until the next bind, so it takes effect only
 * when set before data arrives or when a redraw follows; setData replaces the list and redraws.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingMyWinnerRecordeBean;

import java.util.List;

/**
 * 中奖记录：商品、期号、幸运号码、揭晓时间。自己的记录(deletable)还没晒单时显示“晒单”按钮，
 * 按钮的 tag 是该记录，点击交给页面(activity 的 onClick)。
 */
public class OneShoppingMyWinnerRecordAdapter extends BaseAdapter {

	private ListView mListView;
	private List<OneShoppingMyWinnerRecordeBean> mList;
	/** 是当前用户自己的记录 */
	private boolean isDeletable;
	private BaseActivity mActivity;
	private ImageLoader imageLoader = new ImageLoader();

	public OneShoppingMyWinnerRecordAdapter(ListView listView, List<OneShoppingMyWinnerRecordeBean> list) {
		this.mListView = listView;
		this.mList = list;
	}

	public void setDeletable(boolean deletable) {
		this.isDeletable = deletable;
	}

	public void setActivity(BaseActivity activity) {
		this.mActivity = activity;
	}

	public void setData(List<OneShoppingMyWinnerRecordeBean> list) {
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
			convertView = LayoutInflater.from(mListView.getContext()).inflate(R.layout.oneshop_mywinner_record_item, parent, false);
		}
		OneShoppingMyWinnerRecordeBean bean = mList.get(position);
		imageLoader.display((ImageView) convertView.findViewById(R.id.orecord_head_iv), bean.getProd_picture());
		((TextView) convertView.findViewById(R.id.orecord_shop_name)).setText("(第" + bean.getTerm_no() + "期)" + bean.getProd_name());
		((TextView) convertView.findViewById(R.id.winner_number_tv)).setText(bean.getOpen_number());
		((TextView) convertView.findViewById(R.id.open_time_tv)).setText(bean.getEnd_time());
		TextView sdBtn = (TextView) convertView.findViewById(R.id.oneshop_mywinnerrecord_sdbtn);
		// The button appears only when isDeletable is true and the record's is_cmt is 0; any other
		// case hides it, such as another user's record or one already shared.
		if (isDeletable && bean.getIs_cmt() == 0) {
			sdBtn.setVisibility(View.VISIBLE);
			// Tag and listener are set only while the button is visible, so the activity's onClick
			// can read the record back from the tapped view.
			sdBtn.setTag(bean);
			sdBtn.setOnClickListener(mActivity);
		} else {
			sdBtn.setVisibility(View.GONE);
		}
		return convertView;
	}
}
