/*
 * Shows the editable choices of a vote being composed. Each row has a description field, a delete
 * button and, when picMode is 1, a picture slot. Description edits go back into the choice items
 * through DescFocusListener. The delete button and an empty picture slot both report to the shared
 * itemClickListener, with the choice item stored under the selected_view tag key. A picture that
 * has a local thumbnail is loaded with ImageLoader, falling back to the full local picture through
 * VoteImageLoadCallback.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumPublishVoteChoicesItem;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.List;

public class ForumPublishVoteAdapter extends BaseAdapter
{
	private Context context;

	private List<ForumPublishVoteChoicesItem> items;

	private LayoutInflater inflater;

	private View.OnClickListener itemClickListener;

	/**
	 * 1 shows the picture slot on each row; any other value hides it.
	 */
	private int picMode = 1;

	private ImageSize sizeConfig ;

	/**
	 * These stay 0 when no size config is given, and are passed to the image loader unchanged.
	 */
	private int imageWidth = 0;

	private int imageHeight = 0;

	/**
	 * Package-visible so VoteImageLoadCallback can reuse the same loader for its fallback load.
	 */
	ImageLoader imageLoader = new ImageLoader();

	public ForumPublishVoteAdapter(Context ctx,
			List<ForumPublishVoteChoicesItem> items, ImageSize sizeConfig)
	{
		context = ctx;
		inflater = LayoutInflater.from(context);
		this.sizeConfig = sizeConfig;	
		this.items = items;
		if (sizeConfig != null)
		{
			imageWidth = sizeConfig.getWidth();
			imageHeight = sizeConfig.getHeight();
		}
	}

	public void setPicMode(int picMode)
	{
		this.picMode = picMode;
		this.notifyDataSetChanged();
	}

	public void setItemClickListener(View.OnClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount()
	{

		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{

		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ForumPublishVoteChoicesItem item = items.get(position);
		View view = convertView;
		if (view == null)
		{
			view = inflater.inflate(R.layout.forum_publish_vote_choices_item,
					null);
		}
		ImageView iconImage = (ImageView) ViewHolderUtils.findCachedView(view,
				R.id.forum_publish_vote_choics_item_img);
		EditText descText = (EditText) ViewHolderUtils.findCachedView(view,
				R.id.forum_publish_choics_vote_item_desc);
		ImageView deleteBtn = (ImageView) ViewHolderUtils.findCachedView(view,
				R.id.forum_publish_choics_vote_item_delete);
		if (sizeConfig != null)
		{
			iconImage.getLayoutParams().width = sizeConfig.getWidth();
			iconImage.getLayoutParams().height = sizeConfig.getHeight();
		}
		// The tag and a new focus listener are set on every bind, so a recycled field writes into
		// the choice now shown, not the one it showed before.
		descText.setTag(item);
		descText.setOnFocusChangeListener(new DescFocusListener(this));
		descText.setText(item.getDesc());

		// Uses the selected_view key so the shared click listener can tell which choice to act on.
		deleteBtn.setTag(R.id.selected_view, item);
		deleteBtn.setOnClickListener(itemClickListener);

		// Reset to the default picture first so a recycled row does not keep the previous choice's
		// image. In picMode 1 it is then replaced by the add-picture image until a thumbnail
		// loads.
		iconImage.setImageResource(R.drawable.cs_pub_default_pic);
		if (picMode == 1)
		{
			iconImage.setVisibility(View.VISIBLE);
			iconImage.setTag(R.id.selected_view, item);
			iconImage
					.setImageResource(R.drawable.cs_forum_publish_post_addpic);
			// With no thumbnail, the slot acts as an add-picture button. Once a thumbnail exists,
			// its click listener is removed, so the slot no longer reports taps.
			if (StringUtils.isBlank(item.getLocalthbPic()))
			{
				iconImage.setOnClickListener(itemClickListener);
			}
			else
			{
				imageLoader.display(iconImage,
						item.getLocalthbPic(), imageWidth, imageHeight,
						new VoteImageLoadCallback(this, item.getLocalPic(),
								iconImage, sizeConfig));
				iconImage.setOnClickListener(null);
			}
		}
		else
		{
			iconImage.setVisibility(View.GONE);
		}
		return view;

	}
}
