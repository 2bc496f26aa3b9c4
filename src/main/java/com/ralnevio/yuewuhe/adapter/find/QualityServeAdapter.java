/*
 * Shows a list of label strings as small, centred, single-line text cells on a rounded background.
 * The strings arrive fully formatted and are set as they are.
 */
package com.ralnevio.yuewuhe.adapter.find;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

import java.util.List;

/**
 * 商品详情的评分标签(质量、服务态度、性价比、物流速度)，如“质量不错(9.0)”
 */
public class QualityServeAdapter extends BaseAdapter {

    private final List<String> qualityList;
    private final Context context;

    public QualityServeAdapter(List<String> qualityList, Context context) {
        this.qualityList = qualityList;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives no cells.
        return qualityList == null ? 0 : qualityList.size();
    }

    @Override
    public Object getItem(int position) {
        return qualityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv;
        // Styling is applied only when a cell is created; a recycled cell keeps it and only its
        // text changes.
        if (convertView == null) {
            tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine(true);
            tv.setTextSize(12);
            // 5dp becomes pixels by screen density, giving 10 px at density 2.0; the cast
            // truncates any fraction.
            int padding = (int) (5 * context.getResources().getDisplayMetrics().density);
            tv.setPadding(padding, padding, padding, padding);
            tv.setTextColor(context.getResources().getColor(R.color.gray_71));
            tv.setBackgroundResource(R.drawable.cs_black_round_normal);
        } else {
            tv = (TextView) convertView;
        }
        tv.setText(qualityList.get(position));
        return tv;
    }
}
