/*
 * Builds the home page search bar inside a given RelativeLayout. The setters only record values.
 * build() finds the bar's views, inflating view_search_bar into the root only if no search box is
 * there yet, and hooks one click handler to the left icon, right icon and search box. It then
 * applies every recorded value, with 0 meaning the default resource. Later setter calls take
 * effect on the next build(), which may be called again and reuses the views found the first time.
 */
package com.ralnevio.yuewuhe.view.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

/**
 * 首页搜索标题栏：左侧图标、中间搜索框、右侧图标
 * <p>
 * The type decides the default icons: type 1 has scan on the left and messages on the right, any
 * other type has messages on the left and the add menu on the right. setLeftIcon and setRightIcon
 * replace them. Clicks go to the left-icon (TitleBarActionListener), right-icon
 * (TitleBarMenuListener) and search-box (TitleBarSearchListener) listeners, each given the type as
 * its only extra value.
 */
public class SearchBarBuilder {

    private final Activity mActivity;

    private final RelativeLayout mRootLayout;

    private ImageView mLeftIv;

    private ImageView mRightIv;

    private LinearLayout mSearchLayout;

    private ImageView mSearchIv;

    private TextView mSearchTv;

    /**
     * Chooses the default icons in build() and is passed to each listener on a click.
     */
    private int mType;

    private int mTextColor;

    private int mSearchBackground;

    private int mSearchIcon;

    private int mBarColor;

    private int mLeftIcon;

    private int mRightIcon;

    private TitleBarActionListener mActionListener;

    private TitleBarMenuListener mMenuListener;

    private TitleBarSearchListener mSearchListener;

    /**
     * A null root fails here at once instead of in build().
     */
    public SearchBarBuilder(Activity activity, RelativeLayout root) {
        if (root == null) {
            throw new IllegalArgumentException("SearchBarBuilder needs a RelativeLayout");
        }
        mActivity = activity;
        mRootLayout = root;
    }

    public SearchBarBuilder setType(int type) {
        mType = type;
        return this;
    }

    /** @param colorRes colour or colour selector resource for the search hint */
    public SearchBarBuilder setTextColor(int colorRes) {
        mTextColor = colorRes;
        return this;
    }

    public SearchBarBuilder setSearchBackground(int drawableRes) {
        mSearchBackground = drawableRes;
        return this;
    }

    public SearchBarBuilder setSearchIcon(int drawableRes) {
        mSearchIcon = drawableRes;
        return this;
    }

    /** @param colorRes colour (or drawable) resource for the bar background */
    public SearchBarBuilder setBarColor(int colorRes) {
        mBarColor = colorRes;
        return this;
    }

    public SearchBarBuilder setLeftIcon(int drawableRes) {
        mLeftIcon = drawableRes;
        return this;
    }

    public SearchBarBuilder setRightIcon(int drawableRes) {
        mRightIcon = drawableRes;
        return this;
    }

    public SearchBarBuilder build() {
        // The search box reference doubles as a built flag, so view lookup, inflation and listener
        // setup run only on the first build().
        if (mSearchLayout == null) {
            // A root whose layout already holds the bar is used as it is, instead of inflating a
            // second copy.
            if (mRootLayout.findViewById(R.id.search_bar_box) == null) {
                LayoutInflater.from(mActivity).inflate(R.layout.view_search_bar, mRootLayout, true);
            }
            mLeftIv = (ImageView) mRootLayout.findViewById(R.id.search_bar_left);
            mRightIv = (ImageView) mRootLayout.findViewById(R.id.search_bar_right);
            mSearchLayout = (LinearLayout) mRootLayout.findViewById(R.id.search_bar_box);
            mSearchIv = (ImageView) mRootLayout.findViewById(R.id.search_bar_icon);
            mSearchTv = (TextView) mRootLayout.findViewById(R.id.search_bar_text);
            ClickHandler handler = new ClickHandler();
            mLeftIv.setOnClickListener(handler);
            mRightIv.setOnClickListener(handler);
            mSearchLayout.setOnClickListener(handler);
        }
        // Every resource field below uses 0 to mean not set and then falls back to the bar's own
        // drawable, icon or colour.
        mRootLayout.setBackgroundResource(mBarColor != 0 ? mBarColor : R.drawable.cs_pub_title_bar_bg);
        // For example, type 1 with no icons set shows scan on the left and messages on the right;
        // type 0 or 2 shows messages on the left and add on the right. An icon set with
        // setLeftIcon or setRightIcon wins over either default.
        int defaultLeft = mType == 1 ? R.drawable.search_bar_scan : R.drawable.search_bar_message;
        int defaultRight = mType == 1 ? R.drawable.search_bar_message : R.drawable.search_bar_add;
        mLeftIv.setImageResource(mLeftIcon != 0 ? mLeftIcon : defaultLeft);
        mRightIv.setImageResource(mRightIcon != 0 ? mRightIcon : defaultRight);
        mSearchLayout.setBackgroundResource(mSearchBackground != 0 ? mSearchBackground
                : R.drawable.public_center_edit_titlebar_shape);
        mSearchIv.setImageResource(mSearchIcon != 0 ? mSearchIcon : R.drawable.cs_btn_search);
        // Loaded as a colour state list, so a selector resource works as well as a plain colour.
        mSearchTv.setHintTextColor(mActivity.getResources().getColorStateList(
                mTextColor != 0 ? mTextColor : R.color.title_bar_text));
        return this;
    }

    /** Left icon (scan for type 1, messages otherwise). */
    public SearchBarBuilder setActionListener(TitleBarActionListener listener) {
        mActionListener = listener;
        return this;
    }

    /** Right icon (messages for type 1, the add menu otherwise). */
    public SearchBarBuilder setMenuListener(TitleBarMenuListener listener) {
        mMenuListener = listener;
        return this;
    }

    /** Search box. */
    public SearchBarBuilder setSearchListener(TitleBarSearchListener listener) {
        mSearchListener = listener;
        return this;
    }

    /**
     * Routes each click by view id, and a click whose listener is not set does nothing. The type
     * passed is the current mType, even if it changed after build().
     */
    private final class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.search_bar_left && mActionListener != null) {
                mActionListener.onClick(v, mType);
            } else if (id == R.id.search_bar_right && mMenuListener != null) {
                mMenuListener.onClick(v, mType);
            } else if (id == R.id.search_bar_box && mSearchListener != null) {
                mSearchListener.onClick(v, mType);
            }
        }
    }
}
