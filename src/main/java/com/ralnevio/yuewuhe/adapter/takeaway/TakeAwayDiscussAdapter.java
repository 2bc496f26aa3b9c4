/*
 * Fills order-review rows through BaseListAdapter's convert callback: masked nickname, formatted
 * time, score text, stars at half the score (score 8 gives 4.0), review text, delivery time, a
 * picture grid, a level image and an optional extra image. The isScrolling flag passed to convert
 * decides whether the head image is loaded with a default placeholder and whether the grid's
 * adapter shows placeholders. The adapter is itself the click listener for every row's head image
 * and nickname. Each row stores its review bean as a tag under R.id.selected_view, and onClick
 * reads it back to open ForumSelfActivity for that reviewer.
 */
package com.ralnevio.yuewuhe.adapter.takeaway;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.adapter.find.CommentPictureAdapter;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayDiscussBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.view.CircleImageView;
import com.ralnevio.yuewuhe.view.IGridView;

import java.util.List;

/**
 * 订单评论
 * 
 */
public class TakeAwayDiscussAdapter extends BaseListAdapter<TakeAwayDiscussBean>
		implements View.OnClickListener {

	/**
	 * A single loader is shared by all rows for head, level and extra images.
	 */
	private final ImageLoader imageLoader = new ImageLoader();

	/**
	 * Replaced on every bind that has pictures; each grid keeps its own adapter, and this field
	 * only holds the last one created.
	 */
	private CommentPictureAdapter pictureAdapter;

	private Context context;
	/**
	 * Passed unchanged to every CommentPictureAdapter; it is a constructor argument, not the index
	 * of the row being bound.
	 */
	private int position;

	public TakeAwayDiscussAdapter(Context context, AbsListView listView,
			List<TakeAwayDiscussBean> list, int position) {
		// The row layout id goes to the base class, which calls convert for each item.
		super(listView, list, R.layout.csl_find_prods_details_discuss);
		this.context = context;
		this.position = position;
	}

	@Override
	public void convert(ViewHolder viewHolder, TakeAwayDiscussBean model,
			boolean isScrolling) {

		CircleImageView headImage = viewHolder
				.getView(R.id.discuss_head_img);
		TextView nickname = viewHolder.getView(R.id.discuss_nicke_name);
		TextView time = viewHolder.getView(R.id.discuss_time_tv);
		TextView score = viewHolder.getView(R.id.discuss_count_grade_tv);
		RatingBar ratingBar = viewHolder
				.getView(R.id.discuss_grade_ratbar);
		TextView contentText = viewHolder.getView(R.id.discuss_info_tv);
		IGridView pictureView = viewHolder.getView(R.id.discuss_show_picture);
		ImageView disscussLeve = viewHolder.getView(R.id.iv_level);
		ImageView picIv = viewHolder
				.getView(R.id.iv_modetrod);
		TextView transitTime = viewHolder.getView(R.id.tv_send_time);
		// 昵称
		nickname.setText(PhoneValidator.maskPhone(model.nickname));
		// 时间
		time.setText(DateUtils.formatTime(model.time));
		// 评分
		score.setText(model.score + "分");
		// 星
		ratingBar.setRating(Float.valueOf(model.score) / 2);
		// 评论
		contentText.setText(model.content);
		
		// The delivery-time line is always made visible, even when transit_time is empty.
		transitTime.setVisibility(View.VISIBLE);
		
		// MiscUtils.buildHtmlText combines the label, the minutes and the unit with the
		// order_price color, and Html.fromHtml turns the result into styled text.
		transitTime.setText(Html.fromHtml(MiscUtils.buildHtmlText("送达时间: ",
				model.transit_time, "分钟", context.getResources().getColor(
						R.color.order_price))));
		
		// The grid is hidden if either array is empty. Both arrays must be non-null, because
		// reading length on null throws.
		if (model.thb_pictures.length == 0 || model.pictures.length == 0) {
			// 没有图片
			pictureView.setVisibility(View.GONE);
		} else {
			pictureView.setVisibility(View.VISIBLE);
			// Gets the thumbnail and full-size arrays together with the adapter-level position
			// field.
			pictureAdapter = new CommentPictureAdapter(context,
					model.thb_pictures, model.pictures, position);
			// While the list scrolls, the head image is loaded with cs_pub_default_pic as its
			// placeholder; at rest it is loaded without one.
			if (isScrolling) {
				imageLoader.displayImage(headImage, model.headimage,
						R.drawable.cs_pub_default_pic);
				// Both branches pass the same isScrolling flag, so the grid shows placeholders
				// only while the list scrolls.
				pictureAdapter.setShowPlaceholder(isScrolling);
			} else {
				imageLoader.displayImage(headImage, model.headimage);
				pictureAdapter.setShowPlaceholder(isScrolling);
			}
			// Setting the adapter on every bind replaces the pictures a recycled grid showed for
			// an earlier review.
			pictureView.setAdapter(pictureAdapter);
		}

		// 等级
		imageLoader.displayImage(disscussLeve, model.level_pic);

		// The extra image shows only when its URL is non-blank and is hidden otherwise, so
		// recycled rows do not keep an old image.
		if (!StringUtils.isBlank(model.metrol_pic)) {
			picIv.setVisibility(View.VISIBLE);
			imageLoader.displayImage(picIv, model.metrol_pic);
		} else {
			picIv.setVisibility(View.GONE);
		}

		// 给昵称，头像设置监听
		nickname.setTag(R.id.selected_view, model);
		// Tags are reset on every bind, so a recycled head image or nickname always points to the
		// review now shown.
		headImage.setTag(R.id.selected_view, model);
		// One listener instance serves all rows; the tag tells the clicks apart.
		headImage.setOnClickListener(this);
		nickname.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Expects every view using this listener to carry a TakeAwayDiscussBean tag under
		// R.id.selected_view, otherwise the cast or the field reads fail.
		TakeAwayDiscussBean model = (TakeAwayDiscussBean) v
				.getTag(R.id.selected_view);
		// 点击事件
		ForumSelfActivity.launcher(context, model.userid, model.nickname);

	}
}
