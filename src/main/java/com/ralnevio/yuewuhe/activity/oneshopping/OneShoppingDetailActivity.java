/*
 * Shows one term of a one-yuan product, chosen by the "id" and "term_id" extras. initWidget asks
 * for the detail; the 5386 answer fills the header, progress and buyer list through showDetail and
 * sets `status`, which gates the cart buttons. Add-to-cart and buy-now send the same add-cart
 * request; `buyNow` records which was pressed so the 5383 answer either opens the cart or only
 * toasts. Actions needing a user go through getLoginBean, which sends the user to LoginActivity
 * instead when no one is logged in.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.OneShoppingBuyerAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShoppingBuyerBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.dialog.DuobaoLookDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一元夺宝商品一期的详情：人次进度、参与记录；已揭晓时显示中奖人和幸运号码。
 * extra "id" 商品id，"term_id" 期id。
 */
public class OneShoppingDetailActivity extends BaseActivity {

	@BindView(id = R.id.detail_image)
	private ImageView mImage;
	@BindView(id = R.id.detail_name)
	private TextView mNameTv;
	@BindView(id = R.id.detail_progressbar)
	private ProgressBar mProgressBar;
	@BindView(id = R.id.detail_total_tv)
	private TextView mTotalTv;
	@BindView(id = R.id.detail_left_tv)
	private TextView mLeftTv;
	@BindView(id = R.id.detail_status_tv)
	private TextView mStatusTv;
	@BindView(id = R.id.detail_winner_ly)
	private LinearLayout mWinnerLayout;
	@BindView(id = R.id.detail_winner_name)
	private TextView mWinnerNameTv;
	@BindView(id = R.id.detail_open_number)
	private TextView mOpenNumberTv;
	@BindView(id = R.id.detail_winner_count)
	private TextView mWinnerCountTv;
	@BindView(id = R.id.detail_end_time)
	private TextView mEndTimeTv;
	@BindView(id = R.id.detail_my_number_tv, click = true)
	private TextView mMyNumberTv;
	@BindView(id = R.id.detail_records_tv, click = true)
	private TextView mRecordsTv;
	@BindView(id = R.id.detail_buyer_list)
	private ListView mBuyerList;
	@BindView(id = R.id.detail_bottom_ly)
	private LinearLayout mBottomLayout;
	@BindView(id = R.id.detail_add_cart_tv, click = true)
	private TextView mAddCartTv;
	@BindView(id = R.id.detail_buy_now_tv, click = true)
	private TextView mBuyNowTv;

	String prodId;
	String termId;
	/** 0 进行中，2 已揭晓 */
	int status = -1;
	/** 立即购买：加入购物车后打开购物车 */
	private boolean buyNow;
	/**
	 * Shared with OneShoppingBuyerAdapter; it is refilled in place and the adapter is notified.
	 */
	private List<OneShoppingBuyerBean> mBuyers = new ArrayList<OneShoppingBuyerBean>();
	private OneShoppingBuyerAdapter mBuyerAdapter;
	private ImageLoader imageLoader = new ImageLoader();

	@Override
	public void setRootView() {
		setContentView(R.layout.one_shopping_detail_activity);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedBar(mActivity, getString(R.string.oneshop_detail_title));
		prodId = getIntent().getStringExtra("id");
		termId = getIntent().getStringExtra("term_id");
		mBuyerAdapter = new OneShoppingBuyerAdapter(mContext, mBuyers);
		mBuyerList.setAdapter(mBuyerAdapter);
		// The progress dialog is closed at the top of dispatchNetResponse, whatever answer comes
		// back.
		showProgressDialog();
		OneShoppingRequestHelper.getOneShoppingDetail(this, prodId, termId);
	}

