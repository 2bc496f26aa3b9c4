/*
 * Binds a list of forum posts to a ListView using two row layouts: types 1 and 3 use the theme
 * layout, and all other types use the vote layout. getView inflates a layout and its holder once
 * per new row and reuses the holder from the view tag on recycled rows. bindThemeItem or
 * bindVoteItem then fills the row and attaches click listeners that keep this adapter and the row
 * position. Both binders finish with setTitleWithTags, which appends bracketed markers to the
 * title and covers each marker with an icon span prepared in initIconDrawables. The adapter also
 * registers as the list's scroll listener to toggle a floating header and a back-to-top view.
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
import android.widget.AbsListView;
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
import com.ralnevio.yuewuhe.callback.BackToTopView;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.forum.ForumBBsImagsEntity;
import com.ralnevio.yuewuhe.data.forum.ForumBBsListBean;
import com.ralnevio.yuewuhe.data.forum.ForumVoteChoicesEntity;
import com.ralnevio.yuewuhe.listener.DeleteClickListener;
import com.ralnevio.yuewuhe.listener.FloatingHeaderView;
import com.ralnevio.yuewuhe.listener.OnLoadMoreListener;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.view.ForumPostGridView;
import com.ralnevio.yuewuhe.view.roundimage.RoundedImageView;
import com.ralnevio.yuewuhe.widget.DrawableSpan;

import java.util.List;

public class ForumPostAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * Marker strings are appended around titles in setTitleWithTags. Each is then located with
     * indexOf and covered by its matching icon span.
     */
    private static final String FACE_COMPETITION = "[#compe]";
    private static final String FACE_RECOMMEND = "[#recomm]";
    private static final String FACE_SPORT = "[#sport]";
    private static final String FACE_VOTE = "[#vote]";
    private static final String FACE_RADIO = "[#radio]";
    private static final String FACE_MULTI = "[#multiple]";
    private static final String FACE_FINISH = "[#over]";
    private static final String FACE_ING = "[#ing]";
    /**
     * bbs_type codes. 1 and 3 select the theme layout, 3 adds the sport markers, and 2 adds the
     * vote markers.
     */
    private static final int BBS_THEME = 1;
    private static final int BBS_VOTE = 2;
    private static final int BBS_SPORT = 3;

    /**
     * Row view types returned by getItemViewType and used as case labels in getView.
     */
    private final int viewTypeTheme = 0;
    private final int viewTypeVote = 1;
    /**
     * Read only when a row is inflated, so a row that is already built keeps the divider state it
     * had when it was created.
     */
    private boolean showDivider = false;
    /**
     * One loader is shared by every row for avatars, medals, level badges and pictures.
     */
    private ImageLoader viewCache = new ImageLoader();
    private List<? extends ForumBBsListBean> bbsList;
    private Context context;
    ForumActionListener actionListener;
    DeleteClickListener itemClickListener;
    /**
     * Icon spans are built once in initIconDrawables and reused for every title.
     */
    private DrawableSpan digestIcon, recommendIcon, sportIcon, voteIcon, radioIcon, overIcon, ingIcon, multipleIcon;
    private ListView listView;
    private BackToTopView backToTopView;
    private FloatingHeaderView floatingHeader;
    OnLoadMoreListener loadMoreListener;
    /**
     * Height of a single-image row and the cell width passed to the grid adapters. The constructor
     * recomputes it from the screen width.
     */
    private int gridItemWidth;
    /**
     * Compared with each post's userid to decide whether the admin layout is shown.
     */
    private String currentUserId;
    private boolean smallImageMode = false;
    /**
     * Shared buffer that setTitleWithTags clears at the start of every call.
     */
    private StringBuilder titleBuilder = new StringBuilder();

    /**
     * Width given to the picture grids: screen width minus 20dp and minus the arrow width.
     */
    private int contentWidth;

    public ForumPostAdapter(Context context, List<? extends ForumBBsListBean> bbsList, int w, ListView listView) {
        this.context = context;
        this.bbsList = bbsList;
        this.gridItemWidth = w;
        this.listView = listView;
        this.showDivider = false;
        // Arrow width is 110/640 of the screen width; on a 1080px screen that is (int) 185.6 =
        // 185.
        int arrowWidth = (int) (DensityUtils.getScreenWidth(context) * 110F / 640);
        contentWidth = DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(this.context, 20) - arrowWidth;

        // Replaces the width passed in as w. At 1080px and 3px per dp, contentWidth is 1080-60-185
        // = 835, so cells are (835-30)/3 = 268px, with 10dp left for gaps.
        gridItemWidth = (int) ((float) contentWidth - DensityUtils.dpToPx(this.context, 10)) / 3;

        // Takes over the list's scroll listener so that onScroll below drives the floating header
        // and back-to-top views.
        listView.setOnScrollListener(this);

        // Needs context, so it runs after the field is assigned.
        initIconDrawables();
    }

    /**
     * Loads eight icon drawables and scales each to a fixed 15dp height, keeping its aspect ratio,
     * then wraps each one in a DrawableSpan.
     */
    private void initIconDrawables() {
        Drawable digestDrawable = context.getResources().getDrawable(R.drawable.forum_post_digest_icon);
        int drawableHeight = DensityUtils.dpToPx(context, 15);
        // Width is minWidth * height / minHeight, multiplied before the integer division. A 90x30
        // icon at a 45px height becomes 135x45.
        digestDrawable.setBounds(0, 0, digestDrawable.getMinimumWidth() * drawableHeight / digestDrawable.getMinimumHeight(), drawableHeight);
        digestIcon = new DrawableSpan(digestDrawable);

        Drawable recommendDrawable = context.getResources().getDrawable(R.drawable.forum_post_recommed_icon);
        recommendDrawable.setBounds(0, 0, recommendDrawable.getMinimumWidth() * drawableHeight / recommendDrawable.getMinimumHeight(), drawableHeight);
        recommendIcon = new DrawableSpan(recommendDrawable);

        Drawable sportDrawable = context.getResources().getDrawable(R.drawable.forum_post_sport_icon);
        sportDrawable.setBounds(0, 0, sportDrawable.getMinimumWidth() * drawableHeight / sportDrawable.getMinimumHeight(), drawableHeight);
        sportIcon = new DrawableSpan(sportDrawable);

        Drawable voteDrawable = context.getResources().getDrawable(R.drawable.forum_post_vote_icon);
        voteDrawable.setBounds(0, 0, voteDrawable.getMinimumWidth() * drawableHeight / voteDrawable.getMinimumHeight(), drawableHeight);
        voteIcon = new DrawableSpan(voteDrawable);

        Drawable radioDrawable = context.getResources().getDrawable(R.drawable.forum_post_radio_icon);
        radioDrawable.setBounds(0, 0, radioDrawable.getMinimumWidth() * drawableHeight / radioDrawable.getMinimumHeight(), drawableHeight);
        radioIcon = new DrawableSpan(radioDrawable);

        Drawable overDrawable = context.getResources().getDrawable(R.drawable.forum_post_over_icon);
        overDrawable.setBounds(0, 0, overDrawable.getMinimumWidth() * drawableHeight / overDrawable.getMinimumHeight(), drawableHeight);
        overIcon = new DrawableSpan(overDrawable);

        Drawable ingDrawable = context.getResources().getDrawable(R.drawable.forum_post_ing_icon);
        ingDrawable.setBounds(0, 0, ingDrawable.getMinimumWidth() * drawableHeight / ingDrawable.getMinimumHeight(), drawableHeight);
        ingIcon = new DrawableSpan(ingDrawable);

        Drawable multipleDrawable = context.getResources().getDrawable(R.drawable.forum_post_multiple_icon);
        multipleDrawable.setBounds(0, 0, multipleDrawable.getMinimumWidth() * drawableHeight / multipleDrawable.getMinimumHeight(), drawableHeight);
        multipleIcon = new DrawableSpan(multipleDrawable);
    }

    /**
     * 查看大图
     *
     * @param position
     * @param users
     */
    final void openImageViewer(int position, List<ForumBBsImagsEntity> users) {
        // Copies full-size and thumbnail URLs into parallel arrays in list order, so
        // image_position indexes both. Position 2 of four images opens on the third image.
        Intent intent = new Intent(context, ShowImageActivity.class);
        String[] imageUrls = new String[users.size()];
        String[] thumbUrls = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
            imageUrls[i] = users.get(i).pic;
            thumbUrls[i] = users.get(i).thbpic;
        }
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("image_position", position);
        intent.putExtra("show_small_img", thumbUrls);
        context.startActivity(intent);
    }

    /**
     * Looks up the theme row's views once per inflated row, sizes the picture areas, gives the row
     * its own ForumImageGridAdapter and stores the holder in the view tag so getView can reuse it.
     */
    private void initThemeViews(ThemePostHolder themeHolder, View convertView) {
        themeHolder.headImage = (RoundedImageView) convertView.findViewById(R.id.type_head_iv);
        themeHolder.nickNameText = (TextView) convertView.findViewById(R.id.nick_name_tv);
        themeHolder.replyCountText = (TextView) convertView.findViewById(R.id.reply_number_tv);
        themeHolder.goodCountText = (TextView) convertView.findViewById(R.id.good_number_tv);
        themeHolder.sendTimeText = (TextView) convertView.findViewById(R.id.send_time_tv);
        themeHolder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
        themeHolder.describeText = (TextView) convertView.findViewById(R.id.describe_tv);
        themeHolder.pictureGrid = (ForumPostGridView) convertView.findViewById(R.id.picture_gv);
        // The grid spans the whole content width, so three cells of gridItemWidth fit in it.
        themeHolder.pictureGrid.getLayoutParams().width = contentWidth;
        themeHolder.pointText = (TextView) convertView.findViewById(R.id.point_tv);
        themeHolder.singleImage = (ImageView) convertView.findViewById(R.id.one_iv);
        // A single image is as tall as one grid cell; bindThemeItem sets its width per post.
        themeHolder.singleImage.getLayoutParams().height = gridItemWidth;
        themeHolder.pictureAdapter = new ForumImageGridAdapter(context, gridItemWidth);
        themeHolder.pictureGrid.setAdapter(themeHolder.pictureAdapter);
        themeHolder.levelImage = (ImageView) convertView.findViewById(R.id.level_img);
        themeHolder.divider = convertView.findViewById(R.id.view_1);
        themeHolder.medalImage = (ImageView) convertView.findViewById(R.id.medic_img);

        themeHolder.adminShowLayout = (LinearLayout) convertView.findViewById(R.id.admin_show_layout);
        // The admin display layout is hidden on every row.
        themeHolder.adminShowLayout.setVisibility(View.GONE);
        if (showDivider) {
            themeHolder.divider.setVisibility(View.VISIBLE);
        } else {
            themeHolder.divider.setVisibility(View.GONE);
        }
        themeHolder.themeLayout = (LinearLayout) convertView.findViewById(R.id.llayout_theme);
        themeHolder.collectDeleteText = (TextView) convertView.findViewById(R.id.collect_detele_iv);
        // The collect/delete view is always visible on this layout.
        themeHolder.collectDeleteText.setVisibility(View.VISIBLE);
        themeHolder.adminLayout = (LinearLayout) convertView.findViewById(R.id.llayout_admin);
        convertView.setTag(themeHolder);
    }

    /**
     * Fills a theme row from the post. Counts are shown as plain text, the nickname passes through
     * PhoneValidator.maskPhone, the time goes through DateUtils.getFriendlyTime, and the
     * description is hidden when it is empty.
     */
    private void bindThemeItem(ThemePostHolder themeHolder, ForumBBsListBean item, int position) {
        viewCache.displayImage(themeHolder.headImage, item.headimage);
        viewCache.displayImage(themeHolder.medalImage, item.medal_pic);
        themeHolder.replyCountText.setText("" + item.comment_count);
        themeHolder.goodCountText.setText("" + item.click_count);
       themeHolder.nickNameText.setText(PhoneValidator.maskPhone(item.nickname));
        themeHolder.sendTimeText.setText(DateUtils.getFriendlyTime(item.creation_time));

        if (!TextUtils.isEmpty(item.content)) {
            themeHolder.describeText.setVisibility(View.VISIBLE);
            themeHolder.describeText.setText(item.content);
        } else {
            themeHolder.describeText.setVisibility(View.GONE);
        }
        // The admin layout is hidden only when a non-empty current user id differs from the post's
        // userid. It shows for the post's own author and also when no user id has been set.
        if (!TextUtils.isEmpty(currentUserId)
                && currentUserId.equals(item.userid)) {
            themeHolder.adminLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(currentUserId)) {
            themeHolder.adminLayout.setVisibility(View.GONE);
        } else {
            themeHolder.adminLayout.setVisibility(View.VISIBLE);
        }

        viewCache.displayImage(themeHolder.levelImage,
                item.level_pic);
        // More than one image uses the grid, exactly one uses the single ImageView, and zero hides
        // both. Each branch sets both visibilities because the row may be recycled from a post
        // that took another branch.
        if (item.img_count > 1) {
            themeHolder.pictureAdapter.setData(item.images, item.img_count, smallImageMode);
            // The final argument 0 marks a theme post for PostImageItemClickListener, while
            // bindVoteItem passes 1.
            themeHolder.pictureGrid.setOnItemClickListener(new PostImageItemClickListener(this, item, 0));
            themeHolder.pictureGrid.setOnTouchInvalidPositionListener(new PictureTouchListener(this));
            themeHolder.singleImage.setVisibility(View.GONE);
            themeHolder.pictureGrid.setVisibility(View.VISIBLE);
        } else if (item.img_count == 1) {
            // With img_count of 1, images must hold at least one entry.
            ForumBBsImagsEntity entity = item.images.get(0);
            themeHolder.pictureGrid.setVisibility(View.GONE);
            themeHolder.singleImage.setVisibility(View.VISIBLE);
            // Scales the width by the picture's aspect ratio at a fixed height. A 400x300 picture
            // with a 268px height gets a width of 400*268/300, which is 357px.
            themeHolder.singleImage.getLayoutParams().width = (int) ((entity.tw * gridItemWidth) / entity.th);
            themeHolder.singleImage.setOnClickListener(new SingleImageClickListener(this, item, 0));
            // The placeholder is set first so that a recycled row does not show the previous
            // post's picture while the new one loads.
            themeHolder.singleImage.setImageResource(R.drawable.cs_pub_default_pic);
            viewCache.displayImage(themeHolder.singleImage, entity.thbpic);
        } else {
            themeHolder.singleImage.setVisibility(View.GONE);
            themeHolder.pictureGrid.setVisibility(View.GONE);
        }
        // Types 2 and 3 show the participant count line; other types hide it.
        if (item.bbs_type == 2|| item.bbs_type == 3) {
            themeHolder.pointText.setText(item.actual_count + "人参与,报名截止日期还剩");
            themeHolder.pointText.setVisibility(View.VISIBLE);
        } else {
            themeHolder.pointText.setVisibility(View.GONE);
        }
        // Listeners are rebuilt on every bind so they carry the row's current position, which
        // changes as rows are recycled.
        themeHolder.themeLayout.setOnClickListener(new ThemeItemClickListener(this, position));
        themeHolder.headImage.setOnClickListener(new AuthorClickListener(this, position));
        themeHolder.nickNameText.setOnClickListener(new AuthorClickListener(this, position));
        themeHolder.collectDeleteText.setOnClickListener(new CollectDeleteClickListener(this, position));

        // Runs last and replaces the title text with the tagged version.
        setTitleWithTags(item, themeHolder.titleText);
    }

    /**
     * Builds the vote row's views. It creates both a picture grid and a text list, each with its
     * own adapter, and bindVoteItem shows only one of them per post.
     */
    private void initVoteViews(VotePostHolder voteHolder, View convertView) {
        voteHolder.headImage = (RoundedImageView) convertView.findViewById(R.id.type_head_iv);
        voteHolder.nickNameText = (TextView) convertView.findViewById(R.id.nick_name_tv);
        voteHolder.replyCountText = (TextView) convertView.findViewById(R.id.reply_number_tv);
        voteHolder.goodCountText = (TextView) convertView.findViewById(R.id.good_number_tv);
        voteHolder.sendTimeText = (TextView) convertView.findViewById(R.id.send_time_tv);
        voteHolder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
        voteHolder.describeText = (TextView) convertView.findViewById(R.id.describe_tv);
        voteHolder.pictureGrid = (GridView) convertView.findViewById(R.id.picture_gv);
        voteHolder.pictureGrid.getLayoutParams().width = contentWidth;
        voteHolder.pictureList = (ListView) convertView.findViewById(R.id.picture_lv);
        voteHolder.pointText = (TextView) convertView.findViewById(R.id.point_tv);
        voteHolder.deadlineText = (TextView) convertView.findViewById(R.id.last_tv);
        voteHolder.voteLayout = (LinearLayout) convertView.findViewById(R.id.llayout_post_vote);
        voteHolder.voteGridAdapter = new ForumVoteGridAdapter(context, gridItemWidth);
        voteHolder.pictureGrid.setAdapter(voteHolder.voteGridAdapter);
        voteHolder.voteListAdapter = new ForumVoteListAdapter(context);
        voteHolder.pictureList.setAdapter(voteHolder.voteListAdapter);
        voteHolder.divider = convertView.findViewById(R.id.view_2);
        voteHolder.adminShowLayout = (LinearLayout) convertView.findViewById(R.id.admin_show_layout);
        voteHolder.adminShowLayout.setVisibility(View.GONE);
        if (showDivider) {
            voteHolder.divider.setVisibility(View.VISIBLE);
        } else {
            voteHolder.divider.setVisibility(View.GONE);
        }

        voteHolder.adminLayout = (LinearLayout) convertView.findViewById(R.id.llayout_admin);
        voteHolder.levelImage = (ImageView) convertView.findViewById(R.id.level_img);
        voteHolder.medalImage = (ImageView) convertView.findViewById(R.id.medic_img);
        voteHolder.collectDeleteText = (TextView) convertView.findViewById(R.id.collect_detele_iv);
        voteHolder.collectDeleteText.setVisibility(View.VISIBLE);
        convertView.setTag(voteHolder);
    }

    /**
     * Fills a vote row. It shares the author, count, description and admin rules with
     * bindThemeItem, then adds the choice views, the choice count and the deadline text.
     */
    private void bindVoteItem(VotePostHolder voteHolder, final ForumBBsListBean item, int position) {
        viewCache.displayImage(voteHolder.headImage, item.headimage);
        viewCache.displayImage(voteHolder.medalImage, item.medal_pic);

        voteHolder.nickNameText.setText(PhoneValidator.maskPhone(item.nickname));
        voteHolder.sendTimeText.setText(DateUtils.getFriendlyTime(item.creation_time));
        voteHolder.replyCountText.setText("" + item.comment_count);
        voteHolder.goodCountText.setText("" + item.click_count);
        voteHolder.titleText.setText(item.title);
        if (!TextUtils.isEmpty(item.content)) {
            voteHolder.describeText.setText(item.content);
            voteHolder.describeText.setVisibility(View.VISIBLE);
        } else {
            voteHolder.describeText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(currentUserId)
                && currentUserId.equals(item.userid)) {
            voteHolder.adminLayout.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(currentUserId)) {
            voteHolder.adminLayout.setVisibility(View.GONE);
        } else {
            voteHolder.adminLayout.setVisibility(View.VISIBLE);
        }

        viewCache.displayImage(voteHolder.levelImage,
                item.level_pic);

        // Posts with images show their vote choices in the picture grid; posts without images show
        // them in the list along with vote_count.
        if(item.img_count > 0){
            voteHolder.pictureList.setVisibility(View.GONE);
            voteHolder.pictureGrid.setVisibility(View.VISIBLE);
            voteHolder.voteGridAdapter.setData(item.vote_choices, smallImageMode);

            // The 1 marks a vote post, so the click handler can open the choice images rather than
            // post images.
            voteHolder.pictureGrid.setOnItemClickListener(new PostImageItemClickListener(this, item, 1));
        }else{
            voteHolder.pictureList.setVisibility(View.VISIBLE);
            voteHolder.pictureGrid.setVisibility(View.GONE);
            voteHolder.voteListAdapter.setData(item.vote_choices, item.vote_count);
            voteHolder.pictureList.setOnItemClickListener(new VoteItemClickListener(this, position));
        }

        voteHolder.pointText.setText("共" + item.choice_count + "个选项");

        // A positive day count shows the days remaining. For example, 3 gives the "3 days left"
        // text, while 0 or less shows the raw end_time.
        int day = DateUtils.getDaysLeft(item.end_time);
        String tempTetx;
        if (day <= 0) {
            tempTetx = "投票截止日期" + item.end_time;
        } else {
            tempTetx = "距离投票截止还有" + day + "天";
        }
        voteHolder.deadlineText.setText(tempTetx);
        voteHolder.voteLayout.setOnClickListener(new VoteClickListener(this, position));
        voteHolder.headImage.setOnClickListener(new AuthorClickListener(this, position));
        voteHolder.nickNameText.setOnClickListener(new AuthorClickListener(this, position));
        voteHolder.collectDeleteText.setOnClickListener(new VoteDeleteClickListener(this, position));

        // Overwrites the plain title set earlier with the marker-tagged title.
        setTitleWithTags(item, voteHolder.titleText);
    }

    /**
     * Builds the title as prefix markers (top, recommend, sport or vote), then the title text,
     * then suffix markers (radio or multiple for votes, and finished or ongoing for sport and vote
     * posts). Each marker is then replaced with its icon span.
     */
    private void setTitleWithTags(ForumBBsListBean item, TextView titleTv) {
        // Clears text left over from the previous row.
        titleBuilder.setLength(0);
        if (item.isTop == 1) {
            titleBuilder.append(FACE_COMPETITION);
        }
        if (item.recommend == 1) {//推荐处理
            titleBuilder.append(FACE_RECOMMEND);
        }
        if (item.bbs_type == BBS_SPORT) {//活动
            titleBuilder.append(FACE_SPORT);
        } else if (item.bbs_type == BBS_VOTE) {//投票
            titleBuilder.append(FACE_VOTE);
        }
        //标题
        titleBuilder.append(item.title);
        if (item.bbs_type == BBS_SPORT) {//活动
            // Whether end_time has passed, as decided by DateUtils.isExpired, chooses the finished
            // or ongoing icon.
            if (DateUtils.isExpired(item.end_time)) {
                titleBuilder.append(FACE_FINISH);
            } else {
                titleBuilder.append(FACE_ING);
            }
        }

        //投票标签
        if (item.bbs_type == BBS_VOTE) {
            // vote_type 0 gets the radio marker and any other value gets the multiple marker. Both
            // then get a finished or ongoing marker.
            if (item.vote_type == 0) {
                titleBuilder.append(FACE_RADIO);

                if (DateUtils.isExpired(item.end_time)) {
                    titleBuilder.append(FACE_FINISH);
                } else {
                    titleBuilder.append(FACE_ING);
                }
            } else {
                titleBuilder.append(FACE_MULTI);
                if (DateUtils.isExpired(item.end_time)) {
                    titleBuilder.append(FACE_FINISH);
                } else {
                    titleBuilder.append(FACE_ING);
                }
            }
        }
        // The spannable is a copy of the builder's current text, so clearing the builder on the
        // next call leaves this title intact.
        SpannableString spannableString = new SpannableString(titleBuilder);
        // indexOf returns the first match, so each marker gets at most one icon. For a running
        // sport post titled "Run", the text is "[#sport]Run[#ing]", which places the sport span at
        // 0–8 and the ongoing span at 11–17.
        int compeIndex = titleBuilder.indexOf(FACE_COMPETITION);
        int compeLength = FACE_COMPETITION.length();
        if (compeIndex >= 0)
            spannableString.setSpan(digestIcon, compeIndex, compeIndex + compeLength, 1);

        int recommIndex = titleBuilder.indexOf(FACE_RECOMMEND);
        int recommLength = FACE_RECOMMEND.length();
        if (recommIndex >= 0)
            spannableString.setSpan(recommendIcon, recommIndex, recommIndex + recommLength, 1);

        int sportIndex = titleBuilder.indexOf(FACE_SPORT);
        int sportLength = FACE_SPORT.length();
        if (sportIndex >= 0)
            spannableString.setSpan(sportIcon, sportIndex, sportIndex + sportLength, 1);

        int voteIndex = titleBuilder.indexOf(FACE_VOTE);
        int voteLength = FACE_VOTE.length();
        if (voteIndex >= 0)
            spannableString.setSpan(voteIcon, voteIndex, voteIndex + voteLength, 1);


        int radioIndex = titleBuilder.indexOf(FACE_RADIO);
        int radioLength = FACE_RADIO.length();
        if (radioIndex >= 0)
            spannableString.setSpan(radioIcon, radioIndex, radioIndex + radioLength, 1);

        int multipleIndex = titleBuilder.indexOf(FACE_MULTI);
        int multipleLength = FACE_MULTI.length();
        if (multipleIndex >= 0)
            spannableString.setSpan(multipleIcon, multipleIndex, multipleIndex + multipleLength, 1);

        int overIndex = titleBuilder.indexOf(FACE_FINISH);
        int overLength = FACE_FINISH.length();
        if (overIndex >= 0)
            spannableString.setSpan(overIcon, overIndex, overIndex + overLength, 1);

        int ingIndex = titleBuilder.indexOf(FACE_ING);
        int ingLength = FACE_ING.length();
        if (ingIndex >= 0)
            spannableString.setSpan(ingIcon, ingIndex, ingIndex + ingLength, 1);

        titleTv.setText(spannableString);
    }

    /**
     * 查看大图
     *
     * @param position
     * @param users
     */
    final void openVoteImageViewer(int position, List<ForumVoteChoicesEntity> users) {
        // Same as openImageViewer, but it reads the URLs from vote choices through their getters.
        Intent intent = new Intent(context, ShowImageActivity.class);
        String[] imageUrls = new String[users.size()];
        String[] thumbUrls = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
            imageUrls[i] = users.get(i).getPic();
            thumbUrls[i] = users.get(i).getThbpic();
        }
        intent.putExtra("imageUrls", imageUrls);
        intent.putExtra("image_position", position);
        intent.putExtra("show_small_img", thumbUrls);
        context.startActivity(intent);
    }

    public void setActionListener(ForumActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setItemClickListener(DeleteClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Read during binding, so it takes effect on rows bound after it is set.
     */
    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    @Override
    public int getCount() {
        return bbsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the post; the post is read from bbsList.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ForumBBsListBean item = bbsList.get(position);
        // Types 1 and 3 use the theme layout; every other value, including unknown types, uses the
        // vote layout.
        return item.bbs_type == BBS_THEME || item.bbs_type == BBS_SPORT ? viewTypeTheme : viewTypeVote;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemePostHolder themeHolder = null;
        VotePostHolder voteHolder = null;
        int type = getItemViewType(position);
        // A new row inflates the layout for its type and builds the matching holder, which stores
        // itself in the view's tag.
        if (null == convertView) {
            LayoutInflater inflater;
            switch (type) {
                case viewTypeTheme:
                    inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.item_forum_post_theme, parent, false);
                    themeHolder = new ThemePostHolder(this);
                    initThemeViews(themeHolder, convertView);
                    break;
                case viewTypeVote:
                    inflater = LayoutInflater.from(context);
                    convertView = inflater.inflate(R.layout.item_forum_post_vote, parent, false);
                    voteHolder = new VotePostHolder(this);
                    initVoteViews(voteHolder, convertView);
                    break;
            }
        } else {

            // ListView hands back a convertView of the same view type, so the tag is cast to that
            // type's holder.
            switch (type) {
                case viewTypeTheme:
                    themeHolder = (ThemePostHolder) convertView.getTag();
                    break;
                case viewTypeVote:
                    voteHolder = (VotePostHolder) convertView.getTag();
                    break;
            }
        }

        ForumBBsListBean item = bbsList.get(position);
        switch (type) {
            case viewTypeTheme:
                bindThemeItem(themeHolder, item, position);
                break;
            case viewTypeVote:
                bindVoteItem(voteHolder, item, position);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every getItemViewType value to be below this count; only 0 and 1 are
        // produced.
        return 3;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The floating header appears once the first visible position, counted by the ListView
        // including any header rows, reaches 2.
        if (floatingHeader != null) {
            if (listView.getFirstVisiblePosition() >= 2) {
                floatingHeader.updateFloatingHeader(View.VISIBLE);
            } else {
                floatingHeader.updateFloatingHeader(View.GONE);
            }
        }
        if (backToTopView != null) {
            // Back-to-top appears once the last visible position passes 15, which is the 17th row.
            if (listView.getLastVisiblePosition() > 15) {
                backToTopView.updateBackToTop(View.VISIBLE);
            } else {
                backToTopView.updateBackToTop(View.GONE);
            }
        }
    }

}
