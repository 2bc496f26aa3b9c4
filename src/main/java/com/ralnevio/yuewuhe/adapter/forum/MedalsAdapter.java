/*
 * Shows a user's medals as square images of a fixed pixel size, loading each medal picture through
 * ImageLoader. A medal whose pic is the text NULL and whose name is 暂无勋章 gets a local default
 * image instead. Rows reuse a MedalViewHolder kept in the row's tag.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.FourmUserInfoBean;

import java.util.List;

public class MedalsAdapter extends BaseAdapter
{
	
	private List<FourmUserInfoBean.MedalsEntity>medals;
	
	private ImageLoader imageLoader = new ImageLoader();
	
	/**
	 * Side length in pixels applied to every medal image; no method changes it after construction.
	 */
	private int itemSize;
	public MedalsAdapter(List<FourmUserInfoBean.MedalsEntity>medalsEntities,int size)
	{
	  this.medals = medalsEntities;
	  this.itemSize = size; 
	}
	
	@Override
	public int getCount()
	{
		return medals == null ? 0:medals.size();
	}

	@Override
	public Object getItem(int position)
	{
		return medals.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		MedalViewHolder holder;
		if(convertView == null)
		{
			holder = new MedalViewHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.forum_item_self_info, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.medic_level_img);
			// The size is applied only when a row is inflated. Recycled rows keep it, which holds
			// because itemSize never changes.
			holder.imageView.getLayoutParams().width = itemSize;
			holder.imageView.getLayoutParams().height = itemSize;
			convertView.setTag(holder);
		}else{
			holder = (MedalViewHolder) convertView.getTag();
		}
		
		// pic must be non-null because equals is called on it. Only this exact pair of values
		// counts as the empty placeholder.
		if(medals.get(position).pic.equals("NULL")&&medals.get(position).name.equals("暂无勋章"))
		{
			holder.imageView.setImageResource(R.drawable.ic_forum_medal_default);
		}else{
			imageLoader.display(holder.imageView, medals.get(position).pic);
		}
		
		
		return convertView;
	}

}
