/*
 * Builds the takeaway order confirmation screen. It reads the cart and shop data passed in the
 * launching Intent, then totals goods, gifts, full-reduction tiers, coupon, account balance and
 * delivery fee. It submits the order and routes the server reply to Alipay, WeChat Pay, cash or a
 * success screen. Money state lives in allBuyMoney, actualMoney, shippingFeeMoney and the discount
 * list mTypeFlagList, whose entries are tagged by type (2 coupon, 3 balance, 0 read as
 * full-reduction by recountMoney). initWidget must run first, and the recalculation methods need
 * the list that initOrderItem creates.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.coupon.CouponMyUseActivity;
import com.ralnevio.yuewuhe.adapter.takeaway.FlagInfoAdapter;
import com.ralnevio.yuewuhe.adapter.takeaway.PayWayListAdapter;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwaySubEntityAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.AppSettings;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.CouponBean;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.database.TakeawayShopcartDB;
import com.ralnevio.yuewuhe.data.find.AddOrderEntity;
import com.ralnevio.yuewuhe.data.find.PayWayEntity;
import com.ralnevio.yuewuhe.data.helper.OneShoppingRequestHelper;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.home.AppAboutEntity;
import com.ralnevio.yuewuhe.data.home.AppPaymentEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayAddressBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayCommitOrderEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOrderInfoEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutOrderBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean.DeductEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean.GiveEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean.ReturnEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySendTimeEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayTypeFlagEntity;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.BalancCheckBox;
import com.ralnevio.yuewuhe.view.IListView;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.view.dialog.TransportTimeDialog;
import com.ralnevio.yuewuhe.wxapi.WeixinPayTask;
import com.ralnevio.yuewuhe.wxapi.pay.WxPayConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeAwayCommitOrderActivity extends BaseActivity {
	
	/**
	 * Listens on the local broadcast action registered in initWidget; unregistered in onDestroy,
	 * so both fields must be set before the activity is destroyed.
	 */
	private PaySuccessReceiver mCastReveiver;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Holds the same kind of LocalBroadcastManager as localBroadcastManager, kept separately for
	 * the WeChat pay result receiver and its own unregister call in onDestroy.
	 */
	private LocalBroadcastManager weixinPayBroadcastManager;
	private PayResultReceiver wxPaySuccedReceiver;
	
	// 标题栏布局
	@BindView(id = R.id.layout_base_bar)
	private RelativeLayout baseBarLayout;
	
	// 是否需要发票
	@BindView(id = R.id.rlayout_need_invoice)
	private RelativeLayout needInvoiceLayout;
	@BindView(id = R.id.toggleBtn_need)
	private ToggleButton toggleBtnNeed;
	
	// 支付方式
	@BindView(id = R.id.lv_pay_way)
	private IListView mPayWayList;
	/**
	 * Created only when initPayWay finds at least one supported payment entry; stays null
	 * otherwise.
	 */
	PayWayListAdapter mPayWayAdapter;
	// 收货地址相关布局
	// 1、【添加地址】布局 ;
	// 2、【显示地址】布局 ;
	@BindView(id = R.id.llayout_add_address, click = true)
	private LinearLayout addAddressLayout;
	@BindView(click = true, id = R.id.rlayout_show_address)
	private RelativeLayout showAddressLayout;
	// 添加收货地址
	@BindView(id = R.id.tv_add_address)
	private TextView addAddressTv;

	// 显示收货地址
	@BindView(id = R.id.tv_consignee_name)
	private TextView consigneeNameTv;
	@BindView(id = R.id.tv_consignee_phone)
	private TextView consigneePhoneTv;
	@BindView(id = R.id.tv_address)
	private TextView addressTv;

	// 发票类型
	@BindView(id = R.id.rg_invoice_type)
	private RadioGroup invoiceTypeRg;
	@BindView(id = R.id.rb_type_personage)
	RadioButton typePersonageRb;
	@BindView(id = R.id.rb_type_company)
	private RadioButton typeCompanyRb;
	@BindView(id = R.id.et_bill)
	private EditText billEdit;

	/**
	 * Sent to outAddOrder; widgetClick sets it to "个人", the typed company title, or an empty
	 * string when no invoice is requested.
	 */
	private String invoiceLable;

	// 配送时间
	@BindView(id = R.id.tv_transport_time)
	TextView transportTimeTv;
	@BindView(click = true,id = R.id.rlayout_transport_time)
	private RelativeLayout transportTimeLayout;

	// 订单详情
	@BindView(id = R.id.tv_order_details_title)
	private TextView orderDetailsTitleTv;
	@BindView(id = R.id.lv_order_details)
	private IListView orderDetailsLv;

	@BindView(id = R.id.et_remark)
	private EditText remarkEdit;

	// 订单总计 20.00元
	@BindView(id = R.id.tv_order_total)
	private TextView orderTotalTv;
	// 满多少元返优惠券
	@BindView(id = R.id.tv_reach_money)
	private TextView reachMoneyTv;
	@BindView(id = R.id.tv_reach_bottom_money)
	private TextView tv_reach_bottom_money;
	// 优惠类型标识：满减、使用优惠券、余额支付
	@BindView(id = R.id.lv_flag_info)
	private IListView flagInfoLv;

	// 是否需要开发票
	@BindView(id = R.id.llayout_bill)
	LinearLayout billLayout;
	@BindView(id = R.id.view_bill_line)
	private View billLineView;
	
	@BindView(id = R.id.rlayout_bottom)
	RelativeLayout bottomLayout;

	@BindView(id = R.id.view_1)
	private View view1;
	@BindView(id = R.id.rlayout_invoice)
	private RelativeLayout invoiceLayout;

	@BindView(id = R.id.tv_postage_money)
	private TextView postageMoneyTv;
	@BindView(id = R.id.tv_coupon_money)
	private TextView couponMoneyTv;

	// 总计 元
	@BindView(id = R.id.tv_cope_money)
	private TextView copeMoneyTv;

	// 实际付款 20.00元
	@BindView(id = R.id.tv_actual_payment)
	private TextView actualPaymentTv;
	/**
	 * Found only after the balance ViewStub is inflated, so it stays null when the balance feature
	 * is off; the balance response checks it before use.
	 */
	private TextView balanceTv;
	
	// 余额支付
	BalancCheckBox balancePayCb;
	private TextView otherPayTv;

	// 确认提交按钮
	@BindView(id = R.id.tv_commit_order_btn, click = true)
	private TextView commitOrderBtn;

	// 优惠券
	@BindView(id = R.id.rlayout_coupon, click = true)
	RelativeLayout couponLayout;

	
	// 余额布局
	@BindView(id = R.id.balance_viewstub)
	private ViewStub balanceViewStub;

	/**
	 * Deserialized from the launching Intent under TAKE_AWAY_ORDER_INFO; its cart list and shop
	 * bean seed every later calculation.
	 */
	private TakeAwayCommitOrderEntity commitOrderEntity;

	
	// 配送时间Dialog
	TransportTimeDialog timeDialog;

	/**
	 * Intent extra key the caller must use to pass the TakeAwayCommitOrderEntity.
	 */
	public static final String TAKE_AWAY_ORDER_INFO = "order_info_show";
	TakeAwayOutShopBean shopInfoBean;
	private List<AppPaymentEntity> mPaymentDataList;
	private CouponBean mCoupon;

	/**
	 * Zero means no coupon; bookingOrder sends it as is, and it is reset to zero whenever mCoupon
	 * is cleared or absent.
	 */
	private int mCouponId = 0;

	/**
	 * Server payment name of the selected pay way ("alipay", "weixin", "cash", "stripe"); empty
	 * when no supported way exists, which makes the commit button do nothing.
	 */
	String mPayWayType = "";
	List<PayWayEntity> payWayDataList;

	/**
	 * Goods total; after initOrderItem and recountMoney it also includes the delivery fee.
	 */
	private double allBuyMoney = 0.00;
	/**
	 * Amount still to pay. Inside the recalculation methods it first excludes the delivery fee,
	 * and the fee is added back at the end or folded in by the balance step.
	 */
	private double actualMoney;
	private double myBalance;
	/**
	 * Passed as the last argument of outAddOrder.
	 */
	int balance = 0;
	private List<TakeAwaySubEntity> buySubList;
	/**
	 * Discount lines shown by mTypeFlagAdapter; the methods remove and re-add coupon and balance
	 * entries so each type appears at most once after a recalculation.
	 */
	private List<TakeAwayTypeFlagEntity> mTypeFlagList;
	private FlagInfoAdapter mTypeFlagAdapter;
	TakeAwayOrderInfoEntity orderInfoEntity;
	Dialog dialog;

	/**
	 * Chosen delivery slot; bookingOrder sends no request while it is null.
	 */
	TakeAwaySendTimeEntity sendTimeEntity;
	Handler mHandler = new Handler();

	private TakeAwayAddressBean addressBean;

	/**
	 * True only after the balance stub was inflated; guards every use of balancePayCb, balanceTv
	 * and otherPayTv.
	 */
	boolean isViewStub = false;
	Handler updateHandler = new PayResultHandler(this);
	/**
	 * Delivery fee added on top of goods in every total; setSendTimeFee and initOrderItem display
	 * it.
	 */
	double shippingFeeMoney = 0.00;

	/**
	 * Shows or hides only the separator, line and invoice detail rows, leaving the invoice toggle
	 * row as it is.
	 */
	final void billVisibility(final int visibility) {
		view1.setVisibility(visibility);
		billLineView.setVisibility(visibility);
		invoiceLayout.setVisibility(visibility);

	}

	/**
	 * Shows or hides the whole invoice block, toggle row included, in one call.
	 */
	private void isNeedShowInvoiceLayout(boolean isNeed) {
		int visible = isNeed ? View.VISIBLE : View.GONE;

		needInvoiceLayout.setVisibility(visible);
		view1.setVisibility(visible);
		billLineView.setVisibility(visible);
		invoiceLayout.setVisibility(visible);
		billLayout.setVisibility(visible);
	}

	final void setSendTimeFee(final String sendTime,
			final TakeAwaySendTimeEntity sendTimeEntity) {
		// Example: sendTime "明天", time "12:00" and a fee of 5 give "明天12:00送到\t运费5.00元", if
		// formatPrice gives two decimals.
		transportTimeTv.setText(sendTime + sendTimeEntity.time + "送到\t运费"
				+ PriceUtils.formatPrice("" + shippingFeeMoney) + "元");
	}

	final void showDelDialog() {
		// Any earlier confirm dialog is dismissed first so repeated back presses do not stack
		// dialogs.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = DialogUtils
				.createConfirmDialog(
						mContext,
						new OrderDialogConfirmCallback(
								TakeAwayCommitOrderActivity.this),
						new OrderDialogCancelCallback(
								TakeAwayCommitOrderActivity.this));

	}

	/**
	 * Sends the order. Without a stored user id it opens the login screen instead. Otherwise it
	 * packs the non-gift cart lines into a JSON array and keeps a TakeAwayOrderInfoEntity snapshot
	 * for the success screen.
	 */
	private void bookingOrder() {
		LoginBean loginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		if (loginBean == null || TextUtils.isEmpty(loginBean.id)) {
			showActivity(TakeAwayCommitOrderActivity.this, LoginActivity.class);
		} else {
			if (buySubList != null) {
				orderInfoEntity = new TakeAwayOrderInfoEntity();
				JSONArray jsonArray = new JSONArray();
				try {
					for (int i = 0; i < buySubList.size(); i++) {
						// Gift lines (is_give == 1), which initOrderItem inserts at the head of
						// the list, are shown to the user but not sent as goods.
						if (buySubList.get(i).is_give != 1) {
							JSONObject object = new JSONObject();
							TakeAwaySubEntity subEntity = buySubList.get(i);
							object.put("id", subEntity.goods_id);
							object.put("count", subEntity.goods_number);
							jsonArray.put(object);
						}
					}
					// The snapshot captures totals at submit time; it is what the success screen
					// receives in the bundle.
					orderInfoEntity.typeFlagList = mTypeFlagList;
					orderInfoEntity.subEntityList = buySubList;
					orderInfoEntity.total_fee = allBuyMoney + "";
					orderInfoEntity.actual_fee = actualMoney + "";
					orderInfoEntity.shipping_fee = shippingFeeMoney + "";
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// A stale id must not go out once the coupon object is gone.
				if (mCoupon == null) {
					mCouponId = 0;
				}
				showProgressDialog("正在努力下单中...");
				if (sendTimeEntity != null) {

					// addressBean is non-null here because widgetClick returns early without an
					// address; address and detail are concatenated without a separator.
					TakeAwayRequestHelper.outAddOrder(
							TakeAwayCommitOrderActivity.this, loginBean.id,
							addressBean.contact, addressBean.mobile,
							addressBean.longitude, addressBean.latitude,
							addressBean.address + addressBean.detailaddr,
							mPayWayType, shopInfoBean.id, mCouponId,
							jsonArray, remarkEdit.getText().toString().trim(),
							sendTimeEntity.time, sendTimeEntity.date,
							invoiceLable, balance);
				}
			}
		}

	}

	/**
	 * Handles replies by request type. One case is the order submission and the other is the
	 * balance query issued by getMyBalance. In this handler code "500" is the success path and
	 * "503" a maintenance notice; any other code shows the "msg" field of the reply.
	 */
	@Override
	protected void dispatchNetResponse(String code, int requestType, String data, Object result) {
		super.dispatchNetResponse(code, requestType, data, result);
		switch (requestType) {

		// 提交外卖订单
		case 5639:
			if (code.equals("503")) {
				cancelProgressDialog();
				ViewInject.toast("系统出现了一小小状况,正在加紧维护中...");
			} else if (code.equals("500")) {
				// Runs before the pay-way branches, so the cart is cleared and the broadcast sent
				// as soon as the order exists, even if online payment is still pending.
				sendOrderSuccessBroacast();
				TakeAwayOutOrderBean orderBean = (TakeAwayOutOrderBean) result;

				if (mPayWayType.equals("alipay")) {
					// Status 2 is treated as already settled (by balance), so the success screen
					// opens directly and this screen finishes.
					if (orderBean.order_status == 2) {
						cancelProgressDialog();
						// 余额支付成功
						Bundle bundle = new Bundle();
						bundle.putSerializable("entity", orderInfoEntity);
						showActivity(TakeAwayCommitOrderActivity.this,
								TakeAwayOrderSuccedActivity.class, bundle);
						TakeAwayCommitOrderActivity.this.finish();
					} else {
						// 支付宝支付
						sendAlipayPayThread(orderBean.orderid + "",
								orderBean.orderno, orderBean.order_time,
								orderBean.order_money);
					}
				} else if (mPayWayType.equals("weixin")) {
					// 微信支付
					if (orderBean.order_status == 2) {
						cancelProgressDialog();

						// 余额支付成功
						Bundle bundle = new Bundle();
						bundle.putSerializable("entity", orderInfoEntity);
						showActivity(TakeAwayCommitOrderActivity.this,
								TakeAwayOrderSuccedActivity.class, bundle);
						TakeAwayCommitOrderActivity.this.finish();

					} else {
						// Static pay constants are set before WeixinPayTask starts so the shared
						// pay result handling knows which flow and request code apply.
						WxPayConstants.payType = 3;
						WxPayConstants.requestCode = 0x1001;
						AddOrderEntity.Weixin entity = new AddOrderEntity().new Weixin();
						entity.setAppid(orderBean.weixin.appid);
						entity.setApikey(orderBean.weixin.apikey);
						entity.setNoncestr(orderBean.weixin.noncestr);
						entity.setPartnerid(orderBean.weixin.partnerid);
						entity.setPrepayid(orderBean.weixin.prepayid);
						entity.setSign(orderBean.weixin.sign);
						entity.setTimestamp(orderBean.weixin.timestamp);
						new WeixinPayTask(mContext, shopInfoBean.name,
								orderBean.orderid + "", entity);
					}
				} else if (mPayWayType.equals("cash")) {
					cancelProgressDialog();
					// For cash orders only status 3 leads to the success screen; any other status
					// leaves the user here with the progress dialog closed.
					if (orderBean.order_status == 3) {
						// 当面付款下单成功
						Bundle bundle = new Bundle();
						bundle.putSerializable("entity", orderInfoEntity);
						showActivity(TakeAwayCommitOrderActivity.this,
								TakeAwayOrderSuccedActivity.class, bundle);
						TakeAwayCommitOrderActivity.this.finish();
					}

				} else if (mPayWayType.equals("stripe")) {
					cancelProgressDialog();
				}
			} else {
				cancelProgressDialog();
				try {
					JSONObject object = new JSONObject(data);
					// Any failure code other than "503" is expected to carry a JSON body with a
					// "msg" string; a malformed body is only logged.
					ViewInject.toast(object.getString("msg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			break;
		// 获取我的余额
		case 5395:
			cancelProgressDialog();
			if (code.equals("500")) {
				try {
					JSONObject json = new JSONObject(data);
					// The "msg" field holds a nested JSON string that is parsed again to reach
					// "money".
					JSONObject json2 = new JSONObject(json.getString("msg"));
					myBalance = json2.getDouble("money");
					// A zero balance hides the balance row entirely; otherwise the label shows the
					// amount with the city coin label.
					if (myBalance == 0) {
						balanceViewStub.setVisibility(View.GONE);
					} else {
						if (balanceTv != null) {
							balanceTv.setText("余额支付(账户余额:"
									+ PriceUtils.formatPrice(myBalance + "")
									+ AppSettings.cityCoinLabel + ")");
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Uses the first payment config named "alipay" to start AlipayPaymentTask with the order data;
	 * returns false when the app config lists no such entry.
	 */
	private boolean sendAlipayPayThread(String orderId, String orderNo,
			String orderDate, String totalPrice) {
		for (AppPaymentEntity itemData : mPaymentDataList) {
			if (itemData.name.equals("alipay")) {
				new AlipayPaymentTask(TakeAwayCommitOrderActivity.this,
						totalPrice, orderId, orderNo, orderDate)
						.execute(itemData);
				return true;
			}
		}
		return false;
	}

	public void getMyBalance() {
		LoginBean loginBean = (LoginBean) mUserPreference
				.getObject("APP_USER_KEY");
		// Without a logged-in user no request is made and the balance stays at its initial 0.
		if (loginBean != null) {
			OneShoppingRequestHelper.getMyBalance(
					TakeAwayCommitOrderActivity.this, loginBean.id, 1);
		}
	}

	/**
	 * Deletes this shop's saved cart rows, then sends a global (not local) broadcast carrying the
	 * shop id under the extra key shown, so other screens can react.
	 */
	private void sendOrderSuccessBroacast() {
		String shopId = String.valueOf(shopInfoBean.id);
		TakeawayShopcartDB.getInstance(mContext).deleteAll(shopId);
		
		Intent intent = new Intent(
				"com.ralnevio.yuewuhe.takeaway.ordersuccess.broadcast");
		Bundle bundle = new Bundle();
		bundle.putString("com.ralnevio.yuewuhe.takeaway.ordersuccess.data.shopid",
				shopId);
		intent.putExtras(bundle);
		sendBroadcast(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on the result code; 257 and 501 match the numbers widgetClick passes as request
		// codes for the coupon and address screens.
		switch (resultCode) {
		case 257:
			if (isViewStub) {
				// The balance check box's state is reset before the new coupon is priced, since
				// setCouponMoneyInfo decides again whether balance applies.
				balancePayCb.setIsCheck(false);
			}
			// 优惠券原始数据包装类
			mCoupon = (CouponBean) data.getExtras().get("coupon");
			setCouponMoneyInfo();
			break;
		case 501:
			addressBean = (TakeAwayAddressBean) data.getExtras()
					.getSerializable("entity");

			if (addressBean != null) {
				addAddressLayout.setVisibility(View.GONE);
				showAddressLayout.setVisibility(View.VISIBLE);
				consigneeNameTv.setText(addressBean.contact);
				consigneePhoneTv.setText(addressBean.mobile);
				String address = addressBean.address;
				// Detail address is appended only when not blank, matching the address text sent
				// by bookingOrder.
				if (!StringUtils.isBlank(addressBean.detailaddr)) {
					address += addressBean.detailaddr;
				}
				addressTv.setText(address);
			}
			break;
		}
	}

	/**
	 * Applies mCoupon to the order. It drops the old coupon line and recounts, prices the coupon
	 * and caps it at the amount due. It then drops and recomputes the balance line and shows the
	 * final amount. Returns false and clears the coupon id when there is no coupon number.
	 */
	private boolean setCouponMoneyInfo() {
		if ((mCoupon != null) && !StringUtils.isEmpty(mCoupon.getCoupon_no())) {
			removeCoupon(false);
			String couponPrice = "";
			if (mCoupon.getType() == 1) {
				// Type 1 is a discount coupon. With discount 8: diff = 10 − 8 = 2, disCount = 10 /
				// 2 = 5, so for actualMoney 50 the deduction is 50 / 5 = 10, i.e. 20 percent off
				// (assuming divide(a, b) returns a over b).
				double diff = PriceUtils.subtract(10, Double.valueOf(mCoupon.getDiscount() + ""));
				double disCount = PriceUtils.divide(10, diff);
				couponPrice = String.valueOf(PriceUtils.divide(actualMoney,
						disCount));
			} else {
				couponPrice = mCoupon.getMoney();
			}

			couponMoneyTv.setText(mCoupon.getCoupon_name() + "抵扣"
					+ PriceUtils.formatPrice(couponPrice) + "元");
			mCouponId = mCoupon.getId();
			TakeAwayTypeFlagEntity typeFlagEntity = new TakeAwayTypeFlagEntity();
			typeFlagEntity.type = 2;
			Double couponMoney = Double.valueOf(couponPrice);
			if(mCoupon.getType()==1){
				typeFlagEntity.couponType = 1;
				typeFlagEntity.enoughMoney = mCoupon.getDiscount()+"";
			}else{
				typeFlagEntity.enoughMoney = mCoupon.getMoney();
			}
			// The deduction is capped at the goods amount due: a 30 coupon on 20 records 20 and
			// leaves 0, never a negative amount.
			if (couponMoney >= actualMoney) {
				typeFlagEntity.subtractMoney = actualMoney + "";
				actualMoney = 0.00;
			} else {
				actualMoney = PriceUtils.subtract(actualMoney,couponMoney);
				typeFlagEntity.subtractMoney = couponMoney + "";
			}
			mTypeFlagList.add(typeFlagEntity);
			// 去掉旧的余额支付项
			TakeAwayTypeFlagEntity balanceEntity = null;
			for (int i = 0; i < mTypeFlagList.size(); i++) {
				if (mTypeFlagList.get(i).type == 3) {
					balanceEntity = mTypeFlagList.get(i);
					break;
				}
			}
			mTypeFlagList.remove(balanceEntity);
			// 优惠券已抵扣全部金额时不再使用余额支付
			if (isViewStub && (PriceUtils.add(actualMoney,shippingFeeMoney) <= 0)) {
				balancePayCb.setChecked(false);
				balancePayCb.setIsCheck(true);
			}
			boolean isSelect = false;
			// 如果勾选了余额支付
			if (isViewStub && balancePayCb.isChecked()) {
				// Balance covers goods plus fee when large enough. Example: actual 30, fee 5,
				// balance 50 gives a balance line of 35 and 0 due. With balance 20 the line is 20
				// and 15 remains due.
				if (myBalance >= PriceUtils.add(actualMoney,shippingFeeMoney)) {
					isSelect = true;
					TakeAwayTypeFlagEntity typeEntity = new TakeAwayTypeFlagEntity();
					typeEntity.type = 3;
					typeEntity.subtractMoney = PriceUtils.add(actualMoney,shippingFeeMoney) + "";
					mTypeFlagList.add(typeEntity);
					actualMoney = 0.00;
				} else {
					isSelect = true;
					TakeAwayTypeFlagEntity typeEntity = new TakeAwayTypeFlagEntity();
					typeEntity.type = 3;
					typeEntity.subtractMoney = myBalance + "";
					mTypeFlagList.add(typeEntity);
					actualMoney = PriceUtils.subtract(PriceUtils.add(actualMoney,shippingFeeMoney), myBalance);
				}

			}

			mTypeFlagAdapter.notifyDataSetChanged();
			couponMoneyTv.setVisibility(View.VISIBLE);
			// When no balance line was added the fee is still outside actualMoney, so it is added
			// here; the balance branch already folded it in.
			if (!isSelect) {
				actualMoney = PriceUtils.add(actualMoney,shippingFeeMoney);
			}

			String actualMoneyStr = PriceUtils.formatPrice(String.valueOf(actualMoney))
					+ "元";
			actualPaymentTv.setText(Html.fromHtml(MiscUtils
					.buildColoredText("实际付款 ", actualMoneyStr, getResources()
							.getColor(R.color.order_price))));

			copeMoneyTv.setText(getString(R.string.public_currency_flag)
					+ PriceUtils.formatPrice(String.valueOf(actualMoney))
					+ "元");
			return true;
		} else {
			// 优惠券金额隐藏掉
			mCouponId = 0;
			couponMoneyTv.setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * Computes and displays the first order summary: goods total, optional gift line, delivery
	 * fee, item count, return-coupon promotion, full-reduction tier and amounts. It creates
	 * mTypeFlagList and mTypeFlagAdapter, which later methods rely on, so it must run before any
	 * of them.
	 */
	private void initOrderItem() {
		buySubList = commitOrderEntity.buySubList;
		if(buySubList==null){
			buySubList = new ArrayList<TakeAwaySubEntity>();
		}
		// 计算金额
		for (int i = 0; i < buySubList.size(); i++) {
			TakeAwaySubEntity subEntity = buySubList.get(i);
			if (!TextUtils.isEmpty(subEntity.goods_price)
					&& !TextUtils.isEmpty(subEntity.goods_number)) {
				// Lines with an empty price or count are skipped; a non-numeric count would throw
				// from Integer.valueOf.
				allBuyMoney = PriceUtils.add(allBuyMoney, PriceUtils.multiply(Integer.valueOf(subEntity.goods_number), subEntity.goods_price));
			}
		}
		// 组装赠品数据
		List<GiveEntity> giveEntity = shopInfoBean.giveEntity;
		if (giveEntity != null && giveEntity.size() > 0) {
			// Only the first gift rule is used, and only when the total strictly exceeds its cost;
			// the gift goes to index 0 with price "0.00".
			if (allBuyMoney > Double.valueOf(giveEntity.get(0).cost)) {
				TakeAwaySubEntity subEntity = new TakeAwaySubEntity();
				subEntity.goods_name = giveEntity.get(0).name;
				subEntity.goods_number = giveEntity.get(0).count + "";
				subEntity.goods_price = "0.00";
				subEntity.goods_id = giveEntity.get(0).id;
				subEntity.is_give = 1;
				buySubList.add(0, subEntity);
			}

		}
		// 这里添加 运费项
		String postagePrice = "" + shippingFeeMoney;
		postageMoneyTv.setText(PriceUtils.formatPrice(postagePrice) + "元");
		// 构造(订单详情列表项)数据
		TakeAwaySubEntityAdapter subEntityAdapter = new TakeAwaySubEntityAdapter(
				TakeAwayCommitOrderActivity.this, buySubList);
		orderDetailsLv.setAdapter(subEntityAdapter);
		// 设置"订单详情"标题（含有商品个数）
		int dishesCount = 0;
		// The count includes gift quantities; every line, gift included, must have a numeric
		// goods_number here.
		for (int i = 0; i < buySubList.size(); i++) {
			dishesCount = dishesCount
					+ Integer.valueOf(buySubList.get(i).goods_number);
		}
		orderDetailsTitleTv.setText(Html.fromHtml(MiscUtils.buildColoredText(
				"订单详情", "(" + dishesCount + "个商品)",
				getResources().getColor(R.color.order_price))));

		// 设置(满多少返优惠券)内容
		List<ReturnEntity> returnEntity = shopInfoBean.returnEntity;
		if (returnEntity != null && returnEntity.size() > 0) {
			ReturnEntity returnEntity_zero = returnEntity.get(0);
			// Example: cost 30, money 5, max 10. Total 75 gives times = floor(75 / 30) = 2, and 5
			// × 2 = 10 is within max, so it reads 满60返5元优惠券2张. Total 100 gives 3, but 15 > 10, so
			// times becomes floor(10 / 5) = 2.
			if (allBuyMoney > returnEntity_zero.cost) {
				int times = (int) Math.floor(allBuyMoney / returnEntity_zero.cost);// 取整：整数部分
				// 如果（返多少 * 倍数）超过最高返现金额,那么倍数就是最高返现金额 / 返多少
				if (returnEntity_zero.money * times > returnEntity_zero.max_money) {
					times = (int) Math.floor(returnEntity_zero.max_money
							/ returnEntity_zero.money);
				}
				reachMoneyTv.setText("满"
						+ PriceUtils.formatPrice(""
								+ (returnEntity_zero.cost * times)) + "返"
						+ PriceUtils.formatPrice("" + returnEntity_zero.money)
						+ "元优惠券" + times + "张,下次购买即可使用!");
				reachMoneyTv.setVisibility(View.VISIBLE);
				tv_reach_bottom_money.setVisibility(View.INVISIBLE);
			}
		}

		mTypeFlagList = new ArrayList<TakeAwayTypeFlagEntity>();
		if (shopInfoBean != null) {
			List<DeductEntity> deductList = shopInfoBean.deduct;
			// With two tiers the second (index 1) is tried first as the higher one. Example: tiers
			// 20→3 and 40→8: a total of 45 takes 8 off, 30 takes 3, and 15 takes nothing.
			if (deductList != null && deductList.size() == 2) { // 有两档优惠策略
				if (allBuyMoney >= deductList.get(1).cost) {
					TakeAwayTypeFlagEntity typeFlagEntity = new TakeAwayTypeFlagEntity();
					typeFlagEntity.enoughMoney = deductList.get(1).cost + "";
					typeFlagEntity.subtractMoney = deductList.get(1).money + "";
					mTypeFlagList.add(typeFlagEntity);
				} else if (allBuyMoney >= deductList.get(0).cost) {
					TakeAwayTypeFlagEntity typeFlagEntity = new TakeAwayTypeFlagEntity();
					typeFlagEntity.enoughMoney = deductList.get(0).cost + "";
					typeFlagEntity.subtractMoney = deductList.get(0).money + "";
					mTypeFlagList.add(typeFlagEntity);
				}
			} else if (deductList != null && deductList.size() > 0) {
				if (allBuyMoney >= deductList.get(0).cost) {
					TakeAwayTypeFlagEntity typeFlagEntity = new TakeAwayTypeFlagEntity();
					typeFlagEntity.enoughMoney = deductList.get(0).cost + "";
					typeFlagEntity.subtractMoney = deductList.get(0).money + "";
					mTypeFlagList.add(typeFlagEntity);
				}
			}

			mTypeFlagAdapter = new FlagInfoAdapter(
					TakeAwayCommitOrderActivity.this, mTypeFlagList);
			flagInfoLv.setAdapter(mTypeFlagAdapter);
			if (mTypeFlagList != null && mTypeFlagList.size() > 0) {
				// At this point the list holds at most one full-reduction entry, so actualMoney is
				// goods minus that deduction.
				for (TakeAwayTypeFlagEntity typeFlagEntity : mTypeFlagList) {
					actualMoney = PriceUtils.subtract(allBuyMoney,Double.valueOf(typeFlagEntity.subtractMoney));
				}
			} else {
				actualMoney = allBuyMoney;
			}
			// From here on allBuyMoney includes the fee; widgetClick subtracts it again when
			// asking for coupons.
			allBuyMoney = PriceUtils.add(allBuyMoney ,shippingFeeMoney);
			actualMoney = PriceUtils.add(actualMoney,shippingFeeMoney);
			String priceTotal = PriceUtils.formatPrice("" + allBuyMoney) + "元";
			orderTotalTv.setText(Html.fromHtml(MiscUtils.buildColoredText(
					"订单总计 ", priceTotal,
					getResources().getColor(R.color.order_price))));
			priceTotal = PriceUtils.formatPrice("" + actualMoney) + "元";
			actualPaymentTv.setText(Html.fromHtml(MiscUtils.buildColoredText(
					"实际付款 ", priceTotal,
					getResources().getColor(R.color.order_price))));
			copeMoneyTv.setText(getString(R.string.public_currency_flag)
					+ PriceUtils.formatPrice("" + actualMoney) + "元");
		}
	}

	/**
	 * Builds the pay-way list from the app-wide payment config. Only alipay, weixin, stripe, and
	 * cash when the shop's cash_flag is 1, are offered. The first entry becomes the default
	 * mPayWayType.
	 */
	private void initPayWay() {
		HomeResultBean appRst = mAppcation.getHomeResultBean();
		mPaymentDataList = new ArrayList<AppPaymentEntity>();
		// Assumes the application already holds a HomeResultBean with a payment list.
		mPaymentDataList.addAll(appRst.getmPaymentList());

		payWayDataList = new ArrayList<PayWayEntity>();
		for (int i = 0; i < mPaymentDataList.size(); i++) {
			PayWayEntity payWayEntity = new PayWayEntity();
			AppPaymentEntity paymentEntity = mPaymentDataList.get(i);
			payWayEntity.payType = paymentEntity.name;
			payWayEntity.payName = paymentEntity.title;
			if (paymentEntity.name.equals("alipay")) {
				payWayEntity.url = R.drawable.cs_ai_pay;
				payWayDataList.add(payWayEntity);
			} else if (paymentEntity.name.equals("weixin")) {
				payWayEntity.url = R.drawable.cs_wx_pay;
				payWayDataList.add(payWayEntity);
			} else if (paymentEntity.name.equals("stripe")) {
				payWayEntity.url = R.drawable.cs_stripe_pay;
				payWayDataList.add(payWayEntity);
			}
			// Cash is checked separately from the other names and renamed "当面付款" for display.
			if (paymentEntity.name.equals("cash")) {
				if (shopInfoBean != null) {
					if (shopInfoBean.cash_flag == 1) {
						payWayEntity.url = R.drawable.cs_jifen_pay;
						payWayEntity.payName = "当面付款";
						payWayDataList.add(payWayEntity);
					}
				}
			}
		}
		if (payWayDataList.size() > 0) {
			mPayWayAdapter = new PayWayListAdapter(
					TakeAwayCommitOrderActivity.this, payWayDataList, 0);
			mPayWayList.setAdapter(mPayWayAdapter);
			mPayWayType = payWayDataList.get(0).payType;
		} else {
			mPayWayType = "";
		}

		// 快速点选
		mPayWayList.setOnItemClickListener(new PayWayItemClickListener(this));

	}

	private void initNeedBillToggleBtn() {

		toggleBtnNeed.setOnCheckedChangeListener(new BillCheckedListener(this));
	}

	/**
	 * Setup order matters. The balance stub is inflated before the Intent is read, the shop bean
	 * is replaced by an empty one when absent, and initPayWay needs the shop bean for the cash
	 * flag.
	 */
	@Override
	public void initWidget() {
		super.initWidget();

		TitleBarFactory.createSubmitOrderBar(this,
				baseBarLayout).setBackClickListener(new DeleteDialogClickListener(this));

		IntentFilter castFilter = new IntentFilter(
				"csl.takeaway.pay.succed.broadcast");
		localBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		mCastReveiver = new PaySuccessReceiver(this);
		localBroadcastManager.registerReceiver(mCastReveiver, castFilter);

		IntentFilter weixinPayFilter = new IntentFilter(
				"csl.find.shop.pay.succed.broadcast");
		weixinPayBroadcastManager = LocalBroadcastManager
				.getInstance(this);
		wxPaySuccedReceiver = new PayResultReceiver(this);
		weixinPayBroadcastManager.registerReceiver(wxPaySuccedReceiver,
				weixinPayFilter);

		// The progress dialog opened here is closed by cancelProgressDialog calls in the response
		// handler.
		showProgressDialog("正在努力为您加载数据...");
		isOpenBalanceLayout();

		commitOrderEntity = (TakeAwayCommitOrderEntity) getIntent()
				.getSerializableExtra(TAKE_AWAY_ORDER_INFO);
		shopInfoBean = commitOrderEntity.shopInfoBean;
		if (shopInfoBean == null) {
			shopInfoBean = new TakeAwayOutShopBean();
		}
		initNeedBillToggleBtn();
		// When the shop issues invoices the toggle row is shown unchecked with the detail rows
		// hidden; otherwise the whole invoice block is hidden.
		if (shopInfoBean.invoice != 0) {
			toggleBtnNeed.setChecked(false);
			isNeedShowInvoiceLayout(true);
			billLineView.setVisibility(View.GONE);
			invoiceLayout.setVisibility(View.GONE);
		} else {
			billVisibility(View.GONE);
			toggleBtnNeed.setChecked(false);
			isNeedShowInvoiceLayout(false);
		}

		// 初始化支付方式
		initPayWay();
		// Loads delivery times in the background; the order summary built by setTimeEndInitView
		// depends on shippingFeeMoney being ready.
		new SendTimeLoadTask(TakeAwayCommitOrderActivity.this).execute();

	}

	@Override
	public void onBackPressed() {
		// 物理（返回）键返回
		showDelDialog();
	}

	/**
	 * Unregisters both receivers and clears queued callbacks on both handlers so nothing touches
	 * the destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		localBroadcastManager
				.unregisterReceiver(mCastReveiver);
		weixinPayBroadcastManager.unregisterReceiver(wxPaySuccedReceiver);
		updateHandler.removeCallbacksAndMessages(null);
		mHandler.removeCallbacksAndMessages(null);
		System.gc();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from the WeChat app, the progress dialog opened for submission is closed.
		if (!StringUtils.isBlank(mPayWayType) && mPayWayType.equals("weixin")) {
			cancelProgressDialog();
		}
	}

	// 选择是否使用余额支付
	final void isCheckBalance(boolean isCheckBalance) {

		boolean isSelect = false;
		// 余额支付
		if (isViewStub) {
			balancePayCb.setIsCheck(false);
		}
		// 重新计算各种金额
		recountMoney();

		if (mCouponId != 0 && mCoupon != null) {
			TakeAwayTypeFlagEntity typeFlagEntity = null;
			for (int i = 0; i < mTypeFlagList.size(); i++) {
				if (mTypeFlagList.get(i).type == 2) {
					typeFlagEntity = mTypeFlagList.get(i);
					break;
				}
			}
			mTypeFlagList.remove(typeFlagEntity);
			typeFlagEntity = new TakeAwayTypeFlagEntity();
			typeFlagEntity.type = 2;
			Double couponMoney = 0.00;
			if (mCoupon.getType() == 1) {
				double diff = PriceUtils.subtract(10, Double.valueOf(mCoupon.getDiscount() + ""));
				double disCount = PriceUtils.divide(10, diff);
				couponMoney = PriceUtils.divide(actualMoney, disCount);
				typeFlagEntity.couponType = 1;
				typeFlagEntity.enoughMoney = mCoupon.getDiscount()+"";
			} else {
				couponMoney = Double.valueOf(mCoupon.getMoney());
				typeFlagEntity.enoughMoney = mCoupon.getMoney();
			}
			
			if (couponMoney >= actualMoney) {
				typeFlagEntity.subtractMoney = actualMoney + "";
				actualMoney = 0.00;
			} else {
				actualMoney = PriceUtils.subtract(actualMoney, couponMoney);
				typeFlagEntity.subtractMoney = couponMoney + "";
			}
			mTypeFlagList.add(typeFlagEntity);

			couponMoneyTv.setText(mCoupon.getCoupon_name() + "抵扣"
					+ PriceUtils.formatPrice("" + couponMoney) + "元");
		}

		if (isCheckBalance) {
			// If coupon and deductions leave nothing to pay, no balance line is added and the box
			// is marked through setIsCheck(true); isSelect still becomes true, and the fee is
			// already 0 in this case.
			if (PriceUtils.add(actualMoney,shippingFeeMoney) == 0 && isViewStub) {
				balancePayCb.setIsCheck(true);
			} else {
				double myPayMoney = 0;
				if (myBalance >= PriceUtils.add(actualMoney,shippingFeeMoney)) {
					myPayMoney = PriceUtils.add(actualMoney,shippingFeeMoney);
					actualMoney = 0;

				} else {
					myPayMoney = myBalance;
					actualMoney = PriceUtils.subtract(PriceUtils.add(actualMoney,shippingFeeMoney),myBalance);
				}
				TakeAwayTypeFlagEntity typeFlagEntity = new TakeAwayTypeFlagEntity();
				typeFlagEntity.type = 3;
				typeFlagEntity.subtractMoney = myPayMoney + "";
				mTypeFlagList.add(typeFlagEntity);
			}
			isSelect = true;

		}

		mTypeFlagAdapter.notifyDataSetChanged();
		if (!isSelect) {
			actualMoney = PriceUtils.add(actualMoney,shippingFeeMoney);
		}

		String actualMoneyStr = PriceUtils.formatPrice(actualMoney + "") + "元";
		actualPaymentTv.setText(Html.fromHtml(MiscUtils.buildColoredText(
				"实际付款 ", actualMoneyStr,
				getResources().getColor(R.color.order_price))));
		copeMoneyTv.setText(getString(R.string.public_currency_flag)
				+ PriceUtils.formatPrice(String.valueOf(actualMoney)) + "元");
	}

	/**
	 * Inflates the balance row only when the app config's balance_flag is 1; the inner views exist
	 * only after inflate, which is why isViewStub guards them.
	 */
	private void isOpenBalanceLayout() {
		HomeResultBean appRst = mAppcation.getHomeResultBean();
		AppAboutEntity about = appRst.getAbout();
		if (about != null && about.balance_flag == 1) {
			balanceViewStub.inflate();
			isViewStub = true;
			balanceTv = (TextView) findViewById(R.id.balance_tv);
			balancePayCb = (BalancCheckBox) findViewById(R.id.balance_pay_cb);
			otherPayTv = (TextView) findViewById(R.id.other_pay_tv);

			balancePayCb.setOnCheckedChangeListener(new BalanceCheckedListener(
					this));
		}
	}

	/**
	 * Resets totals from the cart. It removes the balance line and subtracts the first type-0
	 * (full-reduction) entry, with coupons left to the callers. It ends with allBuyMoney including
	 * the fee and actualMoney excluding it. Example: goods 40, deduction 3, fee 5 give allBuyMoney
	 * 45 and actualMoney 37.
	 */
	private void recountMoney() {
		allBuyMoney = 0.00;
		actualMoney = 0.00;
		for (int i = 0; i < buySubList.size(); i++) {
			TakeAwaySubEntity subEntity = buySubList.get(i);
			if (!TextUtils.isEmpty(subEntity.goods_price)
					&& !TextUtils.isEmpty(subEntity.goods_number)) {
				allBuyMoney = PriceUtils.add(allBuyMoney, PriceUtils.multiply( Integer.valueOf(subEntity.goods_number),subEntity.goods_price));
			}
		}

		TakeAwayTypeFlagEntity balanceEntity = null;
		for (int i = 0; i < mTypeFlagList.size(); i++) {
			if (mTypeFlagList.get(i).type == 3) {
				balanceEntity = mTypeFlagList.get(i);
				break;
			}
		}
		mTypeFlagList.remove(balanceEntity);
		if (mTypeFlagList != null && mTypeFlagList.size() > 0) {
			for (TakeAwayTypeFlagEntity typeFlagEntity : mTypeFlagList) {
				if (typeFlagEntity.type == 0) {
					actualMoney = PriceUtils.subtract(allBuyMoney,Double.valueOf(typeFlagEntity.subtractMoney));
					break;
				} else {
					actualMoney = allBuyMoney;
				}

			}
		} else {
			actualMoney = allBuyMoney;
		}
		allBuyMoney = PriceUtils.add(allBuyMoney ,shippingFeeMoney);
		String priceTotal = PriceUtils.formatPrice("" + allBuyMoney) + "元";
		orderTotalTv.setText(Html.fromHtml(MiscUtils.buildColoredText("订单总计 ",
				priceTotal, getResources().getColor(R.color.order_price))));

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tv_commit_order_btn:
			// 判断是否有支付方式并选择了收货地址
			if (payWayDataList != null && payWayDataList.size() != 0) {
				
				// An invoice title is needed only when the shop issues invoices and the toggle is
				// on; a company invoice with an empty title blocks the submission.
				if(toggleBtnNeed.isChecked() && shopInfoBean.invoice != 0){
					if (typePersonageRb.isChecked()) {
						invoiceLable = "个人";
					} else if (typeCompanyRb.isChecked()) {
						invoiceLable = billEdit.getText().toString().trim();
						if(TextUtils.isEmpty(invoiceLable)){
							ViewInject.toast("请填写发票抬头的公司名称!");
							return ;
						}
					}
				}else{
					invoiceLable = "";
				}
				// bookingOrder relies on this check because it reads addressBean without a null
				// test.
				if (addressBean == null) {
					ViewInject.toast("请选择配送地址!");
					return;
				}

				bookingOrder();

			}
			break;
		case R.id.llayout_add_address:
		case R.id.rlayout_show_address:
			Intent intent = new Intent(this,
					TakeAwayAddressManagerActivity.class);
			intent.putExtra("entity", addressBean);
			intent.putExtra("info", shopInfoBean);
			startActivityForResult(intent,
					501);
			break;
		case R.id.rlayout_coupon:
			Intent intent2 = new Intent(this, CouponMyUseActivity.class);
			Bundle bundle = new Bundle();
			// 跳转到使用优惠券界面
			double amountOrder = allBuyMoney - shippingFeeMoney;
			intent2.putExtra("used_coupon", true);
			intent2.putExtra("goodsAmount",amountOrder + "");
			intent2.putExtra("shop_id_coupons",shopInfoBean.id + "");
			intent2.putExtras(bundle);
			startActivityForResult(intent2, 257);

			break;
		case R.id.rlayout_transport_time:
			if (timeDialog != null) {
				timeDialog.show();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the order summary, requests the balance and sets the invoice type listener. The
	 * personal option is checked last, so the listener sees that initial choice.
	 */
	final void setTimeEndInitView() {
		//初始化订单详情参数
		initOrderItem();
		// 获取我的余额
		getMyBalance();
		//初始化发票抬头切换组
		invoiceTypeRg.setOnCheckedChangeListener(new InvoiceTypeCheckListener(this));
		
		typePersonageRb.setChecked(true);
	}

	/**
	 * Removes the coupon line and recounts. With reResh it also forgets the coupon and redraws the
	 * amounts, showing actualMoney plus fee because recountMoney leaves the fee out. Without it
	 * only the list and totals are rebuilt, as setCouponMoneyInfo needs before adding a new coupon
	 * line.
	 */
	final void removeCoupon(boolean reResh) {
		// 去掉代金券，重新计算各种金额
		TakeAwayTypeFlagEntity typeFlagEntity = null;
		for (int i = 0; i < mTypeFlagList.size(); i++) {
			if (mTypeFlagList.get(i).type == 2) {
				typeFlagEntity = mTypeFlagList.get(i);
				break;
			}
		}
		if (typeFlagEntity != null) {
			mTypeFlagList.remove(typeFlagEntity);
		}
		if (reResh) {
			mTypeFlagAdapter.notifyDataSetChanged();
			couponMoneyTv.setVisibility(View.VISIBLE);
			couponMoneyTv.setText(" ");
			mCoupon = null;
			mCouponId = 0;
			// 重新计算总金额
			recountMoney();

			String priceStr = PriceUtils.formatPrice(""+PriceUtils.add(actualMoney,shippingFeeMoney))+ "元";
			actualPaymentTv.setText(Html
					.fromHtml(MiscUtils.buildColoredText("实际付款 ",priceStr,getResources().getColor(R.color.order_price))));

			copeMoneyTv.setText(getString(R.string.public_currency_flag)+ priceStr );
		} else {
			recountMoney();

		}
		
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_takeaway_commit_order_main);
	}

	/**
	 * Recalculates after the delivery slot (and so the fee) changes. It reuses the stored coupon
	 * deduction as recorded, not recomputed, then replaces the balance line if the box is checked.
	 */
	final void selectTimeCalculateMoney() {
		String postagePrice = "" + shippingFeeMoney;
		postageMoneyTv.setText(PriceUtils.formatPrice(postagePrice) + "元");
		//重新计算总金额
		 recountMoney();

		//先算代金券
		for (TakeAwayTypeFlagEntity item : mTypeFlagList) {
			if (item.type == 2) {
				actualMoney = PriceUtils.subtract(actualMoney,Double.valueOf(item.subtractMoney));
				break;
			}
		}
		
		boolean isSelect = false;
		if (isViewStub) {
			if (balancePayCb.isChecked()) {// 选中了余额支付
				// 先把旧的数据去掉
				TakeAwayTypeFlagEntity oldBalanceBean = null;
				for (int i = 0; i < mTypeFlagList.size(); i++) {
					if (mTypeFlagList.get(i).type == 3) {
						oldBalanceBean = mTypeFlagList.get(i);
						break;
					}
				}
				mTypeFlagList.remove(oldBalanceBean);

				// 重新计算使用余额支付
				isSelect = true;
				double myPayMoney = 0.00;
				if (myBalance >= PriceUtils.add(actualMoney,shippingFeeMoney)) {
					myPayMoney = PriceUtils.add(actualMoney,shippingFeeMoney);
					actualMoney = 0;
				} else {
					myPayMoney = myBalance;
					actualMoney = PriceUtils.subtract(PriceUtils.add(actualMoney,shippingFeeMoney),myBalance);
				}
				TakeAwayTypeFlagEntity typeFlagEntity = new TakeAwayTypeFlagEntity();
				typeFlagEntity.type = 3;
				typeFlagEntity.subtractMoney = myPayMoney + "";
				mTypeFlagList.add(typeFlagEntity);
				mTypeFlagAdapter.notifyDataSetChanged();

			}
		}
		if (!isSelect) {
			actualMoney = PriceUtils.add(actualMoney,shippingFeeMoney);
		}
		String actualMoneyStr = PriceUtils.formatPrice(actualMoney + "") + "元";
		actualPaymentTv.setText(Html.fromHtml(MiscUtils.buildColoredText(
				"实际付款 ", actualMoneyStr,
				getResources().getColor(R.color.order_price))));
		copeMoneyTv.setText(getString(R.string.public_currency_flag)
				+ PriceUtils.formatPrice(String.valueOf(actualMoney)) + "元");
	}
	/**
	 * Shows the result of a WeChat payment in a confirm dialog. Code 201 is a failure and 202 a
	 * cancellation; any other code shows a blank message. Confirming runs the order-list callback.
	 */
	final void weixinPayToOrder(int resultCode){
		 String ResultToast=" ";
		  switch (resultCode) {
			
			case 201:
				ResultToast = "订单支付失败! 但您的订单已经产生,15分钟内未支付将会自动删除!";
				break;

			case 202:
				ResultToast = "您取消了支付! 但您的订单已经产生,15分钟内未支付将会自动删除!";
				break;

			default:
				break;
			}
			ConfirmDialog.show(mContext, "提示",
					"确定", ResultToast, new OrderListNavigateCallback(
							TakeAwayCommitOrderActivity.this));
	}
}
