/*
 * Builds a single-item buy-now order from the PutOrderEntity in the intent. The user picks an
 * address, pay way, balance use and invoice; the order is then submitted through CartRequestHelper
 * and payment starts. Replies reach dispatchNetResponse by request type: address list, account
 * balance, and order creation, which passes the AddOrderEntity to payOrder. calculate rebuilds the
 * money fields from the entity, the shop's deduct rules, shippingFee, balance and myBalance.
 * Helper classes in this package call its package-visible members; WeChat results return by local
 * broadcast and the post-payment update through updateHandler.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.takeaway.PayWayListAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.AddressBean;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.AddOrderEntity;
import com.ralnevio.yuewuhe.data.find.DeductEntity;
import com.ralnevio.yuewuhe.data.find.FindProdShopDetailsEntity;
import com.ralnevio.yuewuhe.data.find.PayWayEntity;
import com.ralnevio.yuewuhe.data.find.PutOrderEntity;
import com.ralnevio.yuewuhe.data.helper.AddressRequestHelper;
import com.ralnevio.yuewuhe.data.helper.CartRequestHelper;
import com.ralnevio.yuewuhe.data.helper.NetStatus;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppAboutEntity;
import com.ralnevio.yuewuhe.data.home.AppPaymentEntity;
import com.ralnevio.yuewuhe.enums.PayWayType;
import com.ralnevio.yuewuhe.pay.PayManager;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.IListView;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.wxapi.WeixinPayTask;
import com.ralnevio.yuewuhe.wxapi.pay.WxPayConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 立即购买下单(PutOrderEntity)：送货上门的商品(send_type 0，商品详情的属性弹窗)选收货地址；
 * 到店的商品带 ToStoreOrderActivity 填好的数量、到店时间和联系人。
 * 选支付方式、余额、发票后提交订单，再发起支付宝/微信支付；余额付清时直接下单成功。
 * 积分商城的商品(PutOrderEntity.isJifen())按积分下单：只显示积分，不用余额，积分在服务器上扣除。
 */
public class OrderSubmitActivity extends BaseActivity {

	/**
	 * 到店订单信息(PutOrderEntity)
	 */
	public static final String PUT_ORDER_KEY = "put_order";
	/**
	 * Copied into WxPayConstants.requestCode before a WeChat payment starts.
	 */
	private static final int REQUEST_WEIXIN_PAY = 0x1003;
	/**
	 * Request code for the address picker; onActivityResult accepts a result only with this code.
	 */
	private static final int REQUEST_ADDRESS = 0x501;

	@BindView(id = R.id.public_title_bar_layout)
	private RelativeLayout mTitleBarLayout;
	@BindView(id = R.id.order_submit_scroll)
	ScrollView mParentScrollView;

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
	@BindView(id = R.id.order_shop_name_tv)
	private TextView mShopNameTv;
	@BindView(id = R.id.order_goods_picture_iv)
	private ImageView mGoodsPictureIv;
	@BindView(id = R.id.order_goods_name_tv)
	private TextView mGoodsNameTv;
	@BindView(id = R.id.order_goods_attrs_tv)
	private TextView mGoodsAttrsTv;
	@BindView(id = R.id.order_goods_price_tv)
	private TextView mGoodsPriceTv;
	@BindView(id = R.id.order_goods_number_tv)
	private TextView mGoodsNumberTv;
	@BindView(id = R.id.order_to_store_time_tv)
	private TextView mToStoreTimeTv;
	@BindView(id = R.id.order_contact_tv)
	private TextView mContactTv;
	@BindView(id = R.id.order_phone_tv)
	private TextView mPhoneTv;

