/*
 * Binds past draw results into rows, inflating from the list view's context and looking up every
 * view on each bind without a holder. setList stores the new list and redraws at once; a null list
 * shows as empty.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingWinnerRecordeBean;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.view.CircleImageView;

import java.util.List;

/**
 * 商品的往期揭晓：期号、中奖人、幸运号码、中奖人参与人次、揭晓时间
 */
public class OneShopWinnerRecordAdapter extends BaseAdapter {

	private ListView mListView;
	private List<OneShoppingWinnerRecordeBean> mList;
	private ImageLoader imageLoader = new ImageLoader();

	public OneShopWinnerRecordAdapter(ListView listView, List<OneShoppingWinnerRecordeBean> list) {
		this.mListView = listView;
		this.mList = list;
	}

	public void setList(List<OneShoppingWinnerRecordeBean> list) {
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
			convertView = LayoutInflater.from(mListView.getContext()).inflate(R.layout.oneshop_winner_record_item, parent, false);
		}
		// getView is only asked for positions below getCount, so a null list never reaches this
		// lookup.
		OneShoppingWinnerRecordeBean bean = mList.get(position);
		// The avatar view is cast to CircleImageView, so the layout must declare that type at this
		// id; below, the nickname passes through PhoneValidator.maskPhone before it is shown.
		imageLoader.display((CircleImageView) convertView.findViewById(R.id.winner_header_iv), bean.getHeadimage());
		((TextView) convertView.findViewById(R.id.winner_term_tv)).setText("第" + bean.getTerm_no() + "期");
		((TextView) convertView.findViewById(R.id.winners_tv)).setText(PhoneValidator.maskPhone(bean.getNickname()));
		((TextView) convertView.findViewById(R.id.winner_number_tv)).setText(bean.getOpen_number());
		((TextView) convertView.findViewById(R.id.buy_number_tv)).setText(String.valueOf(bean.getBuy_count()));
		((TextView) convertView.findViewById(R.id.open_time_tv)).setText(bean.getEnd_time());
		return convertView;
	}
}
