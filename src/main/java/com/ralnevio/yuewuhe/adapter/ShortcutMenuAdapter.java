/*
 * Supplies shortcut cells to the home menu grid. Each cell is sized from the screen width divided
 * by the column count and shows the entry's icon, an optional name and a 'new' badge. Each bind
 * attaches a fresh ShortcutClickListener. The badge depends on a per-id click counter in the
 * platform preferences. The listener writes that counter and then calls notifyDataSetChanged on
 * this adapter, which redraws the badges.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.util.PreferenceStore;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.home.AppShortcutEntity;

import java.util.List;

/**
 * 功能描述:快捷菜单 Adapter
 *
 */
public class ShortcutMenuAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private List<AppShortcutEntity> shortcutList;
	private  int columns;
	/**
	 * Package-visible so ShortcutClickListener can start activities and write the click counter.
	 */
	Context context;
	PreferenceStore preferences;
	public ShortcutMenuAdapter(Context context, List<AppShortcutEntity> shortcutList,int columns) {
		super();
		this.context = context;
		this.shortcutList = shortcutList;
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader();
		preferences = BaseApplication.getInstance().getPlateformPreference(context);
		this.columns = columns;
	}

	@Override
	public int getCount() {
		return shortcutList.size();
	}

	@Override
	public Object getItem(int i) {
		return shortcutList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every item reports id 0, so item ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		final AppShortcutEntity shortcutMenuEntity = shortcutList.get(i);
		ShortcutMenuViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ShortcutMenuViewHolder();
			view = inflater.inflate(R.layout.csl_item_index_menu, null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.item_menu);
			viewHolder.flagImage = (ImageView) view.findViewById(R.id.item_menu_flag);
			viewHolder.nameText = (TextView) view.findViewById(R.id.tv_menu_name);

			
			// Each cell edge is an equal share of the full screen width. For example, a 1080-pixel
			// screen with 5 columns gives 216 px icons.
			int itemWidth = DensityUtils.getDisplayMetrics(context).widthPixels/columns;
			viewHolder.icon.getLayoutParams().width=itemWidth;
			viewHolder.icon.getLayoutParams().height=itemWidth;
			//--flag--
			int flagWidth = (int) (itemWidth/3.0f);
			int flagHeight = flagWidth*28/57;
			viewHolder.flagImage.getLayoutParams().width= flagWidth;
			viewHolder.flagImage.getLayoutParams().height=flagHeight;

			//名称
			int nameHeight = (int) (itemWidth/3.0f);

			viewHolder.nameText.getLayoutParams().height=nameHeight;
			viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,nameHeight*0.42f);



			view.setTag(viewHolder);
		} else {
			viewHolder = (ShortcutMenuViewHolder) view.getTag();
		}
		//设置New status 如果有new_flag 取消标记并不行则设置显示
		int clickCount = preferences.getInt(String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s", shortcutMenuEntity.getId()), 0);
		if(shortcutMenuEntity.getNew_flag()==1&&clickCount==0){
			viewHolder.flagImage.setVisibility(View.VISIBLE);
		}else{
			viewHolder.flagImage.setVisibility(View.GONE);
		}

		// Clearing the bitmap first stops a recycled cell from showing the previous entry's icon
		// while the new one loads.
		viewHolder.icon.setImageBitmap(null);
		imageLoader.displayImage(viewHolder.icon, shortcutMenuEntity.getImageUrl());

		//处理更多的
		if(shortcutMenuEntity.isMore()){
			if(shortcutMenuEntity.getIndex_set_more_show()==1){
				viewHolder.nameText.setVisibility(View.VISIBLE);
				viewHolder.nameText.setText(shortcutMenuEntity.getIndex_set_more_name());
			}else{
				viewHolder.nameText.setVisibility(View.GONE);
			}
		}else {
			if (shortcutMenuEntity.getShow_name() == 1) {
				viewHolder.nameText.setVisibility(View.VISIBLE);
				viewHolder.nameText.setText(shortcutMenuEntity.getTitle());
			} else {
				viewHolder.nameText.setVisibility(View.GONE);
			}


		}
		
		// The colour value is expected without '#', which is prepended before parsing. A blank
		// value falls back to gray_37.
		if (!StringUtils.isBlank(shortcutMenuEntity.getColor())) {
			viewHolder.nameText.setTextColor(Color.parseColor("#"+shortcutMenuEntity.getColor()));
		} else {
			viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.gray_37));
		}

		// A new listener per bind ties the recycled view to the entry now at this position.
		view.setOnClickListener(new ShortcutClickListener(this,shortcutMenuEntity));
		return view;
	}
	
}