	// 支付方式
	@BindView(id = R.id.order_pay_way_lv)
	private IListView mPayWayLv;
	PayWayListAdapter mOrderPayTypeAdapter;
	/**
	 * Pay ways shown in the list: the config's payment entries, keeping only Alipay and WeChat.
	 */
	List<PayWayEntity> payWayDataList;
	/**
	 * Key of the chosen pay way. It stays empty when no way is available, and submitOrder then
	 * refuses to submit.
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

	private PutOrderEntity mPutOrderEntity;
	private FindProdShopDetailsEntity mShopDetail;
	private LoginBean mLoginBean;
	/**
	 * 送货上门(send_type 0)：要收货地址和运费
	 */
	private boolean isDelivery;
	private AddressBean mAddress;
	/**
	 * Set only for delivery items; it stays 0 for to-store items, so calculate adds nothing.
	 */
	private double shippingFee;
	private ImageLoader mImageLoader = new ImageLoader();

	/**
	 * 是否使用余额：1 使用
	 */
	int balance = 0;
	/**
	 * Account balance from the balance reply; it caps how much of the order the balance can cover.
	 */
	double myBalance = 0;
	/**
	 * Recomputed by calculate: goodsMoney is price x count, deductMoney the best qualifying
	 * discount, balanceMoney the part the balance covers, and actualMoney what is left to pay.
	 */
	private double goodsMoney;
	private double deductMoney;
	private double balanceMoney;
	private double actualMoney;
	/**
	 * Set once the order is created; from then on back leaves without the confirm dialog.
	 */
	private boolean isSubmitted = false;

	/**
	 * Last dialog shown; onBackPressed dismisses it before opening the leave confirmation.
	 */
	Dialog dialog;
	Handler updateHandler = new OrderSubmitHandler(this);
	private LocalBroadcastManager mBroadcastManager;
	private OrderSubmitPayResultReceiver mPayResultReceiver;

