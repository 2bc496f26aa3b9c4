/*
 * Binds forum posts in two row forms, chosen per post by getItemViewType: a simple row when the
 * post has exactly one picture, or else a full row with body text and up to three pictures. Both
 * forms cache their views in a holder stored in the row tag, then run the same steps: bindHead,
 * setTitle, bindImages with the form's own limit, and bindBottom. The four tag icons are built
 * once in the constructor and shared by all rows. Click listeners are copied into each row when it
 * is bound, so the setters should be called before the list first shows rows.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.OnPositionClickListener;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumBBsImagsEntity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.widget.DrawableSpan;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

/**
 * 论坛首页帖子列表。只有一张图片的帖子缩略图排在标题右边(ForumPostSimpleViewHolder)，
 * 其它帖子最多三张图片排在正文下面(ForumPostViewHolder)。
 * 看全部版块时(showFrom)每行显示"来自 版块"。
 */
public class ForumPostAdapter extends BaseAdapter {

	private static final int TYPE_FULL = 0;
	private static final int TYPE_SIMPLE = 1;
	private static final int MAX_IMAGES = 3;

	/**
	 * Marker texts put before the title; setTitle covers each one with its icon span.
	 */
	private static final String TAG_TOP = "[top]";
	private static final String TAG_RECOMMEND = "[recommend]";
	private static final String TAG_VOTE = "[vote]";
	private static final String TAG_SPORT = "[sport]";

	private Context mContext;
	private List<ForumBBsListBean> bbsList;
	private int itemWidth;
	private PullToRefreshListView pullListView;
	/**
	 * Can be changed with setShowFrom; the change takes effect for rows bound afterwards.
	 */
	private boolean showFrom;
	private ImageLoader imageLoader = new ImageLoader();

	private OnPositionClickListener postItemClickListener;
	private OnPositionClickListener commentClickListener;
	private OnPositionClickListener praiseClickListener;

	/**
	 * Built once and reused by every title.
	 */
	private DrawableSpan topIcon, recommendIcon, voteIcon, sportIcon;

	/**
	 * @param itemWidth    图片格宽度(像素)
	 * @param pullListView 列表所在的下拉刷新控件
	 * @param showFrom     是否显示帖子所在版块
	 */
	public ForumPostAdapter(Context context, List<ForumBBsListBean> bbsList, int itemWidth,
			PullToRefreshListView pullListView, boolean showFrom) {
		this.mContext = context;
		this.bbsList = bbsList;
		this.itemWidth = itemWidth;
		this.pullListView = pullListView;
		this.showFrom = showFrom;
		topIcon = icon(R.drawable.forum_post_digest_icon);
		recommendIcon = icon(R.drawable.forum_post_recommed_icon);
		voteIcon = icon(R.drawable.forum_post_vote_icon);
		sportIcon = icon(R.drawable.forum_post_sport_icon);
	}

	/** 标签图标按 15dp 高、保持宽高比 */
	private DrawableSpan icon(int res) {
		Drawable drawable = mContext.getResources().getDrawable(res);
		int height = DensityUtils.dpToPx(mContext, 15);
		// Width keeps the aspect ratio: a 40 by 20 minimum at a height of 45 px gives a width of
		// 90.
		drawable.setBounds(0, 0, drawable.getMinimumWidth() * height / drawable.getMinimumHeight(), height);
		return new DrawableSpan(drawable);
	}

	public void setShowFrom(boolean showFrom) {
		this.showFrom = showFrom;
	}

	public void setOnPostItemClickListener(OnPositionClickListener listener) {
		this.postItemClickListener = listener;
	}

	public void setOnCommentClickListener(OnPositionClickListener listener) {
		this.commentClickListener = listener;
	}

	public void setOnPraiseClickListener(OnPositionClickListener listener) {
		this.praiseClickListener = listener;
	}

	@Override
	public int getCount() {
		return bbsList == null ? 0 : bbsList.size();
	}

