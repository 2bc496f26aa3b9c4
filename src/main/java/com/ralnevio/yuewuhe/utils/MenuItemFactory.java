/*
 * Builds the title-bar "more" menu entries from an integer type code, with one text title per code
 * and no icon. createItem holds the code-to-title table, and create and getMenuItem simply forward
 * to it, so a new entry only needs a constant here and a case in that switch. The returned item
 * keeps the type code, so the same constant is what a click handler compares against.
 */
package com.ralnevio.yuewuhe.utils;

import com.ralnevio.yuewuhe.data.Menu.OMenuItem;

/**
 * 按类型创建标题栏"更多"菜单项(data.Menu.OMenuItem)
 */
public class MenuItemFactory {

    /** 分享 */
    public static final int TYPE_SHARE = 1001;
    /** 首页 */
    public static final int TYPE_HOME = 1002;
    /** 消息 */
    public static final int TYPE_MESSAGE = 1003;
    /** 切换列表/网格显示 */
    public static final int TYPE_SWITCH_MODE = 1004;
    /** 举报 */
    public static final int TYPE_REPORT = 1007;
    /** 切换评论排序 */
    public static final int TYPE_ORDER = 1008;
    /** 收藏 */
    public static final int TYPE_COLLECT = 1009;
    /** 删除 */
    public static final int TYPE_DELETE = 1010;
    /** 工作台 */
    public static final int TYPE_WORK_INDEX = 1011;
    /** 搜索 */
    public static final int TYPE_SEARCH = 1012;
    /** 扫一扫 */
    public static final int TYPE_SCAN = 1013;

    /**
     * @return 菜单项，未知类型为null
     */
    public static OMenuItem createItem(int type) {
        String title;
        // The codes are not contiguous: 1005 and 1006 have no case, so they fall to default like
        // any other unknown value.
        switch (type) {
            case TYPE_SHARE:
                title = "分享";
                break;
            case TYPE_HOME:
                title = "首页";
                break;
            case TYPE_MESSAGE:
                title = "消息";
                break;
            case TYPE_SWITCH_MODE:
                title = "切换显示";
                break;
            case TYPE_REPORT:
                title = "举报";
                break;
            case TYPE_ORDER:
                title = "切换排序";
                break;
            case TYPE_COLLECT:
                title = "收藏";
                break;
            case TYPE_DELETE:
                title = "删除";
                break;
            case TYPE_WORK_INDEX:
                title = "工作台";
                break;
            case TYPE_SEARCH:
                title = "搜索";
                break;
            case TYPE_SCAN:
                title = "扫一扫";
                break;
            default:
                // Unknown codes give null rather than an untitled item, so callers must check
                // before adding the result to a menu.
                return null;
        }
        // 菜单项只显示文字，不带图标
        return new OMenuItem(type, title, 0);
    }

    /**
     * 同 {@link #createItem(int)}
     */
    public static OMenuItem create(int type) {
        // Alias of createItem; it returns exactly the same result for every code.
        return createItem(type);
    }

    /**
     * 同 {@link #createItem(int)}
     */
    public static OMenuItem getMenuItem(int type) {
        // Alias of createItem; it returns exactly the same result for every code.
        return createItem(type);
    }
}
