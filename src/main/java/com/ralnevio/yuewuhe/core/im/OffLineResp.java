/*
 * Batch of offline messages that dispatch parses from the data array and sends as a broadcast
 * extra. data is null when the line had no array.
 */
package com.ralnevio.yuewuhe.core.im;

import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 连上服务器时补发的离线消息(广播 com.ralnevio.yuewuhe.MSG_ACTION_OFFLINE)
 */
public class OffLineResp extends BaseMsgResp {

    private static final long serialVersionUID = -1304857766931502295L;

    private ArrayList<ChatMsgEntity> data;

    public List<ChatMsgEntity> getData() {
        return data;
    }

    public void setData(ArrayList<ChatMsgEntity> data) {
        this.data = data;
    }
}
