/*
 * Places the call once the user confirms, but only when CALL_PHONE is already granted. Otherwise
 * it does nothing and asks for nothing.
 */
package com.ralnevio.yuewuhe.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;

/**
 * 确认拨打电话，有权限时拨号
 */
class ProdDetailsCallPermissionCallback implements ActionCallback {

    final ProdDetailsCallClickListener host;

    ProdDetailsCallPermissionCallback(ProdDetailsCallClickListener host) {
        this.host = host;
    }

    @Override
    public void onAction() {
        // checkCallingOrSelfPermission only checks the permission; it never shows a prompt.
        if (host.activity.mContext.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            // The number is appended to "tel:", so 12345 gives tel:12345, and ACTION_CALL dials it
            // directly.
            Uri uri = Uri.parse("tel:" + host.activity.mProdShopDetailsEntity.getPhone());
            Intent intent = new Intent(Intent.ACTION_CALL, uri);
            host.activity.startActivity(intent);
        }
    }

}
