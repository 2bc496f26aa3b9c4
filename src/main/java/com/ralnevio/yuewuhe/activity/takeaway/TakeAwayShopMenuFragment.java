/*
 * Runs the ordering tab of a takeaway shop: a list of goods categories, the paged goods of the
 * selected category, and a cart stored per shop in TakeawayShopcartDB. initWidget wires the
 * adapters to the shared typeList, goodsList, cartList and cartNumbers, loads the cart and
 * requests the categories; the category response selects the first category, whose goods are then
 * requested page by page with mPage. Every plus or minus from a goods row or a cart row goes
 * through onNumberChange, which writes the database and then calls loadShopCart to rebuild the
 * cart list, totals and minimum-order state from it. commitOrder copies the cart into an order
 * entity for the commit-order screen once the minimum is reached, the shop is open and a user is
 * logged in.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.adapter.takeaway.OnGoodsNumberChangeListener;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwayGoodsAdapter;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwayGoodsTypeAdapter;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwayShopCartAdapter;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.database.TakeawayShopcartDB;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayCommitOrderEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayGoodsBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayGoodsTypeBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeawayShopcartEntity;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.view.IListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 外卖店铺(超市)的点菜页：左侧分类，右侧该分类的商品(上拉加载更多)，底部购物车。
 * 购物车按店铺存在本地(TakeawayShopcartDB)，达到起送价后"选好了"进入提交订单。
 * 参数 "item_key"：店铺(TakeAwayOutShopBean，须是详情接口给出的完整数据)。
 */
public class TakeAwayShopMenuFragment extends BaseFragment implements OnGoodsNumberChangeListener {

	/** 下单成功后提交订单页发出的广播(清空了该店铺的购物车) */
	static final String ACTION_ORDER_SUCCESS = "com.ralnevio.yuewuhe.takeaway.ordersuccess.broadcast";
	static final String EXTRA_ORDER_SUCCESS_SHOPID = "com.ralnevio.yuewuhe.takeaway.ordersuccess.data.shopid";

	@BindView(id = R.id.lv_goods_type)
	private ListView goodsTypeLv;
	@BindView(id = R.id.lsv_goods)
	PullToRefreshListView goodsPullLv;
	@BindView(id = R.id.tv_goods_empty)
	private TextView goodsEmptyTv;

	// 购物车
	@BindView(id = R.id.rlayout_shopcart_bar, click = true)
	private View shopcartBar;
	@BindView(id = R.id.tv_shopcart_count)
	TextView shopcartCountTv;
	@BindView(id = R.id.tv_shopcart_money)
	TextView shopcartMoneyTv;
	@BindView(id = R.id.tv_shopcart_tip)
	TextView shopcartTipTv;
	@BindView(id = R.id.tv_shopcart_commit, click = true)
	TextView shopcartCommitTv;
	@BindView(id = R.id.llayout_shopcart_panel, click = true)
	LinearLayout shopcartPanel;
	@BindView(id = R.id.tv_shopcart_clear, click = true)
	private TextView shopcartClearTv;
	@BindView(id = R.id.lv_shopcart)
	private IListView shopcartLv;

	TakeAwayOutShopBean shopBean;
	/**
	 * String form of shopBean.id, fixed in onAttach; it keys the local cart rows and the goods
	 * requests.
	 */
	private String shopId;

	List<TakeAwayGoodsTypeBean> typeList;
	private TakeAwayGoodsTypeAdapter typeAdapter;
	List<TakeAwayGoodsBean> goodsList;
	private TakeAwayGoodsAdapter goodsAdapter;
	/** 当前分类下一次要取的页号 */
	int mPage = 0;

	/** 购物车(本地) */
	List<TakeawayShopcartEntity> cartList;
	/**
	 * Goods id to quantity in the cart; the goods adapter gets this same map so its rows can show
	 * counts, and loadShopCart rebuilds it from the database.
	 */
	private final Map<String, Integer> cartNumbers = new HashMap<String, Integer>();
	private TakeAwayShopCartAdapter cartAdapter;
	/** 购物车里的份数和金额 */
	int cartCount;
	/**
	 * Sum of quantity times price over cartList; it is compared with shopBean.least_money to
	 * decide whether ordering is allowed.
	 */
	double cartMoney;

