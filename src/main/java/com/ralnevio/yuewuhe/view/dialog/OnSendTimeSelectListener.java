package com.ralnevio.yuewuhe.view.dialog;

import com.ralnevio.yuewuhe.data.takeaway.TakeAwaySendTimeEntity;

/**
 * TransportTimeDialog 选中配送时间的回调
 */
public interface OnSendTimeSelectListener {

    /**
     * @param entity   the chosen slot
     * @param position its index in the dialog's list; 0 is the earliest slot
     */
    void onSelect(TakeAwaySendTimeEntity entity, int position);
}
