/*
 * Backs an expandable cart list with one group per shop (CartOrderBean) and that shop's cart lines
 * (CartOrderDetailBean) as children. Group and child views bind per-row click listeners that hold
 * this adapter, so they reach the check, group-check and goods listeners set by the screen. A
 * quantity change goes to the server first through changeAmount; its response handler then calls
 * applyAmount, which updates the line's number and subtotal and, for a checked line, replays an
 * uncheck and a check so the screen recounts. orders may be null and can be replaced with
 * refreshData.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.CartOrderBean;
import com.ralnevio.yuewuhe.data.CartOrderDetailBean;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.CartRequestHelper;
import com.ralnevio.yuewuhe.utils.PriceUtils;

import java.util.List;

/**
 * 购物车列表：每个商铺一组，组下是该商铺的商品。
 * 商铺和商品前的勾选交给 groupCheckListener / checkListener，点商品交给 goodsSelectListener，
 * 加减数量先提交服务器，成功后再改本地数量。
 */
public class CartAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Held by reference: refreshData swaps it, and the screen's own edits to it appear after a
	 * notify.
	 */
	List<CartOrderBean> orders;
	/**
	 * Package-level so the row listener classes can call them; any of them may be null until set.
	 */
	ChildCheckListener checkListener;
	GroupCheckListener groupCheckListener;
	GoodsSelectListener goodsSelectListener;
	private ImageLoader mImageLoader = new ImageLoader();

	public CartAdapter(Context context, List<CartOrderBean> orders) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(context);
		this.orders = orders;
	}

	/**
	 * @param checkListener      商品勾选
	 * @param groupCheckListener 商铺勾选
	 */
	public void setCheckListeners(ChildCheckListener checkListener, GroupCheckListener groupCheckListener) {
		this.checkListener = checkListener;
		this.groupCheckListener = groupCheckListener;
	}

	public void setOnGoodsClickListener(GoodsSelectListener goodsSelectListener) {
		this.goodsSelectListener = goodsSelectListener;
	}

	/**
	 * 换成新的列表并刷新
	 */
	public void refreshData(List<CartOrderBean> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		// A null list shows no groups.
		return orders == null ? 0 : orders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<CartOrderDetailBean> details = orders.get(groupPosition).getCartOrdetDetailsLists();
		// A shop with a null detail list shows no children.
		return details == null ? 0 : details.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return orders.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return orders.get(groupPosition).getCartOrdetDetailsLists().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the line's cart id, although hasStableIds reports false.
		return orders.get(groupPosition).getCartOrdetDetailsLists().get(childPosition).getCartid();
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		// Recycled views keep their holder in the tag, so the view lookups run once per inflated
		// view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_cart_group_item, parent, false);
			holder = new GroupHolder();
			holder.checkIv = (ImageView) convertView.findViewById(R.id.cart_group_check_iv);
			holder.shopNameTv = (TextView) convertView.findViewById(R.id.cart_shop_name_tv);
			holder.closeTv = (TextView) convertView.findViewById(R.id.cart_shop_close_tv);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		CartOrderBean bean = orders.get(groupPosition);
		holder.shopNameTv.setText(bean.getShop_name());
		// 打烊的商铺不能结算，在店名后提示
		holder.closeTv.setVisibility(bean.getIsClose() == 1 ? View.VISIBLE : View.GONE);
		holder.checkIv.setImageResource(bean.isCheck() ? R.drawable.cs_checkbox_checked : R.drawable.cs_checkbox_normal);
		// A new listener on each bind ties the click to the bean now shown, since a recycled view
		// may have shown another shop before.
		holder.checkIv.setOnClickListener(new CartCheckClickListener(this, bean));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.csl_cart_child_item, parent, false);
			holder = new ChildHolder();
			holder.checkIv = (ImageView) convertView.findViewById(R.id.cart_child_check_iv);
			holder.pictureIv = (ImageView) convertView.findViewById(R.id.cart_goods_picture_iv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.cart_goods_name_tv);
			holder.attrsTv = (TextView) convertView.findViewById(R.id.cart_goods_attrs_tv);
			holder.priceTv = (TextView) convertView.findViewById(R.id.cart_goods_price_tv);
			holder.numberTv = (TextView) convertView.findViewById(R.id.cart_goods_number_tv);
			holder.minusIv = (ImageView) convertView.findViewById(R.id.cart_goods_minus_iv);
			holder.plusIv = (ImageView) convertView.findViewById(R.id.cart_goods_plus_iv);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		CartOrderDetailBean detail = orders.get(groupPosition).getCartOrdetDetailsLists().get(childPosition);
		holder.nameTv.setText(detail.getGoods_name());
		holder.attrsTv.setText(detail.getAttrs());
		holder.priceTv.setText(mContext.getString(R.string.public_currency_flag)
				+ PriceUtils.formatPrice(detail.getGoods_price()));
		holder.numberTv.setText(String.valueOf(detail.getGoods_number()));
		mImageLoader.displayImage(holder.pictureIv, detail.getPicture());
		holder.checkIv.setImageResource(detail.isCheck() ? R.drawable.cs_checkbox_checked : R.drawable.cs_checkbox_normal);
		// The group position travels with the listener so the check is reported for the right
		// shop.
		holder.checkIv.setOnClickListener(new CartCheckListener(this, detail, groupPosition));
		// 数量为 1 时不能再减
		holder.minusIv.setEnabled(detail.getGoods_number() > 1);
		// Minus and plus share one listener class and differ only in the -1 or +1 passed to it.
		holder.minusIv.setOnClickListener(new CartAmountClickListener(this, groupPosition, detail, -1));
		holder.plusIv.setOnClickListener(new CartAmountClickListener(this, groupPosition, detail, 1));
		// Picture and name share one detail listener, so both taps act the same.
		CartDetailClickListener detailClickListener = new CartDetailClickListener(this, detail);
		holder.pictureIv.setOnClickListener(detailClickListener);
		holder.nameTv.setOnClickListener(detailClickListener);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 把购物车商品的数量改为 count：服务器改好后(CartAmountHandler)再调 applyAmount
	 */
	final void changeAmount(int groupPosition, CartOrderDetailBean detail, int count) {
		// The login is read from the BaseActivity's user preference, so mContext must be a
		// BaseActivity.
		LoginBean loginBean = (LoginBean) ((BaseActivity) mContext).mUserPreference.getObject("APP_USER_KEY");
		// A logged-out user or a count below 1 sends nothing.
		if (loginBean == null || count < 1) {
			return;
		}
		// Local data is not touched here; only the server response leads to applyAmount.
		CartRequestHelper.updateCartCount(mContext, loginBean.id, detail.getCartid(), count,
				new CartAmountHandler(this, groupPosition, detail, count));
	}

	/**
	 * 服务器已改好数量：改本地的数量和小计。已勾选的商品先按原数量取消勾选、再按新数量勾选，
	 * 让购物车界面重新算合计和已选商品。
	 */
	final void applyAmount(int groupPosition, CartOrderDetailBean detail, int count) {
		// orders may have been replaced or shortened while the request was pending, so a stale
		// group position is dropped.
		if (orders == null || groupPosition >= orders.size()) {
			return;
		}
		String shopId = orders.get(groupPosition).getShopId();
		boolean checked = detail.isCheck();
		// Example: a checked line going from 2 to 3 is reported to the listener as unchecked while
		// it still has quantity 2, then checked again with quantity 3.
		if (checked && checkListener != null) {
			checkListener.childCheck(shopId, detail.getCartid(), false);
		}
		detail.setGoods_number(count);
		// The subtotal is count times price, formatted; for example 3 at 4.5 gives 13.5 before
		// formatting.
		detail.setSubtotal(PriceUtils.formatPrice(PriceUtils.multiply(count, detail.getGoods_price())));
		if (checked && checkListener != null) {
			checkListener.childCheck(shopId, detail.getCartid(), true);
		}
		notifyDataSetChanged();
	}

	/**
	 * Package-level accessor to the context passed at construction.
	 */
	final Context getContext() {
		return mContext;
	}

	/**
	 * View holders kept in each row's tag.
	 */
	static class GroupHolder {
		ImageView checkIv;
		TextView shopNameTv;
		TextView closeTv;
	}

	static class ChildHolder {
		ImageView checkIv;
		ImageView pictureIv;
		TextView nameTv;
		TextView attrsTv;
		TextView priceTv;
		TextView numberTv;
		ImageView minusIv;
		ImageView plusIv;
	}
}
