package com.ralnevio.yuewuhe.view.titlebar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.view.listener.OnViewClickListener;

/**
 * 详情页标题栏：返回、标题、购物车（可选）、更多按钮及其未读消息红点
 * <p>
 * Like TitleBar it fills the given RelativeLayout or the activity's
 * R.id.public_title_bar_layout; the setters record the look and build() shows it. The back button
 * calls the activity's onBackPressed; the more and cart icons go to the listener set with
 * setListener.
 */
public class ActionBarBuilder {

    private final Activity mActivity;

    private final RelativeLayout mRootLayout;

    private ImageView mBackIv;

    private TextView mTitleTv;

    private ImageView mCartIv;

    private ImageView mMoreIv;

    private View mMessageDot;

    private String mTitle;

    private int mTitleColor;

    private int mBackIcon;

    private int mMoreIcon;

    private int mCartIcon;

    private int mBarColor;

    private boolean mShowCart;

    private boolean mMessageVisible;

    private OnViewClickListener mListener;

    public ActionBarBuilder(Activity activity) {
        this(activity, (RelativeLayout) activity.findViewById(R.id.public_title_bar_layout));
    }

    public ActionBarBuilder(Activity activity, RelativeLayout root) {
        if (root == null) {
            throw new IllegalArgumentException("ActionBarBuilder needs a RelativeLayout: the page layout has no R.id.public_title_bar_layout");
        }
        mActivity = activity;
        mRootLayout = root;
    }

    public ActionBarBuilder setTitle(String title) {
        mTitle = title;
        if (mTitleTv != null) {
            mTitleTv.setText(title);
        }
        return this;
    }

    /** @param colorRes colour or colour selector resource */
    public ActionBarBuilder setTitleColor(int colorRes) {
        mTitleColor = colorRes;
        return this;
    }

    public ActionBarBuilder setBackIcon(int drawableRes) {
        mBackIcon = drawableRes;
        return this;
    }

    public ActionBarBuilder setMoreIcon(int drawableRes) {
        mMoreIcon = drawableRes;
        return this;
    }

    public ActionBarBuilder setCartIcon(int drawableRes) {
        mCartIcon = drawableRes;
        return this;
    }

    /** @param colorRes colour (or drawable) resource for the bar background */
    public ActionBarBuilder setBarColor(int colorRes) {
        mBarColor = colorRes;
        return this;
    }

    /** Whether the cart icon is shown left of the more icon. */
    public ActionBarBuilder setShowCart(boolean showCart) {
        mShowCart = showCart;
        return this;
    }

    public ActionBarBuilder build() {
        if (mTitleTv == null) {
            if (mRootLayout.findViewById(R.id.action_bar_title) == null) {
                LayoutInflater.from(mActivity).inflate(R.layout.view_action_bar, mRootLayout, true);
            }
            mBackIv = (ImageView) mRootLayout.findViewById(R.id.action_bar_back);
            mTitleTv = (TextView) mRootLayout.findViewById(R.id.action_bar_title);
            mCartIv = (ImageView) mRootLayout.findViewById(R.id.action_bar_cart);
            mMoreIv = (ImageView) mRootLayout.findViewById(R.id.action_bar_more);
            mMessageDot = mRootLayout.findViewById(R.id.action_bar_dot);
            ClickHandler handler = new ClickHandler();
            mBackIv.setOnClickListener(handler);
            mCartIv.setOnClickListener(handler);
            mMoreIv.setOnClickListener(handler);
        }
        mRootLayout.setBackgroundResource(mBarColor != 0 ? mBarColor : R.drawable.cs_pub_title_bar_bg);
        mBackIv.setImageResource(mBackIcon != 0 ? mBackIcon : R.drawable.cs_home_item_ec_back);
        mMoreIv.setImageResource(mMoreIcon != 0 ? mMoreIcon : R.drawable.forum_detail_more);
        mCartIv.setImageResource(mCartIcon != 0 ? mCartIcon : R.drawable.one_shopping_cart_icon);
        mCartIv.setVisibility(mShowCart ? View.VISIBLE : View.GONE);
        mTitleTv.setText(mTitle);
        mTitleTv.setTextColor(mActivity.getResources().getColorStateList(
                mTitleColor != 0 ? mTitleColor : R.color.title_bar_text));
        mMessageDot.setVisibility(mMessageVisible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Shows or hides the unread-message dot on the more icon; it may be called before build().
     */
    public void setMessageVisible(boolean visible) {
        mMessageVisible = visible;
        if (mMessageDot != null) {
            mMessageDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Receives clicks on the more icon (R.id.action_bar_more) and the cart icon
     * (R.id.action_bar_cart).
     */
    public ActionBarBuilder setListener(OnViewClickListener listener) {
        mListener = listener;
        return this;
    }

    private final class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.action_bar_back) {
                mActivity.onBackPressed();
            } else if (mListener != null) {
                mListener.onClick(v);
            }
        }
    }
}
