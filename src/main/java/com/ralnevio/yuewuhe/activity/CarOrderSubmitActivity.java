/*
 * Checks out one shop's selected cart items for home delivery. initWidget lists the goods, builds
 * the pay ways and promotion text, computes the totals, and requests the address list and, when
 * balance payment is on, the account balance. Those replies come back through dispatchNetResponse
 * by request type, as does the order reply. submitOrder validates and sends the order; payOrder
 * then shows success, starts Alipay or WeChat pay, or opens the order list. A receiver registered
 * for the WeChat pay-result action handles payment outcomes.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.OrderGoodsAdapter;
import com.ralnevio.yuewuhe.adapter.takeaway.PayWayListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.AddressBean;
import com.ralnevio.yuewuhe.data.CartOrderBean;
import com.ralnevio.yuewuhe.data.CartOrderDetailBean;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.AddOrderEntity;
import com.ralnevio.yuewuhe.data.find.DeductEntity;
import com.ralnevio.yuewuhe.data.find.GiveEntity;
import com.ralnevio.yuewuhe.data.find.PayWayEntity;
import com.ralnevio.yuewuhe.data.find.ReturnEntity;
import com.ralnevio.yuewuhe.data.helper.AddressRequestHelper;
import com.ralnevio.yuewuhe.data.helper.CartRequestHelper;
import com.ralnevio.yuewuhe.data.helper.NetStatus;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppAboutEntity;
import com.ralnevio.yuewuhe.data.home.AppPaymentEntity;
import com.ralnevio.yuewuhe.enums.PayWayType;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.IListView;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.wxapi.WeixinPayTask;
import com.ralnevio.yuewuhe.wxapi.pay.WxPayConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车结算(送货上门)：一个商铺的已选商品，选收货地址、支付方式、余额、发票后提交订单，
 * 再按支付方式发起支付宝/微信支付；余额付清或货到付款时直接下单成功。
 */
public class CarOrderSubmitActivity extends BaseActivity {

	/**
	 * 结算的商铺和商品(CartOrderBean)
	 */
	public static final String CART_ORDER_KEY = "cart_order";
	/**
	 * Request code for picking an address from AddressManagerActivity in choose mode.
	 */
	private static final int REQUEST_ADDRESS = 0x501;
	/**
	 * Put into WxPayConstants.requestCode before a WeChat payment starts.
	 */
	private static final int REQUEST_WEIXIN_PAY = 0x1002;

	@BindView(id = R.id.public_title_bar_layout)
	private RelativeLayout mTitleBarLayout;
	@BindView(id = R.id.order_submit_scroll)
	ScrollView mParentScrollView;

	// 收货地址
	@BindView(id = R.id.order_address_layout, click = true)
	private RelativeLayout mAddressLayout;
	@BindView(id = R.id.order_address_name_tv)
	private TextView mAddressNameTv;
	@BindView(id = R.id.order_address_phone_tv)
	private TextView mAddressPhoneTv;
	@BindView(id = R.id.order_address_tv)
	private TextView mAddressTv;
	@BindView(id = R.id.order_address_empty_tv)
	private TextView mAddressEmptyTv;

	// 商铺、商品、店铺优惠
	@BindView(id = R.id.order_shop_name_tv)
	private TextView mShopNameTv;
	@BindView(id = R.id.order_goods_lv)
	private IListView mGoodsLv;
	@BindView(id = R.id.order_promotion_tv)
	private TextView mPromotionTv;

	// 支付方式
	@BindView(id = R.id.order_pay_way_lv)
	private IListView mPayWayLv;
	PayWayListAdapter mOrderPayTypeAdapter;
	List<PayWayEntity> payWayDataList;
	/**
	 * Type of the selected pay way; it stays empty when no way exists, and submitOrder rejects
	 * that.
	 */
	String mPayWayType = "";
	private List<AppPaymentEntity> mPaymentDataList;

	// 优惠券
	@BindView(id = R.id.order_coupon_layout)
	RelativeLayout mCouponLayout;
	@BindView(id = R.id.order_coupon_tv)
	private TextView mCouponTv;

