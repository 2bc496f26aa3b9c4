/*
 * Shows one vote post in the home list. The constructor sizes the picture grid from the screen
 * width, creates one grid adapter and one list adapter for vote choices, and hides the divider and
 * admin area. Each bindData call fills the header, counts and deadline from a ForumBBsListBean. It
 * shows the choices either as a picture grid or as a text list, and tags the clickable views with
 * the bean so their listeners can read it back.
 */
package com.ralnevio.yuewuhe.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.ForumVoteGridAdapter;
import com.ralnevio.yuewuhe.adapter.forum.ForumVoteListAdapter;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.view.roundimage.RoundedImageView;

class VotePostViewHolder extends RecyclerView.ViewHolder {

    final HomeTemplateAdapter adapter;

    public RoundedImageView headImage;
    public TextView nickName;
    public TextView replyCount;
    public TextView goodCount;
    public TextView sendTime;
    public TextView titleView;
    public TextView describeView;
    public GridView pictureGrid;
    public ListView pictureList;
    public TextView pointView;
    public TextView lastView;
    public LinearLayout voteLayout;
    /**
     * The grid and list adapters are both created once per holder; bindData feeds only one of
     * them, depending on img_count.
     */
    public ForumVoteGridAdapter gridAdapter;
    public ForumVoteListAdapter listAdapter;


    public ImageView levelImage;
    public View divider;
    public TextView comeFromView;

    private View adminLayout;
    public ImageView medalImage;

    /**
     * Side length of each vote picture cell, passed to ForumVoteGridAdapter.
     */
    private int imageSize;

    public VotePostViewHolder(HomeTemplateAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        itemView.setLayoutParams(new LayoutParams(-1, -2));

        int w = BaseApplication.getInstance().screenWidth;
        // imgW is 110/640 of the screen width, truncated. A 720 px screen gives 123.
        int imgW = (int) (DensityUtils.getScreenWidth(adapter.context) * 110.0F / 640.0F);
        // This uses a 65 dp margin. At 720 px and density 2: 720 - 130 - 123 = 467.
        int gridW = w - DensityUtils.dpToPx(adapter.context, 65) - imgW;
        // Three columns share gridW less 10 dp. With the figures above this gives (467 - 20) / 3 =
        // 149 px.
        imageSize = (gridW - DensityUtils.dpToPx(adapter.context, 10)) / 3;

        headImage = (RoundedImageView) itemView.findViewById(R.id.type_head_iv);
        nickName = (TextView) itemView.findViewById(R.id.nick_name_tv);
        replyCount = (TextView) itemView.findViewById(R.id.reply_number_tv);
        goodCount = (TextView) itemView.findViewById(R.id.good_number_tv);
        sendTime = (TextView) itemView.findViewById(R.id.send_time_tv);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        describeView = (TextView) itemView.findViewById(R.id.describe_tv);

        pictureGrid = (GridView) itemView.findViewById(R.id.picture_gv);
        pictureGrid.getLayoutParams().width = gridW;

        pictureList = (ListView) itemView.findViewById(R.id.picture_lv);
        pointView = (TextView) itemView.findViewById(R.id.point_tv);
        lastView = (TextView) itemView.findViewById(R.id.last_tv);

        voteLayout = (LinearLayout) itemView.findViewById(R.id.llayout_post_vote);
        gridAdapter = new ForumVoteGridAdapter(adapter.context, imageSize);
        pictureGrid.setAdapter(gridAdapter);

        listAdapter = new ForumVoteListAdapter(adapter.context);
        pictureList.setAdapter(listAdapter);
        // The list and grid are made non-clickable and disabled, so they do not react to taps
        // themselves.
        pictureList.setClickable(false);
        pictureList.setPressed(false);
        pictureList.setEnabled(false);

        pictureGrid.setClickable(false);
        pictureGrid.setPressed(false);
        pictureGrid.setEnabled(false);

        levelImage = (ImageView) itemView.findViewById(R.id.level_img);
        divider = itemView.findViewById(R.id.view_2);
        comeFromView = (TextView) itemView.findViewById(R.id.come_from_tv);
        // The divider is hidden for every vote post shown by this holder.
        divider.setVisibility(View.GONE);

        medalImage = (ImageView) itemView.findViewById(R.id.medic_img);

        adminLayout = itemView.findViewById(R.id.llayout_admin);
        adminLayout.setVisibility(View.GONE);
        
    }

    public void bindData(ForumBBsListBean forum) {

        // A null post returns without touching any view, so a recycled holder keeps showing its
        // previous post.
        if(forum != null) {
            adapter.imageLoader.displayImage(headImage, forum.headimage);


            adapter.imageLoader.displayImage(medalImage, forum.medal_pic);
            // The nickname goes through PhoneValidator.maskPhone before it is shown.
            nickName.setText(PhoneValidator.maskPhone(forum.nickname));
            replyCount.setText(forum.comment_count + "");
            goodCount.setText(forum.click_count + "");
            // The raw title is set here, and titleView is passed to setCommunityTitle again at the
            // end of the method.
            titleView.setText(forum.title);
            sendTime.setText(DateUtils.getFriendlyTime(forum.creation_time));

            // A null or empty content hides the description line.
            if(!TextUtils.isEmpty(forum.content)) {
                describeView.setVisibility(View.VISIBLE);
                describeView.setText(forum.content);
            } else {
                describeView.setVisibility(View.GONE);
            }
            adapter.imageLoader.displayImage(levelImage, forum.level_pic);

            // A positive img_count shows the choices in the picture grid. Zero or less shows them
            // in the list, which also receives vote_count.
            if(forum.img_count > 0) {
                pictureList.setVisibility(View.GONE);
                pictureGrid.setVisibility(View.VISIBLE);
                gridAdapter.setData(forum.vote_choices, false);
            } else {
                pictureList.setVisibility(View.VISIBLE);
                pictureGrid.setVisibility(View.GONE);
                listAdapter.setData(forum.vote_choices, forum.vote_count);
            }
            // The option count shown comes from choice_count, not from the size of vote_choices.
            pointView.setText("共" + forum.choice_count + "个选项");

            // A positive remaining time before end_time shows the deadline. Otherwise the closed
            // text is shown.
            if(DateUtils.getRemainingMillis(forum.end_time) > 0) {
                lastView.setText("投票截止日期: " + forum.end_time);
            } else {
                lastView.setText("投票已截止");
            }

            voteLayout.setTag(R.id.selected_view, forum);
            // ForumItemClickListener is given this holder, and the bean is stored on voteLayout
            // under R.id.selected_view.
            voteLayout.setOnClickListener(new ForumItemClickListener(this));

            // The avatar and nickname carry the same bean under the same key, and each gets its
            // own ForumSelfClickListener.
            headImage.setTag(R.id.selected_view, forum);
            headImage.setOnClickListener(new ForumSelfClickListener(adapter));
            nickName.setTag(R.id.selected_view, forum);
            nickName.setOnClickListener(new ForumSelfClickListener(adapter));

            // The source label is built as HTML with the type name in a color resource, then
            // parsed with Html.fromHtml.
            comeFromView.setText(Html.fromHtml(MiscUtils.buildColoredText("来自", forum.type_name, adapter.context.getResources().getColor(R.color.mine_order_alipay_bg))));

            // The title is applied last, after the plain title text set earlier in this method.
            adapter.setCommunityTitle(forum, titleView);
        }
    }
}