	/**
	 * Returns the stored user only when it has a non-empty id; otherwise starts LoginActivity and
	 * returns null, so callers just stop.
	 */
	private LoginBean getLoginBean() {
		LoginBean bean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (bean == null || TextUtils.isEmpty(bean.id)) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return null;
		}
		return bean;
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.detail_add_cart_tv:
			case R.id.detail_buy_now_tv:
				LoginBean bean = getLoginBean();
				// Buying only goes ahead for a logged-in user on a term whose status is 0.
				if (bean != null && status == 0) {
					buyNow = v.getId() == R.id.detail_buy_now_tv;
					showProgressDialog();
					OneShoppingRequestHelper.getOneShoppingAddCart(this, bean.id, prodId, termId,
							OneShoppingRequestHelper.DEFAULT_BUYCOUNT + "");
				}
				break;
			case R.id.detail_my_number_tv:
				LoginBean user = getLoginBean();
				if (user != null) {
					// termId and the user id are parsed as ints here, so both must hold plain
					// numbers.
					new DuobaoLookDialog(mContext, prodId, Integer.parseInt(termId), Integer.parseInt(user.id)).show();
				}
				break;
			case R.id.detail_records_tv:
				Intent intent = new Intent(mContext, OneShoppingWinnerRecordActivity.class);
				intent.putExtra(OneShoppingWinnerRecordActivity.KEY_PROID, prodId);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		// Runs for every api, including ones this screen does not handle.
		cancelProgressDialog();
		switch (api) {
			case 5386:
				if ("500".equals(code)) {
					try {
						// A JSONException while reading "msg" or inside showDetail is only
						// printed; views already set by then stay as they are.
						showDetail(new JSONObject(json).getJSONObject("msg"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (data != null) {
					ViewInject.toast(data.toString());
				}
				break;
			case 5383:
				if ("500".equals(code)) {
					// buyNow was set by the button that sent this add-cart request.
					if (buyNow) {
						startActivity(new Intent(mContext, OneShoppingShopCartActivity.class));
					} else {
						ViewInject.toast(getString(R.string.toast_add_cart_success));
					}
				} else if (data != null) {
					ViewInject.toast(data.toString());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Fills the screen from the "msg" object of the detail answer; optXxx calls fall back to 0 or
	 * "" when a field is missing, but "buyers" is read with getJSONArray and throws if absent.
	 */
	private void showDetail(JSONObject msg) throws JSONException {
		status = msg.optInt("status");
		int total = msg.optInt("total_count");
		int actual = msg.optInt("actual_count");
		imageLoader.display(mImage, msg.optString("middle_image"));
		mNameTv.setText("(第" + msg.optInt("term_no") + "期)" + msg.optString("name"));
		// The bar's max is the total needed and its progress the count so far; with total 100 and
		// actual 37 the bar is 37% full and the left label reads "剩余:63".
		mProgressBar.setMax(total);
		mProgressBar.setProgress(actual);
		mTotalTv.setText("总需:" + total);
		mLeftTv.setText("剩余:" + (total - actual));
		JSONObject winner = msg.optJSONObject("winner");
		// The winner panel only appears for status 2 with a winner object; every other case shows
		// the ongoing label and the buy bar.
		if (status == 2 && winner != null) {
			mStatusTv.setText(R.string.oneshop_detail_ended);
			mWinnerLayout.setVisibility(View.VISIBLE);
			mWinnerNameTv.setText(winner.optString("nickname"));
			mOpenNumberTv.setText(msg.optString("open_number"));
			mWinnerCountTv.setText(String.valueOf(winner.optInt("buy_count")));
			mEndTimeTv.setText(msg.optString("end_time"));
			// A finished term hides the buy bar, so the cart buttons cannot be tapped.
			mBottomLayout.setVisibility(View.GONE);
		} else {
			mStatusTv.setText(R.string.oneshop_detail_open);
			mWinnerLayout.setVisibility(View.GONE);
			mBottomLayout.setVisibility(View.VISIBLE);
		}
		List<OneShoppingBuyerBean> list = new Gson().fromJson(msg.getJSONArray("buyers").toString(),
				new TypeToken<List<OneShoppingBuyerBean>>() {
				}.getType());
		// The list is replaced, not appended, on each detail answer.
		mBuyers.clear();
		mBuyers.addAll(list);
		mBuyerAdapter.notifyDataSetChanged();
	}
}
