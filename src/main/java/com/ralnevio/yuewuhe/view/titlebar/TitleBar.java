package com.ralnevio.yuewuhe.view.titlebar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.view.listener.BackClickListener;
import com.ralnevio.yuewuhe.view.listener.OnViewClickListener;
import com.ralnevio.yuewuhe.view.listener.ViewActionListener;

/**
 * 通用标题栏：返回按钮、标题（或搜索框）、右侧文字或图标按钮
 * <p>
 * The bar fills a RelativeLayout of the page: the one given to the constructor, or the view with
 * id R.id.public_title_bar_layout (layout/public_title_bar.xml can be included for it). Setters
 * only record the look; build() or buildSearch() puts it on screen. The listener setters,
 * setTitle (the plain bar's title), setRightText, setRightEnabled and hideRightButton act at once
 * and may be called at any time after building.
 */
public class TitleBar {

    /** 右侧文字按钮点击回调 */
    public interface OnRightTextClickListener {
        void onClick();
    }

    /** 返回按钮点击回调 */
    public interface OnBackClickImpl {
        void onClick();
    }

    private final Activity mActivity;

    private final RelativeLayout mRootLayout;

    private ImageView mBackIv;

    private TextView mTitleTv;

    private TextView mRightTv;

    private ImageView mRightIv;

    private LinearLayout mSearchLayout;

    private ImageView mSearchIv;

    private TextView mSearchTv;

    private String mTitle;

    private int mTitleColor;

    private int mBackIcon;

    private int mBarColor;

    private int mRightResource;

    private boolean mShowRightText;

    private String mRightText;

    private boolean mSearchMode;

    private int mSearchIcon;

    private int mSearchBackground;

    private boolean mRightEnabled = true;

    private boolean mRightHidden;

    private BackClickListener mBackClickListener;

    private OnBackClickImpl mBackClickImpl;

    private ViewActionListener mActionListener;

    private OnRightTextClickListener mRightTextClickListener;

    private OnViewClickListener mTitleBarClickListener;

    /**
     * Uses the activity's R.id.public_title_bar_layout.
     */
    public TitleBar(Activity activity) {
        this(activity, (RelativeLayout) activity.findViewById(R.id.public_title_bar_layout));
    }

    public TitleBar(Activity activity, RelativeLayout root) {
        if (root == null) {
            throw new IllegalArgumentException("TitleBar needs a RelativeLayout: the page layout has no R.id.public_title_bar_layout");
        }
        mActivity = activity;
        mRootLayout = root;
    }

    public TitleBar setTitle(String title) {
        mTitle = title;
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
        return this;
    }

    /** @param colorRes colour or colour selector resource */
    public TitleBar setTitleColor(int colorRes) {
        mTitleColor = colorRes;
        return this;
    }

    /** @param drawableRes back icon */
    public TitleBar setBackIcon(int drawableRes) {
        mBackIcon = drawableRes;
        return this;
    }

    /** @param colorRes colour (or drawable) resource for the bar background */
    public TitleBar setBarColor(int colorRes) {
        mBarColor = colorRes;
        return this;
    }

    /**
     * With setShowRightText(true) this is the right text's colour: a colour or colour selector
     * resource, or a colour value. Otherwise it is the right icon's drawable resource.
     */
    public TitleBar setRightResource(int resource) {
        mRightResource = resource;
        return this;
    }

    /** Whether the right button is text (true) or an icon (false, the default). */
    public TitleBar setShowRightText(boolean showRightText) {
        mShowRightText = showRightText;
        return this;
    }

    /**
     * Sets the right button's text; on a built bar the text changes at once.
     */
    public TitleBar setRightText(String text) {
        mRightText = text;
        if (mRightTv != null) {
            mRightTv.setText(text);
        }
        return this;
    }

    /** Search mode: buildSearch shows a search box carrying the title as its hint. */
    public TitleBar setSearchMode(boolean searchMode) {
        mSearchMode = searchMode;
        return this;
    }

    public TitleBar setSearchIcon(int drawableRes) {
        mSearchIcon = drawableRes;
        return this;
    }

    public TitleBar setSearchBackground(int drawableRes) {
        mSearchBackground = drawableRes;
        return this;
    }

    /**
     * Builds the plain bar: back button, centred title, right button.
     */
    public TitleBar build() {
        ensureViews();
        applyCommon();
        mTitleTv.setVisibility(View.VISIBLE);
        mTitleTv.setText(mTitle);
        mSearchLayout.setVisibility(View.GONE);
        return this;
    }

    /**
     * Builds the search bar: back button, a search box with the title as hint, right button.
     * Without search mode it builds the plain bar.
     */
    public TitleBar buildSearch() {
        if (!mSearchMode) {
            return build();
        }
        ensureViews();
        applyCommon();
        mTitleTv.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchLayout.setBackgroundResource(mSearchBackground != 0 ? mSearchBackground
                : R.drawable.public_center_edit_titlebar_shape);
        mSearchIv.setImageResource(mSearchIcon != 0 ? mSearchIcon : R.drawable.cs_btn_search);
        mSearchTv.setHint(mTitle);
        if (mTitleColor != 0) {
            mSearchTv.setHintTextColor(mActivity.getResources().getColorStateList(mTitleColor));
        }
        return this;
    }

