/*
 * Places a phone call when run as an ActionCallback, but only if CALL_PHONE is granted to this
 * process or its caller; without it onAction does nothing. The number goes unchanged into a tel:
 * URI.
 */
package com.ralnevio.yuewuhe.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ralnevio.yuewuhe.callback.ActionCallback;

final class PhoneCallAction implements ActionCallback {

    final Context context;
    final String phoneNumber;

    PhoneCallAction(Context context, String phoneNumber) {
	this.context = context;
	this.phoneNumber = phoneNumber;
    }

    @Override
    public void onAction() {
	if (context.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
	    Intent intent = new Intent(Intent.ACTION_CALL,
		    Uri.parse("tel:" + phoneNumber));
	    context.startActivity(intent);
	}
    }

}
