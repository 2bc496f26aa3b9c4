/*
 * Loads the platform's customer service staff and lets the user open a chat with one of them.
 * initWidget requests the list for shop id "0" through a helper that reports back to mHandler. The
 * handler filters by response tag and passes the status to showList, which parses the JSON into
 * mKeFuList. Each row's tag holds its KeFuBean, which chatWith turns into a chat entity after
 * checking that a user is stored.
 */
package com.ralnevio.yuewuhe.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.im.ChatMsgWindowActivity;
import com.ralnevio.yuewuhe.adapter.KeFuAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.KeFuBean;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.helper.NetStatus;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 平台客服(我的页面右上角)：平台的客服列表(商铺id "0")，点"发消息"打开与该客服的聊天；未登录时先登录。
 */
public class KeFuActivity extends BaseActivity {

    /** 平台客服对应的商铺id */
    static final String PLATFORM_SHOP_ID = "0";

    @BindView(id = R.id.kefu_list)
    private ListView mListView;
    @BindView(id = R.id.kefu_empty_tv)
    private TextView mEmptyTv;

    final List<KeFuBean> mKeFuList = new ArrayList<KeFuBean>();
    private KeFuAdapter mAdapter;

    /**
     * Bound to the main looper, so responses posted from any thread update views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            NetStatus status = (NetStatus) msg.obj;
            // Drops null messages, other request tags and responses that arrive after the screen
            // is destroyed.
            if (status == null || status.reponseTag != 4872 || isDestoryed()) {
                return;
            }
            showList(status);
        }
    };

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_activity_kefu);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createCustomerServiceTitleBar(mActivity);
        // The adapter shares mKeFuList; 48dp is converted and passed as a pixel size.
        mAdapter = new KeFuAdapter(mKeFuList, DensityUtils.dpToPx(mContext, 48f));
        mAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row stores its KeFuBean as the clicked view's tag.
                chatWith((KeFuBean) v.getTag());
            }
        });
        mListView.setAdapter(mAdapter);
        // Without a network, no request is made and no progress dialog is shown.
        if (isNetwork()) {
            showProgressDialog();
            MineRemoteRequestHelper.supportlistThread(mContext, PLATFORM_SHOP_ID, mHandler);
        }
    }

    private void showList(NetStatus status) {
        cancelProgressDialog();
        // Cleared first, so any failure leaves an empty list and shows the empty text.
        mKeFuList.clear();
        if ("500".equals(status.info)) {
            try {
                // The staff array sits as a string under msg. A missing key gives an empty string,
                // which Gson turns into null, hence the null check.
                String msg = new JSONObject(status.json).optString("msg");
                List<KeFuBean> list = new Gson().fromJson(msg, new TypeToken<List<KeFuBean>>() {
                }.getType());
                if (list != null) {
                    mKeFuList.addAll(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAdapter.notifyDataSetChanged();
        mEmptyTv.setVisibility(mKeFuList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 打开与客服的聊天窗口
     */
    final void chatWith(KeFuBean keFu) {
        if (keFu == null) {
            return;
        }
        // With no stored user, this opens login and drops the chat; the user taps again
        // afterwards.
        if (mUserPreference.getObject("APP_USER_KEY") == null) {
            startActivity(new Intent(mContext, LoginActivity.class));
            return;
        }
        ChatGroupMsgEntity entity = new ChatGroupMsgEntity();
        // Fills the chat entity with the staff member's id, avatar and name, marked as a person
        // type.
        entity.setSenderId(keFu.userid);
        entity.setSenderIcon(keFu.headimg);
        entity.setSenderName(keFu.nickname);
        entity.setSenderType(IMMsgFromType.PERSON.getValue());
        Intent intent = new Intent(mContext, ChatMsgWindowActivity.class);
        intent.putExtra(ChatMsgWindowActivity.KEY_CHATGROUPMSGENTITY, entity);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Clears pending messages so that a late response is not handled after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
