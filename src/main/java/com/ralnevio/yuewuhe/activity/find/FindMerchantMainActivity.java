/*
 * Starts from the shop id in its intent: initWidget hides the tabs and cart and requests the shop
 * detail, and only a parsed reply in dispatchNetResponse shows them and checks the introduce tab.
 * Tab changes go through onCheckedChanged, which creates each of the three content fragments once,
 * on first selection, and switches between them with hide and show so each keeps its view.
 * mMerchant is the shared state: it goes into the introduce and menu fragments' arguments and
 * controls whether the share item appears and whether share does anything. Title bar taps go to
 * MerchantTitleBarClickListener, which sends search-box taps to openSearch and every other tap to
 * showMoreItem.
 */
package com.ralnevio.yuewuhe.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.CartActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;
import com.ralnevio.yuewuhe.data.find.FindBusinessShop;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.utils.JsonUtils;
import com.ralnevio.yuewuhe.utils.MenuItemFactory;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.ShareHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.UrlBuilder;
import com.ralnevio.yuewuhe.view.EmptyLayout;
import com.ralnevio.yuewuhe.view.listener.OnViewClickListener;
import com.ralnevio.yuewuhe.view.popup.MenuPopupWindow;
import com.ralnevio.yuewuhe.view.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家主页：介绍、商品(菜单)、动态三页，标题栏是店内商品搜索框和更多菜单(分享、首页、消息)。
 * <p>
 * 打开时带 "shop_id"(商家id)；先取商家详情，取到后介绍页和商品页拿到 "merchant"(FindBusinessShop)，
 * 动态页拿到 "shop_id"。右下角显示购物车里的商品数，点了打开购物车。
 */
