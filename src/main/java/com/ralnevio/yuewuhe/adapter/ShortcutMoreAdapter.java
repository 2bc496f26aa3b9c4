/*
 * Supplies cells for the full 'more' shortcut screen, laid out four per row within a given menu
 * width. Each cell shows an icon, an optional title in the entry's colour and a 'new' badge. The
 * badge reads the same per-id click counter that ShortcutClickListener writes, so a shortcut
 * tapped on the home grid loses its badge here too. This adapter attaches no click listener to its
 * cells.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.util.PreferenceStore;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.home.AppShortcutEntity;

import java.util.List;

/**
 * 功能描述:更多菜单 Adapter
 *
 */

public class ShortcutMoreAdapter extends BaseAdapter {

	private ImageLoader imageLoader = new ImageLoader();
	private int itemSize ;
  private  int menuWidth;
	private List<AppShortcutEntity> entities;

	private Context context;
	private PreferenceStore preferences;
	public ShortcutMoreAdapter(Context context, List<AppShortcutEntity> entities, int menuWidth, int itemSize) {
		super();
		this.context = context;
		this.entities = entities;
    this.itemSize=itemSize;
    this.menuWidth=menuWidth;
    preferences = BaseApplication.getInstance().getPlateformPreference(context);
	}
	@Override
	public int getCount() {
		return entities.size();
	}

	@Override
	public Object getItem(int i) {
		return entities.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		AppShortcutEntity entity = entities.get(i);
		ShortcutMoreViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ShortcutMoreViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.csl_activity_menumore_item, null);
			viewHolder.icon = (ImageView) view.findViewById(R.id.menu_iv);
			viewHolder.flagImage = (ImageView) view.findViewById(R.id.menu_iv_flag);
			viewHolder.nameText = (TextView) view.findViewById(R.id.tv_menu_name);
      viewHolder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_menu_item);
	    // The item layout is a square quarter of menuWidth. For example, a 1000 px menu gives 250
	    // px cells.
	    int itemWidth = menuWidth/4;
      viewHolder.itemLayout.getLayoutParams().width = itemWidth;
      viewHolder.itemLayout.getLayoutParams().height = itemWidth;

			//--flag--
			int flagWidth = (int) (menuWidth/4.0f/4.0f);
			int flagHeight = flagWidth*28/57;
			viewHolder.flagImage.getLayoutParams().width= flagWidth;
			viewHolder.flagImage.getLayoutParams().height=flagHeight;

			//名称
			int nameHeight = (int) (itemWidth/3.0f);

			viewHolder.nameText.getLayoutParams().height=nameHeight;
			viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,nameHeight*0.42f);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ShortcutMoreViewHolder) view.getTag();
		}

		// Cleared first, so a reused cell does not show the prior icon while the new one loads.
		viewHolder.icon.setImageBitmap(null);
		imageLoader.displayImage(viewHolder.icon, entity.getImageUrl());
		if(entity.getShow_name()==1) {
			viewHolder.nameText.setVisibility(View.VISIBLE);
			viewHolder.nameText.setText(entity.getTitle());
		}else{
			viewHolder.nameText.setVisibility(View.GONE);
		}
		// The colour value is expected without '#', which is added before parsing. A blank value
		// falls back to gray_37.
		if(!StringUtils.isBlank(entity.getColor())){
			viewHolder.nameText.setTextColor(Color.parseColor("#"+entity.getColor()));
		}else {
			viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.gray_37));
		}
		


    //设置New status 如果有new_flag 取消标记并不行则设置显示
		int clickCount = preferences.getInt(String.format("APP_PLATEFORM_INFO_SHORT_CLICK_%s", entity.getId()), 0);
    if(entity.getNew_flag()==1&&clickCount==0){
      viewHolder.flagImage.setVisibility(View.VISIBLE);
    }else{
      viewHolder.flagImage.setVisibility(View.GONE);
    }
		return view;
	}
}
