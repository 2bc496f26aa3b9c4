/*
 * Dispatches menu picks on the forum detail screen by item type to share, favorite, delete, report
 * or re-sort the comments.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.callback.MenuItemCallback;
import com.ralnevio.yuewuhe.data.Menu.OMenuItem;

class ForumDetailMenuListener implements MenuItemCallback {
    final ForumDetailActivity detailActivity;

    ForumDetailMenuListener(ForumDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public boolean onMenuItemClick(OMenuItem oMenuItem, int pos) {
        // Types 1002 and 1003 return false, leaving the click unhandled; every other type, unknown
        // ones included, returns true.
        switch (oMenuItem.getType()) {
            case 1001:// 分享
                detailActivity.share();
                break;
            case 1002:
            case 1003:
                return false;
            case 1009:// 添加收藏
                detailActivity.collect();
                break;
            case 1010:// 删除
                detailActivity.ismydelte = true;
                detailActivity.toDeletedByMine();
                break;
            // Flips orderType between 0 and 1 (any non-zero value becomes 0), flags a full and an
            // order-triggered refresh, then reloads comments from floor 0; nothing happens until
            // the post detail has loaded.
            case 1008:// 切换评论排序
                if (detailActivity.forumDetail != null) {
                    if (detailActivity.orderType == 0) {
                        detailActivity.orderType = 1;
                    } else {
                        detailActivity.orderType = 0;
                    }
                    detailActivity.isrefresh = true;
                    detailActivity.isorderRefresh = true;
                    detailActivity.showProgressDialog();
                    detailActivity.getCommentListData(0, detailActivity.owerType, detailActivity.orderType);
                }
                break;
            case 1007:// 举报
                detailActivity.goReport();
                break;
        }
        return true;
    }
}
