/*
 * Shows the logged-in courier's profile: a list header with background, avatar, level, nickname,
 * score, an on-duty toggle and order-type labels, above a list of delivery areas. initWidget
 * builds the header and an empty adapter, hides the main view, then requests the sender info.
 * dispatchNetResponse picks results by action code and fills the header and list through
 * setSenderInfoData. Changing the toggle sends a status update through SenderStatusChangeListener,
 * and a failed update flips the toggle back.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.adapter.delivery.DeliveryAreaAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.delivery.DeliveryUserAreaEntity;
import com.ralnevio.yuewuhe.data.delivery.DeliveryUserInfoBean;
import com.ralnevio.yuewuhe.data.helper.DeliveryHelper;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.view.EmptyLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送信息页面
 *
 */
public class DeliveryUserInfoActivity extends BaseActivity {

    @BindView(id = R.id.delivery_userinfo_main)
    private FrameLayout mainView;
    @BindView(id = R.id.emptylayout)
    private EmptyLayout mEmptyLayout;
    @BindView(id = R.id.delivery_userinfo_listView)
    private ListView mListView;
    private List<DeliveryUserAreaEntity> mDataList;
    private DeliveryAreaAdapter mAdapter;
    private ImageView senderIconBg;
    private ImageView senderIcon;
    private ImageView levelIcon;
    private TextView nickNameTV;
    private TextView scoreTV;
    private RatingBar scoreRB;
    private ToggleButton statuTB;
    private TextView statusTV;
    private TextView ptOrderTV;
    private TextView wmOrderTV;
    /**
     * Loads the background, avatar and level images into the header views from the strings held in
     * the bean.
     */
    private com.ralnevio.yuewuhe.core.manager.ImageLoader bpManager = new com.ralnevio.yuewuhe.core.manager.ImageLoader();

    /**
     * 跳转至当前Activity
     *
     * @param activity
     */
    public static void launcher(Context activity) {
        Intent intent = new Intent(activity, DeliveryUserInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.delivery_activity_userinfo);
    }

