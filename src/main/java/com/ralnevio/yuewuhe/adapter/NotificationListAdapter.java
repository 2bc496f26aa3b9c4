/*
 * Binds notifications through BaseListAdapter's convert callback, showing title, content and time,
 * and switching the unread marker and the title colour by the read flag. setList only passes the
 * list on to the base class's setDataList.
 */
package com.ralnevio.yuewuhe.adapter;

import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.adapter.BaseListAdapter;
import com.ralnevio.yuewuhe.core.adapter.ViewHolder;
import com.ralnevio.yuewuhe.data.NotificationBean;

import java.util.List;

/**
 * 系统通知列表：标题、内容、时间；未读的显示红点，已读的标题变灰。
 */
public class NotificationListAdapter extends BaseListAdapter<NotificationBean> {

    public NotificationListAdapter(AbsListView listView, List<NotificationBean> list) {
        super(listView, list, R.layout.csl_item_notification);
    }

    /**
     * 同 {@link #setData(java.util.Collection)}
     */
    public void setList(List<NotificationBean> list) {
        setDataList(list);
    }

    @Override
    public void convert(ViewHolder holder, NotificationBean item, boolean isScrolling) {
        TextView title = holder.getView(R.id.notification_title_tv);
        TextView content = holder.getView(R.id.notification_content_tv);
        TextView time = holder.getView(R.id.notification_time_tv);
        View unread = holder.getView(R.id.notification_unread_iv);
        title.setText(item.getTitle());
        content.setText(item.getContent());
        time.setText(item.getTime());
        // Both branches set visibility and colour, since a recycled row may last have shown the
        // other state: read items hide the marker and take the read colour, unread ones show it
        // with the dark colour.
        if (item.isIsread()) {
            unread.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.mine_read_text));
        } else {
            unread.setVisibility(View.VISIBLE);
            title.setTextColor(context.getResources().getColor(R.color.mine_text_dark));
        }
    }
}
