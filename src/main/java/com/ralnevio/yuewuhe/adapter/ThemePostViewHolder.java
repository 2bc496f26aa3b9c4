/*
 * Shows one theme post in the home list. The constructor runs once per holder: it works out the
 * picture sizes from the screen width, finds the child views, hides the divider and admin area,
 * and attaches one reusable image adapter. Each bindData call then fills the views from a
 * ForumBBsListBean and chooses how to show images. It also tags the clickable views with the bean,
 * so the click listeners can read the post back when tapped.
 */
package com.ralnevio.yuewuhe.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.LayoutParams;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.ForumImageGridAdapter;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.data.forum.ForumBBsImagsEntity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.view.ForumPostGridView;
import com.ralnevio.yuewuhe.view.roundimage.RoundedImageView;

class ThemePostViewHolder extends RecyclerView.ViewHolder {

    final HomeTemplateAdapter adapter;

    public RoundedImageView headImage;
    public TextView nickName;
    public TextView replyCount;
    public TextView goodCount;
    public TextView sendTime;
    public TextView titleView;
    public TextView describeView;
    public ForumPostGridView pictureGrid;
    public TextView pointView;
    public ImageView oneImage;
    /**
     * Created once per holder; bindData only replaces its data.
     */
    public ForumImageGridAdapter imageAdapter;
    public ImageView levelImage;
    public View divider;

    public ImageView medalImage;
    public TextView comeFromView;

    private View adminLayout;

    /**
     * Side length of each grid picture, also used as the fixed height of the single-image view.
     */
    private int imageSize;

    public LinearLayout themeLayout;
    public ThemePostViewHolder(HomeTemplateAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setLayoutParams(new LayoutParams(-1, -2));
        // Two screen-width sources are mixed here: BaseApplication's screenWidth for w, and
        // DensityUtils.getScreenWidth for imgW.
        int w = BaseApplication.getInstance().screenWidth;
        // imgW is 110/640 of the screen width, truncated to an int. A 720 px screen gives 123.
        int imgW = (int) (DensityUtils.getScreenWidth(adapter.context) * 110.0F / 640.0F);
        // gridW is the screen width minus 60 dp minus imgW. At 720 px and density 2 that is 720 -
        // 120 - 123 = 477.
        int gridW = w - DensityUtils.dpToPx(adapter.context, 60) - imgW;
        // Three columns share gridW less 10 dp. With the figures above this gives (477 - 20) / 3 =
        // 152 px per picture.
        imageSize = (gridW - DensityUtils.dpToPx(adapter.context, 10)) / 3;

        headImage = (RoundedImageView) itemView.findViewById(R.id.type_head_iv);
        nickName = (TextView) itemView.findViewById(R.id.nick_name_tv);
        replyCount = (TextView) itemView.findViewById(R.id.reply_number_tv);
        goodCount = (TextView) itemView.findViewById(R.id.good_number_tv);
        sendTime = (TextView) itemView.findViewById(R.id.send_time_tv);
        titleView = (TextView) itemView.findViewById(R.id.title_tv);
        describeView = (TextView) itemView.findViewById(R.id.describe_tv);

        pictureGrid = (ForumPostGridView) itemView.findViewById(R.id.picture_gv);
        pictureGrid.getLayoutParams().width = gridW;
        pointView = (TextView) itemView.findViewById(R.id.point_tv);
        oneImage = (ImageView) itemView.findViewById(R.id.one_iv);
        oneImage.getLayoutParams().height = imageSize;

        imageAdapter = new ForumImageGridAdapter(adapter.context, imageSize);
        pictureGrid.setAdapter(imageAdapter);
        // The picture grid is made non-clickable and disabled, so it does not react to taps
        // itself.
        pictureGrid.setClickable(false);
        pictureGrid.setPressed(false);
        pictureGrid.setEnabled(false);

        levelImage = (ImageView) itemView.findViewById(R.id.level_img);
        divider = itemView.findViewById(R.id.view_1);

        medalImage = (ImageView) itemView.findViewById(R.id.medic_img);
        comeFromView = (TextView) itemView.findViewById(R.id.come_from_tv);

        // The divider and the admin area are hidden for every post shown by this holder.
        divider.setVisibility(View.GONE);

        adminLayout = itemView.findViewById(R.id.llayout_admin);
        adminLayout.setVisibility(View.GONE);

        themeLayout = (LinearLayout) itemView.findViewById(R.id.llayout_theme);
    }