    private void ensureViews() {
        if (mTitleTv != null) {
            return;
        }
        // A second bar on the same root reuses the views the first one inflated.
        if (mRootLayout.findViewById(R.id.title_bar_title) == null) {
            LayoutInflater.from(mActivity).inflate(R.layout.view_title_bar, mRootLayout, true);
        }
        mBackIv = (ImageView) mRootLayout.findViewById(R.id.title_bar_back);
        mTitleTv = (TextView) mRootLayout.findViewById(R.id.title_bar_title);
        mRightTv = (TextView) mRootLayout.findViewById(R.id.title_bar_right_text);
        mRightIv = (ImageView) mRootLayout.findViewById(R.id.title_bar_right_icon);
        mSearchLayout = (LinearLayout) mRootLayout.findViewById(R.id.title_bar_search);
        mSearchIv = (ImageView) mRootLayout.findViewById(R.id.title_bar_search_icon);
        mSearchTv = (TextView) mRootLayout.findViewById(R.id.title_bar_search_text);

        ClickHandler handler = new ClickHandler();
        mBackIv.setOnClickListener(handler);
        mRightTv.setOnClickListener(handler);
        mRightIv.setOnClickListener(handler);
        mSearchLayout.setOnClickListener(handler);
    }

    private void applyCommon() {
        Resources res = mActivity.getResources();
        mRootLayout.setBackgroundResource(mBarColor != 0 ? mBarColor : R.drawable.cs_pub_title_bar_bg);
        mBackIv.setImageResource(mBackIcon != 0 ? mBackIcon : R.drawable.cs_home_item_ec_back);
        mTitleTv.setTextColor(res.getColorStateList(mTitleColor != 0 ? mTitleColor : R.color.title_bar_text));

        mRightTv.setText(mRightText);
        if (mShowRightText) {
            int colorRes = mRightResource != 0 ? mRightResource : R.color.title_bar_right_text;
            try {
                mRightTv.setTextColor(res.getColorStateList(colorRes));
            } catch (Resources.NotFoundException e) {
                // Not a resource id: a colour value, e.g. getResources().getColor(R.color.gray_61).
                mRightTv.setTextColor(colorRes);
            }
        } else if (mRightResource != 0) {
            mRightIv.setImageResource(mRightResource);
        }
        updateRightButton();
    }

    private void updateRightButton() {
        if (mRightTv == null) {
            return;
        }
        boolean text = mShowRightText;
        boolean icon = !mShowRightText && mRightResource != 0;
        mRightTv.setVisibility(text && !mRightHidden ? View.VISIBLE : View.GONE);
        mRightIv.setVisibility(icon && !mRightHidden ? View.VISIBLE : View.GONE);
        mRightTv.setEnabled(mRightEnabled);
        mRightIv.setEnabled(mRightEnabled);
    }

    /**
     * Enables or disables the right button; a disabled button ignores clicks and shows its
     * disabled colour.
     */
    public TitleBar setRightEnabled(boolean enabled) {
        mRightEnabled = enabled;
        updateRightButton();
        return this;
    }

    /**
     * Hides (true) or shows again (false) the right button.
     */
    public void hideRightButton(boolean hide) {
        mRightHidden = hide;
        updateRightButton();
    }

    /** Back button; without a back listener the bar calls the activity's onBackPressed. */
    public TitleBar setBackClickListener(BackClickListener listener) {
        mBackClickListener = listener;
        return this;
    }

    /** Back button, for callers with a no-argument callback. */
    public TitleBar setBackClickListener(OnBackClickImpl listener) {
        mBackClickImpl = listener;
        return this;
    }

    /** Right button (text or icon). */
    public TitleBar setActionListener(ViewActionListener listener) {
        mActionListener = listener;
        return this;
    }

    /** Right text button, for callers with a no-argument callback. */
    public TitleBar setRightTextClickListener(OnRightTextClickListener listener) {
        mRightTextClickListener = listener;
        return this;
    }

    /**
     * Right button and search box; the listener tells them apart by v.getId()
     * (R.id.title_bar_right_text, R.id.title_bar_right_icon, R.id.title_bar_search).
     */
    public TitleBar setTitleBarClickListener(OnViewClickListener listener) {
        mTitleBarClickListener = listener;
        return this;
    }

    private final class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.title_bar_back) {
                if (mBackClickListener != null) {
                    mBackClickListener.onClick(v);
                } else if (mBackClickImpl != null) {
                    mBackClickImpl.onClick();
                } else {
                    mActivity.onBackPressed();
                }
            } else if (id == R.id.title_bar_right_text || id == R.id.title_bar_right_icon) {
                if (!mRightEnabled) {
                    return;
                }
                if (mActionListener != null) {
                    mActionListener.onAction(v);
                }
                if (mRightTextClickListener != null && id == R.id.title_bar_right_text) {
                    mRightTextClickListener.onClick();
                }
                if (mTitleBarClickListener != null) {
                    mTitleBarClickListener.onClick(v);
                }
            } else if (id == R.id.title_bar_search) {
                if (mTitleBarClickListener != null) {
                    mTitleBarClickListener.onClick(v);
                }
            }
        }
    }
}
