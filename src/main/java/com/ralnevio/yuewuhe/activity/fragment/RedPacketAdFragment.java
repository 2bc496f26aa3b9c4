/*
 * Shows one red packet plan page and its countdown. The plan comes from the arguments, and the
 * starting hours, minutes and seconds are derived from its lefttime before any broadcast arrives.
 * registerBroadcast attaches a RedPacketCountdownReceiver to the host activity only when a plan
 * exists, and unRegisterBroadcast detaches it. The constructor takes the host activity because the
 * receiver is registered on it.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.RedPacketMainActivity;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.red.RedPlannedEntity;
import com.ralnevio.yuewuhe.view.dialog.RedPacketDialog;

/**
 * 红包主页的一页：一期红包计划(参数 "planned")的广告图、名称和开抢倒计时(时:分:秒)。
 * 倒计时广播(RedCountTimeService 每秒一次)到来时从倒计时缓存读剩余时间；最后10秒弹出掰红包框。
 */
@SuppressLint("ValidFragment")
public class RedPacketAdFragment extends BaseFragment {

	final RedPacketMainActivity mRedActivity;
	RedPlannedEntity plannedEntity;
	int mLeft_Hour;
	int mLeft_min;
	int mLeft_sec;
	/** 这一期的掰红包框已经弹过 */
	boolean isShowDialog;
	RedPacketDialog dialog;
	TextView hourTv;
	TextView minuteTv;
	TextView secondTv;
	final Handler mHandler = new RedPacketAdHandler(this);
	private RedPacketCountdownReceiver mReceiver;
	private ImageView mAdImage;

	public RedPacketAdFragment(RedPacketMainActivity activity) {
		this.mRedActivity = activity;
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.redpacket_ad_item, container, false);
		mAdImage = (ImageView) view.findViewById(R.id.redpacket_ad_img);
		TextView titleTv = (TextView) view.findViewById(R.id.redpacket_ad_title);
		hourTv = (TextView) view.findViewById(R.id.redpacket_hour_tv);
		minuteTv = (TextView) view.findViewById(R.id.redpacket_minute_tv);
		secondTv = (TextView) view.findViewById(R.id.redpacket_second_tv);
		plannedEntity = getArguments() != null ? (RedPlannedEntity) getArguments().getSerializable("planned") : null;
		if (plannedEntity != null) {
			titleTv.setText(getString(R.string.red_packet_planned_title, plannedEntity.title, plannedEntity.time));
			new ImageLoader().displayImage(mAdImage, plannedEntity.image, R.drawable.cs_pub_default_pic);
			// 第一次广播到来前先按缓存显示一次
			mLeft_Hour = plannedEntity.lefttime / 3600;
			mLeft_min = plannedEntity.lefttime % 3600 / 60;
			mLeft_sec = plannedEntity.lefttime % 60;
			mHandler.sendEmptyMessage(0);
		}
		return view;
	}

	@Override
	protected void registerBroadcast() {
		// Without a plan there is nothing to count down, so no receiver is registered and
		// mReceiver stays null.
		if (plannedEntity == null) {
			return;
		}
		mReceiver = new RedPacketCountdownReceiver(this);
		mRedActivity.registerReceiver(mReceiver, new IntentFilter("chance.app.count.time.broadcast"));
	}

	@Override
	protected void unRegisterBroadcast() {
		if (mReceiver != null) {
			mRedActivity.unregisterReceiver(mReceiver);
			// Nulling it keeps a second call from unregistering the same receiver again.
			mReceiver = null;
		}
	}

	@Override
	protected void dispatchNetResponse(String code, int what, String json, Object data) {
	}

	@Override
	public void onDestroy() {
		// A dialog still showing is closed so it does not outlive the fragment.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (mAdImage != null) {
			// The image view is tagged with imgview_cancel and its bitmap dropped, as in
			// ImgShowFragment.
			mAdImage.setTag(R.id.imgview_cancel, true);
			mAdImage.setImageBitmap(null);
		}
		super.onDestroy();
	}
}
