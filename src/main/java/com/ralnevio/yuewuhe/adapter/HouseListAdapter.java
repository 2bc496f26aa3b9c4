/*
 * Binds HouseListItemBean listings to rows that show an image, a title, the rent as currency and a
 * size or rental-type line. The rental type names are loaded once in the constructor from the
 * bbg_rentaltype array. getView caches each row's views in a HouseViewHolder kept as the view tag.
 * When an ImageSize is supplied, it also pins the image to that size. The text under the title
 * depends on AppConfig.accountId: for 61 the room value is looked up in the rental type names, and
 * otherwise it is shown as a room count with the floor area.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.house.HouseListItemBean;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;

import java.util.List;

public class HouseListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private List<HouseListItemBean> items;
	/**
	 * This may be null; the image then keeps the size from its layout.
	 */
	private ImageSize imageSizer;
	private String[] rentalTypes;

	public HouseListAdapter(Context context, List<HouseListItemBean> items,
			ImageSize imageSizer) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.imageSizer = imageSizer;
		rentalTypes = context.getResources().getStringArray(
				R.array.bbg_rentaltype);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseListItemBean bean = items.get(position);
		HouseViewHolder holder;
		if (convertView == null) {
			holder = new HouseViewHolder();
			convertView = inflater.inflate(R.layout.home_house_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.house_item_img);
			holder.title = (TextView) convertView
					.findViewById(R.id.house_item_title);
			holder.area = (TextView) convertView
					.findViewById(R.id.house_item_area);
			holder.price = (TextView) convertView
					.findViewById(R.id.house_item_price);
			// The size is set only when the row is created; reused rows keep the size they already
			// have.
			if (imageSizer != null) {
				holder.image.getLayoutParams().height = imageSizer.getHeight();
				holder.image.getLayoutParams().width = imageSizer.getWidth();
			}
			convertView.setTag(holder);
		} else {
			holder = (HouseViewHolder) convertView.getTag();
		}

		imageLoader.display(holder.image, bean.getImage());

		holder.title.setText(bean.getTitle());

		holder.price.setText(ResourceStringFormatter.getCurrencyString(context,
				new Object[] { bean.getRent() }));
		// Example for accounts other than 61: room "3" with area "89" shows "3室-89平米".
		if (AppConfig.accountId != 61) {
			holder.area.setText(bean.getRoom() + "室-" + bean.getHousing_area()
					+ "平米");
		} else {
			// the room value is a 1-based index into the rental type names
			String rentalType = bean.getRoom();
			if (!StringUtils.isBlank(rentalType)) {
				// The room value must be a decimal integer here, or parseInt throws.
				int rentalIndex = Integer.parseInt(rentalType);
				// Example: room "2" selects rentalTypes[1]. A room of "0", or a number larger than
				// the array length, clears the text. A blank room skips the lookup and is shown
				// unchanged.
				if (rentalTypes != null && rentalIndex > 0 && rentalTypes.length > rentalIndex -1) {
					rentalType = rentalTypes[rentalIndex - 1];
				} else {
					rentalType = null;
				}

			}
			holder.area.setText(rentalType);
		}

		return convertView;
	}

	/**
	 * This field is set up when the adapter is built, so it is ready before the first getView call
	 * even though it is declared last.
	 */
	private ImageLoader imageLoader = new ImageLoader();
}
