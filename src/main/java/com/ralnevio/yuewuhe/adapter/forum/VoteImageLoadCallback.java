/*
 * Receives the result of loading a vote choice's thumbnail. On failure, it calls the base handler
 * and then shows the full local picture in the same ImageView through the adapter's shared loader.
 * Width and height come from the size config, or 0 without one, and no callback is passed, so a
 * second failure is not retried.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.widget.ImageView;

import com.ralnevio.yuewuhe.core.image.AbstractCallback;
import com.ralnevio.yuewuhe.core.image.ImageSize;

class VoteImageLoadCallback extends AbstractCallback
	{
		final ForumPublishVoteAdapter adapter;

		private String localPic;

		private ImageView imageView;

		private ImageSize sizeConfig;
		
		public VoteImageLoadCallback(ForumPublishVoteAdapter adapter, String localPic, ImageView imageView,
				ImageSize sizeConfig)
		{

			this.adapter = adapter;
			this.localPic = localPic;
			this.imageView = imageView;
			this.sizeConfig = sizeConfig;
		}

		@Override
		public void onLoadFailed(Exception e)
		{

			super.onLoadFailed(e);
			int width = 0;
			int height = 0;
			if(sizeConfig !=null)
			{
				width = sizeConfig.getWidth();
				height = sizeConfig.getHeight();
			}
			adapter.imageLoader.display(imageView, localPic,
					width, height, null);
		}
	}
