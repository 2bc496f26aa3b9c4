/*
 * Shows no layout of its own: it starts MainActivity and finishes straight away.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 首页入口(资讯详情"更多"菜单的首页项)：回到已打开的主界面首页，关掉它上面的页面；
 * 主界面不在时新开一个。本身不显示界面。
 */
public class WeihuiMainIndexActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent home = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes every activity above an existing MainActivity, and SINGLE_TOP hands
        // that same instance the intent instead of creating a new one.
        home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(home);
        finish();
    }
}
