/*
 * Binds forum posts into two row layouts. Posts with bbs_type 2 get the vote row, which shows an
 * image grid or a text choice list. All other posts get the theme row, which shows an image grid,
 * a single picture or no picture, plus a sign-up line for type 3. Both rows share bindCommon for
 * author, time, icon title, content, source board and counts, and share bindAdmin for the
 * moderator buttons, which appear only when isAdmin is set. Taps go to listener objects built with
 * this adapter and the row position or bean; image taps end in showImages or onVoteClick, which
 * open ShowImageActivity.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.ShowImageActivity;
import com.ralnevio.yuewuhe.adapter.forum.ForumImageGridAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumVoteGridAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumVoteListAdapter;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumBBsImagsEntity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.yuewuhe.listener.OnLoadMoreListener;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.view.ForumPostGridView;
import com.ralnevio.yuewuhe.view.roundimage.RoundedImageView;
import com.ralnevio.yuewuhe.widget.DrawableSpan;

import java.util.List;

/**
 * 帖子列表(首页的论坛块、版块的帖子列表)：主题帖/活动帖一种行，投票帖一种行。
 * isAdmin 时每行下面有版主操作：加精、推荐、禁言、删除(交给 OnPostActionListener)。
 */
public class ForumGridAdapter extends BaseAdapter {

	/**
	 * 版主对一行帖子的操作，confirm 为 true 时先让用户确认
	 */
	public interface OnPostActionListener {
		void onDigest(int position, boolean confirm);

		void onRecommend(int position, boolean confirm);

		void onShutUp(int position, boolean confirm);

		void onDelete(int position, boolean confirm);
	}

	/**
	 * Values returned by getItemViewType. With getViewTypeCount returning 2, each type gets its
	 * own recycle pool, so a recycled view carries the holder class of its own type and the casts
	 * from getTag hold.
	 */
	private static final int TYPE_THEME = 0;
	private static final int TYPE_VOTE = 1;

	Context context;
	private List<ForumBBsListBean> bbsList;
	private int itemWidth;
	private boolean isAdmin;
	private boolean fromHome;
	private ImageLoader imageLoader = new ImageLoader();
	OnPostActionListener actionListener;
	OnPositionClickListener positionListener;
	OnLoadMoreListener userListener;
	/**
	 * These icon spans replace the [top], [recommend], [vote] and [sport] markers at the start of
	 * each title. They are built once in the constructor and shared by all rows.
	 */
	private DrawableSpan digestIcon, recommendIcon, voteIcon, sportIcon;

	/**
	 * @param itemWidth 图片格宽度(像素)
	 * @param isAdmin   是否显示版主操作
	 */
	public ForumGridAdapter(Context context, List<ForumBBsListBean> bbsList, int itemWidth, boolean isAdmin) {
		this.context = context;
		this.bbsList = bbsList;
		this.itemWidth = itemWidth;
		this.isAdmin = isAdmin;
		digestIcon = icon(R.drawable.forum_post_digest_icon);
		recommendIcon = icon(R.drawable.forum_post_recommed_icon);
		voteIcon = icon(R.drawable.forum_post_vote_icon);
		sportIcon = icon(R.drawable.forum_post_sport_icon);
	}

	/**
	 * Scales the drawable to 15 dp high and keeps its aspect ratio from the minimum width and
	 * height, with integer division. Example: a 40x20 drawable where 15 dp is 30 px gets bounds of
	 * 60x30.
	 */
	private DrawableSpan icon(int res) {
		Drawable drawable = context.getResources().getDrawable(res);
		int height = DensityUtils.dpToPx(context, 15);
		drawable.setBounds(0, 0, drawable.getMinimumWidth() * height / drawable.getMinimumHeight(), height);
		return new DrawableSpan(drawable);
	}

