/*
 * Shows recruitment entries as rows with a picture, title, company and address, using a holder
 * stored as the row tag. A new row is inflated once, its views are found and kept in a
 * RecruitViewHolder, and recycled rows read the holder back. An optional ImageSize sets the
 * picture size and text width when the row is inflated.
 */
package com.ralnevio.yuewuhe.adapter.recruit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.data.recruit.RecruitBean;

import java.util.List;

public class RecruitAdapter extends BaseAdapter {
	
	private List<RecruitBean> recruits;
	
	private LayoutInflater inflater;
	
	private Context context;
	
	private ImageLoader imageLoader = new ImageLoader();
	
	/**
	 * When null, the layout's own sizes are kept.
	 */
	private ImageSize sizeProvider;
	
	public RecruitAdapter(Context context, List<RecruitBean> recruits , ImageSize sizeProvider){
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.recruits = recruits;
		this.sizeProvider = sizeProvider;
	}

	@Override
	public int getCount() {
		return recruits == null ? 0 : recruits.size();
	}

	@Override
	public Object getItem(int position) {
		return recruits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecruitBean bean = recruits.get(position);
		RecruitViewHolder holder = null;
		if(convertView == null){
			holder = new RecruitViewHolder();
			// Inflated without a parent, so the root's XML layout_width and layout_height are not
			// applied.
			convertView = inflater.inflate(R.layout.home_recruit_hlitem, null);
			holder.image = (ImageView) convertView.findViewById(R.id.recruit_img);
			holder.title = (TextView) convertView.findViewById(R.id.recruit_title);
			holder.company = (TextView) convertView.findViewById(R.id.recruit_item_companyname);
			holder.address = (TextView) convertView.findViewById(R.id.recruit_item_address);
			holder.container = convertView.findViewById(R.id.recruit_txt_ly);
			// Sizes are applied only when a row is first created; recycled rows keep them, so a
			// later change in the provider affects new rows only.
			if(sizeProvider != null){
				holder.image.getLayoutParams().height = sizeProvider.getHeight();
				holder.image.getLayoutParams().width = sizeProvider.getWidth();
				holder.container.getLayoutParams().width = sizeProvider.getWidth();
			}
			convertView.setTag(holder);
		}else{
			holder = (RecruitViewHolder) convertView.getTag();
		}
		// Content is rebound on every call, for new and recycled rows alike.
		imageLoader.displayImage(holder.image, bean.getImage());
		holder.title.setText(bean.getTitle());
		holder.address.setText(bean.getAddress());
		holder.company.setText(bean.getCompany());
		return convertView;
	}

}