    public void bindData(ForumBBsListBean forum) {
        // A null post returns without touching any view, so a recycled holder keeps showing its
        // previous post.
        if(forum != null) {
            adapter.imageLoader.displayImage(headImage, forum.headimage);
            adapter.imageLoader.displayImage(medalImage, forum.medal_pic);
            // The nickname goes through PhoneValidator.maskPhone before it is shown.
            nickName.setText(PhoneValidator.maskPhone(forum.nickname));
            sendTime.setText(DateUtils.getFriendlyTime(forum.creation_time));
            replyCount.setText(forum.comment_count + "");
            goodCount.setText(forum.click_count + "");
            // A null or empty content hides the description line instead of leaving it blank.
            if(!TextUtils.isEmpty(forum.content)) {
                describeView.setVisibility(View.VISIBLE);
                describeView.setText(forum.content);
            } else {
                describeView.setVisibility(View.GONE);
            }
            adapter.imageLoader.displayImage(levelImage, forum.level_pic);

            // More than one image uses the grid. Exactly one uses the single ImageView. Zero or
            // fewer hides both.
            if (forum.img_count > 1) {
                imageAdapter.setData(forum.images, forum.img_count, false);
                oneImage.setVisibility(View.GONE);
                pictureGrid.setVisibility(View.VISIBLE);
            } else if (forum.img_count == 1) {
                // An img_count of 1 with a null or empty images list falls through to hiding both
                // image views.
                if (forum.images != null && !forum.images.isEmpty()) {
                    ForumBBsImagsEntity img = forum.images.get(0);
                    pictureGrid.setVisibility(View.GONE);
                    oneImage.setVisibility(View.VISIBLE);
                    // The width keeps the thumbnail's aspect ratio at height imageSize. For
                    // example, tw 400, th 300 and imageSize 152 give 400 * 152 / 300 = 202 px.
                    oneImage.getLayoutParams().width = (int) (img.tw * imageSize / img.th);
                    // A new click listener is created on each bind for image index 0.
                    oneImage.setOnClickListener(new ForumImageClickListener(adapter, forum, 0));
                    adapter.imageLoader.displayImage(oneImage, img.thbpic);
                } else {
                    oneImage.setVisibility(View.GONE);
                    pictureGrid.setVisibility(View.GONE);
                }
            } else {
                oneImage.setVisibility(View.GONE);
                pictureGrid.setVisibility(View.GONE);
            }

            // Only bbs_type 2 or 3 shows the participant line. All other types hide it.
            if(forum.bbs_type == 2 ||
                    forum.bbs_type == 3) {

                // A positive remaining time before end_time shows the participant count with the
                // deadline. Otherwise the count is shown with the closed text.
                if(DateUtils.getRemainingMillis(forum.end_time) > 0) {
                    pointView.setText(forum.actual_count + "人参与,报名截止日期: " + forum.end_time);
                } else {
                    pointView.setText(forum.actual_count +  "人参与,报名已截止");
                }
                pointView.setVisibility(View.VISIBLE);
            } else {
                pointView.setVisibility(View.GONE);
            }

            // ForumPostClickListener reads this tag, so the tag must be set for the theme layout
            // to open the post.
            themeLayout.setTag(R.id.selected_view, forum);
            themeLayout.setOnClickListener(new ForumPostClickListener(this));

            // The avatar and nickname carry the same bean under the same key, and each gets its
            // own ForumSelfClickListener.
            headImage.setTag(R.id.selected_view, forum);
            nickName.setTag(R.id.selected_view, forum);
            headImage.setOnClickListener(new ForumSelfClickListener(adapter));
            nickName.setOnClickListener(new ForumSelfClickListener(adapter));

            // The source label is built as HTML with the type name in a color resource, then
            // parsed with Html.fromHtml.
            comeFromView.setText(Html.fromHtml(MiscUtils.buildColoredText("来自", forum.type_name, adapter.context.getResources().getColor(R.color.mine_order_alipay_bg))));

            // The title is filled last, through the adapter's setCommunityTitle; no other step in
            // this method sets titleView.
            adapter.setCommunityTitle(forum, titleView);
        }
    }
}
