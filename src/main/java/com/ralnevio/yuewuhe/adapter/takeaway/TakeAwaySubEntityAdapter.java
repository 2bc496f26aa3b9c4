/*
 * Lists the dishes of an order. Each row shows name, count and price, with a gift icon to the
 * right of the name when is_give is 1. Rows are recycled through convertView, and child views are
 * looked up through ViewHolderUtils. getItem returns the boxed position, not the entity.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySubEntity;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

/**
 * 订单详情外卖肴品子Adapter
 * 
 */
public class TakeAwaySubEntityAdapter extends BaseAdapter {

	private Context context;
	private List<TakeAwaySubEntity> entities;
	private LayoutInflater inflater;

	public TakeAwaySubEntityAdapter(Context context,
			List<TakeAwaySubEntity> entities) {
		this.context = context;
		this.entities = entities;
		// The inflater is created once and reused for every new row.
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		if (view == null) {
			view = inflater.inflate(R.layout.item_list_takeaway_order_shop,
					parent, false);
		}
		// 肴品名字
		TextView nameText = ViewHolderUtils.findCachedView(view, R.id.tv_item_name);
		// 肴品价格
		TextView priceText = ViewHolderUtils.findCachedView(view, R.id.tv_item_price);

		TakeAwaySubEntity entity = entities.get(position);

		// The else branch clears the drawables because a recycled row may still carry a gift icon
		// from another dish.
		if (entity.is_give == 1) {
			// 显示赠品
			Drawable drawable = context.getResources().getDrawable(
					R.drawable.takeaway_give_flag_ic);
			// setCompoundDrawables needs bounds, so they are set to the drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			nameText.setCompoundDrawables(null, null, drawable, null);
			nameText.setCompoundDrawablePadding(DensityUtils.dpToPx(context, 10));
		} else {
			nameText.setCompoundDrawables(null, null, null, null);
		}

		// goods_name "Rice" with goods_number 2 gives "Rice×2份".
		nameText.setText(entity.goods_name + "×" + entity.goods_number + "份");
		// goods_price goes to PriceUtils.formatPrice, and "元" is appended.
		priceText.setText(PriceUtils.formatPrice(entity.goods_price) + "元");
		
		return view;
	}
}
