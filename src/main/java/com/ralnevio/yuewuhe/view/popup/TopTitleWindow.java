package com.ralnevio.yuewuhe.view.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ralnevio.yuewuhe.data.home.AppForumCategoryEntity;

import java.util.List;

/**
 * 论坛首页分类标题栏展开后的全部分类弹窗
 * <p>
 * The category grid of ModulePopupWindow, opened from the arrow at the end of the category strip:
 * the arrow points up while the window is open and down again when it closes.
 */
public class TopTitleWindow extends ModulePopupWindow {

    private static final float ARROW_OPEN_ROTATION = 180f;

    private final View mArrowView;

    /**
     * @param arrowView the strip's arrow, turned while the window is open; may be null
     */
    public TopTitleWindow(Context context, List<AppForumCategoryEntity> categories, View arrowView,
                          AdapterView.OnItemClickListener listener) {
        super(context, categories, listener);
        mArrowView = arrowView;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if (mArrowView != null) {
            mArrowView.setRotation(ARROW_OPEN_ROTATION);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mArrowView != null) {
            mArrowView.setRotation(0f);
        }
    }
}
