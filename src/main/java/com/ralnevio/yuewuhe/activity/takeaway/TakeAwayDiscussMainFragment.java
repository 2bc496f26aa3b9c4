/*
 * Shows a shop's overall, quality and delivery scores above a paged, pull-to-refresh list of its
 * reviews. inflaterView reads the shop from "KEY_SHOP_OBJ" and keeps the context. initWidget
 * builds the adapter, styles the scores and loads the first page. Pull-down resets page to 0 and
 * reloads; pull-up requests the current page. Replies with status 5650 fill discussBeanList, and a
 * full page of 10 advances page and keeps pull-up enabled.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwayDiscussAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayDiscussBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PullRefreshLabelHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**综合点评
 */
public class TakeAwayDiscussMainFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>{

	@BindView(id = R.id.tv_overall_rating_socre)
	private TextView overallRatScoreTv;

	@BindView(id = R.id.tv_shopquality_socre)
	private TextView shopqualityScoreTv;
	
	@BindView(id = R.id.tv_distib_services_socre)
	private TextView distibServicesSocre;
	
	@BindView(id = R.id.lsv_takeaway_discuss)
	private PullToRefreshListView takeawayDiscussLv;
	
	private ListView mListView;
	private Context mContext;

	/**
	 * The next page to request, starting at 0. It is reset to 0 on pull-down and advanced only
	 * after a reply with at least 10 items.
	 */
	private int page = 0;
	private TakeAwayOutShopBean shopBean;

	private List<TakeAwayDiscussBean> discussBeanList;
	private TakeAwayDiscussAdapter discussListAdapter;

	// 设置评分文字的大小
	private void setScoreSize() {
		// Each score is shown as the number plus the 分 suffix. For example, a score that prints as
		// 4.5 gives "4.5分".
		String score_str = "" + shopBean.score;
		String score_str_d = "" + shopBean.score + "分";
		Spannable spannable = setSize(score_str, score_str_d);
		overallRatScoreTv.setText(spannable);

		String quality_str = "" + shopBean.quality_score;
		String quality_str_d = "" + shopBean.quality_score + "分";
		Spannable spannable2 = setSize(quality_str, quality_str_d);
		shopqualityScoreTv.setText(spannable2);
		
		String transit_str = "" + shopBean.transit_score;
		String transit_str_d = "" + shopBean.transit_score + "分";
		Spannable spannable3 = setSize(transit_str, transit_str_d);
		distibServicesSocre.setText(spannable3);
		
	}

	/**
	 * numStr has to be a prefix of allStr. The first span covers the number at 20dp and the second
	 * covers the rest at 12dp. For "4.5" and "4.5分", that is indices 0 to 3 and 3 to 4.
	 */
	private Spannable setSize(String numStr, String allStr) {
		Spannable spannable = new SpannableString(allStr);
		spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(mContext, 20.0F)), 0, numStr.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(mContext, 12.0F)), numStr.length(),
				allStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	@Override
	protected void dispatchNetResponse(String prompt, int status, String msg, Object result) {
		switch (status) {
		case 5650:
			// Refresh completion and dialog dismissal run for every 5650 reply, success or not.
			takeawayDiscussLv.onRefreshComplete();
			cancelProgressDialog();
			if (prompt.equals("500")) {
				List<TakeAwayDiscussBean> discussBeans = (List<TakeAwayDiscussBean>) result;
				// A page-0 reply replaces the list; later pages append to it.
				if (page == 0) {
					discussBeanList.clear();
				}
				if (discussBeans != null && discussBeans.size() > 0) {
					// Ten or more items count as a full page, so page advances and pull-up stays
					// on. For example, 10 items move page from 0 to 1. Fewer items, or none, leave
					// only pull-down enabled.
					if (discussBeans.size() >= 10) {
						page = page + 1;
						takeawayDiscussLv.setMode(Mode.BOTH);
					} else {
						takeawayDiscussLv.setMode(Mode.PULL_FROM_START);
					}
					discussBeanList.addAll(discussBeans);

				} else {
					takeawayDiscussLv.setMode(Mode.PULL_FROM_START);
				}

				discussListAdapter.notifyDataSetChanged();
			}
			break;
		}
	}
	
	public void getDiscussThread() {
		// Sends the shop id as a string together with the current page value.
		TakeAwayRequestHelper.outShopCmtList(this, shopBean.id + "", page);
	}
	
	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
		
		View rootView = inflater.inflate(R.layout.fragment_takeaway_discuss_main, group, false);
		// The arguments have to carry the shop under KEY_SHOP_OBJ, since setScoreSize and every
		// request dereference it.
		shopBean = (TakeAwayOutShopBean) getArguments().getSerializable("KEY_SHOP_OBJ");
		
		mContext = rootView.getContext();
		return rootView;
	}
	
	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		
		takeawayDiscussLv.setOnRefreshListener(this);
		takeawayDiscussLv.setMode(Mode.BOTH);
		new PullRefreshLabelHelper(takeawayDiscussLv).setNewCommentLabels();

		mListView = takeawayDiscussLv.getRefreshableView();
		discussBeanList = new ArrayList<TakeAwayDiscussBean>();
		// Item width is the screen width minus 50dp, split four ways with integer division. For
		// example, 1080px at density 3 gives (1080 - 150) / 4 = 232px.
		discussListAdapter = new TakeAwayDiscussAdapter(mContext, mListView, discussBeanList,(mAppcation.screenWidth - DensityUtils.dpToPx(mContext, 50.0F)) / 4);
		mListView.setAdapter(discussListAdapter);
		
		// Scores come from the shop argument alone and are set once; refreshes do not update them.
		setScoreSize();
		
		showProgressDialog();
		getDiscussThread();
		
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = DateUtils.formatRefreshTime(mContext);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Resetting page makes the next reply clear the list before adding the first page.
		page = 0;
		getDiscussThread();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up reuses the page value already advanced by the last full reply.
		getDiscussThread();
	}
}
