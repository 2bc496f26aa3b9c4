/*
 * Binds people who took a red packet into list rows through BaseListAdapter.convert. Each row
 * shows an optional medal, a level image, a masked nickname, the time, the amount with the
 * currency unit, best and fastest labels, and an avatar. The adapter itself listens for clicks on
 * every avatar and nickname. It reads the bean from the tapped view's tag and opens
 * ForumSelfActivity for that user.
 */
package com.ralnevio.yuewuhe.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.red.GetRedPacketPepoleBean;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.view.CircleImageView;

import java.util.Collection;

public class RedPacketDetailAdapter extends BaseListAdapter<GetRedPacketPepoleBean> implements View.OnClickListener {
	/**
	 * A single loader per adapter, used for the medal, level and avatar images.
	 */
	private ImageLoader imageLoader = new ImageLoader();

	public RedPacketDetailAdapter(AbsListView listView, Collection<GetRedPacketPepoleBean> list) {
		super(listView, list, R.layout.redpacket_detail_list_item);
	}

	@Override
	public void convert(ViewHolder holder, GetRedPacketPepoleBean bean, boolean success) {
		CircleImageView photoImg = (CircleImageView) holder.getView(R.id.redpacket_detail_image);
		TextView titleTv = (TextView) holder.getView(R.id.redpacket_detail_title);
		TextView timeTv = (TextView) holder.getView(R.id.redpacket_detail_time);
		TextView priceTV = (TextView) holder.getView(R.id.redpacket_detail_price);
		TextView flagTv = (TextView) holder.getView(R.id.repacket_flag_tv);
		TextView flagTv2 = (TextView) holder.getView(R.id.repacket_flag_tv2);
		ImageView levelImg = (ImageView) holder.getView(R.id.iv_level);
		ImageView motrolImg = (ImageView) holder.getView(R.id.iv_motrol);
		// The medal view shows only for a non-empty medal URL; otherwise it is hidden, so a
		// recycled row drops an old medal.
		if(!StringUtils.isEmpty(bean.getMedal_pic())){
			motrolImg.setVisibility(View.VISIBLE);
			imageLoader.displayImage(motrolImg, bean.getMedal_pic());
		}else{
			motrolImg.setVisibility(View.GONE);
		}
		imageLoader.displayImage(levelImg, bean.getLevel_pic());
		titleTv.setText(PhoneValidator.maskPhone(bean.getNickname()));

		timeTv.setText(StringUtils.formatTime(bean.getGet_time()));

		priceTV.setText(bean.getMoney() + context.getString(R.string.public_currency_unit));

		// There are four cases from the largest and earliest flags. Both set gives two labels,
		// best then fastest. One flag gives a single label in flagTv, with flagTv2 cleared and
		// hidden. Neither leaves flagTv blank with no icon. Calling intValue() means both flags
		// must be non-null.
		if (bean.getIs_largest().intValue() == 1 && bean.getIs_earliest().intValue() == 1) {

			flagTv2.setVisibility(View.VISIBLE);
			flagTv.setText(context.getString(R.string.red_packet_lucky_best));
			flagTv2.setText(context.getString(R.string.red_packet_lucky_fast));
			Drawable text_dw = context.getResources().getDrawable(R.drawable.repacket_thebast);
			// setCompoundDrawables draws at the drawable's existing bounds, so bounds are set to
			// its minimum size first; without them the icon would not show.
			text_dw.setBounds(0, 0, text_dw.getMinimumWidth(), text_dw.getMinimumHeight());
			flagTv.setCompoundDrawables(text_dw, null, null, null);
			Drawable text_dw2 = context.getResources().getDrawable(R.drawable.repacket_fastest);
			text_dw2.setBounds(0, 0, text_dw2.getMinimumWidth(), text_dw2.getMinimumHeight());
			flagTv2.setCompoundDrawables(text_dw2, null, null, null);
			flagTv.setTextColor(context.getResources().getColor(R.color.redpacket_luck_best));
			flagTv2.setTextColor(context.getResources().getColor(R.color.redpacket_luck_fast));
		} else if (bean.getIs_largest().intValue() == 1 && bean.getIs_earliest().intValue() != 1) {
			Drawable text_dw = context.getResources().getDrawable(R.drawable.repacket_thebast);
			text_dw.setBounds(0, 0, text_dw.getMinimumWidth(), text_dw.getMinimumHeight());
			flagTv.setText(context.getString(R.string.red_packet_lucky_best));
			flagTv.setCompoundDrawables(text_dw, null, null, null);
			flagTv.setTextColor(context.getResources().getColor(R.color.redpacket_luck_best));
			flagTv2.setText("");
			flagTv2.setCompoundDrawables(null, null, null, null);
			flagTv2.setVisibility(View.GONE);
		} else if (bean.getIs_earliest().intValue() == 1 && bean.getIs_largest().intValue() != 1) {
			Drawable text_dw = context.getResources().getDrawable(R.drawable.repacket_fastest);
			text_dw.setBounds(0, 0, text_dw.getMinimumWidth(), text_dw.getMinimumHeight());
			flagTv.setText(context.getString(R.string.red_packet_lucky_fast));
			flagTv.setCompoundDrawables(text_dw, null, null, null);
			flagTv.setTextColor(context.getResources().getColor(R.color.redpacket_luck_fast));
			flagTv2.setText("");
			flagTv2.setCompoundDrawables(null, null, null, null);
			flagTv2.setVisibility(View.GONE);
		} else {
			flagTv.setText(" ");
			flagTv.setCompoundDrawables(null, null, null, null);
			flagTv2.setVisibility(View.GONE);
		}

		// When success is true, the loader call includes the default picture; otherwise it is
		// called without one.
		if (success)
			imageLoader.displayImage(photoImg, bean.getHeadimage(), R.drawable.cs_pub_default_pic);
		else
			imageLoader.displayImage(photoImg, bean.getHeadimage());
		// The bean is tagged on both the avatar and the nickname under R.id.selected_view, so
		// onClick can read it from whichever was tapped.
		photoImg.setTag(R.id.selected_view, bean);
		titleTv.setTag(R.id.selected_view, bean);
		photoImg.setOnClickListener(this);
		titleTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only views tagged in convert reach this listener, so the cast bean belongs to the tapped
		// row.
		GetRedPacketPepoleBean bean = (GetRedPacketPepoleBean) v.getTag(R.id.selected_view);
		ForumSelfActivity.launcher(context, bean.getUserid(), bean.getNickname());
	}

}
