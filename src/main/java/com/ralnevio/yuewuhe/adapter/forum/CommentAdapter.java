/*
 * Turns a list of comments into rows, each a single TextView. buildCommentText assembles that text
 * from the author, an optional reply target, the content, a relative time and, for qualifying
 * moderators, a delete label. initSpans prepares the styling spans and the logged-in user once.
 * getView stores the comment in the TextView's tag so the shared clickable spans and the
 * long-click listener can find which comment was touched. Name taps open a user page, and the
 * delete label reports to the CommentActionListener set through setCommentListener.
 */
package com.ralnevio.yuewuhe.adapter.forum;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.NameFormatUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.CommentEntity;
import com.ralnevio.yuewuhe.data.forum.ForumDetailEntity;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.RelativeTimeFormatter;
import com.ralnevio.yuewuhe.utils.ViewHolderUtils;
import com.ralnevio.yuewuhe.widget.DrawableSpan;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    Context context;

    private List<CommentEntity> comments;

    /**
     * The reply and name colors are separate span objects even though they use the same color.
     * Setting one span object again on the same string moves it rather than adding a second range.
     */
    private ForegroundColorSpan replyColorSpan;

    private ForegroundColorSpan nameColorSpan;

    private ForegroundColorSpan redSpan;

    private ForegroundColorSpan timeColorSpan;

    /**
     * Two LZ icon spans exist so the author flag and the reply-target flag can both appear in one
     * string; a single object would end up only on the later range.
     */
    private DrawableSpan lzIconSpan;
    private DrawableSpan lzIconSpanCopy;
    private ImageSpan timeIconSpan;
    private ImageSpan timeIconSpanCopy;
    private AbsoluteSizeSpan sizeSpan;

    /**
     * The clickable spans are created with the adapter and shared by every row; each tap resolves
     * its comment from the tapped view's tag, not from the span.
     */
    private ClickableSpan userNameSpan = new UserNameSpan(this);

    private ClickableSpan replyNameSpan = new ReplyNameSpan(this);

    private ClickableSpan commentClickSpan = new CommentClickSpan(this);

    /**
     * Read once in initSpans, so a login or logout after construction does not change who is shown
     * as 我 or who sees the delete label.
     */
    private LoginBean loginUser;

    /**
     * Receives delete requests from CommentClickSpan; while it is null, delete taps do nothing.
     */
    CommentActionListener commentListener;

    /**
     * Supplies the thread's type id for the moderator check and its user id for placing LZ flags;
     * getView reads it on every bind, so it must be non-null then.
     */
    private ForumDetailEntity forumDetail;

    /**
     * With no context, initSpans returns at once, so the color, icon and size spans and loginUser
     * all stay null.
     */
    public CommentAdapter() {
        initSpans();
    }

    public CommentAdapter(Context ctx, List<CommentEntity> comments,
                          ForumDetailEntity forumDetail) {
        context = ctx;
        this.comments = comments;
        this.forumDetail = forumDetail;
        initSpans();
    }

    // Builds "name[LZ] 回复 name[LZ]: content   time  删除" with clickable and styled parts.
    private SpannableString buildCommentText(String nickname, String userId,
                                             String replyName, String replyUserId, String content, String time,
                                             String lzZID, LoginBean loginUser) {

        StringBuffer publishInfo = new StringBuffer();

        // infoIndex tracks the length appended so far, so each start and end pair marks a range in
        // the final string. A start of -1 means that part was not added, and its spans are
        // skipped.
        int infoIndex = 0;
        int nameStart = -1;
        int nameEnd = -1;

        int lzFlagStart = -1;
        int lzFlagEnd = -1;

        int replyNameStart = -1;
        int replyNameEnd = -1;

        int replyLzFlagStart = -1;
        int replyLzFlagEnd = -1;

        int dateStart = -1;
        int dateEnd = -1;

        int buttonStart = -1;
        int buttonEnd = -1;

        if (!StringUtils.isBlank(nickname)) {
            String name = NameFormatUtils.format(nickname);
            if (loginUser != null && loginUser.id.equals(userId)) {
                name = "我";
            }
            publishInfo.append(name);
            nameStart = infoIndex;
            infoIndex = infoIndex + name.length();
            nameEnd = infoIndex;
        }

        // The LZ flag follows the author when the author id equals lzZID, the thread owner's id.
        // It is added even when no nickname was written.
        if (lzZID != null && lzZID.equals(userId)) {
            publishInfo.append("[LZ]");


            lzFlagStart = infoIndex;
            lzFlagEnd = infoIndex + "[LZ]".length();
            infoIndex = lzFlagEnd;
        }

        if (!StringUtils.isBlank(replyName)) {
            // A reply target is shown only when it differs from the author. Replying to oneself,
            // or a null author id, leaves out the 回复 part.
            if (userId != null && !userId.equals(replyUserId)) {
                String replyTo = "回复";
                String replyToName = NameFormatUtils.format(replyName);
                if (loginUser != null && loginUser.id.equals(replyUserId)) {
                    replyToName = "我";
                }
                publishInfo.append(" ");
                publishInfo.append(replyTo);
                publishInfo.append(" ");

                // The reply name starts four characters later: a space, the two characters of 回复
                // and another space. Example: a three-character name plus an LZ flag leaves
                // infoIndex at 7, so the reply name starts at 11.
                replyNameStart = infoIndex + replyTo.length() + 2;
                publishInfo.append(replyToName);
                replyNameEnd = replyNameStart + replyToName.length();
                infoIndex = replyNameEnd;

                if (lzZID != null && lzZID.equals(replyUserId)) {
                    publishInfo.append("[LZ]");

                    replyLzFlagStart = infoIndex;
                    replyLzFlagEnd = infoIndex + "[LZ]".length();
                    infoIndex = replyLzFlagEnd;
                }
            }
        }
        publishInfo.append(":");
        publishInfo.append(" ");
        publishInfo.append(content);
        publishInfo.append("   ");
        // Adds the lengths of ":", " ", the content and the three trailing spaces, that is 1 +
        // content + 4. Continuing the example, a two-character reply name ends at 13, and with
        // content "hi" the date starts at 20. content must not be null because its length is read.
        infoIndex = infoIndex + ":".length() + content.length() + 4;

        // The time must parse with the yyyy-MM-dd HH:mm:ss pattern. If it is blank, or formats to
        // a blank string, no date text or date spans are added.
        if (!StringUtils.isBlank(time)) {
            String date = RelativeTimeFormatter.formatRelativeTime(DateUtils
                    .parseDate(time, "yyyy-MM-dd HH:mm:ss"));
            if (!StringUtils.isBlank(date)) {
                publishInfo.append(date);
                dateStart = infoIndex;
                dateEnd = infoIndex + date.length();
                infoIndex = dateEnd;
            }
        }

        // The delete label appears only when the logged-in user has a positive bbs_type_id equal
        // to the thread's type id and moderator_type is 1. The two spaces before it are counted by
        // the +2.
        if (loginUser != null && loginUser.bbs_type_id > 0
                && forumDetail.getType_id() == loginUser.bbs_type_id) {
            if (loginUser.moderator_type == 1) {

                publishInfo.append("  ");
                buttonStart = infoIndex + 2;
                publishInfo.append("删除");
                buttonEnd = buttonStart + "删除".length();
            }
        }

        // Spans are attached only after the whole text is built, so every recorded range refers to
        // final positions.
        SpannableString spanString = new SpannableString(publishInfo);

        if (nameStart >= 0) {
            spanString.setSpan(userNameSpan, nameStart, nameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(nameColorSpan, nameStart, nameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (lzFlagStart >= 0) {
            spanString.setSpan(lzIconSpan, lzFlagStart, lzFlagEnd, 1);
        }

        if (replyNameStart >= 0) {
            spanString.setSpan(replyNameSpan, replyNameStart, replyNameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(replyColorSpan, replyNameStart, replyNameEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (replyLzFlagStart >= 0) {
            spanString.setSpan(lzIconSpanCopy, replyLzFlagStart,
                    replyLzFlagEnd, 1);
        }

        if (dateStart >= 0) {
            spanString.setSpan(sizeSpan, dateStart, dateEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(timeColorSpan, dateStart, dateEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // The delete range is both a tap target and red text; a tap goes through CommentClickSpan
        // to commentListener.
        if (buttonStart >= 0) {
            spanString.setSpan(commentClickSpan, buttonStart, buttonEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(redSpan, buttonStart, buttonEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanString;
    }

    /**
     * Builds every span from the context's resources and reads the stored login user. Each
     * constructor calls this once, and the resulting spans are reused for every row.
     */
    private void initSpans() {
        if (context == null) {
            return;
        }
        replyColorSpan = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.light_blue));
        nameColorSpan = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.light_blue));
        redSpan = new ForegroundColorSpan(context.getResources().getColor(
                R.color.red_dark));
        timeColorSpan = new ForegroundColorSpan(context.getResources()
                .getColor(R.color.gray_c7));

        Drawable lzIcon = context.getResources().getDrawable(
                R.drawable.forum_lz_icon);

        // The LZ icon size comes from a 20 dp value and a 36:57 ratio. Where 20 dp is 60 px, the
        // other side is 60 * 36 / 57 = 37 px after truncation.
        int height = DensityUtils.dpToPx(context, 20);
        int width = (int) (height * 36f / 57);
        lzIcon.setBounds(0, 0, height, width);
        Drawable clockIcon = context.getResources().getDrawable(
                R.drawable.forum_time_flag_icon);
        // The clock icon is a square 10 dp on each side.
        height = DensityUtils.dpToPx(context, 10);
        width = height;
        clockIcon.setBounds(0, 0, width, height);

        lzIconSpan = new DrawableSpan(lzIcon);
        lzIconSpanCopy = new DrawableSpan(lzIcon);
        timeIconSpan = new DrawableSpan(clockIcon);
        timeIconSpanCopy = new DrawableSpan(clockIcon);
        // Date text is drawn at 12 dp converted to pixels.
        sizeSpan = new AbsoluteSizeSpan(DensityUtils.dpToPx(context, 12));

        BaseApplication application = BaseApplication.getInstance();
        // The cast assumes the value stored under APP_USER_KEY is a LoginBean. A null result
        // leaves loginUser null, and every viewer-dependent part (我, delete label) is skipped.
        loginUser = (LoginBean) application.getUserPreference(context).get("APP_USER_KEY");
    }

    public void setCommentListener(CommentActionListener commentListener) {
        this.commentListener = commentListener;
    }

    @Override
    public int getCount() {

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        CommentEntity item = comments.get(position);

        // New rows are inflated without a parent. ViewHolderUtils.findCachedView then looks up the
        // TextView for both new and recycled rows.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.forum_comment_listitem_comments_item, null);
        }

        TextView infoView = (TextView) ViewHolderUtils.findCachedView(convertView,
                R.id.forum_subcomment_item_info);
        // Setting the tag on every bind keeps it pointing at this position's comment after
        // recycling. All clickable spans and the long-click copy read the comment from it.
        infoView.setTag(item);
        // The thread owner's id is turned into a string so it can be compared with comment user
        // ids when placing LZ flags.
        infoView.setText(buildCommentText(item.getNickname(), item.getUserid(),
                item.getRenickname(), item.getReuserid(), item.getContent(),
                item.getTime(), String.valueOf(forumDetail.getUserid()),
                loginUser));
        Linkify.addLinks(infoView, Linkify.ALL);
        // LinkMovementMethod routes taps to the clickable spans. It is set again on each bind
        // because the long-click listener clears it.
        infoView.setMovementMethod(LinkMovementMethod.getInstance());
        infoView.setOnLongClickListener(new CommentLongClickListener(this, infoView));

        return convertView;
    }

}
