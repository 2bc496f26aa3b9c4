/*
 * Loads one index reply that carries both the red packet plans shown in the pager and the shop
 * packets listed below. It reloads after a grab or when a plan's packet is opened. Each plan's
 * remaining seconds are written into the shared BaseApplication.numberCache under a type-and-id
 * key before the pager is refreshed, so countdown readers find current values. Grabbing needs a
 * login and skips packets already taken; the grab reply is toasted and always followed by a fresh
 * index load.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.RedPacketListAdapter;
import com.ralnevio.yuewuhe.adapter.RedPacketMainAdAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.RedPacketRequestHelper;
import com.ralnevio.yuewuhe.data.red.RedPacketIndexBean;
import com.ralnevio.yuewuhe.data.red.RedPlannedEntity;
import com.ralnevio.yuewuhe.data.red.RedReadEntity;
import com.ralnevio.yuewuhe.enums.CountTimeType;
import com.ralnevio.yuewuhe.service.RedCountTimeService;
import com.ralnevio.yuewuhe.utils.JsonUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listview.ListNoDataHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 抢红包
 * <p>
 * 上面按红包计划分页，每页是一期的广告和开抢倒计时(RedPacketAdFragment)，倒计时最后10秒弹出掰红包框，
 * 掰开后重新加载；下面是可以抢的商家红包，点一个抢(要先登录)，抢到的金额提示后刷新。
 * 从商家页打开时带 "KEY_SHOPID"，只列这家店的红包。倒计时由 RedCountTimeService 每秒减一并广播。
 */
public class RedPacketMainActivity extends BaseActivity {

	@BindView(id = R.id.redpacket_ad_vp)
	private ViewPager mAdPager;
	@BindView(id = R.id.redpacket_lv)
	private ListView mListView;
	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;

	/**
	 * Null when no shop id was passed in; it goes as is into the index request.
	 */
	private String mShopId;
	private final List<RedPlannedEntity> mPlannedList = new ArrayList<RedPlannedEntity>();
	final List<RedReadEntity> mRedList = new ArrayList<RedReadEntity>();
	private RedPacketMainAdAdapter mAdAdapter;
	private RedPacketListAdapter mListAdapter;

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_activity_redpacket_main);
	}

	@Override
	public void initData() {
		super.initData();
		mShopId = getIntent().getStringExtra("KEY_SHOPID");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedTitleBar(this, getString(R.string.red_packet_main_title));
		mAdAdapter = new RedPacketMainAdAdapter(getSupportFragmentManager(), mPlannedList, this);
		mAdPager.setAdapter(mAdAdapter);
		mListAdapter = new RedPacketListAdapter(this, mRedList);
		mListView.setAdapter(mListAdapter);
		mListView.setOnItemClickListener(new RedItemClickListener(this));
		// 倒计时服务：每秒把各期红包的剩余秒数减一并广播
		startService(new Intent(this, RedCountTimeService.class));
		showProgressDialog();
		loadData();
	}

	private void loadData() {
		LoginBean loginBean = mAppcation.getLoginBean();
		// A signed-out user is sent as a null id rather than blocked, so the page can still be
		// browsed.
		RedPacketRequestHelper.getRedPacketIndex(this, mShopId, loginBean != null ? loginBean.id : null);
	}

	/**
	 * 掰开红包后重新加载(新一期的红包开抢了)
	 */
	public void redFragmentUpdate() {
		loadData();
	}

	/**
	 * 抢一个红包，没有登录时去登录
	 */
	final void grab(RedReadEntity red) {
		LoginBean loginBean = mAppcation.getLoginBean();
		if (loginBean == null) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// A packet with get_flag 1 gets the already-got message, and no request is sent.
		if (red.get_flag == 1) {
			ViewInject.toast(getString(R.string.red_packet_already_get));
			return;
		}
		showProgressDialog();
		RedPacketRequestHelper.grabRedPacket(this, loginBean.id, red.id);
	}

	@Override
	protected void dispatchNetResponse(String code, int what, String json, Object data) {
		switch (what) {
			case 4170:
				cancelProgressDialog();
				// A non-success code and a null body both end in the network error state, and the
				// earlier lists stay in place because the method returns before clearing them.
				RedPacketIndexBean bean = "500".equals(code) ? (RedPacketIndexBean) data : null;
				if (bean == null) {
					ListNoDataHelper.showEmptyState(mListView, mEmptyLayout, ListNoDataHelper.EmptyDataState.NETWORK_ERROR, null);
					return;
				}
				// 各期的剩余秒数放进倒计时缓存，倒计时服务和每页的倒计时都从这里读
				for (RedPlannedEntity planned : bean.getPlanned()) {
					String key = MiscUtils.joinWithUnderscore(CountTimeType.REDPACKET.getValue(), planned.id);
					// Writes are made under the cache's lock so they don't interleave with other
					// users of the same map.
					synchronized (BaseApplication.numberCache) {
						// A plan with no time left has its key removed, so no stale countdown
						// survives from an earlier load.
						if (planned.lefttime > 0) {
							BaseApplication.numberCache.put(key, planned.lefttime);
						} else {
							BaseApplication.numberCache.remove(key);
						}
					}
				}
				mPlannedList.clear();
				mPlannedList.addAll(bean.getPlanned());
				mAdAdapter.notifyDataSetChanged();
				// The pager is hidden when no plans came back, instead of showing an empty strip.
				mAdPager.setVisibility(mPlannedList.isEmpty() ? View.GONE : View.VISIBLE);
				mRedList.clear();
				mRedList.addAll(bean.getList());
				mListAdapter.notifyDataSetChanged();
				ListNoDataHelper.showEmptyState(mListView, mEmptyLayout, mRedList.isEmpty()
						? ListNoDataHelper.EmptyDataState.NODATA : ListNoDataHelper.EmptyDataState.HIDE_LAYOUT, null);
				// Replaces the default no-data text with the red packet message, set after
				// showEmptyState has switched to the no-data state.
				if (mRedList.isEmpty()) {
					mEmptyLayout.setErrorMessage(getString(R.string.red_packet_none));
				}
				break;
			case 4171:
				cancelProgressDialog();
				if ("500".equals(code)) {
					String money = null;
					try {
						// The success body is read as a JSON string and its "money" field is shown
						// in the toast; a body that is not such a string leaves money null.
						money = new JSONObject((String) data).optString("money");
					} catch (Exception e) {
						money = null;
					}
					ViewInject.toast(getString(R.string.red_packet_grab_success, money));
				} else if (data instanceof String) {
					ViewInject.toast((String) data);
				}
				// 抢没抢到都刷新，看到最新的剩余个数
				loadData();
				break;
			default:
				break;
		}
	}

	/**
	 * 商家红包的点击：抢
	 */
	static class RedItemClickListener implements AdapterView.OnItemClickListener {

		final RedPacketMainActivity activity;

		RedItemClickListener(RedPacketMainActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list has no header row, so the tap position indexes mRedList directly.
			activity.grab(activity.mRedList.get(position));
		}
	}
}
