/*
 * Pays for the cart items passed as "pay_data", at a total equal to the sum of their myCount.
 * initWidget sums the total and asks for the balance; the 5395 answer stores it and preselects
 * balance payment when it covers the total. The pay button either sends a balance payment straight
 * away or runs an Alipay PayTask on a worker thread and, on success, sends the trade number; both
 * end in the 5387 answer, which shows the assigned numbers and clears mPayList so the order cannot
 * be paid twice.
 */
package com.ralnevio.yuewuhe.activity.oneshopping;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.oneshopping.OneShopMyCartListBean;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一元购确认支付：购物车带来的各项(extra "pay_data")，每人次1元。
 * 账户余额够时可用余额支付；也可以用支付宝，支付宝付款成功后把交易号交给服务器。
 * 付款成功后显示分到的夺宝号码。
 */
public class OneShoppingOrderPayActivity extends BaseActivity {

	@BindView(id = R.id.pay_count_tv)
	private TextView mCountTv;
	@BindView(id = R.id.pay_total_tv)
	private TextView mTotalTv;
	@BindView(id = R.id.pay_balance_tv)
	private TextView mBalanceTv;
	@BindView(id = R.id.pay_balance_rb)
	private RadioButton mBalanceRb;
	@BindView(id = R.id.pay_alipay_rb)
	private RadioButton mAlipayRb;
	@BindView(id = R.id.pay_btn, click = true)
	private TextView mPayBtn;
	@BindView(id = R.id.pay_result_tv)
	private TextView mResultTv;

	/**
	 * The activity's own copy of the extra's items; emptied after a successful payment.
	 */
	private List<OneShopMyCartListBean> mPayList = new ArrayList<OneShopMyCartListBean>();
	private LoginBean mLoginBean;
	/** 应付(元) */
	private int total;
	/** 账户余额，未取到时为 -1 */
	private double balance = -1;

	@Override
	public void setRootView() {
		setContentView(R.layout.oneshop_order_pay_activity);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createNamedBar(mActivity, getString(R.string.oneshop_pay_title));
		List<OneShopMyCartListBean> list = (List<OneShopMyCartListBean>) getIntent().getSerializableExtra("pay_data");
		if (list != null) {
			mPayList.addAll(list);
		}
		for (OneShopMyCartListBean bean : mPayList) {
			total += bean.myCount;
		}
		mCountTv.setText("共" + mPayList.size() + "件商品");
		// The total is shown with AppSettings.cityCoinLabel as its unit.
		mTotalTv.setText(total + AppSettings.cityCoinLabel);
		// Alipay is the default choice; a balance that covers the total switches it later.
		mAlipayRb.setChecked(true);
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		if (mLoginBean != null) {
			// With no stored user the balance is never asked for and widgetClick returns early.
			OneShoppingRequestHelper.getMyBalance(this, mLoginBean.id, 1);
		}
	}

	@Override
	public void widgetClick(View v) {
		// Ignores clicks when no user is stored or the list is empty, which includes after a
		// successful payment.
		if (v.getId() != R.id.pay_btn || mLoginBean == null || mPayList.isEmpty()) {
			return;
		}
		if (mBalanceRb.isChecked()) {
			if (balance < total) {
				ViewInject.toast(getString(R.string.oneshop_pay_no_balance));
				return;
			}
			showProgressDialog();
			OneShoppingRequestHelper.payOneShopping(this, mLoginBean.id, mPayList, 1, null);
		} else {
			// Disabled while the Alipay call runs so a second order cannot start; onAlipayResult
			// enables it again.
			mPayBtn.setEnabled(false);
			// The out_trade_no combines the user id and the current time in milliseconds.
			final String orderInfo = "subject=一元夺宝&total_fee=" + total + "&out_trade_no=oneyuan_" + mLoginBean.id + "_"
					+ System.currentTimeMillis();
			new Thread(new Runnable() {
				@Override
				public void run() {
					// PayTask.pay blocks until the payment flow ends, so it runs off the main
					// thread and its result is posted back to the main looper, where the views are
					// touched.
					final String result = new PayTask(mActivity).pay(orderInfo);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							onAlipayResult(result);
						}
					});
				}
			}).start();
		}
	}

	/** 支付宝结果：resultStatus 9000 为已付款，result 里的 trade_no 为交易号 */
	final void onAlipayResult(String result) {
		mPayBtn.setEnabled(true);
		// valueOf matches "result=" exactly, so it does not pick up the "resultStatus=" entry.
		String status = valueOf(result, "resultStatus");
		String tradeNo = valueOf(valueOf(result, "result"), "trade_no");
		// Only status "9000" with a non-empty trade_no goes on to the server; anything else,
		// including a cancel, shows the unpaid message.
		if ("9000".equals(status) && tradeNo.length() > 0) {
			showProgressDialog();
			OneShoppingRequestHelper.payOneShopping(this, mLoginBean.id, mPayList, 2, tradeNo);
		} else {
			mResultTv.setText(R.string.oneshop_pay_unpaid);
			ViewInject.toast(getString(R.string.oneshop_pay_unpaid));
		}
	}

	/** 取 key={value} 或 key="value" 的 value，没有时为 "" */
	private static String valueOf(String text, String key) {
		if (text == null) {
			return "";
		}
		for (String part : text.split("[;&](?![^{]*\\})")) {
			String item = part.trim();
			if (item.startsWith(key + "=")) {
				return item.substring(key.length() + 1).replaceAll("^[{\"]|[}\"]$", "");
			}
		}
		return "";
	}

	@Override
	protected void dispatchNetResponse(String code, int api, String json, Object data) {
		switch (api) {
			case 5395:
				if ("500".equals(code)) {
					try {
						// A balance that covers the total switches the choice to balance payment;
						// otherwise Alipay stays selected.
						balance = new JSONObject(json).getJSONObject("msg").getDouble("money");
						mBalanceTv.setText(balance + AppSettings.cityCoinLabel);
						if (balance >= total) {
							mBalanceRb.setChecked(true);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 5387:
				cancelProgressDialog();
				if ("500".equals(code)) {
					try {
						JSONObject msg = new JSONObject(json).getJSONObject("msg");
						// The answer carries the new balance, which replaces the stored one.
						balance = msg.getDouble("money");
						mBalanceTv.setText(balance + AppSettings.cityCoinLabel);
						StringBuilder numbers = new StringBuilder();
						JSONArray buys = msg.getJSONArray("buys");
						// The numbers of all purchased items are joined with spaces in answer
						// order; with two items holding [5,6] and [9] the text gets "5 6 9".
						for (int i = 0; i < buys.length(); i++) {
							JSONArray array = buys.getJSONObject(i).getJSONArray("numbers");
							for (int j = 0; j < array.length(); j++) {
								numbers.append(array.get(j)).append(' ');
							}
						}
						mResultTv.setText(getString(R.string.oneshop_pay_success, numbers.toString().trim()));
						mPayBtn.setVisibility(View.GONE);
						// Clearing the list makes widgetClick ignore further presses, alongside
						// hiding the pay button.
						mPayList.clear();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (data != null) {
					ViewInject.toast(data.toString());
				}
				break;
			default:
				break;
		}
	}
}
