package com.ralnevio.yuewuhe.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.forum.IndexForumNewFragment;
import com.ralnevio.yuewuhe.activity.fragment.IndexFindFragment;
import com.ralnevio.yuewuhe.activity.fragment.IndexMineFragment;
import com.ralnevio.yuewuhe.activity.fragment.IndexNewHomeFragment;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.OFragment;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.HomeResultBean;
import com.ralnevio.yuewuhe.data.home.AppBottomMenuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：底部菜单切换首页、发现、论坛、我的。
 * 菜单的顺序取首页数据的底部菜单(bottom_menu)，没有时按 首页、发现、论坛、我的。
 * 启动页传入 "type" 时先显示该类型的菜单；未读消息数显示在"我的"菜单上。
 */
public class MainActivity extends BaseActivity {

    /** 底部菜单类型：首页 */
    public static final int MENU_HOME = 1;
    /** 底部菜单类型：发现 */
    public static final int MENU_FIND = 2;
    /** 底部菜单类型：论坛 */
    public static final int MENU_FORUM = 3;
    /** 底部菜单类型：我的 */
    public static final int MENU_MINE = 4;

    @BindView(id = R.id.main_tab_bar)
    LinearLayout mTabBar;

    /** 菜单类型，按显示顺序 */
    final List<Integer> mMenuTypes = new ArrayList<Integer>();
    /** 菜单类型 -> 菜单项 */
    final SparseArray<View> mTabViews = new SparseArray<View>();
    /** 菜单类型 -> 已创建的界面 */
    final SparseArray<Fragment> mFragments = new SparseArray<Fragment>();

    int mCurrentType;
    private long mExitTime;

    /** 收藏、购物车等界面的"去逛逛"：切到发现菜单(带 intent.showtype)或论坛菜单 */
    static final String ACTION_JUMP_FIND = "csl.shortcuts.find.jump.broadcast";
    static final String ACTION_JUMP_FORUM = "csl.shortcuts.forum.jump.broadcast";
    private final BroadcastReceiver mJumpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = ACTION_JUMP_FIND.equals(intent.getAction()) ? MENU_FIND : MENU_FORUM;
            if (!mMenuTypes.contains(type)) {
                return;
            }
            showTab(type);
            getSupportFragmentManager().executePendingTransactions();
            Fragment fragment = mFragments.get(type);
            if (type == MENU_FIND && fragment instanceof OFragment && intent.getExtras() != null) {
                ((OFragment) fragment).refreshData(intent.getExtras());
            }
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_main);
    }

    @Override
    public void initData() {
        HomeResultBean homeResultBean = mAppcation.getHomeResultBean();
        List<AppBottomMenuEntity> menuList = homeResultBean != null ? homeResultBean.getmBottomMenuList() : null;
        if (menuList != null) {
            for (AppBottomMenuEntity menu : menuList) {
                if (tabNameOf(menu.getType()) != 0 && !mMenuTypes.contains(menu.getType())) {
                    mMenuTypes.add(menu.getType());
                }
            }
        }
        if (mMenuTypes.isEmpty()) {
            mMenuTypes.add(MENU_HOME);
            mMenuTypes.add(MENU_FIND);
            mMenuTypes.add(MENU_FORUM);
            mMenuTypes.add(MENU_MINE);
        }
    }

    @Override
    public void initWidget() {
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int type : mMenuTypes) {
            View tab = inflater.inflate(R.layout.csl_item_main_tab, mTabBar, false);
            ((TextView) tab.findViewById(R.id.main_tab_name)).setText(tabNameOf(type));
            tab.setTag(type);
            tab.setOnClickListener(this);
            mTabBar.addView(tab);
            mTabViews.put(type, tab);
        }
        int type = getIntent().getIntExtra("type", -1);
        showTab(mMenuTypes.contains(type) ? type : mMenuTypes.get(0));
        IntentFilter jumpFilter = new IntentFilter(ACTION_JUMP_FIND);
        jumpFilter.addAction(ACTION_JUMP_FORUM);
        // 发送方有的用全局广播，有的用本地广播
        registerReceiver(mJumpReceiver, jumpFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mJumpReceiver, jumpFilter);
    }

    /**
     * 主界面已在时(广告、菜单以 CLEAR_TOP|SINGLE_TOP 回到主界面)，按传入的 "type" 切换菜单
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        int type = intent.getIntExtra("type", -1);
        if (mMenuTypes.contains(type)) {
            showTab(type);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mJumpReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mJumpReceiver);
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
        if (v.getTag() instanceof Integer) {// 底部菜单
            showTab((Integer) v.getTag());
        }
    }

    /**
     * 底部菜单的名称
     */
    static int tabNameOf(int menuType) {
        switch (menuType) {
            case MENU_HOME:
                return R.string.main_tab_home;
            case MENU_FIND:
                return R.string.main_tab_find;
            case MENU_FORUM:
                return R.string.main_tab_forum;
            case MENU_MINE:
                return R.string.main_tab_mine;
            default:
                return 0;
        }
    }

    /**
     * 底部菜单对应的界面：首页 IndexNewHomeFragment、发现 IndexFindFragment、论坛 IndexForumNewFragment、
     * 我的 IndexMineFragment
     */
    Fragment createFragment(int menuType) {
        switch (menuType) {
            case MENU_HOME:
                return new IndexNewHomeFragment();
            case MENU_FIND:
                return new IndexFindFragment();
            case MENU_FORUM:
                return new IndexForumNewFragment();
            case MENU_MINE:
                return new IndexMineFragment();
            default:
                return null;
        }
    }

    /**
     * 切换到某个菜单：隐藏当前界面(释放其图片等资源)，显示该菜单的界面(第一次显示时创建)
     */
    public void showTab(int menuType) {
        if (mCurrentType == menuType) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment current = mFragments.get(mCurrentType);
        if (current != null) {
            ft.hide(current);
            if (current instanceof OFragment) {
                ((OFragment) current).relaseResours();
            }
        }
        Fragment target = mFragments.get(menuType);
        if (target == null) {
            target = createFragment(menuType);
            if (target != null) {
                mFragments.put(menuType, target);
                ft.add(R.id.main_content, target, String.valueOf(menuType));
            }
        } else {
            ft.show(target);
            if (target instanceof OFragment) {
                ((OFragment) target).reloadResours();
            }
        }
        ft.commitAllowingStateLoss();
        mCurrentType = menuType;
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.valueAt(i).setSelected(mTabViews.keyAt(i) == menuType);
        }
    }

    public int getCurrentMenuType() {
        return mCurrentType;
    }

    /**
     * 未读消息数(聊天+推送)显示在"我的"菜单上，0时不显示
     */
    @Override
    public void onMessageNumberLisener(int number) {
        View tab = mTabViews.get(MENU_MINE);
        if (tab == null) {
            return;
        }
        TextView numberView = (TextView) tab.findViewById(R.id.main_tab_number);
        if (number > 0) {
            numberView.setText(number > 99 ? "99+" : String.valueOf(number));
            numberView.setVisibility(View.VISIBLE);
        } else {
            numberView.setVisibility(View.GONE);
        }
    }

    /**
     * 两秒内连按两次返回键退出应用
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ViewInject.toast(getString(R.string.main_exit_tips));
                mExitTime = System.currentTimeMillis();
            } else {
                appExit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