	// 余额
	@BindView(id = R.id.order_balance_layout)
	RelativeLayout mBalanceLayout;
	@BindView(id = R.id.order_balance_tv)
	private TextView mBalanceTv;
	@BindView(id = R.id.order_balance_cb)
	private CheckBox mBalanceCb;

	// 发票
	@BindView(id = R.id.order_invoice_layout)
	private RelativeLayout mInvoiceLayout;
	@BindView(id = R.id.order_invoice_cb)
	private CheckBox mInvoiceCb;
	@BindView(id = R.id.order_invoice_set_layout)
	LinearLayout mInvoiceSetLayout;
	@BindView(id = R.id.rg_invoice_type)
	private RadioGroup mBillTypeRg;
	@BindView(id = R.id.rb_type_personage)
	RadioButton mInvoicePersonRb;
	@BindView(id = R.id.order_bill_layout)
	LinearLayout mBillLayout;
	@BindView(id = R.id.et_bill)
	private EditText mBillEt;

	@BindView(id = R.id.order_remark_et)
	private EditText mRemarkEt;

	// 金额
	@BindView(id = R.id.order_goods_money_tv)
	private TextView mGoodsMoneyTv;
	@BindView(id = R.id.order_shipping_fee_tv)
	private TextView mShippingFeeTv;
	@BindView(id = R.id.order_deduct_money_tv)
	private TextView mDeductMoneyTv;
	@BindView(id = R.id.order_balance_money_tv)
	private TextView mBalanceMoneyTv;
	@BindView(id = R.id.order_actual_pay_tv)
	private TextView mActualPayTv;
	@BindView(id = R.id.order_submit_tv, click = true)
	private TextView mSubmitTv;

	CartOrderBean mCartBean;
	LoginBean mLoginBean;
	/**
	 * 商品描述(支付宝订单的 body)：商品名x数量，逗号分隔
	 */
	StringBuilder shopAttrInfoStr = new StringBuilder();
	private AddressBean mAddress;

	/**
	 * 是否使用余额：1 使用
	 */
	int balance = 0;
	/**
	 * Account balance from the balance reply; it stays 0 until the reply arrives, so using balance
	 * before then deducts nothing.
	 */
	double myBalance = 0;
	private double goodsMoney;
	private double deductMoney;
	private double shippingFee;
	private double balanceMoney;
	private double actualMoney;

	/**
	 * 订单已经提交(之后返回不再提示放弃)
	 */
	private boolean isSubmitted = false;

	Dialog dialog;
	/**
	 * Its queued messages are removed in onDestroy, so none run after the page is gone.
	 */
	Handler updateHandler = new CarOrderSubmitHandler(this);
	private LocalBroadcastManager mBroadcastManager;
	private CarOrderPayResultReceiver mPayResultReceiver;

