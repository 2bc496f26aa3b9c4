/*
 * Passes the extras of a matching broadcast straight to IndexFindFragment.refreshData. The action
 * check makes it ignore any other action delivered to this receiver.
 */
package com.ralnevio.yuewuhe.activity.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 发现页的切换通知(本地广播 "csl.find.receive.broadcast")：
 * 广播带的 "intent.showtype"(0 商品，1 商家)和 "intent.parentId" 交给发现页切换子页面。
 */
class FindDataChangeReceiver extends BroadcastReceiver {

    final IndexFindFragment fragment;

    FindDataChangeReceiver(IndexFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("csl.find.receive.broadcast".equals(intent.getAction())) {
            // getExtras is null when the broadcast carries no extras, and that null reaches
            // refreshData.
            fragment.refreshData(intent.getExtras());
        }
    }
}