	/**
	 * 打开到店下单页
	 */
	public static void luanchActvity(Context context, PutOrderEntity putOrderEntity) {
		Intent intent = new Intent(context, OrderSubmitActivity.class);
		intent.putExtra(PUT_ORDER_KEY, putOrderEntity);
		context.startActivity(intent);
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_order_submit);
	}

	@Override
	public void initData() {
		super.initData();
		// The extra must be present, because mShopDetail and every later step read it without a
		// null check.
		mPutOrderEntity = (PutOrderEntity) getIntent().getSerializableExtra(PUT_ORDER_KEY);
		mShopDetail = mPutOrderEntity.getmShopDetail();
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createSubmitOrderBar(this, mTitleBarLayout);
		mBroadcastManager = LocalBroadcastManager.getInstance(this);
		mPayResultReceiver = new OrderSubmitPayResultReceiver(this);
		// Registered before the login check so onDestroy can always unregister it.
		mBroadcastManager.registerReceiver(mPayResultReceiver, new IntentFilter(WxPayConstants.ACTION_PAY_RESULT));

		// With no user id the screen goes to login and none of the order views are filled.
		if (mLoginBean == null || TextUtils.isEmpty(mLoginBean.id)) {
			skipActivity(this, LoginActivity.class);
			return;
		}
		String currency = getString(R.string.public_currency_flag);
		mShopNameTv.setText(mShopDetail.getShopname());
		mImageLoader.displayImage(mGoodsPictureIv, mShopDetail.getSmall_image());
		mGoodsNameTv.setText(mShopDetail.getName());
		// group_buy 0 picks the order_to_store_flag text and any other value picks
		// order_group_buy_flag; delivery items replace it below with their attribute text.
		mGoodsAttrsTv.setText(mShopDetail.getGroup_buy() == 0 ? getString(R.string.order_to_store_flag)
				: getString(R.string.order_group_buy_flag));
		// Points items show the price followed by the points label; others show the currency flag
		// before it.
		mGoodsPriceTv.setText(mPutOrderEntity.isJifen() ? PriceUtils.formatPrice(mPutOrderEntity.getBuyMoney())
				+ AppSettings.pointsLabel : currency + PriceUtils.formatPrice(mPutOrderEntity.getBuyMoney()));
		mGoodsNumberTv.setText("x" + mPutOrderEntity.getBuyCount());
		if (TextUtils.isEmpty(mPutOrderEntity.getToStoreTime())) {
			mToStoreTimeTv.setVisibility(View.GONE);
		} else {
			mToStoreTimeTv.setText(getString(R.string.order_to_store_time) + mPutOrderEntity.getToStoreTime());
		}
		mContactTv.setText(getString(R.string.order_contact) + mPutOrderEntity.getContacts());
		mPhoneTv.setText(getString(R.string.order_phone) + mPutOrderEntity.getPhone());
		// send_type 0 means delivery: contact and phone rows hide, the shipping fee applies, and
		// the address list request may fill in a default address. Other types hide the address row
		// and the fee.
		isDelivery = mShopDetail.getSend_type() == 0;
		if (isDelivery) {
			mGoodsAttrsTv.setText(mPutOrderEntity.getAttrText());
			mContactTv.setVisibility(View.GONE);
			mPhoneTv.setVisibility(View.GONE);
			shippingFee = mShopDetail.getShipping_fee();
			// Shows the empty-address prompt until the address reply or a picked address replaces
			// it.
			showAddress(null);
			AddressRequestHelper.getAddressList(this, mLoginBean.id);
		} else {
			mAddressLayout.setVisibility(View.GONE);
			mShippingFeeTv.setVisibility(View.GONE);
		}

		mInvoiceCb.setOnCheckedChangeListener(new OrderSubmitInvoiceCheckListener(this));
		mBillTypeRg.setOnCheckedChangeListener(new OrderSubmitBillTypeListener(this));
		mBalanceCb.setOnCheckedChangeListener(new OrderSubmitBalanceCheckListener(this));

		mCouponTv.setText(R.string.order_coupon_none);
		initPayWay();
		calculate();

		// Balance is fetched only when the config enables it and the item is not bought with
		// points. Its reply reveals the balance row when there is money.
		if (isOpenBalance() && !mPutOrderEntity.isJifen()) {
			OneShoppingRequestHelper.getMyBalance(this, mLoginBean.id, 1);
		}
		// Posted to the main loop, so it runs after this setup has finished rather than during it.
		mMainLoopHandler.post(new OrderSubmitScrollToTop(this));
	}

	/**
	 * 支付方式：系统配置里的支付宝、微信；默认选第一个
	 */
	private void initPayWay() {
		mPaymentDataList = new ArrayList<AppPaymentEntity>();
		HomeResultBean homeResult = mAppcation.getHomeResultBean();
		if (homeResult != null && homeResult.getmPaymentList() != null) {
			mPaymentDataList.addAll(homeResult.getmPaymentList());
		}
		payWayDataList = new ArrayList<PayWayEntity>();
		// Only Alipay and WeChat entries are kept, each with its own icon; other payment names are
		// dropped.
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
		mOrderPayTypeAdapter = new PayWayListAdapter(this, payWayDataList, 0);
		mPayWayLv.setAdapter(mOrderPayTypeAdapter);
		mPayWayLv.setOnItemClickListener(new OrderSubmitPayWayClickListener(this));
		// Preselects the first kept way, matching the adapter's selected index 0. With none,
		// mPayWayType stays empty.
		mPayWayType = payWayDataList.isEmpty() ? "" : payWayDataList.get(0).payType;
	}

	/**
	 * 后台是否开启了余额支付
	 */
	final boolean isOpenBalance() {
		HomeResultBean homeResult = mAppcation.getHomeResultBean();
		// A missing home result or about block counts as disabled; only balance_flag 1 enables
		// balance.
		AppAboutEntity about = homeResult == null ? null : homeResult.getAbout();
		return about != null && about.balance_flag == 1;
	}

	/**
	 * 选择/取消余额支付后重新计算金额
	 */
	final void isCheckBalance(boolean isCheckBalance) {
		calculate();
	}

	/**
	 * 换成不能用余额的支付方式后：取消余额，重新计算金额
	 */
	final void removeAllCalculate() {
		// setChecked(false) fires the balance checkbox listener when the state changes. balance is
		// forced to 0 regardless before recalculating.
		if (mBalanceCb.isChecked()) {
			mBalanceCb.setChecked(false);
		}
		balance = 0;
		calculate();
	}

	/**
	 * 单价 x 数量 - 店铺满减 = 订单金额；用余额时余额先抵扣，剩下的为实付。积分购买时只显示积分数 x 数量
	 */
	private void calculate() {
		goodsMoney = PriceUtils.multiply(mPutOrderEntity.getBuyCount(), String.valueOf(mPutOrderEntity.getBuyMoney()));
		// Points items return after showing the points total, so deduct, balance and actual money
		// keep their old values.
		if (mPutOrderEntity.isJifen()) {
			String points = PriceUtils.formatPrice(goodsMoney) + AppSettings.pointsLabel;
			mGoodsMoneyTv.setText(getString(R.string.order_goods_money) + points);
			mShippingFeeTv.setVisibility(View.GONE);
			mActualPayTv.setText(getString(R.string.order_actual_pay) + points);
			return;
		}
		deductMoney = 0;
		List<DeductEntity> deducts = mShopDetail.getDeduct();
		if (deducts != null) {
			for (DeductEntity deduct : deducts) {
				// Takes the single largest discount whose threshold the goods total reaches, not
				// the sum. For example, with rules 100→10 and 200→30, goods of 250 give 30 and
				// goods of 150 give 10.
				if (goodsMoney >= deduct.getCost() && deduct.getMoney() > deductMoney) {
					deductMoney = deduct.getMoney();
				}
			}
		}
		// The discount never drives the amount below 0 before shipping is added; e.g. goods 50
		// with deduct 60 gives 0 plus shipping.
		double orderMoney = PriceUtils.add(Math.max(0, PriceUtils.subtract(goodsMoney, deductMoney)), shippingFee);
		// Balance covers at most the order amount. With balance 30 and order 45.5, balanceMoney is
		// 30 and actualMoney 15.5; with balance 80, actualMoney becomes 0.
		balanceMoney = balance == 1 ? Math.min(myBalance, orderMoney) : 0;
		actualMoney = PriceUtils.subtract(orderMoney, balanceMoney);

		String currency = getString(R.string.public_currency_flag);
		mGoodsMoneyTv.setText(getString(R.string.order_goods_money) + currency + PriceUtils.formatPrice(goodsMoney));
		mShippingFeeTv.setText(getString(R.string.order_shipping_fee) + currency + PriceUtils.formatPrice(shippingFee));
		// Deduct and balance rows appear only when their amount is above zero.
		mDeductMoneyTv.setVisibility(deductMoney > 0 ? View.VISIBLE : View.GONE);
		mDeductMoneyTv.setText(getString(R.string.order_deduct_money) + "-" + currency + PriceUtils.formatPrice(deductMoney));
		mBalanceMoneyTv.setVisibility(balanceMoney > 0 ? View.VISIBLE : View.GONE);
		mBalanceMoneyTv.setText(getString(R.string.order_balance_money) + "-" + currency + PriceUtils.formatPrice(balanceMoney));
		mActualPayTv.setText(getString(R.string.order_actual_pay) + currency + PriceUtils.formatPrice(actualMoney));
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
			case R.id.order_address_layout: {
				Intent intent = new Intent(this, AddressManagerActivity.class);
				// The picked address comes back in onActivityResult under REQUEST_ADDRESS.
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
	 * 收货地址，null 时显示"请选择收货地址"
	 */
	private void showAddress(AddressBean address) {
		mAddress = address;
		mAddressEmptyTv.setVisibility(address == null ? View.VISIBLE : View.GONE);
		mAddressNameTv.setVisibility(address == null ? View.GONE : View.VISIBLE);
		mAddressPhoneTv.setVisibility(address == null ? View.GONE : View.VISIBLE);
		mAddressTv.setVisibility(address == null ? View.GONE : View.VISIBLE);
		if (address != null) {
			mAddressNameTv.setText(address.getContact());
			mAddressPhoneTv.setText(address.getMobile());
			mAddressTv.setText(CarOrderSubmitActivity.fullAddress(address));
		}
	}

	private void submitOrder() {
		// Checks run in order: an address for delivery, then a pay way, then a title for a
		// non-personal invoice. The first failure toasts and nothing is sent.
		if (isDelivery && mAddress == null) {
			ViewInject.toast(getString(R.string.order_address_empty));
			return;
		}
		if (TextUtils.isEmpty(mPayWayType)) {
			ViewInject.toast(getString(R.string.order_pay_way_empty));
			return;
		}
		// invoice stays null when no invoice is wanted; a personal invoice sends the fixed
		// personal string.
		String invoice = null;
		if (mInvoiceCb.isChecked()) {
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
		// Disabled to block a second submit; only a failed create reply enables it again.
		mSubmitTv.setEnabled(false);
		showProgressDialog(getString(R.string.order_submit_progress));
		// Delivery orders send the address, the attributes and the points flag; to-store orders
		// send contact, phone and to-store time instead.
		if (isDelivery) {
			CartRequestHelper.addBuyNowOrder(this, mLoginBean.id, mShopDetail.getShopid(), String.valueOf(mShopDetail.getId()),
					mPutOrderEntity.getBuyCount(), mPutOrderEntity.getAttrs(), mAddress.getContact(), mAddress.getMobile(),
					CarOrderSubmitActivity.fullAddress(mAddress), mPayWayType, balance, invoice,
					mRemarkEt.getText().toString().trim(), mPutOrderEntity.isJifen() ? 1 : 0);
			return;
		}
		CartRequestHelper.addStoreOrder(this, mLoginBean.id, mShopDetail.getShopid(), String.valueOf(mShopDetail.getId()),
				mPutOrderEntity.getBuyCount(), mPutOrderEntity.getContacts(), mPutOrderEntity.getPhone(),
				mPutOrderEntity.getToStoreTime(), mPayWayType, balance, invoice, mRemarkEt.getText().toString().trim());
	}

	@Override
	protected void dispatchNetResponse(String code, int requestType, String json, Object result) {
		super.dispatchNetResponse(code, requestType, json, result);
		switch (requestType) {
			case 8196:// 下单
				if ("500".equals(code)) {
					// Marks the order as created and broadcasts the refresh action that
					// MyOrderActivity's receiver listens for. This happens before payment starts,
					// so order lists refresh whatever the payment outcome.
					isSubmitted = true;
					LocalBroadcastManager.getInstance(getApplicationContext())
							.sendBroadcast(new Intent("csl.order.pay.refresh.action"));
					payOrder(new Gson().fromJson(result.toString(), AddOrderEntity.class));
				} else {
					cancelProgressDialog();
					// Failure closes the progress dialog and re-enables submit so the user can
					// retry.
					mSubmitTv.setEnabled(true);
					ViewInject.toast(CarOrderSubmitActivity.errorMessage(json, getString(R.string.order_submit_fail)));
				}
				break;
			case 8449:// 收货地址：没选过时用默认地址
				// Only fills in when no address is chosen yet, so a late reply never overwrites
				// the user's pick. The first address with default_flag "1" wins; with none, the
				// prompt stays.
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
						// The balance sits in a JSON object encoded as a string inside the reply's
						// msg field. On a parse error myBalance keeps its previous value.
						JSONObject money = new JSONObject(new JSONObject(json).getString("msg"));
						myBalance = money.getDouble("money");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The row stays hidden for a balance of 0 or less, but its label is still set.
					if (myBalance > 0) {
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
		// Status 2 takes the paid-in-full path: no payment starts, and the success dialog leads on
		// to the orders screen.
		if (entity.getOrder_status() == 2) {
			cancelProgressDialog();
			dialog = ConfirmDialog.show(mContext, "提示", "确定", getString(mPutOrderEntity.isJifen()
					? R.string.order_jifen_success : R.string.order_balance_success, AppSettings.pointsLabel),
					new OrderSubmitOpenMyOrdersWithBundle(this));
		} else if (PayWayType.ALIPAY.getType().equals(mPayWayType)) {
			// Alipay uses the keys of the config's Alipay entry. If none is found, only the
			// progress dialog closes and the user stays on this screen.
			for (AppPaymentEntity payment : mPaymentDataList) {
				if (PayWayType.ALIPAY.getType().equals(payment.name)) {
					new PayManager(this, payment.config.partner_id, payment.config.account,
							payment.config.business_pkcs8_private_key, payment.config.alipay_public_key,
							mShopDetail.getShopname(), mShopDetail.getName() + "x" + mPutOrderEntity.getBuyCount(),
							entity.getOrder_money(), entity.getOrderid(), entity.getOrderno(), mLoginBean.id, 1,
							entity.getOrder_time(), 1, entity.getOrder_url());
					return;
				}
			}
			cancelProgressDialog();
		} else if (PayWayType.WEIXIN.getType().equals(mPayWayType) && entity.getWeixin() != null) {
			// WeChat needs a weixin block in the reply. The result is expected back as the
			// ACTION_PAY_RESULT broadcast this screen registered for.
			WxPayConstants.payType = 1;
			WxPayConstants.requestCode = REQUEST_WEIXIN_PAY;
			new WeixinPayTask(mContext, mShopDetail.getName(), entity.getOrderid(), entity.getWeixin());
		} else {
			// Any other case, such as WeChat without a weixin block, leaves the order unpaid and
			// opens the unpaid tab.
			cancelProgressDialog();
			toMyOrderActivity();
		}
	}

	/**
	 * 微信支付失败(201)或取消(202)：订单已产生，提示后去订单列表
	 */
	final void weixinPayToOrder(int resultCode) {
		// Codes other than 201 and 202 keep a blank message but still show the dialog.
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
		dialog = ConfirmDialog.show(mContext, "提示", "确定", message, new OrderSubmitGoToMyOrders(this));
	}

	/**
	 * 支付后服务器已更新订单：提示成功，去待消费订单
	 */
	final void toWaitSendPageNo() {
		dialog = ConfirmDialog.show(mContext, "支付提示", "确定", "订单支付成功!", new OrderSubmitOpenMyOrdersWithIntent(this));
	}

	/**
	 * 支付后更新订单失败：提示服务器的信息，去订单列表
	 */
	final void hintDialog(NetStatus status) {
		dialog = ConfirmDialog.show(mContext, "提示", "确定",
				CarOrderSubmitActivity.errorMessage(status.json, "订单状态更新失败!"), new OrderSubmitOpenMyOrdersWithIntent(this));
	}

	/**
	 * 去待付款订单
	 */
	final void toMyOrderActivity() {
		Bundle bundle = new Bundle();
		// Code 1 opens MyOrderActivity on its first tab. finish removes this screen so back does
		// not return to the submitted form.
		bundle.putInt("code", 1);
		Intent intent = new Intent(mActivity, MyOrderActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful address pick with data replaces the address; cancelling keeps the
		// current one.
		if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && data != null) {
			AddressBean address = (AddressBean) data.getSerializableExtra(AddressManagerActivity.RESULT_ADDRESS);
			if (address != null) {
				showAddress(address);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Once the order exists, back leaves directly. Before that, a confirm dialog asks whether
		// to leave and replaces any dialog still open.
		if (isSubmitted) {
			super.onBackPressed();
			return;
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtils.createConfirmDialog(mContext, new OrderSubmitDismissAndFinish(this),
				new OrderSubmitDismissDialog(this));
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from WeChat closes the progress dialog that the WeChat branch of payOrder
		// leaves open.
		if (PayWayType.WEIXIN.getType().equals(mPayWayType)) {
			cancelProgressDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering and clearing queued messages stops late pay results or update replies from
		// reaching this finished activity.
		mBroadcastManager.unregisterReceiver(mPayResultReceiver);
		updateHandler.removeCallbacksAndMessages(null);
		mImageLoader = null;
	}
}