	/**
	 * 首页的论坛块：显示帖子所在版块
	 */
	public void setFromHome(boolean fromHome) {
		// No refresh is requested here, so the change shows only on rows bound afterwards;
		// setAdmin works the same way.
		this.fromHome = fromHome;
	}

	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public void setActionListener(OnPostActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setOnItemClickListener(OnPositionClickListener listener) {
		this.positionListener = listener;
	}

	public void setOnUserClickListener(OnLoadMoreListener listener) {
		this.userListener = listener;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so getItemViewType and getView, which index the list directly,
		// are not reached.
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
		// bbs_type 2 selects the vote layout. Any other value uses the theme layout, including 3,
		// which also adds the sign-up line.
		return bbsList.get(position).bbs_type == 2 ? TYPE_VOTE : TYPE_THEME;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ForumBBsListBean bean = bbsList.get(position);
		if (getItemViewType(position) == TYPE_VOTE) {
			ForumPostListViewHolder holder;
			// Views are looked up only when a row is inflated. Later binds reuse the holder from
			// the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_post_vote, parent, false);
				holder = new ForumPostListViewHolder(this);
				holder.avatar = (RoundedImageView) convertView.findViewById(R.id.type_head_iv);
				holder.nickname = (TextView) convertView.findViewById(R.id.nick_name_tv);
				holder.time = (TextView) convertView.findViewById(R.id.send_time_tv);
				holder.title = (TextView) convertView.findViewById(R.id.title_tv);
				holder.content = (TextView) convertView.findViewById(R.id.describe_tv);
				holder.location = (TextView) convertView.findViewById(R.id.come_from_tv);
				holder.commentCount = (TextView) convertView.findViewById(R.id.reply_number_tv);
				holder.praiseCount = (TextView) convertView.findViewById(R.id.good_number_tv);
				holder.voteCount = (TextView) convertView.findViewById(R.id.point_tv);
				holder.imageGrid = (GridView) convertView.findViewById(R.id.picture_gv);
				holder.voteList = (ListView) convertView.findViewById(R.id.picture_lv);
				holder.voteLayout = (LinearLayout) convertView.findViewById(R.id.llayout_post_vote);
				holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.admin_show_layout);
				holder.actionDigest = (TextView) convertView.findViewById(R.id.to_digest_tv);
				holder.actionRecommend = (TextView) convertView.findViewById(R.id.to_recommend_tv);
				holder.actionShutUp = (TextView) convertView.findViewById(R.id.to_shutup_tv);
				holder.actionDelete = (TextView) convertView.findViewById(R.id.to_delete_tv);
				// The nested adapters live with the row view and are reused when it is recycled.
				// Each bind only replaces their data through setData.
				holder.imageAdapter = new ForumVoteGridAdapter(context, itemWidth);
				holder.imageGrid.setAdapter(holder.imageAdapter);
				holder.voteAdapter = new ForumVoteListAdapter(context);
				holder.voteList.setAdapter(holder.voteAdapter);
				convertView.setTag(holder);
			} else {
				holder = (ForumPostListViewHolder) convertView.getTag();
			}
			bindCommon(bean, position, holder.avatar, holder.nickname, holder.time, holder.title, holder.content,
					holder.location, holder.commentCount, holder.praiseCount);
			// If img_count is above 0, the choices appear as pictures in the grid. Otherwise they
			// appear in the text list, which also receives vote_count.
			if (bean.img_count > 0) {
				holder.imageGrid.setVisibility(View.VISIBLE);
				holder.voteList.setVisibility(View.GONE);
				holder.imageAdapter.setData(bean.vote_choices, true);
				// A new listener is attached on every bind, so a recycled grid never refers to the
				// previous post's bean.
				holder.imageGrid.setOnItemClickListener(new ForumPostItemClickListener(this, bean, 1));
			} else {
				holder.imageGrid.setVisibility(View.GONE);
				holder.voteList.setVisibility(View.VISIBLE);
				holder.voteAdapter.setData(bean.vote_choices, bean.vote_count);
			}
			holder.voteCount.setText("共" + bean.choice_count + "个选项," + bean.vote_count + "人参与");
			holder.voteLayout.setOnClickListener(new PostPositionClickListener(this, position));
			bindAdmin(bean, position, holder.bottomLayout, holder.actionDigest, holder.actionRecommend,
					holder.actionShutUp, holder.actionDelete);
		} else {
			ForumPostViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_forum_post_theme, parent, false);
				holder = new ForumPostViewHolder(this);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.llayout_theme);
				holder.avatar = (RoundedImageView) convertView.findViewById(R.id.type_head_iv);
				holder.nickname = (TextView) convertView.findViewById(R.id.nick_name_tv);
				holder.time = (TextView) convertView.findViewById(R.id.send_time_tv);
				holder.title = (TextView) convertView.findViewById(R.id.title_tv);
				holder.content = (TextView) convertView.findViewById(R.id.describe_tv);
				holder.location = (TextView) convertView.findViewById(R.id.come_from_tv);
				holder.commentCount = (TextView) convertView.findViewById(R.id.reply_number_tv);
				holder.praiseCount = (TextView) convertView.findViewById(R.id.good_number_tv);
				holder.imageGrid = (ForumPostGridView) convertView.findViewById(R.id.picture_gv);
				holder.playIcon = (ImageView) convertView.findViewById(R.id.one_iv);
				holder.actionLayout = (LinearLayout) convertView.findViewById(R.id.admin_show_layout);
				holder.actionDigest = (TextView) convertView.findViewById(R.id.to_digest_tv);
				holder.actionRecommend = (TextView) convertView.findViewById(R.id.to_recommend_tv);
				holder.actionShutUp = (TextView) convertView.findViewById(R.id.to_shutup_tv);
				holder.actionDelete = (TextView) convertView.findViewById(R.id.to_delete_tv);
				holder.actionReply = (TextView) convertView.findViewById(R.id.point_tv);
				holder.imageAdapter = new ForumImageGridAdapter(context, itemWidth);
				holder.imageGrid.setAdapter(holder.imageAdapter);
				convertView.setTag(holder);
			} else {
				holder = (ForumPostViewHolder) convertView.getTag();
			}
			bindCommon(bean, position, holder.avatar, holder.nickname, holder.time, holder.title, holder.content,
					holder.location, holder.commentCount, holder.praiseCount);
			// There are three cases. More than one image fills the grid with img_count passed
			// along. Exactly one non-empty image uses the single picture view. Anything else, such
			// as img_count 1 with a null list, hides both.
			if (bean.img_count > 1 && bean.images != null) {
				holder.imageGrid.setVisibility(View.VISIBLE);
				holder.playIcon.setVisibility(View.GONE);
				holder.imageAdapter.setData(bean.images, bean.img_count, true);
				holder.imageGrid.setOnItemClickListener(new ForumPostItemClickListener(this, bean, 0));
			} else if (bean.img_count == 1 && bean.images != null && !bean.images.isEmpty()) {
				holder.imageGrid.setVisibility(View.GONE);
				holder.playIcon.setVisibility(View.VISIBLE);
				// Sizes the single picture as an itemWidth square, the same width passed to the
				// grid adapter.
				holder.playIcon.getLayoutParams().width = itemWidth;
				holder.playIcon.getLayoutParams().height = itemWidth;
				imageLoader.displayImage(holder.playIcon, bean.images.get(0).thbpic, R.drawable.cs_pub_default_pic);
				holder.playIcon.setOnClickListener(new ForumPostImageClickListener(this, bean, 0));
			} else {
				holder.imageGrid.setVisibility(View.GONE);
				holder.playIcon.setVisibility(View.GONE);
			}
			// The activity line shows actual_count and the deadline, or a closed notice once
			// DateUtils reports end_time as expired. Example: 12 sign-ups before the deadline
			// gives "12人报名,报名截止日期: " followed by end_time.
			if (bean.bbs_type == 3) {
				holder.actionReply.setVisibility(View.VISIBLE);
				holder.actionReply.setText(bean.actual_count + "人报名"
						+ (DateUtils.isExpired(bean.end_time) ? ",报名已截止" : ",报名截止日期: " + bean.end_time));
			} else {
				// Hidden explicitly, so a theme row recycled from an activity post does not keep
				// the old line.
				holder.actionReply.setVisibility(View.GONE);
			}
			// A tap anywhere on the row's main layout reports this row's position.
			holder.layout.setOnClickListener(new PostPositionClickListener(this, position));
			bindAdmin(bean, position, holder.actionLayout, holder.actionDigest, holder.actionRecommend,
					holder.actionShutUp, holder.actionDelete);
		}
		return convertView;
	}

	/**
	 * Fills the fields that both row types share. Each optional view is set to visible or gone in
	 * both branches, so recycled rows carry nothing over.
	 */
	private void bindCommon(final ForumBBsListBean bean, final int position, ImageView avatar, TextView nickname,
			TextView time, TextView title, TextView content, TextView location, TextView commentCount,
			TextView praiseCount) {
		imageLoader.displayImage(avatar, bean.headimage, R.drawable.forum_head_title_icon);
		nickname.setText(PhoneValidator.maskPhone(bean.nickname));
		time.setText(DateUtils.getFriendlyTime(bean.creation_time));
		setTitle(bean, title);
		// Empty or null content hides the description line.
		if (TextUtils.isEmpty(bean.content)) {
			content.setVisibility(View.GONE);
		} else {
			content.setVisibility(View.VISIBLE);
			content.setText(bean.content);
		}
		// The source board is shown only in the home block and only when type_name is non-empty.
		if (fromHome && !TextUtils.isEmpty(bean.type_name)) {
			location.setVisibility(View.VISIBLE);
			location.setText("来自 " + bean.type_name);
		} else {
			location.setVisibility(View.GONE);
		}
		commentCount.setText(String.valueOf(bean.comment_count));
		praiseCount.setText(String.valueOf(bean.click_count));
		// One listener is built per bind and captures this row's position for both the avatar and
		// the nickname. userListener is read at click time, so a listener set after binding still
		// receives the taps.
		View.OnClickListener userClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userListener != null) {
					userListener.onUserClick(position);
				}
			}
		};
		avatar.setOnClickListener(userClick);
		nickname.setOnClickListener(userClick);
	}

	private void bindAdmin(ForumBBsListBean bean, int position, LinearLayout layout, TextView digest,
			TextView recommend, TextView shutUp, TextView delete) {
		// Without admin rights the whole action bar is hidden, and no labels or listeners are set.
		if (!isAdmin) {
			layout.setVisibility(View.GONE);
			return;
		}
		layout.setVisibility(View.VISIBLE);
		// Each label switches to its cancel form when the matching flag is 1, and any other value
		// shows the plain action.
		digest.setText(bean.isTop == 1 ? "取消加精" : "加精");
		recommend.setText(bean.recommend == 1 ? "取消推荐" : "推荐");
		shutUp.setText(bean.forbid_flag_owner == 1 ? "取消禁言" : "禁言");
		// One listener object, holding the row position, serves all four buttons of the row.
		PostActionClickListener listener = new PostActionClickListener(this, position);
		digest.setOnClickListener(listener);
		recommend.setOnClickListener(listener);
		shutUp.setOnClickListener(listener);
		delete.setOnClickListener(listener);
	}

	/**
	 * Builds the title as marker text followed by the title, then lays each icon over its marker.
	 * Example: a recommended vote post titled "Hi" builds "[recommend][vote]Hi" with titleStart
	 * 17, and the icons cover 0 to 11 and 11 to 17.
	 */
	private void setTitle(ForumBBsListBean bean, TextView titleTv) {
		StringBuilder builder = new StringBuilder();
		if (bean.isTop == 1) {
			builder.append("[top]");
		}
		if (bean.recommend == 1) {
			builder.append("[recommend]");
		}
		if (bean.bbs_type == 2) {
			builder.append("[vote]");
		} else if (bean.bbs_type == 3) {
			builder.append("[sport]");
		}
		int titleStart = builder.length();
		// A null title counts as empty, so a post with flags but no title shows only its icons.
		builder.append(bean.title == null ? "" : bean.title);
		SpannableString span = new SpannableString(builder);
		setSpan(span, builder, titleStart, "[top]", digestIcon);
		setSpan(span, builder, titleStart, "[recommend]", recommendIcon);
		setSpan(span, builder, titleStart, "[vote]", voteIcon);
		setSpan(span, builder, titleStart, "[sport]", sportIcon);
		titleTv.setText(span);
	}

	private static void setSpan(SpannableString span, StringBuilder builder, int titleStart, String tag,
			DrawableSpan icon) {
		int index = builder.indexOf(tag);
		// Only the first occurrence is searched, and the span is set only when that occurrence
		// lies before titleStart. A marker typed in the title itself therefore stays as text, and
		// a marker the prefix lacks sets no span.
		if (index >= 0 && index < titleStart) {
			span.setSpan(icon, index, index + tag.length(), 1);
		}
	}

	/**
	 * 查看帖子的图片，从 position 开始
	 */
	void showImages(int position, List<ForumBBsImagsEntity> images) {
		// Null or empty images open nothing.
		if (images == null || images.isEmpty()) {
			return;
		}
		// Full and thumbnail URLs are collected in the same order, so position picks the same
		// picture in both arrays.
		String[] imageUrls = new String[images.size()];
		String[] thumbUrls = new String[images.size()];
		for (int i = 0; i < images.size(); i++) {
			imageUrls[i] = images.get(i).pic;
			thumbUrls[i] = images.get(i).thbpic;
		}
		Intent intent = new Intent(context, ShowImageActivity.class);
		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("image_position", position);
		intent.putExtra("show_small_img", thumbUrls);
		context.startActivity(intent);
	}

	/**
	 * 点击图片投票的一个选项：查看选项图片
	 */
	void onVoteClick(int position, List<ForumVoteChoicesEntity> choices) {
		// Works like showImages, but reads the pictures of the vote choices, and null or empty
		// choices open nothing.
		if (choices == null || choices.isEmpty()) {
			return;
		}
		String[] imageUrls = new String[choices.size()];
		String[] thumbUrls = new String[choices.size()];
		for (int i = 0; i < choices.size(); i++) {
			imageUrls[i] = choices.get(i).getPic();
			thumbUrls[i] = choices.get(i).getThbpic();
		}
		Intent intent = new Intent(context, ShowImageActivity.class);
		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("image_position", position);
		intent.putExtra("show_small_img", thumbUrls);
		context.startActivity(intent);
	}
}
