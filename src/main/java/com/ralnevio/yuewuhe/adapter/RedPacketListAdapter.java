/*
 * Lists red packets with a title, claimed and unclaimed figures, a description and a status badge.
 * getView inflates a row only when none is recycled, then rebinds every child. Both the figures
 * and the unclaimed badge depend on whether AppConfig.accountId equals 145.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.data.red.RedReadEntity;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class RedPacketListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<RedReadEntity> redPackets;
	private Context context;

	public RedPacketListAdapter(Context context,
			List<RedReadEntity> redPackets) {
		this.context = context;
		this.redPackets = redPackets;
		this.inflater = LayoutInflater.from(this.context);

	}

	@Override
	public int getCount() {
		return redPackets.size();
	}

	@Override
	public Object getItem(int position) {
		return redPackets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot false applies the parent's layout params without adding the row to it,
			// which the list does itself.
			convertView = inflater.inflate(R.layout.csl_redpachket_mian_item, parent, false);

		}
		RedReadEntity entity=redPackets.get(position);
		// Child views are looked up through ViewHolderUtils on every bind, for new and recycled
		// rows alike.
		TextView nameView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.redpacke_shop_name);
		TextView getNumberView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.alerday_redpacket_number);
		TextView noGetNumberView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.no_redpacket_number);
		TextView descriptionView = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.redpacket_description);
		TextView flagTv = (TextView) ViewHolderUtils.findCachedView(convertView, R.id.redpacket_flag_tv);
		nameView.setText(entity.title);
		// When accountId is 145, both figures are money amounts: the claimed amount, and total
		// minus claimed via PriceUtils.subtract, each formatted and followed by the currency unit.
		// Otherwise they are counts: total_count 10 and actual_count 3 show 3 and 7.
		if(AppConfig.accountId == 145){
			getNumberView.setText(PriceUtils.formatPrice(""+entity.actual_money) + context.getResources().getString(R.string.public_currency_unit)); //已领取红包
			noGetNumberView.setText(PriceUtils.formatPrice(""+PriceUtils.subtract(entity.total_money, entity.actual_money)) + context.getResources().getString(R.string.public_currency_unit)); //未领取红包
		}else{
			getNumberView.setText(String.valueOf(entity.actual_count));
			noGetNumberView.setText(String.valueOf(entity.total_count - entity.actual_count));
		}
		descriptionView.setText(entity.description);
		
		// The badge is cleared first, because a recycled row keeps the previous packet's text and
		// background.
		flagTv.setText("");
		flagTv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
		// A get_flag of 0 gets a badge whose drawable and text follow the same accountId check. A
		// packet with every share taken, such as 10 of 10, has that badge cleared again. Any
		// non-zero get_flag shows the claimed badge.
		if(entity.get_flag == 0){ //未领取
			if(AppConfig.accountId == 145){
				flagTv.setBackgroundResource(R.drawable.css_redpacket_already_noget);
				flagTv.setText(context.getResources().getString(R.string.red_packet_no_get));
			}else{
				flagTv.setBackgroundResource(R.drawable.redpacket_already_notget);
				flagTv.setText(context.getResources().getString(R.string.red_packet_not_get));
			}
			if(entity.total_count == entity.actual_count){ //已经领完了
				flagTv.setText("");
				flagTv.setBackgroundColor(context.getResources().getColor(R.color.transparent));
			}
		}else{ //已经领取
			flagTv.setBackgroundResource(R.drawable.css_redpacket_already_get);
			flagTv.setText(context.getResources().getString(R.string.red_packet_already_get));
			
		}
		return convertView;
	}

}
