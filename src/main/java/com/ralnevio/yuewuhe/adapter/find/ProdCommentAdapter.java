/*
 * Binds each comment entity into its row through BaseListAdapter's convert, which also passes
 * whether the list is scrolling. Each row gets text fields, a 10-point score with stars, the
 * avatar, level and medal images, and a nested picture grid. The avatar and nickname carry the
 * entity as a view tag, so this adapter's single onClick can open that commenter's space. The
 * picture grid gets a fresh CommentPictureAdapter on every bind, with cells sized by pictureWidth.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.text.util.Linkify;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.ProdDetailsCommentEntity;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.view.CircleImageView;
import com.ralnevio.yuewuhe.view.IGridView;

import java.util.List;

/**
 * 商品的评价列表，一行与商品详情里显示的第一条评价相同；点头像或昵称去评价者的个人空间
 */
public class ProdCommentAdapter extends BaseListAdapter<ProdDetailsCommentEntity> implements View.OnClickListener {

    private final ImageLoader imageLoader = new ImageLoader();
    /**
     * 评价图片格子的边长(像素)
     */
    private final int pictureWidth;

    public ProdCommentAdapter(AbsListView listView, List<ProdDetailsCommentEntity> list, int pictureWidth) {
        super(listView, list, R.layout.csl_find_prods_details_discuss);
        this.pictureWidth = pictureWidth;
    }

    @Override
    public void convert(ViewHolder holder, ProdDetailsCommentEntity item, boolean isScrolling) {
        CircleImageView headImage = holder.getView(R.id.discuss_head_img);
        TextView nickname = holder.getView(R.id.discuss_nicke_name);
        TextView time = holder.getView(R.id.discuss_time_tv);
        TextView score = holder.getView(R.id.discuss_count_grade_tv);
        RatingBar ratingBar = holder.getView(R.id.discuss_grade_ratbar);
        TextView content = holder.getView(R.id.discuss_info_tv);
        IGridView pictureView = holder.getView(R.id.discuss_show_picture);
        ImageView levelView = holder.getView(R.id.iv_level);
        ImageView medalView = holder.getView(R.id.iv_modetrod);

        // The list shows the nickname after maskPhone, while onClick passes the unmasked nickname
        // on.
        nickname.setText(PhoneValidator.maskPhone(item.getNickname()));
        time.setText(item.getTime());
        score.setText(item.getScore() + "分");
        // 10 分制，星数为一半
        ratingBar.setRating(Float.valueOf(item.getScore()) / 2);
        content.setText(item.getContent());
        // Linkify.ALL turns web addresses, emails, phone numbers and map addresses in the content
        // into tappable links.
        Linkify.addLinks(content, Linkify.ALL);

        // While scrolling, the loader is given the default picture to show, matching
        // setShowPlaceholder on the grid below.
        if (isScrolling) {
            imageLoader.displayImage(headImage, item.getHeadimage(), R.drawable.cs_pub_default_pic);
        } else {
            imageLoader.displayImage(headImage, item.getHeadimage());
        }
        // The level image is loaded on every bind, with no blank check.
        imageLoader.displayImage(levelView, item.getLevel_pic());
        // 没有勋章时隐藏，复用的行不留上一条的勋章
        if (!StringUtils.isBlank(item.getMedal_pic())) {
            medalView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(medalView, item.getMedal_pic());
        } else {
            medalView.setVisibility(View.GONE);
        }

        // A null or empty thumbnail array hides the grid, so a recycled row does not show the
        // previous comment's pictures.
        if (item.getThb_pictures() == null || item.getThb_pictures().length == 0) {
            pictureView.setVisibility(View.GONE);
        } else {
            pictureView.setVisibility(View.VISIBLE);
            // A new adapter on each bind means the grid always shows this row's pictures. When the
            // full and thumbnail counts differ, CommentPictureAdapter opens the thumbnails.
            CommentPictureAdapter pictureAdapter = new CommentPictureAdapter(context, item.getThb_pictures(),
                    item.getPictures(), pictureWidth);
            pictureAdapter.setShowPlaceholder(isScrolling);
            pictureView.setAdapter(pictureAdapter);
        }

        // The tag is replaced on each bind, so a recycled view always points at the comment it
        // currently shows.
        headImage.setTag(R.id.selected_view, item);
        nickname.setTag(R.id.selected_view, item);
        headImage.setOnClickListener(this);
        nickname.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reads back the entity set in convert; only the avatar and nickname views, both tagged
        // there, are given this listener.
        ProdDetailsCommentEntity item = (ProdDetailsCommentEntity) v.getTag(R.id.selected_view);
        ForumSelfActivity.launcher(context, item.getUserid(), item.getNickname());
    }
}
