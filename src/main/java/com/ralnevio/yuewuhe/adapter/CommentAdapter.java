/*
 * List adapter for comments that binds the author's masked nickname, a relative time, linkified
 * content, a head image, a level image and an optional medal. The head and name views carry the
 * comment as a tag and use the adapter as their click listener, which opens the author's forum
 * page. The type passed at construction picks the layout.
 */
package com.ralnevio.yuewuhe.adapter;

import android.text.util.Linkify;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.ForumSelfActivity;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.data.find.CommentEntity;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PhoneValidator;
import com.ralnevio.yuewuhe.utils.RelativeTimeFormatter;

import java.util.List;

public class CommentAdapter extends BaseListAdapter<CommentEntity> implements View.OnClickListener{

    private final ImageLoader imageLoader=new ImageLoader();

    public CommentAdapter(AbsListView absListView, List<CommentEntity> list,int type) {
        // Type 0 selects the first discuss layout and any other value selects the alternate one,
        // which must contain the same view ids.
        super(absListView,list,type==0?R.layout.csl_yellowpage_discuss_item:R.layout.csl_yellowpage_discuss_item1);
    }

    @Override
    public void convert(ViewHolder holder, CommentEntity data, boolean isFastScroll) {
        ImageView head=holder.getView(R.id.yp_discuss_head);
        TextView name=holder.getView(R.id.yp_discuss_name);
        TextView time=holder.getView(R.id.yp_discuss_time);
        TextView content=holder.getView(R.id.yp_discuss_content);
        ImageView level = holder.getView(R.id.yp_discuss_level_img);
        ImageView medal = holder.getView(R.id.yp_discuss_metrol_img);

        name.setText(PhoneValidator.maskPhone(data.nickname));
        // The stored time must match yyyy-MM-dd HH:mm:ss before it is turned into a relative time.
        time.setText(RelativeTimeFormatter.formatRelativeTime(DateUtils.parseDate(data.time, "yyyy-MM-dd HH:mm:ss")));
        content.setText(data.content);
        // Links are added after the text is set, since addLinks scans the view's current text.
        Linkify.addLinks(content, Linkify.ALL);
        if(isFastScroll)
            imageLoader.display(head, data.headimage, R.drawable.cs_pub_default_pic);
        else
            imageLoader.display(head, data.headimage);
        imageLoader.display(level, data.getLevel_pic());
        // The medal is hidden for a blank path, so a recycled row does not keep an earlier
        // comment's medal.
        if(!StringUtils.isBlank(data.getMedal_pic())) {
            medal.setVisibility(View.VISIBLE);
            imageLoader.display(medal, data.getMedal_pic());
        } else {
            medal.setVisibility(View.GONE);
        }

        head.setTag(R.id.selected_view, data);
        name.setTag(R.id.selected_view, data);
        head.setOnClickListener(this);
        name.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tag set in convert identifies which comment's author to open.
        CommentEntity entity = (CommentEntity) v.getTag(R.id.selected_view);
        ForumSelfActivity.launcher(context, entity.getUserid(), entity.getNickname());
    }
}