	/**
	 * 打开购物车结算页
	 */
	public static void launchActivity(Activity activity, CartOrderBean cartOrderBean) {
		// The bean goes in as a Serializable extra, and initData reads it back under the same key.
		Intent intent = new Intent(activity, CarOrderSubmitActivity.class);
		intent.putExtra(CART_ORDER_KEY, cartOrderBean);
		activity.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_car_order_submit);
	}

	@Override
	public void initData() {
		super.initData();
		mCartBean = (CartOrderBean) getIntent().getSerializableExtra(CART_ORDER_KEY);
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createSubmitOrderBar(this, mTitleBarLayout);
		mBroadcastManager = LocalBroadcastManager.getInstance(this);
		mPayResultReceiver = new CarOrderPayResultReceiver(this);
		// Registered before the login check, so onDestroy always has a manager and receiver to
		// unregister, even when the page leaves for login.
		mBroadcastManager.registerReceiver(mPayResultReceiver, new IntentFilter(WxPayConstants.ACTION_PAY_RESULT));

		if (mLoginBean == null || TextUtils.isEmpty(mLoginBean.id)) {
			skipActivity(this, LoginActivity.class);
			return;
		}
		mShopNameTv.setText(mCartBean.getShop_name());
		List<CartOrderDetailBean> details = mCartBean.getCartOrdetDetailsLists();
		// Builds the item description, e.g. goods "Tea" x2 and "Cake" x1 give "Teax2,Cakex1".
		for (CartOrderDetailBean detail : details) {
			if (shopAttrInfoStr.length() > 0) {
				shopAttrInfoStr.append(",");
			}
			shopAttrInfoStr.append(detail.getGoods_name()).append("x").append(detail.getGoods_number());
		}
		mGoodsLv.setAdapter(new OrderGoodsAdapter(this, details));
		// An empty shipping fee counts as 0.
		shippingFee = TextUtils.isEmpty(mCartBean.getShipping_fee()) ? 0 : Double.valueOf(mCartBean.getShipping_fee());
		// Starts with the empty-address prompt; the default address fills in when the list reply
		// arrives, unless the user has already picked one.
		showAddress(null);

		// 发票：商铺开发票时才显示
		if (mCartBean.getInvoice() == 1) {
			mInvoiceLayout.setVisibility(View.VISIBLE);
		} else {
			mInvoiceLayout.setVisibility(View.GONE);
		}
		mInvoiceCb.setOnCheckedChangeListener(new CarOrderInvoiceCheckListener(this));
		mBillTypeRg.setOnCheckedChangeListener(new CarOrderBillTypeListener(this));
		mBalanceCb.setOnCheckedChangeListener(new CarOrderBalanceCheckListener(this));

		mCouponTv.setText(R.string.order_coupon_none);
		initPayWay();
		// Totals are first computed with no balance used; balance changes run calculate again
		// through isCheckBalance or removeAllCalculate.
		calculate();
		showPromotion();

		// 默认收货地址、余额
		AddressRequestHelper.getAddressList(this, mLoginBean.id);
		// When balance payment is off, no balance reply arrives, so this page never makes the
		// balance row visible and myBalance stays 0.
		if (isOpenBalance()) {
			OneShoppingRequestHelper.getMyBalance(this, mLoginBean.id, 1);
		}
		// 商品列表撑开后回到顶部
		mMainLoopHandler.post(new CarOrderScrollToTopRunnable(this));
	}

	/**
	 * 支付方式：系统配置里的支付宝、微信，商铺支持货到付款时加上货到付款；默认选第一个
	 */
	private void initPayWay() {
		// Only Alipay and WeChat entries from the home data become pay ways, and other payment
		// names are dropped. Cash on delivery is appended last when the shop allows it. Example:
		// WeChat, Alipay and an unknown entry with cash_flag 1 give WeChat, Alipay, cash.
		mPaymentDataList = new ArrayList<AppPaymentEntity>();
		HomeResultBean homeResult = mAppcation.getHomeResultBean();
		if (homeResult != null && homeResult.getmPaymentList() != null) {
			mPaymentDataList.addAll(homeResult.getmPaymentList());
		}
		payWayDataList = new ArrayList<PayWayEntity>();
		for (AppPaymentEntity payment : mPaymentDataList) {
			PayWayEntity payWay = new PayWayEntity();
			payWay.payType = payment.name;
			payWay.payName = payment.title;
			if (PayWayType.ALIPAY.getType().equals(payment.name)) {
				payWay.url = R.drawable.cs_ai_pay;
				payWayDataList.add(payWay);
			} else if (PayWayType.WEIXIN.getType().equals(payment.name)) {
				payWay.url = R.drawable.cs_wx_pay;
				payWayDataList.add(payWay);
			}
		}
		if (mCartBean.getCash_flag() == 1) {
			PayWayEntity cash = new PayWayEntity();
			cash.payType = PayWayType.CASH.getType();
			cash.payName = getString(R.string.order_pay_cash);
			cash.url = R.drawable.ord_cash_pay;
			payWayDataList.add(cash);
		}
		// The adapter starts with position 0 selected, matching the mPayWayType chosen just below.
		mOrderPayTypeAdapter = new PayWayListAdapter(this, payWayDataList, 0);
		mPayWayLv.setAdapter(mOrderPayTypeAdapter);
		mPayWayLv.setOnItemClickListener(new CarOrderPayWayClickListener(this));
		mPayWayType = payWayDataList.isEmpty() ? "" : payWayDataList.get(0).payType;
	}

	/**
	 * 店铺的满减、满赠、满返
	 */
	private void showPromotion() {
		// Writes one line per tier, in the order deducts, gives, returns, with amounts formatted
		// by PriceUtils.formatPrice; the view is hidden when no tier exists.
		StringBuilder builder = new StringBuilder();
		List<DeductEntity> deducts = mCartBean.getDeduct();
		if (deducts != null) {
			for (DeductEntity deduct : deducts) {
				appendLine(builder, "满" + PriceUtils.formatPrice(deduct.getCost()) + "减"
						+ PriceUtils.formatPrice(deduct.getMoney()) + "元");
			}
		}
		List<GiveEntity> gives = mCartBean.getGive();
		if (gives != null) {
			for (GiveEntity give : gives) {
				appendLine(builder, "满" + PriceUtils.formatPrice(give.getCost()) + "送" + give.getName()
						+ "x" + give.getCount());
			}
		}
		List<ReturnEntity> returns = mCartBean.getRenturEntity();
		if (returns != null) {
			for (ReturnEntity ret : returns) {
				appendLine(builder, "满" + PriceUtils.formatPrice(ret.getCost()) + "返"
						+ PriceUtils.formatPrice(ret.getMoney()) + "元优惠券");
			}
		}
		mPromotionTv.setText(builder.toString());
		mPromotionTv.setVisibility(builder.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Puts a newline only between lines, so the text never starts with a blank line.
	 */
	private static void appendLine(StringBuilder builder, String line) {
		if (builder.length() > 0) {
			builder.append('\n');
		}
		builder.append(line);
	}

	/**
	 * 后台是否开启了余额支付
	 */
	final boolean isOpenBalance() {
		HomeResultBean homeResult = mAppcation.getHomeResultBean();
		AppAboutEntity about = homeResult == null ? null : homeResult.getAbout();
		// Treated as off when the home data or its about entry is missing.
		return about != null && about.balance_flag == 1;
	}

	/**
	 * 选择/取消余额支付后重新计算金额
	 */
	final void isCheckBalance(boolean isCheckBalance) {
		// calculate reads the choice from the balance field, not from the box, so balance must
		// already be 1 or 0 for the totals to change.
		calculate();
	}

	/**
	 * 换成货到付款后：不用余额，重新计算金额
	 */
	final void removeAllCalculate() {
		// balance is also reset here, so the totals drop the balance even if the box was already
		// unchecked.
		if (mBalanceCb.isChecked()) {
			mBalanceCb.setChecked(false);
		}
		balance = 0;
		calculate();
	}

	/**
	 * 商品金额 - 满减 + 运费 = 订单金额；用余额时余额先抵扣，剩下的为实付
	 */
	private void calculate() {
		// Goods money is the sum of number × price per item, added through PriceUtils.
		goodsMoney = 0;
		for (CartOrderDetailBean detail : mCartBean.getCartOrdetDetailsLists()) {
			goodsMoney = PriceUtils.add(goodsMoney, PriceUtils.multiply(detail.getGoods_number(), detail.getGoods_price()));
		}
		deductMoney = 0;
		List<DeductEntity> deducts = mCartBean.getDeduct();
		if (deducts != null) {
			for (DeductEntity deduct : deducts) {
				// Only the single best tier applies, never a sum: with tiers 30→5 and 50→10, goods
				// of 31 give deductMoney 5, and goods of 50 give 10.
				if (goodsMoney >= deduct.getCost() && deduct.getMoney() > deductMoney) {
					deductMoney = deduct.getMoney();
				}
			}
		}
		// Example: goods 31, deduct 5 and shipping 6 give an order total of 32. With balance 1 and
		// myBalance 20, the balance pays 20 and the actual pay is 12; with myBalance 40, the
		// balance pays 32 and the actual pay is 0. The max keeps a deduction above the goods money
		// from going negative.
		double orderMoney = PriceUtils.add(Math.max(0, PriceUtils.subtract(goodsMoney, deductMoney)), shippingFee);
		balanceMoney = balance == 1 ? Math.min(myBalance, orderMoney) : 0;
		actualMoney = PriceUtils.subtract(orderMoney, balanceMoney);

		String currency = getString(R.string.public_currency_flag);
		mGoodsMoneyTv.setText(getString(R.string.order_goods_money) + currency + PriceUtils.formatPrice(goodsMoney));
		mShippingFeeTv.setText(getString(R.string.order_shipping_fee) + currency + PriceUtils.formatPrice(shippingFee));
		// The deduction and balance rows appear only when their amount is above 0.
		mDeductMoneyTv.setVisibility(deductMoney > 0 ? View.VISIBLE : View.GONE);
		mDeductMoneyTv.setText(getString(R.string.order_deduct_money) + "-" + currency + PriceUtils.formatPrice(deductMoney));
		mBalanceMoneyTv.setVisibility(balanceMoney > 0 ? View.VISIBLE : View.GONE);
		mBalanceMoneyTv.setText(getString(R.string.order_balance_money) + "-" + currency + PriceUtils.formatPrice(balanceMoney));
		mActualPayTv.setText(getString(R.string.order_actual_pay) + currency + PriceUtils.formatPrice(actualMoney));
	}

	private void showAddress(AddressBean address) {
		mAddress = address;
		if (address == null) {
			mAddressEmptyTv.setVisibility(View.VISIBLE);
			mAddressNameTv.setVisibility(View.GONE);
			mAddressPhoneTv.setVisibility(View.GONE);
			mAddressTv.setVisibility(View.GONE);
		} else {
			mAddressEmptyTv.setVisibility(View.GONE);
			mAddressNameTv.setVisibility(View.VISIBLE);
			mAddressPhoneTv.setVisibility(View.VISIBLE);
			mAddressTv.setVisibility(View.VISIBLE);
			mAddressNameTv.setText(address.getContact());
			mAddressPhoneTv.setText(address.getMobile());
			mAddressTv.setText(fullAddress(address));
		}
	}

	/**
	 * Joins the non-empty parts with no separator, e.g. "A", "B", "" and "Road 1" give "ABRoad 1";
	 * this is also the address text sent with the order.
	 */
	static String fullAddress(AddressBean address) {
		StringBuilder builder = new StringBuilder();
		for (String part : new String[]{address.getProvince(), address.getCity(), address.getDistrict(),
				address.getAddress()}) {
			if (!TextUtils.isEmpty(part)) {
				builder.append(part);
			}
		}
		return builder.toString();
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.order_address_layout: {
				Intent intent = new Intent(this, AddressManagerActivity.class);
				// INTENT_COME_IN 1 puts the manager in choose mode, so it returns the picked
				// address.
				intent.putExtra(AddressManagerActivity.INTENT_COME_IN, 1);
				startActivityForResult(intent, REQUEST_ADDRESS);
				break;
			}
			case R.id.order_submit_tv:
				submitOrder();
				break;
			default:
				break;
		}
	}

	/**
	 * 检查地址、支付方式、发票后提交订单
	 */
	private void submitOrder() {
		if (mAddress == null) {
			ViewInject.toast(getString(R.string.order_address_empty));
			return;
		}
		if (TextUtils.isEmpty(mPayWayType)) {
			ViewInject.toast(getString(R.string.order_pay_way_empty));
			return;
		}
		String invoice = null;
		// An invoice is sent only when the shop offers one and the box is checked; otherwise it
		// goes as null. A personal invoice sends the fixed personal text, and any other type needs
		// a typed title.
		if (mInvoiceLayout.getVisibility() == View.VISIBLE && mInvoiceCb.isChecked()) {
			if (mInvoicePersonRb.isChecked()) {
				invoice = getString(R.string.order_invoice_personal);
			} else {
				invoice = mBillEt.getText().toString().trim();
				if (TextUtils.isEmpty(invoice)) {
					ViewInject.toast(getString(R.string.order_invoice_title_empty));
					return;
				}
			}
		}
		JSONArray cartids = new JSONArray();
		for (CartOrderDetailBean detail : mCartBean.getCartOrdetDetailsLists()) {
			cartids.put(detail.getCartid());
		}
		// Stays disabled until the order reply, which re-enables it only on failure, so a second
		// tap cannot send a duplicate order.
		mSubmitTv.setEnabled(false);
		showProgressDialog(getString(R.string.order_submit_progress));
		CartRequestHelper.addCartOrder(this, mLoginBean.id, mCartBean.getShopId(), cartids, mAddress.getContact(),
				mAddress.getMobile(), fullAddress(mAddress), mPayWayType, balance, invoice,
				mRemarkEt.getText().toString().trim());
	}

	@Override
	protected void dispatchNetResponse(String code, int requestType, String json, Object result) {
		super.dispatchNetResponse(code, requestType, json, result);
		switch (requestType) {
			case 8196:// 下单
				if ("500".equals(code)) {
					// From here on, back press no longer asks the user to confirm leaving.
					isSubmitted = true;
					// 结算的商品已从购物车删除，刷新购物车
					LocalBroadcastManager.getInstance(getApplicationContext())
							.sendBroadcast(new Intent("csl.order.pay.refresh.action"));
					// The result's string form is parsed with Gson into the order entity that
					// payOrder branches on.
					AddOrderEntity entity = new Gson().fromJson(result.toString(), AddOrderEntity.class);
					payOrder(entity);
				} else {
					cancelProgressDialog();
					mSubmitTv.setEnabled(true);
					ViewInject.toast(errorMessage(json, getString(R.string.order_submit_fail)));
				}
				break;
			case 8449:// 收货地址：没选过时用默认地址
				// Used only while no address is shown, so a pick from the address page is never
				// replaced; the first entry flagged "1" is taken, and a list with none leaves the
				// empty prompt.
				if ("500".equals(code) && mAddress == null && result instanceof List) {
					@SuppressWarnings("unchecked")
					List<AddressBean> addresses = (List<AddressBean>) result;
					for (AddressBean address : addresses) {
						if ("1".equals(address.getDefault_flag())) {
							showAddress(address);
							break;
						}
					}
				}
				break;
			case 5395:// 余额
				if ("500".equals(code)) {
					try {
						// The msg field holds a JSON string that is parsed again to read "money";
						// a parse failure keeps the previous myBalance.
						JSONObject money = new JSONObject(new JSONObject(json).getString("msg"));
						myBalance = money.getDouble("money");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Cash on delivery does not use the balance, so the row stays hidden while
					// cash is selected.
					if (myBalance > 0 && !PayWayType.CASH.getType().equals(mPayWayType)) {
						mBalanceLayout.setVisibility(View.VISIBLE);
					}
					mBalanceTv.setText("余额支付(账户余额:" + PriceUtils.formatPrice(myBalance) + AppSettings.cityCoinLabel + ")");
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 下单成功：已付清时提示成功，否则按支付方式发起支付
	 */
	private void payOrder(AddOrderEntity entity) {
		// The success text names cash on delivery when cash was chosen, otherwise the balance
		// payment.
		if (entity.getOrder_status() == 2) {
			cancelProgressDialog();
			String message = PayWayType.CASH.getType().equals(mPayWayType) ? getString(R.string.order_cash_success)
					: getString(R.string.order_balance_success);
			dialog = ConfirmDialog.show(mContext, "提示", "确定", message, new CarOrderPaySuccessCallback(this));
		} else if (PayWayType.ALIPAY.getType().equals(mPayWayType)) {
			// The Alipay configuration from the home data goes to AlipayPaymentTask. If none is
			// found, only the progress dialog closes and the user stays on this page.
			for (AppPaymentEntity payment : mPaymentDataList) {
				if (PayWayType.ALIPAY.getType().equals(payment.name)) {
					new AlipayPaymentTask(this, entity).execute(payment);
					return;
				}
			}
			cancelProgressDialog();
		} else if (PayWayType.WEIXIN.getType().equals(mPayWayType) && entity.getWeixin() != null) {
			// These static fields are set before WeixinPayTask is created so they hold this page's
			// values for the payment; the progress dialog stays open until onRestart closes it.
			WxPayConstants.payType = 1;
			WxPayConstants.requestCode = REQUEST_WEIXIN_PAY;
			new WeixinPayTask(mContext, mCartBean.getShop_name(), entity.getOrderid(), entity.getWeixin());
		} else {
			// Cash orders that are not yet complete, and WeChat orders without pay data, skip
			// payment and go straight to the order list.
			cancelProgressDialog();
			toMyOrderActivity();
		}
	}

	/**
	 * Returns the reply's "msg" string; a null reply, bad JSON or a missing msg gives the default
	 * text.
	 */
	static String errorMessage(String json, String defaultMessage) {
		if (json != null) {
			try {
				return new JSONObject(json).getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return defaultMessage;
	}

	/**
	 * 微信支付失败(201)或取消(202)：订单已产生，提示后去订单列表
	 */
	final void weixinPayToOrder(int resultCode) {
		// Codes other than 201 and 202 leave a blank message in the dialog.
		String message = " ";
		switch (resultCode) {
			case 201:
				message = "订单支付失败! 但您的订单已经产生,15分钟内未支付将会自动删除!";
				break;
			case 202:
				message = "您取消了支付! 但您的订单已经产生,15分钟内未支付将会自动删除!";
				break;
			default:
				break;
		}
		dialog = ConfirmDialog.show(mContext, "提示", "确定", message, new CarOrderToMyOrderCallback(this));
	}

	/**
	 * 支付后服务器已更新订单：提示成功，去待发货订单
	 */
	final void toWaitSendPageNo() {
		dialog = ConfirmDialog.show(mContext, "支付提示", "确定", "订单支付成功!", new CarOrderPaySuccessCallback(this));
	}

	/**
	 * 支付后更新订单失败：提示服务器的信息，去订单列表
	 */
	final void hintDialog(NetStatus status) {
		// Shows the msg from the failed status reply, or a fixed text when there is none.
		dialog = ConfirmDialog.show(mContext, "提示", "确定", errorMessage(status.json, "订单状态更新失败!"),
				new CarOrderPayResultCallback(this));
	}

	/**
	 * 去待付款订单
	 */
	final void toMyOrderActivity() {
		Bundle bundle = new Bundle();
		bundle.putInt("code", 1);
		Intent intent = new Intent(mActivity, MyOrderActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
		// Sent after finish so that any listener for the refresh action updates.
		LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("csl.order.pay.refresh.action"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A missing address extra keeps the address already shown.
		if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
			AddressBean address = (AddressBean) data.getSerializableExtra(AddressManagerActivity.RESULT_ADDRESS);
			if (address != null) {
				showAddress(address);
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (isSubmitted) {
			super.onBackPressed();
			return;
		}
		// Any open dialog is closed first so the leave confirmation does not stack on it; the new
		// one is kept in dialog so a later back press can close it.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtils.createConfirmDialog(mContext, new CarOrderDismissFinishCallback(this),
				new CarOrderDismissDialogCallback(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 从微信回来时关闭进度框
		if (PayWayType.WEIXIN.getType().equals(mPayWayType)) {
			cancelProgressDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// initWidget registers the receiver before its login check, so mBroadcastManager is set on
		// every path that reaches here.
		mBroadcastManager.unregisterReceiver(mPayResultReceiver);
		updateHandler.removeCallbacksAndMessages(null);
	}
}