	@Override
	public Object getItem(int position) {
		return bbsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ForumBBsListBean bean = bbsList.get(position);
		// Both conditions are needed: a post counting one picture but with no image list falls
		// back to the full form.
		return bean.img_count == 1 && bean.images != null && !bean.images.isEmpty() ? TYPE_SIMPLE : TYPE_FULL;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForumBBsListBean bean = bbsList.get(position);
		// With getViewTypeCount returning 2, the list hands back only views of the same form, so
		// the holder cast below matches the layout.
		if (getItemViewType(position) == TYPE_SIMPLE) {
			ForumPostSimpleViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_main_post_simple, parent, false);
				holder = new ForumPostSimpleViewHolder();
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.forum_post_item_ll);
				holder.headIv = (ImageView) convertView.findViewById(R.id.forum_post_head_iv);
				holder.nameTv = (TextView) convertView.findViewById(R.id.forum_post_name_tv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.forum_post_time_tv);
				holder.titleTv = (TextView) convertView.findViewById(R.id.forum_post_title_tv);
				holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.forum_post_imgs_ll);
				holder.pointTv = (TextView) convertView.findViewById(R.id.forum_post_point_tv);
				holder.fromTv = (TextView) convertView.findViewById(R.id.forum_post_from_tv);
				holder.commentTv = (TextView) convertView.findViewById(R.id.forum_post_comment_tv);
				holder.praiseTv = (TextView) convertView.findViewById(R.id.forum_post_praise_tv);
				convertView.setTag(holder);
			} else {
				holder = (ForumPostSimpleViewHolder) convertView.getTag();
			}
			bindHead(bean, holder.headIv, holder.nameTv, holder.timeTv);
			setTitle(bean, holder.titleTv);
			// With a limit of 1, only the first picture is shown even if the list holds more.
			bindImages(bean, holder.imageLayout, 1);
			bindBottom(bean, position, holder.itemLayout, holder.pointTv, holder.fromTv, holder.commentTv,
					holder.praiseTv);
		} else {
			ForumPostViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_main_post, parent, false);
				holder = new ForumPostViewHolder();
				holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.forum_post_item_ll);
				holder.headIv = (ImageView) convertView.findViewById(R.id.forum_post_head_iv);
				holder.nameTv = (TextView) convertView.findViewById(R.id.forum_post_name_tv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.forum_post_time_tv);
				holder.titleTv = (TextView) convertView.findViewById(R.id.forum_post_title_tv);
				holder.contentTv = (TextView) convertView.findViewById(R.id.forum_post_content_tv);
				holder.imageLayout = (LinearLayout) convertView.findViewById(R.id.forum_post_imgs_ll);
				holder.pointTv = (TextView) convertView.findViewById(R.id.forum_post_point_tv);
				holder.fromTv = (TextView) convertView.findViewById(R.id.forum_post_from_tv);
				holder.commentTv = (TextView) convertView.findViewById(R.id.forum_post_comment_tv);
				holder.praiseTv = (TextView) convertView.findViewById(R.id.forum_post_praise_tv);
				convertView.setTag(holder);
			} else {
				holder = (ForumPostViewHolder) convertView.getTag();
			}
			bindHead(bean, holder.headIv, holder.nameTv, holder.timeTv);
			setTitle(bean, holder.titleTv);
			// Hidden when empty so the full row does not keep a blank line.
			if (TextUtils.isEmpty(bean.content)) {
				holder.contentTv.setVisibility(View.GONE);
			} else {
				holder.contentTv.setVisibility(View.VISIBLE);
				holder.contentTv.setText(bean.content);
			}
			bindImages(bean, holder.imageLayout, MAX_IMAGES);
			bindBottom(bean, position, holder.itemLayout, holder.pointTv, holder.fromTv, holder.commentTv,
					holder.praiseTv);
		}
		return convertView;
	}

	private void bindHead(ForumBBsListBean bean, ImageView headIv, TextView nameTv, TextView timeTv) {
		// A view tagged TRUE under R.id.imgview_cancel is skipped and keeps its current image; the
		// name and time are still set.
		if (!Boolean.TRUE.equals(headIv.getTag(R.id.imgview_cancel))) {
			imageLoader.displayImage(headIv, bean.headimage, R.drawable.forum_head_title_icon);
		}
		nameTv.setText(PhoneValidator.maskPhone(bean.nickname));
		timeTv.setText(DateUtils.getFriendlyTime(bean.creation_time));
	}

	/**
	 * 图片格：有图片的格显示缩略图，多余的格隐藏；没有图片时整行隐藏
	 */
	private void bindImages(ForumBBsListBean bean, LinearLayout imageLayout, int max) {
		List<ForumBBsImagsEntity> images = bean.images;
		int count = images == null ? 0 : Math.min(images.size(), max);
		// Count is capped by max: 5 pictures with max 3 give 3, and a null list gives 0 and hides
		// the whole strip.
		imageLayout.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		for (int i = 0; i < imageLayout.getChildCount(); i++) {
			View cell = imageLayout.getChildAt(i);
			ImageView imageView = (ImageView) cell.findViewById(R.id.forum_img_iv);
			if (i < count) {
				cell.setVisibility(View.VISIBLE);
				imageView.getLayoutParams().width = itemWidth;
				imageView.getLayoutParams().height = itemWidth;
				if (!Boolean.TRUE.equals(imageView.getTag(R.id.imgview_cancel))) {
					imageLoader.displayImage(imageView, images.get(i).thbpic, R.drawable.cs_pub_default_pic);
				}
			} else {
				// Spare cells inside the limit stay INVISIBLE, so shown pictures keep the space
				// and places they have in a full strip; cells beyond the limit are GONE. Example:
				// with max 3 and 2 pictures, cell 2 is invisible; with max 1, any cell after the
				// first is gone.
				cell.setVisibility(i < max ? View.INVISIBLE : View.GONE);
			}
		}
	}

	private void bindBottom(ForumBBsListBean bean, int position, View itemLayout, TextView pointTv, TextView fromTv,
			TextView commentTv, TextView praiseTv) {
		// Type 3 shows the sign-up count plus a closed note once end_time has passed. Type 2 shows
		// the choice and participant counts plus an ended note. Other types hide the line.
		if (bean.bbs_type == 3) {
			pointTv.setVisibility(View.VISIBLE);
			pointTv.setText(bean.actual_count + "人报名" + (DateUtils.isExpired(bean.end_time) ? ",报名已截止" : ""));
		} else if (bean.bbs_type == 2) {
			pointTv.setVisibility(View.VISIBLE);
			pointTv.setText("共" + bean.choice_count + "个选项," + bean.vote_count + "人参与"
					+ (DateUtils.isExpired(bean.end_time) ? ",投票已结束" : ""));
		} else {
			pointTv.setVisibility(View.GONE);
		}
		// Needs both the adapter flag and a non-empty type name.
		if (showFrom && !TextUtils.isEmpty(bean.type_name)) {
			fromTv.setVisibility(View.VISIBLE);
			fromTv.setText("来自 " + bean.type_name);
		} else {
			fromTv.setVisibility(View.GONE);
		}
		commentTv.setText(String.valueOf(bean.comment_count));
		praiseTv.setText(String.valueOf(bean.click_count));
		// New listeners per bind hold this bind's position and whichever listener is set now; if
		// that listener is null, the click does nothing.
		itemLayout.setOnClickListener(new PositionListener(postItemClickListener, position));
		commentTv.setOnClickListener(new PositionListener(commentClickListener, position));
		praiseTv.setOnClickListener(new PositionListener(praiseClickListener, position));
	}

	/**
	 * 标题前加置顶、推荐、投票、活动的标签图标
	 */
	private void setTitle(ForumBBsListBean bean, TextView titleTv) {
		StringBuilder builder = new StringBuilder();
		// Markers go in a fixed order: top, recommend, then at most one of vote or sport, since
		// the else-if lets only one of them in.
		if (bean.isTop == 1) {
			builder.append(TAG_TOP);
		}
		if (bean.recommend == 1) {
			builder.append(TAG_RECOMMEND);
		}
		if (bean.bbs_type == 2) {
			builder.append(TAG_VOTE);
		} else if (bean.bbs_type == 3) {
			builder.append(TAG_SPORT);
		}
		// Everything before titleStart is marker text; only matches there get icons.
		int titleStart = builder.length();
		builder.append(bean.title == null ? "" : bean.title);
		SpannableString span = new SpannableString(builder);
		setSpan(span, builder, titleStart, TAG_TOP, topIcon);
		setSpan(span, builder, titleStart, TAG_RECOMMEND, recommendIcon);
		setSpan(span, builder, titleStart, TAG_VOTE, voteIcon);
		setSpan(span, builder, titleStart, TAG_SPORT, sportIcon);
		titleTv.setText(span);
	}

	private static void setSpan(SpannableString span, StringBuilder builder, int titleStart, String tag,
			DrawableSpan icon) {
		// indexOf returns the first match, which lies in the marker prefix whenever the marker was
		// added there.
		int index = builder.indexOf(tag);
		// The index check keeps a title containing marker text from gaining an icon. Example: a
		// top post of type 2 titled "Hi" builds "[top][vote]Hi" with titleStart 11, giving icons
		// over 0 to 5 and 5 to 11. A non-vote post titled "[vote]" finds the match at or after
		// titleStart and adds nothing.
		if (index >= 0 && index < titleStart) {
			span.setSpan(icon, index, index + tag.length(), 1);
		}
	}

	/**
	 * 把点击交给设置的监听，带上行号
	 */
	private static final class PositionListener implements View.OnClickListener {
		private final OnPositionClickListener listener;
		private final int position;

		PositionListener(OnPositionClickListener listener, int position) {
			this.listener = listener;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onPositionClick(position);
			}
		}
	}
}
