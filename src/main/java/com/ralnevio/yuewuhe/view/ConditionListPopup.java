/*
 * Full-screen popup that lists choices over a transparent backdrop. The constructor inflates the
 * layout, gives the caller's adapter, starting selection and click listener to the list, sizes the
 * list's container, and attaches an OutsideTouchDismisser. Item clicks go to the caller's
 * listener. The popup closes itself only when a finger lifts below the list.
 */
package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.utils.TranslateAnimationUtils;

/**
 * 列表筛选弹窗
 */
public class ConditionListPopup extends PopupWindow {

    public ConditionListPopup(Context context,AdapterView.OnItemClickListener listener
            ,BaseAdapter adapter , int selection) {
        super();

        // 加载布局文件
        View contentView = LayoutInflater.from(context).inflate(R.layout.csl_find_commodity_condition_list, null);
        final ListView listView = (ListView) contentView.findViewById(R.id.item_list);
        final LinearLayout listLayout = (LinearLayout) contentView.findViewById(R.id.item_list_parent);

        // 设置窗口部分
        setContentView(contentView);
        // Filling the whole window lets touches below the list reach the content view's touch
        // listener, and that listener is what dismisses the popup.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.multPopShowTheme);

        // 设置主体内容
        listView.setAdapter(adapter);
        listView.setSelection(selection);
        listView.setOnItemClickListener(listener);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);


        // 加载动画
        Animation animation = TranslateAnimationUtils.createSlideUpAnimation(500L);
        listLayout.setAnimation(animation);
        // The container starts at half the screen height, for example 960 px on a 1920 px screen.
        // It then switches to wrap its content when the list holds fewer than 6 entries, so a
        // short list leaves no empty space.
        listLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.getScreenHeight(context) * 5 / 10));
        if (listView.getCount() < 6)
            listLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // 设置触摸事件
        contentView.setOnTouchListener(new OutsideTouchDismisser(this, listView));
    }
}
