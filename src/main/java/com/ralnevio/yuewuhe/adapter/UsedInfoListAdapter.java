/*
 * List adapter for used-goods listings that binds a title, an info line, the creation date, a
 * formatted price and an image, plus a delete view whose visibility follows the delete mode flag.
 * The delete view carries its item as a tag and uses the caller's click listener, so that listener
 * must read the tag to know which item to remove.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.used.UsedListItemBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;

import java.util.Collection;

public class UsedInfoListAdapter extends BaseListAdapter<UsedListItemBean>{
	private ImageLoader imageLoader = new ImageLoader();
	/**
	 * Reused for every row's info line and reset before each build.
	 */
	private StringBuilder infoBuilder = new StringBuilder();
	private boolean deleteMode;
	private View.OnClickListener itemClickListener;
	
	public UsedInfoListAdapter(AbsListView absListView, Collection<UsedListItemBean> list) {
		super(absListView, list, R.layout.csl_used_list_item);
	}
	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}
	@Override
	public void convert(ViewHolder holder, UsedListItemBean item, boolean fastMode) {
		ImageView img=holder.getView(R.id.used_item_img);
		TextView title=holder.getView(R.id.used_item_title);
		TextView address=holder.getView(R.id.used_item_address);
		TextView price=holder.getView(R.id.used_item_price);
		TextView tvDelete=holder.getView(R.id.delete_tv);
		TextView create=holder.getView(R.id.used_item_time);
		
		if(deleteMode){
			tvDelete.setVisibility(View.VISIBLE);
		}else{
			tvDelete.setVisibility(View.GONE);
		}
		
		title.setText(item.getTitle());
		// Example: a blank district, identity 1 and a blank old value give " | 公司", with the
		// leading separator kept.
		infoBuilder.setLength(0);
		if (!StringUtils.isBlank(item.getDistrict())) {
			infoBuilder.append(item.getDistrict());
		}
		// Identity 0 shows 个人 and any other value shows 公司.
		if(item.getIdentity() == 0){
			infoBuilder.append(" | ").append("个人");
		}else{
			infoBuilder.append(" | ").append("公司");
		}
		if(!StringUtils.isBlank(item.getOld())){
			infoBuilder.append(" | ").append(PriceUtils.formatNumber(item.getOld())+"成新");
		}
		address.setText(infoBuilder.toString());
		create.setText(DateUtils.formatDate(item.getCreated()));
		
		price.setText(PriceUtils.formatNumber(item.getPrice()));
		if (fastMode)
			imageLoader.display(img, item.getImage(), R.drawable.cs_pub_default_pic);
		else
			imageLoader.display(img, item.getImage());
		tvDelete.setTag(item);
		tvDelete.setOnClickListener(itemClickListener);
	}
	
	/**
	 * Refreshes the list at once. setDeleteModeNoNotify only sets the flag and leaves the refresh
	 * to the caller.
	 */
	public void setDeleteMode(boolean b){
		deleteMode = b;
		this.notifyDataSetChanged();
	}
	
	public void setDeleteModeNoNotify(boolean b){
		deleteMode = b;
	}
	
	
}
