/*
 * Handler that delivers network results to a fragment on the handler's thread. Messages with what
 * equal to 1 or 2 carry a NetStatus whose fields are passed to dispatchNetResponse; other codes
 * are ignored.
 */
package com.ralnevio.yuewuhe.base;

import android.os.Handler;
import android.os.Message;

import com.ralnevio.yuewuhe.data.helper.NetStatus;

class FragmentNetResponseHandler extends Handler {
    final BaseFragment fragment;

    FragmentNetResponseHandler(BaseFragment baseFragment) {
        fragment = baseFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // The cast runs before the what check, so an obj of any other type throws
        // ClassCastException, even for codes that are ignored.
        NetStatus netStatus = (NetStatus) msg.obj;
        switch (msg.what) {
            case 1:
            case 2:
                // 界面销毁后的响应丢弃
                if (!fragment.isDestoryed) {
                    fragment.dispatchNetResponse(netStatus.info,
                            netStatus.reponseTag, netStatus.json, netStatus.object);
                }
                break;
            default:
                break;
        }
    }
}