    @Override
    public void initWidget() {
        // 设置标题
        initTitleBar();
        // 初始化ListView
        initListView();
        // With no login bean no request is sent, so the main view stays hidden.
        if (mAppcation.getLoginBean() != null) {
            showProgressDialog();
            getSenderInfoData(mAppcation.getLoginBean().id);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void widgetClick(View v) {
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        TitleBarFactory.createPersonalInfoBar(this);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // Stays hidden until a successful sender-info response makes it visible in
        // dispatchNetResponse.
        mainView.setVisibility(View.GONE);
        ListView listView = mListView;
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        addHeaderView(listView);
        // setSenderInfoData refills this same list and then notifies the adapter built on it.
        mDataList = new ArrayList<DeliveryUserAreaEntity>();
        mAdapter = new DeliveryAreaAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
    }

    private void addHeaderView(ListView listView) {
        View header = LayoutInflater.from(this).inflate(R.layout.delivery_activity_userinfo_header, null);
        listView.addHeaderView(header);
        View mHeader = header.findViewById(R.id.delivery_userinfo_header_main);
        int width = DensityUtils.getScreenWidth(this);
        // Header height scales with screen width at 270/640. On a 1080-pixel-wide screen that is
        // 1080*270/640 = 455.6, truncated to 455.
        mHeader.setMinimumHeight((int) (width * 270.0F / 640.0F));
        // 背景
        senderIconBg = (ImageView) header.findViewById(R.id.delivery_userinfo_icon_bg);
        // 头像
        senderIcon = (ImageView) header.findViewById(R.id.delivery_userinfo_icon);
        // The avatar is a square of width*110/640, so a 1080-pixel-wide screen gives 185 pixels
        // (185.6 truncated).
        int iconWidth = (int) (width * 110.0F / 640.0F);
        senderIcon.getLayoutParams().height = iconWidth;
        senderIcon.getLayoutParams().width = iconWidth;

        // 等级
        levelIcon = (ImageView) header.findViewById(R.id.level_img);
        // 昵称
        nickNameTV = (TextView) header.findViewById(R.id.nick_name_tv);
        // 打分
        scoreTV = (TextView) header.findViewById(R.id.delivery_userinfo_score);
        // 打分率
        scoreRB = (RatingBar) header.findViewById(R.id.delivery_userinfo_ratbar);
        // 状态
        statuTB = (ToggleButton) header.findViewById(R.id.delivery_userinfo_status_toggleBtn);
        statusTV = (TextView) header.findViewById(R.id.delivery_userinfo_status);
        // 类型
        // 普通订单
        ptOrderTV = (TextView) header.findViewById(R.id.delivery_userinfo_type_ptorder);
        // 外卖
        wmOrderTV = (TextView) header.findViewById(R.id.delivery_userinfo_type_wmorder);
    }

    @Override
    protected void dispatchNetResponse(String code, int act, String result,
                                       Object data) {
        super.dispatchNetResponse(code, act, result, data);
        // The base class sees every response first. Only the two action codes below are acted on
        // here.
        switch (act) {
            case 20496:
                // 获取配送员信息
                cancelProgressDialog();
                // Only code "500" is taken as success. A success whose data is not a
                // DeliveryUserInfoBean gets the same data-error toast and leaves the main view
                // hidden.
                if ("500".equals(code)) {
                    if (data == null || !(data instanceof DeliveryUserInfoBean)) {
                        ViewInject.toast(getString(R.string.exception_toast_mine_self_get_data_error));
                        return;
                    }
                    mainView.setVisibility(View.VISIBLE);
                    DeliveryUserInfoBean bean = (DeliveryUserInfoBean) data;
                    setSenderInfoData(bean);
                } else {
                    ViewInject.toast(getString(R.string.exception_toast_mine_self_get_data_error));
                }
                break;
            case 20497:
                // 修改配送员接单状态
                cancelProgressDialog();
                if ("500".equals(code)) {
                    ViewInject.toast(getString(R.string.exception_toast_operator_success));
                } else {
                    // The update failed, so the toggle is set back to the state it had before the
                    // user changed it.
                    statuTB.setChecked(statuTB.isChecked() ? false : true);
                    ViewInject.toast(getString(R.string.exception_toast_operator_fail));
                }
                break;
            default:
                break;
        }
    }


    /**
     * 设置配送员信息
     *
     * @param bean
     */
    private void setSenderInfoData(DeliveryUserInfoBean bean) {
        if (bean == null) return;
        // 背景
        bpManager.display(senderIconBg, bean.getHeadimage());
        // 头像
        bpManager.display(senderIcon, bean.getHeadimage());
        // 等级
        bpManager.display(levelIcon, bean.getLevel_pic());
        // 昵称
        nickNameTV.setText(bean.getNickname());
        // 评分
        scoreTV.setText(bean.getScore() + "分");
        // The rating bar shows half the score, so a score of 9 becomes a rating of 4.5.
        scoreRB.setRating(bean.getScore() / (float) 2);
        // 状态
        statusTV.setVisibility(View.GONE);
        statuTB.setVisibility(View.GONE);
        if (bean.getStatus() == 0) {
            statuTB.setVisibility(View.VISIBLE);
            statuTB.setChecked(false);
        } else if (bean.getStatus() == 1) {
            statuTB.setVisibility(View.VISIBLE);
            statuTB.setChecked(true);
        } else {
            statusTV.setVisibility(View.VISIBLE);
            statusTV.setText("已停止");
        }
        // The listener is attached only after setChecked above, so setting the initial state does
        // not send a status request.
        if (statuTB.getVisibility() == View.VISIBLE) {
            statuTB.setOnCheckedChangeListener(new SenderStatusChangeListener(this));
        }
        // 类型
        ptOrderTV.setVisibility(View.GONE); // 普通订单
        wmOrderTV.setVisibility(View.GONE); // 外卖
        if (bean.getType() == 0) {
            ptOrderTV.setVisibility(View.VISIBLE);
        } else if (bean.getType() == 1) {
            wmOrderTV.setVisibility(View.VISIBLE);
        } else if (bean.getType() == 2) {
            wmOrderTV.setVisibility(View.VISIBLE);
            ptOrderTV.setVisibility(View.VISIBLE);
        }
        // 列表
        mDataList.clear();
        mDataList.addAll(bean.getArea());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Package-visible so SenderStatusChangeListener can send the new status, 1 for checked and 0
     * for unchecked.
     */
    final void setSenderStatus(String userid, int status) {
        DeliveryHelper.setSenderStatus(this, userid, status);
    }

    /**
     * 获取配送员信息数据
     * @param user_id
     */
    private void getSenderInfoData(String user_id) {
        DeliveryHelper.getSenderInfo(this, user_id);
    }
}
