/*
 * Binds a list of ForumBBsListBean activity posts into rows of R.layout.forum_item_sport_post for
 * a ListView. getView reuses a recycled row when one is given, fills in the author, title,
 * deadline state and signup count from the bean, and wires four click targets (row, signup count,
 * delete, avatar/name) to optional listeners set through the setters. Each click hands over only
 * the row position, so the receiver must look it up in the same list it passed in. The list is
 * kept by reference, so later edits to it show once the adapter is told the data changed.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.listener.DeleteClickListener;
import com.ralnevio.yuewuhe.listener.JoinClickListener;
import com.ralnevio.yuewuhe.listener.OnLoadMoreListener;
import com.ralnevio.yuewuhe.listener.SportPostClickListener;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;

import java.util.List;

/**
 * 我的活动(发起的、报名的)：作者、标题、报名截止/状态、报名人数(可点开报名记录)、删除(自己发起的)
 */
public class ForumSportPostAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * May be null; getCount then reports zero rows, so getItem and getView are not asked for any
	 * position.
	 */
	private List<ForumBBsListBean> bbsList;
	/**
	 * Fixed at construction and applied the same way to every row.
	 */
	private boolean showDelete;
	/**
	 * One loader per adapter, shared by all rows.
	 */
	private ImageLoader imageLoader = new ImageLoader();
	private SportPostClickListener itemClickListener;
	private JoinClickListener joinClickListener;
	private DeleteClickListener deleteClickListener;
	/**
	 * Receives taps on the avatar or nickname through onUserClick(position).
	 */
	private OnLoadMoreListener userClickListener;

	/**
	 * @param showDelete 是否显示删除(自己发起的活动)
	 */
	public ForumSportPostAdapter(Context context, List<ForumBBsListBean> bbsList, boolean showDelete) {
		this.mContext = context;
		this.bbsList = bbsList;
		this.showDelete = showDelete;
	}

	public void setOnSportItemClickListener(SportPostClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setOnJoinClickListener(JoinClickListener listener) {
		this.joinClickListener = listener;
	}

	public void setOnDeleteClickListener(DeleteClickListener listener) {
		this.deleteClickListener = listener;
	}

	public void setOnUserClickListener(OnLoadMoreListener listener) {
		this.userClickListener = listener;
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
		// The position doubles as the id, so ids follow list order rather than identifying a post.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates only when the list has no recycled row to offer; attachToRoot is false because
		// the ListView adds the row itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.forum_item_sport_post, parent, false);
		}
		ForumBBsListBean bean = bbsList.get(position);
		// Views are looked up again on every bind, since no holder is cached on the row.
		ImageView headIv = (ImageView) convertView.findViewById(R.id.forum_sport_head_iv);
		TextView nameTv = (TextView) convertView.findViewById(R.id.forum_sport_name_tv);
		TextView titleTv = (TextView) convertView.findViewById(R.id.forum_sport_title_tv);
		TextView stateTv = (TextView) convertView.findViewById(R.id.forum_sport_state_tv);
		TextView joinTv = (TextView) convertView.findViewById(R.id.forum_sport_join_tv);
		TextView deleteTv = (TextView) convertView.findViewById(R.id.forum_sport_delete_tv);
		imageLoader.displayImage(headIv, bean.headimage, R.drawable.forum_head_title_icon);
		nameTv.setText(PhoneValidator.maskPhone(bean.nickname));
		titleTv.setText(bean.title);
		// An expired deadline shows a fixed text; otherwise the raw end_time string is appended
		// after the label as it stands.
		stateTv.setText(DateUtils.isExpired(bean.end_time) ? "报名已截止" : "报名截止 " + bean.end_time);
		joinTv.setText(bean.actual_count + "人报名");
		// Set in both directions because a recycled row keeps whatever visibility its previous
		// item left.
		deleteTv.setVisibility(showDelete ? View.VISIBLE : View.GONE);
		// Listeners are replaced on every bind so that a recycled row reports its current
		// position; the listener fields are read at click time, so setters called after binding
		// still take effect.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					itemClickListener.onSportItemClick(position);
				}
			}
		});
		joinTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (joinClickListener != null) {
					joinClickListener.onJoinClick(position);
				}
			}
		});
		deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (deleteClickListener != null) {
					deleteClickListener.onDeleteClick(position);
				}
			}
		});
		// One listener instance serves both the avatar and the nickname.
		View.OnClickListener userClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (userClickListener != null) {
					userClickListener.onUserClick(position);
				}
			}
		};
		headIv.setOnClickListener(userClick);
		nameTv.setOnClickListener(userClick);
		return convertView;
	}
}