	/**
	 * Registered once in initWidget, where the null check stops a second registration if the view
	 * is rebuilt, and unregistered in onDestroy.
	 */
	private OrderSuccessReceiver orderSuccessReceiver;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (getArguments() != null) {
			shopBean = (TakeAwayOutShopBean) getArguments().getSerializable("item_key");
		}
		if (shopBean == null) {
			shopBean = new TakeAwayOutShopBean();
		}
		// shopId is set here, before initWidget, because the cart load and the category request in
		// initWidget both use it.
		shopId = String.valueOf(shopBean.id);
	}

	@Override
	protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_takeaway_shop_menu, container, false);
	}

	@Override
	protected void initWidget(View parentView) {
		super.initWidget(parentView);
		typeList = new ArrayList<TakeAwayGoodsTypeBean>();
		typeAdapter = new TakeAwayGoodsTypeAdapter(mContext, typeList);
		goodsTypeLv.setAdapter(typeAdapter);
		goodsTypeLv.setOnItemClickListener(new GoodsTypeItemClickListener(this));

		goodsList = new ArrayList<TakeAwayGoodsBean>();
		goodsAdapter = new TakeAwayGoodsAdapter(mContext, goodsList, cartNumbers);
		goodsAdapter.setOnGoodsNumberChangeListener(this);
		goodsPullLv.getRefreshableView().setAdapter(goodsAdapter);
		// Pulling from the end stays off until a full page of goods arrives.
		goodsPullLv.setMode(Mode.PULL_FROM_START);
		goodsPullLv.setOnRefreshListener(new GoodsRefreshListener(this));

		cartList = new ArrayList<TakeawayShopcartEntity>();
		cartAdapter = new TakeAwayShopCartAdapter(mContext, cartList);
		cartAdapter.setOnGoodsNumberChangeListener(this);
		shopcartLv.setAdapter(cartAdapter);
		// The cart panel starts collapsed and opens only from the cart bar.
		shopcartPanel.setVisibility(View.GONE);

		if (orderSuccessReceiver == null) {
			orderSuccessReceiver = new OrderSuccessReceiver(this);
			mContext.registerReceiver(orderSuccessReceiver, new IntentFilter(ACTION_ORDER_SUCCESS));
		}

		// The cart is read before any goods arrive, so goods rows can show their counts from
		// cartNumbers as soon as they are listed.
		loadShopCart();
		showProgressDialog();
		TakeAwayRequestHelper.getOutGoodsType(this, shopId);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从提交订单页回来时购物车可能已经变了
		if (cartAdapter != null) {
			loadShopCart();
		}
	}

	@Override
	public void onDestroy() {
		if (orderSuccessReceiver != null) {
			mContext.unregisterReceiver(orderSuccessReceiver);
			orderSuccessReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * 选中一个分类：从第一页取它的商品
	 */
	final void selectType(int position) {
		// Out-of-range positions, including 0 on an empty category list, do nothing.
		if (position < 0 || position >= typeList.size()) {
			return;
		}
		typeAdapter.setSelectedPosition(position);
		mPage = 0;
		showProgressDialog();
		getGoodsThread();
	}

	final void getGoodsThread() {
		int position = typeAdapter.getSelectedPosition();
		// Without a valid selection only the pull indicator is stopped, so a pull before the
		// categories load does not keep spinning.
		if (position < 0 || position >= typeList.size()) {
			goodsPullLv.onRefreshComplete();
			return;
		}
		TakeAwayRequestHelper.getOutGoodsList(this, shopId, typeList.get(position).id, mPage);
	}

	/**
	 * 从本地读出该店铺的购物车，刷新份数、金额和起送提示
	 */
	final void loadShopCart() {
		cartList.clear();
		// Each call rebuilds the cart from the database, so the database, not these fields, holds
		// the cart between calls.
		cartList.addAll(TakeawayShopcartDB.getInstance(mContext).queryAll(shopId));
		cartNumbers.clear();
		cartCount = 0;
		cartMoney = 0;
		for (TakeawayShopcartEntity entity : cartList) {
			int number = Integer.parseInt(entity.goods_number);
			cartNumbers.put(entity.goods_id, number);
			cartCount += number;
			// Example: rows of 2 at 3.5 and 1 at 5 give cartCount 3 and cartMoney 12.
			cartMoney = PriceUtils.add(cartMoney, PriceUtils.multiply(number, entity.goods_price));
		}
		cartAdapter.notifyDataSetChanged();
		goodsAdapter.notifyDataSetChanged();
		// An emptied cart collapses the panel; a non-empty cart keeps whatever visibility the
		// panel had.
		if (cartList.isEmpty()) {
			shopcartPanel.setVisibility(View.GONE);
		}

		if (cartCount > 0) {
			shopcartCountTv.setVisibility(View.VISIBLE);
			shopcartCountTv.setText(String.valueOf(cartCount));
		} else {
			shopcartCountTv.setVisibility(View.GONE);
		}
		shopcartMoneyTv.setText(getString(R.string.public_currency_flag) + PriceUtils.formatPrice(cartMoney));
		// Three states: an empty cart shows the minimum or an empty hint, a cart below least_money
		// shows the shortfall with the button disabled, and otherwise the button is enabled with
		// the delivery-fee hint.
		if (cartCount == 0) {
			shopcartTipTv.setText(shopBean.least_money > 0
					? PriceUtils.formatPrice(shopBean.least_money) + "元起送" : "购物车是空的");
			shopcartCommitTv.setEnabled(false);
			shopcartCommitTv.setText("选好了");
		} else if (cartMoney < shopBean.least_money) {
			// 不到起送价不能下单
			String lack = PriceUtils.formatPrice(PriceUtils.subtract(shopBean.least_money, cartMoney));
			// Example: least_money 20 and cartMoney 12.5 give a shortfall of 7.5, formatted by
			// formatPrice for both the tip and the button.
			shopcartTipTv.setText("还差" + lack + "元起送");
			shopcartCommitTv.setEnabled(false);
			shopcartCommitTv.setText("差" + lack + "元");
		} else {
			shopcartTipTv.setText(shopBean.shipping_fee > 0
					? "另需配送费" + PriceUtils.formatPrice(shopBean.shipping_fee) + "元" : "免配送费");
			shopcartCommitTv.setEnabled(true);
			shopcartCommitTv.setText("选好了");
		}
	}

	/**
	 * 商品行或购物车行上加/减一份
	 */
	@Override
	public void onNumberChange(String goodsId, boolean add) {
		// The current quantity comes from the database row, not from cartNumbers; a missing row
		// counts as 0.
		TakeawayShopcartEntity entity = TakeawayShopcartDB.getInstance(mContext).query(shopId, goodsId);
		int number = entity == null ? 0 : Integer.parseInt(entity.goods_number);
		if (entity == null) {
			TakeAwayGoodsBean goods = findGoods(goodsId);
			// A new row is made only for a plus on goods found in the loaded goodsList; a minus on
			// goods that are not in the cart is ignored.
			if (goods == null || !add) {
				return;
			}
			entity = new TakeawayShopcartEntity();
			entity.shopId = shopId;
			entity.goods_id = goods.id;
			entity.goods_name = goods.name;
			entity.goods_price = String.valueOf(goods.price);
		}
		if (add) {
			TakeAwayGoodsBean goods = findGoods(goodsId);
			// The stock check runs only when the goods are in the loaded list; with onhand 3 and 3
			// already in the cart, the plus is refused with a toast.
			if (goods != null && number >= goods.onhand) {
				ViewInject.toast("库存不足,不能再加了!");
				return;
			}
			number++;
		} else {
			number--;
		}
		entity.goods_number = String.valueOf(number);
		TakeawayShopcartDB.getInstance(mContext).save(entity);
		// Saving and then reloading keeps cartNumbers, the totals and both adapters in step with
		// the database.
		loadShopCart();
	}

	/**
	 * Searches only the goods loaded for the selected category, so goods from other categories
	 * return null.
	 */
	private TakeAwayGoodsBean findGoods(String goodsId) {
		for (TakeAwayGoodsBean goods : goodsList) {
			if (goods.id.equals(goodsId)) {
				return goods;
			}
		}
		return null;
	}

	/**
	 * 选好了：店铺休息时不能下单；未登录先登录；否则带着店铺和购物车里的商品进入提交订单
	 */
	private void commitOrder() {
		// Repeats the rule that disables the button: an empty cart or one below least_money does
		// nothing.
		if (cartCount == 0 || cartMoney < shopBean.least_money) {
			return;
		}
		// The closed-shop and login checks come after the amount check; a logged-out user is sent
		// to the login screen and has to press again afterwards.
		if (isShopClosed(shopBean)) {
			ViewInject.toast(getString(R.string.takeaway_shop_closed));
			return;
		}
		if (mAppcation.getLoginBean() == null) {
			startActivity(new Intent(mContext, LoginActivity.class));
			return;
		}
		TakeAwayCommitOrderEntity orderEntity = new TakeAwayCommitOrderEntity();
		orderEntity.shopInfoBean = shopBean;
		orderEntity.buySubList = new ArrayList<TakeAwaySubEntity>();
		// Each cart row becomes one order line with the same id, name, quantity and price strings.
		for (TakeawayShopcartEntity entity : cartList) {
			TakeAwaySubEntity subEntity = new TakeAwaySubEntity();
			subEntity.goods_id = entity.goods_id;
			subEntity.goods_name = entity.goods_name;
			subEntity.goods_number = entity.goods_number;
			subEntity.goods_price = entity.goods_price;
			orderEntity.buySubList.add(subEntity);
		}
		Intent intent = new Intent(mContext, TakeAwayCommitOrderActivity.class);
		intent.putExtra(TakeAwayCommitOrderActivity.TAKE_AWAY_ORDER_INFO, orderEntity);
		startActivity(intent);
	}

	/**
	 * 店铺设置了打烊，或不在营业时间内且不接次日订单
	 */
	static boolean isShopClosed(TakeAwayOutShopBean shop) {
		if (shop.isClose == 1) {
			return true;
		}
		// A shop with nextday_flag 0 counts as closed whenever DateUtils.isInTimeRange is false
		// for from_time and to_time; any other nextday_flag keeps it open outside those hours.
		return shop.nextday_flag == 0 && !DateUtils.isInTimeRange(shop.from_time, shop.to_time);
	}

	@Override
	protected void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.rlayout_shopcart_bar:
			// 展开/收起购物车
			if (shopcartPanel.getVisibility() == View.VISIBLE || cartList.isEmpty()) {
				shopcartPanel.setVisibility(View.GONE);
			} else {
				shopcartPanel.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.llayout_shopcart_panel:
			// A tap on the panel itself collapses it.
			shopcartPanel.setVisibility(View.GONE);
			break;
		case R.id.tv_shopcart_clear:
			// Clears only this shop's rows, then reloads to reset the totals and buttons.
			TakeawayShopcartDB.getInstance(mContext).deleteAll(shopId);
			loadShopCart();
			break;
		case R.id.tv_shopcart_commit:
			commitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void dispatchNetResponse(String code, int requestType, String data, Object result) {
		switch (requestType) {
		case 5642:
			cancelProgressDialog();
			// Code "500" with categories replaces the list and selects the first one; "500" with a
			// null result shows the empty-goods text; other codes only show a toast.
			if ("500".equals(code) && result != null) {
				typeList.clear();
				typeList.addAll((List<TakeAwayGoodsTypeBean>) result);
				typeAdapter.notifyDataSetChanged();
				selectType(0);
			} else if ("500".equals(code)) {
				goodsEmptyTv.setVisibility(View.VISIBLE);
			} else {
				ViewInject.toast(TakeAwayResponseUtils.errorMessage(data));
			}
			break;
		case 5643:
			cancelProgressDialog();
			goodsPullLv.onRefreshComplete();
			if ("500".equals(code)) {
				List<TakeAwayGoodsBean> list = (List<TakeAwayGoodsBean>) result;
				// Page 0 replaces the goods and scrolls back to the top; later pages append.
				if (mPage == 0) {
					goodsList.clear();
					goodsPullLv.getRefreshableView().setSelection(0);
				}
				// Same rule as the shop search: 10 or more goods advance mPage and allow pulling
				// for more, while fewer stop it.
				if (list != null && list.size() >= TakeAwayResponseUtils.PAGE_SIZE) {
					mPage++;
					goodsPullLv.setMode(Mode.BOTH);
				} else {
					goodsPullLv.setMode(Mode.PULL_FROM_START);
				}
				if (list != null) {
					goodsList.addAll(list);
				}
				goodsAdapter.notifyDataSetChanged();
				// The empty text follows the whole accumulated goods list.
				goodsEmptyTv.setVisibility(goodsList.isEmpty() ? View.VISIBLE : View.GONE);
			} else {
				ViewInject.toast(TakeAwayResponseUtils.errorMessage(data));
			}
			break;
		default:
			break;
		}
	}
}
