/*
 * Confirms a just-placed order from the entity passed in the intent, showing its items, discount
 * flags, shipping fee, total and the amount actually paid. actualPayment derives that amount from
 * total_fee minus each flag's subtractMoney, clamped at zero. Both buttons finish this screen, and
 * one of them first opens the order list.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.takeaway.FlagInfoAdapter;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwaySubEntityAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOrderInfoEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayTypeFlagEntity;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.IListView;

import java.util.ArrayList;

/**
 * 外卖下单成功：订单的商品、优惠和金额；可去我的外卖订单，或回去继续点。
 * 参数 "entity"：提交订单页算好的订单信息(TakeAwayOrderInfoEntity)。
 */
public class TakeAwayOrderSuccedActivity extends BaseActivity {

	@BindView(id = R.id.lv_order_details)
	private IListView orderDetailsLv;
	@BindView(id = R.id.lv_flag_info)
	private IListView flagInfoLv;
	@BindView(id = R.id.tv_postage_money)
	private TextView postageMoneyTv;
	@BindView(id = R.id.tv_order_total)
	private TextView orderTotalTv;
	@BindView(id = R.id.tv_actual_payment)
	private TextView actualPaymentTv;
	@BindView(id = R.id.tv_look_order, click = true)
	private TextView lookOrderBtn;
	@BindView(id = R.id.tv_go_on, click = true)
	private TextView goOnBtn;

	/**
	 * Never null after initWidget: a missing extra is replaced by an empty entity, and null lists
	 * are swapped for empty ones when the adapters are built.
	 */
	private TakeAwayOrderInfoEntity orderInfoEntity;

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_takeaway_order_succed);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		TitleBarFactory.createTextTitleBar(this, getString(R.string.takeaway_order_succed_title));
		orderInfoEntity = (TakeAwayOrderInfoEntity) getIntent().getSerializableExtra("entity");
		if (orderInfoEntity == null) {
			orderInfoEntity = new TakeAwayOrderInfoEntity();
		}
		orderDetailsLv.setAdapter(new TakeAwaySubEntityAdapter(this, orderInfoEntity.subEntityList == null
				? new ArrayList<TakeAwaySubEntity>() : orderInfoEntity.subEntityList));
		flagInfoLv.setAdapter(new FlagInfoAdapter(this, orderInfoEntity.typeFlagList == null
				? new ArrayList<TakeAwayTypeFlagEntity>() : orderInfoEntity.typeFlagList));
		postageMoneyTv.setText(PriceUtils.formatPrice(orderInfoEntity.shipping_fee) + "元");
		// The same order_price color highlights the amounts in both lines, built by
		// MiscUtils.buildColoredText and rendered through Html.fromHtml.
		int color = getResources().getColor(R.color.order_price);
		orderTotalTv.setText(Html.fromHtml(MiscUtils.buildColoredText("订单总计 ",
				PriceUtils.formatPrice(orderInfoEntity.total_fee) + "元", color)));
		actualPaymentTv.setText(Html.fromHtml(MiscUtils.buildColoredText("实际付款 ",
				PriceUtils.formatPrice(actualPayment(orderInfoEntity)) + "元", color)));
	}

	/**
	 * 实际付款：订单总计(含运费)减去各项优惠和余额抵扣。提交订单页的 actual_fee 在换支付方式后不含运费，
	 * 所以这里按总计和优惠项算
	 */
	static double actualPayment(TakeAwayOrderInfoEntity entity) {
		double actual = 0;
		// total_fee is text. A null or unparseable value makes the whole payment 0 instead of
		// crashing.
		try {
			actual = Double.parseDouble(entity.total_fee);
		} catch (NumberFormatException e) {
			return 0;
		} catch (NullPointerException e) {
			return 0;
		}
		if (entity.typeFlagList != null) {
			for (TakeAwayTypeFlagEntity flag : entity.typeFlagList) {
				try {
					// Each parseable flag amount is passed to PriceUtils.subtract. Example: total
					// "30" with flags "5" and null skips the null flag, so only 5 is taken off.
					actual = PriceUtils.subtract(actual, Double.parseDouble(flag.subtractMoney));
				} catch (NumberFormatException e) {
					// 没有金额的项不抵扣
				} catch (NullPointerException e) {
					// 没有金额的项不抵扣
				}
			}
		}
		// Discounts larger than the total clamp the result to 0, so a negative payment is never
		// shown.
		return Math.max(actual, 0);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.tv_look_order:
			IntentUtils.startActivity(this, TakeAwayOrderListActivity.class);
			// Finishing after starting the order list means Back from that list does not return to
			// this confirmation.
			finish();
			break;
		case R.id.tv_go_on:
			// Continuing to order just closes this screen and returns to the screen beneath it.
			finish();
			break;
		default:
			break;
		}
	}
}