public class FindMerchantMainActivity extends BaseActivity implements CartNumberListener,
        RadioGroup.OnCheckedChangeListener {

    @BindView(id = R.id.public_title_bar_layout)
    private RelativeLayout mTitleBarLayout;
    @BindView(id = R.id.rg_merchant_tab)
    private RadioGroup mTabRg;
    @BindView(id = R.id.rb_introduce)
    private RadioButton mIntroduceRb;
    @BindView(id = R.id.empty_layout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.rl_cart, click = true)
    private RelativeLayout mCartLayout;
    @BindView(id = R.id.tv_cart_number)
    private TextView mCartNumberTv;

    TitleBar titleBar;
    /** 商家id */
    String mShopId;
    /** 商家详情，取到之前为 null */
    FindBusinessShop mMerchant;
    /**
     * Each tab fragment is created lazily on its first selection and is reused after that.
     */
    private Fragment mIntroduceFragment;
    private Fragment mMenuFragment;
    private Fragment mDynamicFragment;
    /**
     * The fragment currently shown; it stays null until the first tab change, and that first
     * change is when restored fragments are removed.
     */
    private Fragment mShowFragment;

    @Override
    public void setRootView() {
        setContentView(R.layout.find_activity_merchant_main);
    }

    @Override
    public void initData() {
        super.initData();
        mShopId = getIntent().getStringExtra("shop_id");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleBar = TitleBarFactory.createSearchBar(this, mTitleBarLayout);
        titleBar.setTitleBarClickListener(new MerchantTitleBarClickListener(this));
        // Tabs and cart stay hidden until a shop is parsed, so no tab fragment can be created
        // while mMerchant is still null.
        mTabRg.setVisibility(View.GONE);
        mCartLayout.setVisibility(View.GONE);
        // With a blank id no request is sent, and only the no-data message is shown.
        if (StringUtils.isBlank(mShopId)) {
            mEmptyLayout.setErrorType(EmptyLayout.NODATA, getString(R.string.find_merchant_no_data));
            return;
        }
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        // This activity handles the retry button's clicks; the default branch of widgetClick
        // resends the request.
        mEmptyLayout.getErrorBtn().setOnClickListener(this);
        loadMerchant();
    }

    private void loadMerchant() {
        LoginBean loginBean = mAppcation.getLoginBean();
        // The user id is sent only when someone is logged in; otherwise null is passed.
        FindRequestHelper.getShopDetail(this, mShopId, loginBean != null ? loginBean.id : null);
    }

    @Override
    protected void dispatchNetResponse(String code, int what, String json, Object data) {
        // Only replies with what 4163 are handled here; replies to anything else are dropped.
        if (what != 4163) {
            return;
        }
        // A shop is parsed only from a "500" code with String data; any other code or non-string
        // data leaves merchant null.
        FindBusinessShop merchant = "500".equals(code) && data instanceof String
                ? JsonUtils.fromJson((String) data, FindBusinessShop.class) : null;
        if (merchant == null) {
            if ("501".equals(code)) {
                // 商家不存在
                mEmptyLayout.setErrorType(EmptyLayout.NODATA, (String) data);
            } else {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
            return;
        }
        mMerchant = merchant;
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        mTabRg.setVisibility(View.VISIBLE);
        mCartLayout.setVisibility(View.VISIBLE);
        // The listener is attached before the tab is checked, so checking the introduce tab runs
        // onCheckedChanged and adds the first fragment; it is attached only after a successful
        // parse.
        mTabRg.setOnCheckedChangeListener(this);
        mIntroduceRb.setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment target;
        // The default branch covers rb_introduce and any other checked id, so an unknown id also
        // shows the introduce page.
        switch (checkedId) {
            case R.id.rb_menu:
                if (mMenuFragment == null) {
                    mMenuFragment = new FindShopMenuFragment();
                    // Arguments are set once, when the fragment is first created; a later change
                    // to mMerchant is not passed to fragments that already exist.
                    mMenuFragment.setArguments(merchantArguments());
                }
                target = mMenuFragment;
                break;
            case R.id.rb_dynamic:
                if (mDynamicFragment == null) {
                    mDynamicFragment = new FindMerchantDynamicFragment();
                    Bundle args = new Bundle();
                    args.putString("shop_id", mShopId);
                    mDynamicFragment.setArguments(args);
                }
                target = mDynamicFragment;
                break;
            default:
                if (mIntroduceFragment == null) {
                    mIntroduceFragment = new FindMerchantIntroduceFragment();
                    mIntroduceFragment.setArguments(merchantArguments());
                }
                target = mIntroduceFragment;
                break;
        }
        // Checking the tab that is already shown changes nothing and commits no transaction.
        if (target == mShowFragment) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // mShowFragment is null only before the first tab change of this activity instance.
        if (mShowFragment == null) {
            // 界面重建后恢复出来的旧分页先去掉
            for (Fragment old : getSupportFragmentManager().getFragments()) {
                ft.remove(old);
            }
        }
        // The previous page is hidden rather than removed, so it keeps its view and any data it
        // has already loaded.
        if (mShowFragment != null) {
            ft.hide(mShowFragment);
        }
        // A fragment added earlier is shown again; one that was never added is placed in the
        // content frame for the first time.
        if (target.isAdded()) {
            ft.show(target);
        } else {
            ft.add(R.id.fl_merchant_content, target);
        }
        mShowFragment = target;
        // commitAllowingStateLoss lets the switch go through even if the activity's state has
        // already been saved.
        ft.commitAllowingStateLoss();
    }

    private Bundle merchantArguments() {
        Bundle args = new Bundle();
        args.putSerializable("merchant", mMerchant);
        return args;
    }

    /**
     * 购物车里的商品数(介绍页取到商家后通知)
     */
    @Override
    public void onCartNumberListener(int number) {
        // A count above 0 shows the badge, formatted through MiscUtils.formatCount; zero or a
        // negative number hides it.
        if (number > 0) {
            mCartNumberTv.setVisibility(View.VISIBLE);
            mCartNumberTv.setText(MiscUtils.formatCount(number));
        } else {
            mCartNumberTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        // Only the cart has its own case; every other click, including the retry button's, goes to
        // the default branch.
        switch (v.getId()) {
            case R.id.rl_cart:
                openCart();
                break;
            default:
                // 加载失败页的重试
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadMerchant();
                break;
        }
    }

    /**
     * 打开购物车(要先登录)
     */
    private void openCart() {
        // Without a logged-in user the login screen opens instead of the cart, and the cart is not
        // opened afterwards.
        if (mAppcation.getLoginBean() == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        startActivity(new Intent(this, CartActivity.class));
    }

    /**
     * 店内商品搜索
     */
    final void openSearch() {
        Bundle bundle = new Bundle();
        bundle.putString("shop_id", mShopId);
        // Search needs only the shop id, so it works even before the shop detail has arrived.
        showActivity(this, FindMerchantShopSearchActivity.class, bundle);
    }

    /**
     * 更多菜单：分享(取到商家后)、首页、消息
     */
    final void showMoreItem(View anchor) {
        List<OMenuItem> items = new ArrayList<OMenuItem>();
        // Share is offered only once a shop is parsed; the home and message items are always
        // there.
        if (mMerchant != null) {
            items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_SHARE));
        }
        items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_HOME));
        items.add(MenuItemFactory.getMenuItem(MenuItemFactory.TYPE_MESSAGE));
        new MenuPopupWindow(this, items, new FindMerchantMainMenuListener(this)).show(anchor);
    }

    /**
     * 分享商家主页(要先登录)
     */
    final void share() {
        // This guard makes share do nothing before the detail arrives, even if it is called from
        // somewhere other than the menu.
        if (mMerchant == null) {
            return;
        }
        LoginBean loginBean = mAppcation.getLoginBean();
        if (loginBean == null) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The share link is built from the shop id and the logged-in user's id; the same user id
        // and shop id are also passed to ShareHelper, along with the literal 2.
        String url = UrlBuilder.getShopUrl(mMerchant.shopid, loginBean.id);
        ShareHelper.getInstance().shareWithImageUrl(this, mMerchant.shopname, mMerchant.description,
                mMerchant.logoImage, 2, loginBean.id, mMerchant.shopid, url);
    }

    /**
     * 标题栏：搜索框打开店内搜索，右边按钮打开更多菜单
     */
    static class MerchantTitleBarClickListener implements OnViewClickListener {

        final FindMerchantMainActivity activity;

        MerchantTitleBarClickListener(FindMerchantMainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v, Object... params) {
            // Any view other than the search box, including the right-hand button, opens the more
            // menu anchored on that view.
            if (v.getId() == R.id.title_bar_search) {
                activity.openSearch();
            } else {
                activity.showMoreItem(v);
            }
        }
    }
}
