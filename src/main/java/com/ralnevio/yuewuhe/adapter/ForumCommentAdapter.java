/*
 * Binds forum thread replies (CommentEntity) to list rows. Each row shows the author, the floor, a
 * relative time, linkified content, avatar, level and medal images, and a "LZ" badge when the
 * author also wrote the thread. Each row also holds a nested list of replies through
 * CommentAdapter and a grid of images through ImageGridAdapter. setForumDetail must be called
 * before rows are drawn, because every row compares against the thread's user id. One
 * CommentClickListener is shared by all rows, and it tells rows apart by the entity set as a view
 * tag.
 */
package com.ralnevio.yuewuhe.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.forum.CommentActionListener;
import com.ralnevio.yuewuhe.adapter.forum.CommentAdapter;
import com.ralnevio.yuewuhe.core.image.ImageSize;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.NameFormatUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.CommentEntity;
import com.ralnevio.yuewuhe.data.forum.ForumDetailEntity;
import com.ralnevio.yuewuhe.data.forum.ForumDetailImagsEntity;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.RelativeTimeFormatter;
import com.ralnevio.yuewuhe.utils.ResourceStringFormatter;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumCommentAdapter extends BaseAdapter {
    /**
     * Left package-private so that CommentTextLongClickListener and CommentCopyAction can read the
     * context through the adapter.
     */
    Context context;
    private List<CommentEntity> comments;//所有回复
    private ImageSize imageSize;

    private ImageLoader imageLoader = new ImageLoader();
    /**
     * Passed down to every nested CommentAdapter so that taps on replies reach it.
     */
    CommentActionListener replyListener;
    OnCommentActionListener listener;
    private ForumDetailEntity forumDetail;

    private ImageSize gridCellSize;
    private CommentClickListener clickListener;
    private boolean deletable;
    /**
     * The width available for a single image, in pixels: the screen width minus 72dp. It is
     * computed once in initLayout.
     */
    private int contentWidth;


    public ForumCommentAdapter() {
        initLayout();
    }

    public ForumCommentAdapter(Context context, List<CommentEntity> comments, ImageSize imageSize) {
        this.context = context;
        this.comments = comments;
        this.imageSize = imageSize;
        initLayout();
    }

    /**
     * Takes the screen width and subtracts 72dp of margin, then splits the rest into three square
     * grid cells. Example: a 1080px screen at density 3 loses 216px, which leaves a contentWidth
     * of 864 and cells of 288x288.
     */
    private void initLayout() {
        int w = DensityUtils.getScreenWidth(context);
        contentWidth = w - DensityUtils.dpToPx(context, 72.0F);
        int cellSize = (w - DensityUtils.dpToPx(context, 72.0F)) / 3;
        gridCellSize = new ImageSize(cellSize, cellSize);
        // One listener instance is shared by every row. It works out which comment was tapped from
        // the tag on the clicked view.
        clickListener = new CommentClickListener(this);

    }

    public void setListener(OnCommentActionListener listener) {
        this.listener = listener;
    }

    public void setReplyListener(CommentActionListener replyListener) {
        this.replyListener = replyListener;
    }


    public void setForumDetail(ForumDetailEntity forumDetail) {
        this.forumDetail = forumDetail;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
        this.notifyDataSetChanged();
    }

    public void setDeletable(boolean deletable) {
        this.deletable = deletable;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so getView is never asked for a row before setComments
        // supplies data.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CommentEntity commentEntity = comments.get(position);

        // Only a new row is inflated. The child views are then looked up through
        // ViewHolderUtils.findCachedView on every bind.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.csl_forum_comment_list_item, null);
        }

        View mainLayout = ViewHolderUtils.findCachedView(convertView, R.id.forum_comment_item_main);

        // 名字
        TextView nameTextView = (TextView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_name);
        // 楼层
        TextView floorTextView = (TextView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_floor);
        // 时间
        TextView timeTextView = (TextView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_time);
        // 帖子内容
        TextView contentTextView = (TextView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_content);
        // 头像
        ImageView headIconImageView = (ImageView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_img);
        // 等级
        ImageView assessImageView = (ImageView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_level_img);
        // 勋章
        ImageView medalImageView = (ImageView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_metrol_img);
        // LZ
        ImageView lzImageView = (ImageView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_lz_img);
        //多图
        GridView imageGridView = (GridView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_imgs);
        //回复
        ListView forumListView = (ListView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_comments);
        View forumListLayout = (View) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_comments_ly);

        TextView deleteTextView = (TextView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_delete);
        View nameLayout = (View) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_name_ly);
        TextView comment_item_comments_more = (TextView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_comment_item_comments_more);

        // A comment with a blank id still takes a row, but its main layout is hidden.
        if (StringUtils.isBlank(commentEntity.getId())) {
            mainLayout.setVisibility(View.GONE);

        } else {
            mainLayout.setVisibility(View.VISIBLE);
        }
        // The row and the avatar store the entity under the R.id.selected_view key. The delete
        // text, name layout and content text use the plain tag instead. The shared click listener
        // reads from whichever of these the tapped view uses.
        convertView.setTag(R.id.selected_view, commentEntity);
        convertView.setOnClickListener(clickListener);
        if (deletable) {
            deleteTextView.setVisibility(View.VISIBLE);
        } else {
            deleteTextView.setVisibility(View.GONE);
        }
        deleteTextView.setTag(commentEntity);
        deleteTextView.setOnClickListener(clickListener);
        // The badge is shown when the comment's userid string equals the thread's userid turned
        // into a string. This reads forumDetail, so setForumDetail must already have been called.
        if (String.valueOf(forumDetail.getUserid()).equals(commentEntity.getUserid())) {
            lzImageView.setVisibility(View.VISIBLE);
        } else {
            lzImageView.setVisibility(View.GONE);
        }
        // 设置发帖时间
        timeTextView.setText(RelativeTimeFormatter.formatRelativeTime(DateUtils
                .parseDate(commentEntity.getTime(), "yyyy-MM-dd HH:mm:ss")));
        // 设置name
        nameTextView.setText(NameFormatUtils.formatName(commentEntity.getNickname()));
        // 设置楼层
        int floor = commentEntity.getFloor();
        floorTextView.setText(ResourceStringFormatter.getFloorString(context, floor));
        //设置回复内容
        if (StringUtils.isBlank(commentEntity.getContent())) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setVisibility(View.VISIBLE);
        }
        contentTextView.setText(commentEntity.getContent());
        contentTextView.setTag(commentEntity);
        // Links are added again on every bind, and the long-click listener set here clears the
        // movement method while the copy dialog is open.
        Linkify.addLinks(contentTextView,
                Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.WEB_URLS | Linkify.MAP_ADDRESSES);
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setOnLongClickListener(new CommentTextLongClickListener(this, contentTextView));
        //设置头像
        imageLoader.displayImage(headIconImageView, commentEntity.getHeadimage());
        headIconImageView.setTag(R.id.selected_view, commentEntity);
        headIconImageView.setOnClickListener(clickListener);
        nameLayout.setTag(commentEntity);
        nameLayout.setOnClickListener(clickListener);
        //设定等级
        imageLoader.displayImage(assessImageView, commentEntity.getLevel_pic());
        // The medal is first made visible and then hidden only when the URL is blank. A recycled
        // row hidden earlier therefore becomes visible again when needed.
        medalImageView.setVisibility(View.VISIBLE);
        if (!StringUtils.isBlank(commentEntity.getMedal_pic())) {
            imageLoader.displayImage(medalImageView, commentEntity.getMedal_pic());
        } else {
            medalImageView.setVisibility(View.GONE);
        }
        // The "more replies" label appears only when reply_count is above 2. For example, 5 gives
        // "更多5条回复". With 2 or fewer it stays hidden.
        comment_item_comments_more.setVisibility(View.GONE);
        if (commentEntity.getReply_count() > 2) {
            comment_item_comments_more.setVisibility(View.VISIBLE);
            comment_item_comments_more.setText("更多" + commentEntity.getReply_count() + "条回复");
        }
        forumListLayout.setVisibility(View.VISIBLE);
        //设置回复列表
        forumListView.setAdapter(null);
        if (commentEntity.getComments() == null || commentEntity.getComments().isEmpty()) {
            forumListLayout.setVisibility(View.GONE);
        } else {
            CommentAdapter adapter = new CommentAdapter(context, commentEntity.getComments(), forumDetail);
            adapter.setCommentListener(replyListener);
            forumListView.setAdapter(adapter);
        }
        //设置多图
        imageGridView.setAdapter(null);
        if (commentEntity.getImages() != null && commentEntity.getImages().size() > 0) {
            List<String> bigImages = new ArrayList<String>();
            List<String> thumbImages = new ArrayList<String>();
            for (int index = 0; index < commentEntity.getImages().size(); index++) {
                bigImages.add(commentEntity.getImages().get(index).getPic());
                thumbImages.add(commentEntity.getImages().get(index).getThbpic());
            }
            // A single image is sized from its thumbnail size (tw, th) to fit contentWidth. Wider
            // images are scaled down to fit. Images narrower than a third of contentWidth are
            // scaled up to that third. Example with contentWidth 864: 1000x500 becomes 864x432,
            // and 200x100 becomes 288x144.
            if (commentEntity.getImages().size() == 1) {
                ForumDetailImagsEntity image = commentEntity.getImages().get(0);
                int width = image.getTw();
                int height = image.getTh();
                if (width > contentWidth) {
                    // Casting to float before the multiplication keeps the fraction until the
                    // final cast back to int truncates it.
                    height = (int) ((float) height * contentWidth / width);
                    width = contentWidth;
                } else if (width > 0 && width < contentWidth / 3) {
                    height = (int) ((float) height * (contentWidth / 3) / width);
                    width = contentWidth / 3;
                }

                // A missing or zero dimension falls back to a square the size of one grid cell.
                if (width <= 0 || height <= 0) {
                    width = height = gridCellSize.getWidth();
                }
                imageGridView.getLayoutParams().width = width;
                imageGridView.getLayoutParams().height = height;
                imageGridView.setNumColumns(1);
                ImageSize imageSize = new ImageSize(width, height);
                ImageGridAdapter adapter = new ImageGridAdapter(context, thumbImages,
                        true, imageSize);
                adapter.setImageUrls(bigImages);
                imageGridView.setAdapter(adapter);
            } else {
                imageGridView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                imageGridView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                imageGridView.setNumColumns(3);
                ImageGridAdapter adapter = new ImageGridAdapter(context, thumbImages,
                        true, gridCellSize);
                adapter.setImageUrls(bigImages);
                imageGridView.setAdapter(adapter);
            }


        }
        return convertView;
    }
}
