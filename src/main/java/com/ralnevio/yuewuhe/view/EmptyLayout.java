package com.ralnevio.yuewuhe.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;

/**
 * 列表/详情页的空数据、网络错误、加载中提示布局
 * <p>
 * The state is chosen with setErrorType: NETWORK_ERROR (1), NETWORK_LOADING (2), NODATA (3),
 * HIDE_LAYOUT (4) and LOAD_FAILED (5). Every type except HIDE_LAYOUT makes the layout visible, so
 * a caller may hide it first and let setErrorType show it again later.
 */
public class EmptyLayout extends LinearLayout {

    /** 网络错误 */
    public static final int NETWORK_ERROR = 1;
    /** 加载中 */
    public static final int NETWORK_LOADING = 2;
    /** 暂无数据 */
    public static final int NODATA = 3;
    /** 隐藏 */
    public static final int HIDE_LAYOUT = 4;
    /** 加载失败（服务器返回错误） */
    public static final int LOAD_FAILED = 5;

    private ImageView mErrorImg;
    private ProgressBar mLoadingBar;
    private TextView mErrorText;
    private Button mErrorBtn;

    private int mErrorType = HIDE_LAYOUT;

    /**
     * Set by setErrorButton or by asking for the button with getErrorBtn: the button is then shown
     * with the NODATA state, which is where callers hang their "go elsewhere" action.
     */
    private boolean mShowButton;

    public EmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The layout sits over the list it replaces, so it keeps touches from reaching it.
        setClickable(true);
        if (getBackground() == null) {
            setBackgroundResource(R.color.empty_layout_bg);
        }
        LayoutInflater.from(context).inflate(R.layout.view_empty_layout, this, true);
        mErrorImg = (ImageView) findViewById(R.id.empty_layout_img);
        mLoadingBar = (ProgressBar) findViewById(R.id.empty_layout_progress);
        mErrorText = (TextView) findViewById(R.id.empty_layout_text);
        mErrorBtn = (Button) findViewById(R.id.empty_layout_btn);
    }

    /**
     * Same as setErrorType(type, null): the state's default message is shown.
     */
    public void setErrorType(int type) {
        setErrorType(type, null);
    }

    /**
     * Switches to a state; a non-empty message replaces the state's default text.
     */
    public void setErrorType(int type, String message) {
        mErrorType = type;
        switch (type) {
            case NETWORK_ERROR:
                showState(R.drawable.empty_layout_network_error,
                        message, R.string.empty_layout_network_error, false);
                break;
            case NETWORK_LOADING:
                setVisibility(View.VISIBLE);
                mLoadingBar.setVisibility(View.VISIBLE);
                mErrorImg.setVisibility(View.GONE);
                mErrorBtn.setVisibility(View.GONE);
                mErrorText.setText(isEmpty(message) ? getResources().getString(R.string.empty_layout_loading) : message);
                break;
            case NODATA:
                showState(R.drawable.empty_layout_no_data,
                        message, R.string.empty_layout_no_data, mShowButton);
                break;
            case LOAD_FAILED:
                showState(R.drawable.empty_layout_network_error,
                        message, R.string.empty_layout_load_failed, false);
                break;
            case HIDE_LAYOUT:
            default:
                mErrorType = HIDE_LAYOUT;
                setVisibility(View.GONE);
                break;
        }
    }

    private void showState(int imageRes, String message, int defaultMessage, boolean showButton) {
        setVisibility(View.VISIBLE);
        mLoadingBar.setVisibility(View.GONE);
        mErrorImg.setVisibility(View.VISIBLE);
        mErrorImg.setImageResource(imageRes);
        mErrorText.setText(isEmpty(message) ? getResources().getString(defaultMessage) : message);
        mErrorBtn.setVisibility(showButton ? View.VISIBLE : View.GONE);
    }

    public int getErrorType() {
        return mErrorType;
    }

    /**
     * Replaces the text now shown; the state and visibility stay as they are.
     */
    public void setErrorMessage(String message) {
        mErrorText.setText(message);
    }

    /**
     * Styles the action button and says whether it shows with the NODATA state.
     *
     * @param backgroundRes drawable resource for the button, 0 keeps the current one
     * @param text          button text
     * @param textColorRes  colour or colour selector resource, 0 keeps the current colour
     * @param visible       whether the button is shown
     */
    public void setErrorButton(int backgroundRes, String text, int textColorRes, boolean visible) {
        if (backgroundRes != 0) {
            mErrorBtn.setBackgroundResource(backgroundRes);
        }
        mErrorBtn.setText(text);
        if (textColorRes != 0) {
            ColorStateList colors = getResources().getColorStateList(textColorRes);
            mErrorBtn.setTextColor(colors);
        }
        mShowButton = visible;
        mErrorBtn.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * The action button, for its click listener. Asking for it means the caller has an action,
     * so from now on the button shows with the NODATA state (and at once if that state is shown).
     */
    public Button getErrorBtn() {
        mShowButton = true;
        if (mErrorType == NODATA) {
            mErrorBtn.setVisibility(View.VISIBLE);
        }
        return mErrorBtn;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
