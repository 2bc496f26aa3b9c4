package com.ralnevio.yuewuhe.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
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
     * 我的 IndexMineFragment，各自随其界面加入；尚未加入的菜单显示空白。
     */
    Fragment createFragment(int menuType) {
        if (menuType == MENU_HOME) {
            return new com.ralnevio.yuewuhe.activity.fragment.IndexNewHomeFragment();
        }
        if (menuType == MENU_FIND) {
            return new com.ralnevio.yuewuhe.activity.fragment.IndexFindFragment();
        }
        if (menuType == MENU_FORUM) {
            return new com.ralnevio.yuewuhe.activity.forum.IndexForumNewFragment();
        }
        if (menuType == MENU_MINE) {
            return new com.ralnevio.yuewuhe.activity.fragment.IndexMineFragment();
        }
        return null;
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
