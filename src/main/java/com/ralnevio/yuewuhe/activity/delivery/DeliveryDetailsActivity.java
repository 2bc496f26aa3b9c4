/*
 * Shows one delivery order to a courier and moves it through its delivery states. initWidget reads
 * the order id, an optional DeliveryOrderItemEntity and a push type from the Intent. It draws
 * whatever entity arrived through setOrderDetails, then asks DeliveryHelper for the details. Each
 * server reply comes back through dispatchNetResponse, keyed by request code. Successful replies
 * change the shared itemEntity in place, set doStatus and redraw, so setOrderDetails is the one
 * place that turns the entity into views; setResultReturn hands the changed entity back to the
 * caller only when doStatus was set.
 */
package com.ralnevio.yuewuhe.activity.delivery;

import android.content.Intent;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.BBGMapPointActivity;
import com.ralnevio.yuewuhe.activity.MapPointActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgWindowActivity;
import com.ralnevio.yuewuhe.adapter.takeaway.FlagInfoAdapter;
import com.ralnevio.yuewuhe.adapter.takeaway.TakeAwaySubEntityAdapter;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.base.BaseApplication;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.MapPoint;
import com.ralnevio.yuewuhe.data.delivery.DeliveryDetailsBean;
import com.ralnevio.yuewuhe.data.delivery.DeliveryOrderItemEntity;
import com.ralnevio.yuewuhe.data.helper.DeliveryHelper;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayTypeFlagEntity;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;
import com.ralnevio.yuewuhe.enums.PayWayType;
import com.ralnevio.yuewuhe.utils.CountDownHelper;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.ScreenUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.view.IListView;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is itemEntity plus the bound views. itemEntity may be null until the details reply
 * arrives, which is why the click cases that read it check it first.
 */
public class DeliveryDetailsActivity extends BaseActivity {
    public static final String DETAILS_ID = "details_id";
    public static final String DETAILS_ITEM = "bean_item";
    public static final String DELIVERY_PUSH_TYPE = "push_type";
    /**
     * Order id from the Intent; it is sent with the details request even when a full entity was
     * passed in.
     */
    String detailsId;
    @BindView(id = R.id.tv_order_state)
    private TextView orderStateTv;
    @BindView(id = R.id.tv_bottom)
    private TextView bottomTv;
    @BindView(id = R.id.tv_consignee)
    private TextView consigneeTv;
    @BindView(click = true, id = R.id.tv_callphone_btn)
    private TextView callphoneBtn;
    @BindView(click = true, id = R.id.tv_callmsg_btn)
    private TextView callMsgBtn;
    @BindView(id = R.id.tv_phone)
    private TextView phoneTv;
    @BindView(id = R.id.iv_take_flag)
    private ImageView takeFlagIv;
    @BindView(id = R.id.tv_last_time_title)
    TextView lastTimeTitle;
    @BindView(id = R.id.tv_alread_title)
    private TextView alreadTitleTv;
    @BindView(id = R.id.tv_already_send_title)
    private TextView alreadySendTitle;
    @BindView(id = R.id.tv_last_time)
    private TextView lastTimeTv;
    @BindView(click = true, id = R.id.tv_store_name)
    private TextView storeNameTv;
    @BindView(id = R.id.tv_get_address)
    private TextView getAddressTv;
    @BindView(id = R.id.tv_send_address)
    private TextView sendAddressTv;
    @BindView(id = R.id.tv_putorder_time)
    private TextView putorderTimeTv;
    @BindView(id = R.id.tv_send_fee)
    private TextView sendFeeTv;
    @BindView(id = R.id.tv_send_km)
    private TextView sendKmTv;
    @BindView(id = R.id.tv_qu_km)
    private TextView quKmTv;
    @BindView(id = R.id.tv_order_no)
    private TextView orderNoTv;
    @BindView(id = R.id.lv_order_info)
    private IListView orderListLv;
    @BindView(id = R.id.tv_order_buy_num)
    private TextView orderBuyNumTv;
    @BindView(id = R.id.lv_flag_info)
    private IListView flagInfoLv;
    @BindView(id = R.id.tv_postage_money)
    private TextView postageMoneyTv;
    @BindView(id = R.id.tv_order_total)
    private TextView orderTotalTv;
    @BindView(id = R.id.tv_actual_payment)
    private TextView actualPaymentTv;
    @BindView(id = R.id.tv_cash_get)
    private TextView cashGetTv;
    @BindView(id = R.id.tv_pay_succed_flag)
    private TextView paySuccedFlagTv;
    @BindView(id = R.id.tv_invoice)
    private TextView invoiceTv;
    @BindView(id = R.id.discuss_grade_ratbar)
    private RatingBar discussRatBar;
    @BindView(id = R.id.rlayout_send_rat)
    private RelativeLayout sendRatLayout;
    @BindView(id = R.id.tv_send_already_time)
    private TextView sendAlreadyTimeTv;
    /**
     * Copied from LocationCoords on each redraw and used as the start point of both distance
     * labels.
     */
    private double latitude;
    private double longitude;
    /**
     * Looked up once in initTitleBar; the details error branch inflates it to show the failure
     * text.
     */
    private ViewStub mErrorStub;
    @BindView(click = true, id = R.id.llayout_bottom)
    private LinearLayout bottomLayout;
    @BindView(id = R.id.tv_msg_info)
    private TextView msgInfoTv;
    @BindView(click = true, id = R.id.llayout_address)
    private RelativeLayout addressLayout;
    @BindView(id = R.id.parent_content_layout)
    private ScrollView parentContentLayout;
    /**
     * Created along with the activity, so posted tasks run on the thread that built it.
     */
    Handler mHandler = new Handler();
    @BindView(click = true, id = R.id.iv_cancel_order)
    private ImageView cancelOrderIv;
    /**
     * Set true by each successful reply that changes sender_status or cancels the order;
     * setResultReturn reads it to decide whether to send the order back.
     */
    private boolean doStatus;
    /**
     * Countdown for booked orders. It is replaced on each redraw and stopped in onDestroy.
     */
    private CountDownHelper time;
    /**
     * Null when the caller passed no entity; then it is filled from the header of the details
     * reply.
     */
    private DeliveryOrderItemEntity itemEntity;
    /**
     * Starts at 1 and drops to 0 only when an entity came in the Intent; it is passed unchanged to
     * the details request.
     */
    private int headFlag = 1;//0 ,请求头，1 请求头和sub
    /**
     * Stays -1 when the Intent carries no push type; the value 5 hides the action bar at the end
     * of every redraw.
     */
    private int pushType = -1;
    /**
     * Read once in initWidget; when it is null, none of the server requests are sent.
     */
    LoginBean mLoginBean;

    @Override
    public void setRootView() {
        setContentView(R.layout.delivery_activity_details);
    }

    /**
     * Order matters here: the extras and the login bean must be read before setOrderDetails and
     * getDetailsThread use them.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        detailsId = getIntent().getStringExtra(DETAILS_ID);
        itemEntity = (DeliveryOrderItemEntity) getIntent().getSerializableExtra(DETAILS_ITEM);
        if (itemEntity != null) {
            headFlag = 0;
        }
        pushType = getIntent().getIntExtra(DELIVERY_PUSH_TYPE, -1);
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        initTitleBar();
        // With a passed entity the page is drawn at once; with none this call does nothing and the
        // page waits for the details reply.
        setOrderDetails();
        getDetailsThread();
    }

    private void initTitleBar() {
        // The back arrow gets its own listener; the stub lookup sits here so the stub is ready
        // before any reply arrives.
        TitleBarFactory.createOrderAcceptDetailsBar(this)
                .setBackClickListener(new DetailsResultListener(this));
        mErrorStub = (ViewStub) findViewById(R.id.erro_viewstub);
    }

    @Override
    public void onBackPressed() {
        // Runs setResultReturn first so the result is set before the activity closes.
        setResultReturn();
        super.onBackPressed();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_store_name:
                if (itemEntity != null) {
                    // Tapping the store name dials the shop number with no prompt text, while the
                    // customer phone button passes a prompt and yes/no labels.
                    ScreenUtils.callPhoneWithPermission(mContext, itemEntity.comtel, null, "商家电话", null, null);
                }
                break;
            case R.id.tv_callphone_btn:
                if (itemEntity != null) {
                    ScreenUtils.callPhoneWithPermission(mContext, itemEntity.mobile, "是否联系该收货人", "收货人电话", "是", "否");
                }
                break;
            case R.id.tv_callmsg_btn:
                if (itemEntity != null) {
                    //跳转发私信页面
                    Intent mIntent = new Intent(this, ChatMsgWindowActivity.class);
                    // Builds the chat target from the order's user id, avatar and nickname and
                    // hands it to the chat screen under KEY_CHATGROUPMSGENTITY.
                    ChatGroupMsgEntity accountEntity = new ChatGroupMsgEntity();
                    accountEntity.setSenderId(itemEntity.user_id);
                    accountEntity.setSenderIcon(itemEntity.uheadimage);
                    accountEntity.setSenderName(itemEntity.unickname);
                    accountEntity.setSenderType(IMMsgFromType.PERSON.getValue());//个人对个人
                    mIntent.putExtra("KEY_CHATGROUPMSGENTITY", accountEntity);
                    startActivity(mIntent);
                }
                break;
            case R.id.llayout_bottom:
                if (itemEntity != null) {
                    // The dialog offered follows sender_status: 0 asks to accept, 1 asks to
                    // confirm pickup, 2 asks to confirm delivery; any other status opens nothing.
                    if (itemEntity.sender_status == 0) {//待接单
                        ConfirmDialog.show(mContext, BaseApplication.screenWidth * 4 / 5, true, true, "提示", "是否要接单!", "立即接单", "暂不接单", -1, -1, new DetailsAcceptListener(this), null);
                    } else if (itemEntity.sender_status == 1) {//已接单
                        ConfirmDialog.show(mContext, BaseApplication.screenWidth * 4 / 5, true, true, "提示", "是否已取件!", "已取件", "未取件", -1, -1, new DetailsGetListener(this), null);
                    } else if (itemEntity.sender_status == 2) {//已取件
                        //判断是否货到付款
                        String payStr;
                        // When pay_way matches PayWayType code 1, the delivery prompt adds the
                        // cash amount to collect, formatted from actual_fee.
                        if (itemEntity.pay_way.equals(PayWayType.fromCode(1).getValue())) {
                            payStr = "是否已送达!\n货到付款订单需收取" + PriceUtils.formatPrice(itemEntity.actual_fee + "") + "元现金";
                        } else {
                            payStr = "是否已送达!";
                        }
                        //已送达
                        ConfirmDialog.show(mContext, BaseApplication.screenWidth * 4 / 5, true, true, "提示", payStr, "已送达", "未送达", -1, -1, new DetailsRendListener(this), null);
                    }
                }
                break;
            case R.id.llayout_address:
                if (itemEntity != null) {
                    // Points are added in a fixed order: pickup (type 1), drop-off (type 2), then
                    // the courier's own spot (type 0). A shop or customer point is left out when
                    // either coordinate is blank or zero, but the own spot is always added. For
                    // example, customer coordinates "0" and "0" give a list of two, pickup and own
                    // spot.
                    ArrayList<MapPoint> points = new ArrayList<>();
                    if (!StringUtils.isBlank(itemEntity.clatitude) && !StringUtils.isBlank(itemEntity.clongitude)) {
                        if (Double.valueOf(itemEntity.clatitude) != 0 && Double.valueOf(itemEntity.clongitude) != 0) {
                            MapPoint point = new MapPoint();
                            point.lat = Double.valueOf(itemEntity.clatitude);
                            point.lng = Double.valueOf(itemEntity.clongitude);
                            point.title = "取货地址";
                            point.address = itemEntity.shop_addr;
                            point.type = 1;
                            points.add(point);
                        }
                    }
                    if (!StringUtils.isBlank(itemEntity.ulatitude) && !StringUtils.isBlank(itemEntity.ulongitude)) {
                        if (Double.valueOf(itemEntity.ulatitude) != 0 && Double.valueOf(itemEntity.ulongitude) != 0) {
                            MapPoint point = new MapPoint();
                            point.lat = Double.valueOf(itemEntity.ulatitude);
                            point.lng = Double.valueOf(itemEntity.ulongitude);
                            point.title = "收货地址";
                            point.address = itemEntity.address;
                            point.type = 2;
                            points.add(point);
                        }
                    }
                    MapPoint point = new MapPoint();
                    point.lat = Double.valueOf(LocationCoords.latitude);
                    point.lng = Double.valueOf(LocationCoords.longitude);
                    point.title = "我的位置";
                    point.type = 0;
                    points.add(point);

                    //特定账号专用地图页面
                    if (AppConfig.accountId == 61 || AppConfig.accountId == 157) {
                        // These two account ids get a separate map screen fed with the raw
                        // coordinate strings, not the MapPoint list built above.
                        Intent intent = new Intent(this, BBGMapPointActivity.class);
                        intent.putExtra("KEY_LAT_1", String.valueOf(LocationCoords.latitude));
                        intent.putExtra("KEY_LNG_1", String.valueOf(LocationCoords.longitude));

                        intent.putExtra("KEY_LAT_1", String.valueOf(itemEntity.clatitude));
                        intent.putExtra("KEY_LNG_1", String.valueOf(itemEntity.clongitude));
                        intent.putExtra("KEY_LAT_2", String.valueOf(itemEntity.ulatitude));
                        intent.putExtra("KEY_LNG_2", String.valueOf(itemEntity.ulongitude));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, MapPointActivity.class);
                        intent.putParcelableArrayListExtra("csl.map.lbs.point.arr", points);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.iv_cancel_order:
                //取消订单
                cancelOrderThread();
                break;
            default:
                break;
        }
    }

    @Override
    protected void dispatchNetResponse(String issuccess, int requestCode, String jsonStr, Object appendObj) {
        // The spinner is closed first for every reply, including unknown request codes.
        this.cancelProgressDialog();
        switch (requestCode) {
            case 20485:
                // Every branch treats the status string "500" as success; any other status shows
                // the server's msg field.
                if ("500".equals(issuccess)) {
                    // The popup is posted, so it runs after setOrderDetails below has already
                    // redrawn the page.
                    showGetSuccedWindow(0);
                    doStatus = true;
                    // On success the order is marked taken locally: status 1 and accept_time set
                    // to now, so the isCancelable check in setOrderDetails is fed the current
                    // time.
                    itemEntity.cancelOrder = 2;

                    itemEntity.accept_time = DateUtils.getCurrentTime();
                    itemEntity.sender_status = 1;
                    setOrderDetails();
                } else {
                    errorMsgHint(jsonStr);
                }
                break;
            case 20486:
                if ("500".equals(issuccess)) {
                    // Local status 3 with end_time set; the redraw then hides the action bar and,
                    // for booked orders, stops the countdown and shows the delivery time.
                    itemEntity.sender_status = 3;
                    itemEntity.cancelOrder = 2;
                    itemEntity.end_time = DateUtils.getCurrentTime();
                    doStatus = true;
                    showGetSuccedWindow(2);
                    setOrderDetails();
                } else {
                    errorMsgHint(jsonStr);
                }
                break;
            case 20487:
                if ("500".equals(issuccess)) {
                    // Local status 2; the redraw hides the cancel icon.
                    itemEntity.sender_status = 2;
                    itemEntity.cancelOrder = 2;
                    doStatus = true;
                    showGetSuccedWindow(1);
                    setOrderDetails();
                } else {
                    errorMsgHint(jsonStr);
                }
                break;
            case 20488:
                if ("500".equals(issuccess)) {
                    // For the details reply, the header replaces itemEntity and triggers a redraw,
                    // and sub, when present, fills the goods list. A null header keeps the entity
                    // that came from the Intent.
                    parentContentLayout.setVisibility(View.VISIBLE);
                    if (appendObj != null) {
                        DeliveryDetailsBean detailsBean = (DeliveryDetailsBean) appendObj;
                        if (detailsBean.header != null) {
                            itemEntity = detailsBean.header;
                            setOrderDetails();
                        }
                        if (detailsBean.sub != null) {
                            TakeAwaySubEntityAdapter subEntityAdapter = new TakeAwaySubEntityAdapter(this, detailsBean.sub);
                            orderListLv.setAdapter(subEntityAdapter);
                        }
                    }
                } else {
                    try {
                        parentContentLayout.setVisibility(View.GONE);
                        // On failure the content is hidden and the error stub shows the server
                        // msg. If jsonStr is not JSON or has no msg, it shows a fallback text
                        // instead. Either way DetailsFinishTask is posted 1.5 s later.
                        JSONObject object = new JSONObject(jsonStr);
                        if (mErrorStub != null) {
                            mErrorStub.inflate();
                            TextView errorTv = (TextView) findViewById(R.id.error_tv);
                            errorTv.setText(object.getString("msg"));
                        }
                        mHandler.postDelayed(new DetailsFinishTask(this), 1500);
                    } catch (Exception e) {
                        if (mErrorStub != null) {
                            mErrorStub.inflate();
                            TextView errorTv = (TextView) findViewById(R.id.error_tv);
                            errorTv.setText("加载失败");
                        }
                        mHandler.postDelayed(new DetailsFinishTask(this), 1500);
                    }
                }
                break;
            case 20489:
                if ("500".equals(issuccess)) {
                    doStatus = true;
                    // On cancel success, cancelOrder 1 and doStatus make onBackPressed return the
                    // order to the caller before closing.
                    itemEntity.cancelOrder = 1;
                    ToastUtils.showShortToast(mContext, "取消订单成功！");
                    onBackPressed();
                } else {
                    try {
                        // The icon is hidden before parsing, so it goes away even when jsonStr
                        // cannot be read.
                        cancelOrderIv.setVisibility(View.GONE);
                        JSONObject object = new JSONObject(jsonStr);
                        ToastUtils.showShortToast(mContext, object.getString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showGetSuccedWindow(int type) {
        // Posting defers the popup to a later pass of the UI loop instead of showing it inside the
        // reply callback.
        mHandler.post(new GetSuccessPopupTask(this, type));
    }

    PopupWindow noticePopupWindow;

    private void errorMsgHint(String jsonStr) {
        // Reads msg from the server body. A body that is not JSON, or that lacks msg, only prints
        // a stack trace and shows no toast.
        try {
            JSONObject object = new JSONObject(jsonStr);
            ToastUtils.showShortToast(mContext, object.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setOrderDetails() {
        // Does nothing while itemEntity is null. Otherwise it redraws every section, and it is
        // called again after each successful reply.
        if (itemEntity != null) {
            //以下给出4种，订单状态下的所有情况
            if (itemEntity.order_status == 6 && itemEntity.is_cmt == 1) {
                //送餐员已评价
                sendRatLayout.setVisibility(View.VISIBLE);
                // transit_score is halved and rounded for the bar; for example, 7 gives 3.5, which
                // rounds to 4 stars.
                sendAlreadyTimeTv.setText(itemEntity.transit_time + "分钟送达");
                discussRatBar.setRating(Math.round(itemEntity.transit_score / 2d));
                orderStateTv.setText("订单状态: 已完成");
                bottomLayout.setVisibility(View.GONE);
            } else if (itemEntity.order_status == 8) {
                //订单已取消的情况
                setStatusInfo("已取消", "已取消", View.VISIBLE);
                // A rated finished order (order_status 6 with is_cmt 1) or order_status 8 hides
                // the action bar whatever sender_status holds.
                bottomLayout.setVisibility(View.GONE);
            } else {
                //普通情况
                bottomLayout.setVisibility(View.VISIBLE);
                // Reached only for other orders; sender_status picks the status text, the action
                // bar label and whether the call buttons show.
                switch (itemEntity.sender_status) {
                    case 0:
                        //待接单
                        setStatusInfo("待接单", "接单", View.GONE);
                        break;
                    case 1:
                        //已接单
                        setStatusInfo("已接单", "已取件", View.VISIBLE);
                        // Once shown, the icon is hidden again by the pickup and delivered cases
                        // below or by a failed cancel reply.
                        if (DateUtils.isCancelable(itemEntity.accept_time)) {
                            //多少分钟可以取消订单
                            cancelOrderIv.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 2:
                        setStatusInfo("已取件", "已送达", View.VISIBLE);
                        //已取件后，只能完成，不能再取消了
                        if (cancelOrderIv.getVisibility() == View.VISIBLE) {
                            cancelOrderIv.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        //已送达
                        setStatusInfo("已送达", "已送达", View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        if (cancelOrderIv.getVisibility() == View.VISIBLE) {
                            cancelOrderIv.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
            // Until the order is taken, name and phone show placeholder text, and remarks are
            // drawn only after that.
            if (itemEntity.sender_status == 0) {
                //待接单时不显示收货人信息
                consigneeTv.setText(Html.fromHtml(MiscUtils.buildColoredText("收货人　", "xxxxx", getResources().getColor(R.color.gray_61))));
                phoneTv.setText(Html.fromHtml(MiscUtils.buildColoredText("电　话　", "xxxxxxxxx", getResources().getColor(R.color.gray_61))));
            } else {
                consigneeTv.setText(Html.fromHtml(MiscUtils.buildColoredText("收货人　", itemEntity.consignee, getResources().getColor(R.color.gray_61))));
                phoneTv.setText(Html.fromHtml(MiscUtils.buildColoredText("电　话　", itemEntity.mobile, getResources().getColor(R.color.gray_61))));
                if (StringUtils.isBlank(itemEntity.remarks)) {
                    msgInfoTv.setVisibility(View.GONE);
                } else {
                    msgInfoTv.setVisibility(View.VISIBLE);
                    msgInfoTv.setText(Html.fromHtml(MiscUtils.buildColoredText("备　注　", itemEntity.remarks, getResources().getColor(R.color.gray_61))));
                }
            }
            if (!StringUtils.isBlank(itemEntity.invoice_title)) {
                invoiceTv.setVisibility(View.VISIBLE);
                invoiceTv.setText(Html.fromHtml(MiscUtils.buildColoredText("发　票　", itemEntity.invoice_title, getResources().getColor(R.color.gray_61))));
            }
            // One payment label is made visible: the cash-to-collect line when pay_way matches
            // code 1, otherwise the paid flag.
            if (itemEntity.pay_way.equals(PayWayType.fromCode(1).getValue())) {
                cashGetTv.setVisibility(View.VISIBLE);
                cashGetTv.setText(Html.fromHtml(MiscUtils.buildHtmlText("货到付款订单  需收取", PriceUtils.formatPrice(itemEntity.actual_fee + ""), "元现金"
                        , getResources().getColor(R.color.red_e9))));
            } else {
                paySuccedFlagTv.setVisibility(View.VISIBLE);
            }
            // order_type 1 shows the booking rows; any other value hides them.
            if (itemEntity.order_type == 1) {
                //预约单
                takeFlagIv.setVisibility(View.VISIBLE);
                lastTimeTitle.setVisibility(View.VISIBLE);

                alreadTitleTv.setVisibility(View.VISIBLE);
                alreadySendTitle.setVisibility(View.VISIBLE);
                lastTimeTv.setVisibility(View.VISIBLE);
                // alreadySendTitle shows planned_time. lastTimeTitle shows the end time, the
                // overtime text, or the countdown driven by the listeners.
                alreadySendTitle.setText(MiscUtils.formatSplitName(itemEntity.planned_time));
                if (!StringUtils.isBlank(itemEntity.end_time)) {
                    //已送达
                    lastTimeTv.setText("送达时间");
                    // For a delivered booked order, the countdown is stopped and the label
                    // switches to the delivery time.
                    if (time != null) {
                        time.stop();
                    }
                    lastTimeTitle.setText(MiscUtils.formatSplitName(itemEntity.end_time));
                    lastTimeTv.setTextColor(getResources().getColor(R.color.gray_8d));
                } else {
                    if (DateUtils.isOvertime(itemEntity.planned_time)) {
                        //超时
                        lastTimeTitle.setText("超时");
                        lastTimeTitle.setTextColor(getResources().getColor(R.color.red_dark));
                    } else {
                        // Time left until planned_time. Any running timer is stopped first, so a
                        // redraw never leaves two timers feeding the same views.
                        long mills = DateUtils.getRemainingMillis(itemEntity.planned_time);
                        if (time != null) {
                            time.stop();
                        }
                        time = new CountDownHelper(mills, 10, mills + "", 2);
                        time.start();
                        time.setOnEndListener(new DetailsTimeoutListener(this));
                        time.setOnTickListener(new DetailsCountdownListener(this));
                    }
                }
            } else {
                //点单
                takeFlagIv.setVisibility(View.GONE);
                lastTimeTitle.setVisibility(View.GONE);

                alreadTitleTv.setVisibility(View.GONE);
                alreadySendTitle.setVisibility(View.GONE);
                lastTimeTv.setVisibility(View.GONE);
            }
            storeNameTv.setText(itemEntity.shop_name);
            getAddressTv.setText(itemEntity.shop_addr);
            sendAddressTv.setText(itemEntity.address);
            putorderTimeTv.setText(itemEntity.add_time);
            sendFeeTv.setText(MiscUtils.buildPriceText(mContext, itemEntity.shipping_fee));
            //去这里
            latitude = LocationCoords.latitude;
            // Both distance labels measure from the device location to a target, and
            // formatDistance takes longitude before latitude. A target label is hidden when its
            // coordinates are blank or zero.
            longitude = LocationCoords.longitude;
            if (!StringUtils.isBlank(itemEntity.ulongitude) && !StringUtils.isBlank(itemEntity.ulatitude)) {
                if (Double.valueOf(itemEntity.ulongitude) != 0 && Double.valueOf(itemEntity.ulatitude) != 0) {
                    sendKmTv.setVisibility(View.VISIBLE);
                    sendKmTv.setText("去这里" + MiscUtils.formatDistance(longitude, latitude, Double.parseDouble(itemEntity.ulongitude), Double.parseDouble(itemEntity.ulatitude)));
                } else {
                    sendKmTv.setVisibility(View.GONE);
                }
            } else {
                sendKmTv.setVisibility(View.GONE);
            }
            if (!StringUtils.isBlank(itemEntity.clongitude) && !StringUtils.isBlank(itemEntity.clatitude)) {
                if (Double.valueOf(itemEntity.clongitude) != 0 && Double.valueOf(itemEntity.clatitude) != 0) {
                    quKmTv.setVisibility(View.VISIBLE);
                    quKmTv.setText("去这里" + MiscUtils.formatDistance(longitude, latitude, Double.parseDouble(itemEntity.clongitude), Double.parseDouble(itemEntity.clatitude)));
                } else {
                    quKmTv.setVisibility(View.GONE);
                }
            } else {
                quKmTv.setVisibility(View.GONE);
            }
            orderNoTv.setText("订单号: " + itemEntity.order_no);
            orderBuyNumTv.setText("(" + itemEntity.goodscount + "个商品)");
            // A zero or negative shipping_fee shows a plain zero amount.
            if (itemEntity.shipping_fee > 0) {
                postageMoneyTv.setText(PriceUtils.formatPrice(itemEntity.shipping_fee + "") + "元");
            } else {
                postageMoneyTv.setText("0元");
            }
            // The discount rows are rebuilt from the entity on each redraw.
            setCouponFlagList();
            orderTotalTv.setText(Html.fromHtml(MiscUtils.buildColoredText("订单总计 ", PriceUtils.formatPrice(itemEntity.total_fee + "") + "元", getResources().getColor(R.color.order_price))));
            actualPaymentTv.setText(Html.fromHtml(MiscUtils.buildColoredText("实付款 ", PriceUtils.formatPrice(itemEntity.actual_fee + "") + "元", getResources().getColor(R.color.order_price))));
            //推送消息过来的，就隐藏底部
            if (pushType == 5) {
                // Runs last so a pushed-in view hides the action bar whatever the status branches
                // set above.
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    private void setCouponFlagList() {
        // Builds at most three rows, in this order: coupon (type 2), spend-and-save (type 0),
        // balance (type 3). For example, coupon_fee 0, deduct_cost 20, deduct_money 5 and balance
        // 0 give one type 0 row carrying the string forms of 20 and 5.
        List<TakeAwayTypeFlagEntity> typeFlagEntities = new ArrayList<>();
        if (itemEntity.coupon_fee > 0) {
            //优惠券
            TakeAwayTypeFlagEntity entity = new TakeAwayTypeFlagEntity();
            entity.type = 2;
            if (itemEntity.coupon_type == 1) {
                entity.couponType = 1;
            }
            // The coupon row uses coupon_fee for both amounts; couponType is set only for
            // coupon_type 1.
            entity.enoughMoney = itemEntity.coupon_fee + "";
            entity.subtractMoney = itemEntity.coupon_fee + "";
            typeFlagEntities.add(entity);
        }
        // Both values must be non-zero; if either is zero, no row is added.
        if (itemEntity.deduct_cost != 0 && itemEntity.deduct_money != 0) {
            //减免费用
            TakeAwayTypeFlagEntity entity = new TakeAwayTypeFlagEntity();
            entity.type = 0;
            entity.enoughMoney = itemEntity.deduct_cost + "";
            entity.subtractMoney = itemEntity.deduct_money + "";
            typeFlagEntities.add(entity);
        }
        // Any non-zero balance, positive or negative, adds a row that carries only the subtract
        // amount.
        if (itemEntity.balance != 0) {
            TakeAwayTypeFlagEntity entity = new TakeAwayTypeFlagEntity();
            entity.type = 3;
            entity.subtractMoney = itemEntity.balance + "";
            typeFlagEntities.add(entity);
        }
        FlagInfoAdapter flagInfoAdapter = new FlagInfoAdapter(this, typeFlagEntities);
        flagInfoLv.setAdapter(flagInfoAdapter);
    }

    private void setStatusInfo(String orderStatus, String bottomHint, int flag) {
        // One flag drives both contact buttons, so they always share the same visibility.
        orderStateTv.setText("订单状态: " + orderStatus);
        bottomTv.setText(bottomHint);
        callphoneBtn.setVisibility(flag);
        callMsgBtn.setVisibility(flag);
    }

    private void getDetailsThread() {
        // With no login bean, no spinner is shown and no request is sent; the page keeps whatever
        // the passed entity drew.
        if (mLoginBean != null) {
            showProgressDialog("正在为您努力加载中...");
            // The reply comes back to dispatchNetResponse.
            DeliveryHelper.getSendOrderDetail(this, mLoginBean.id, detailsId, headFlag);
        }
    }

    /**
     * 送餐员接单
     */
    final void getSendOrderAcceptThread() {
        // Not private, so classes in this package can call it. It reads itemEntity.orderid, so
        // itemEntity must be set first.
        if (mLoginBean != null) {
            showProgressDialog("正在为您努力接单中...");
            DeliveryHelper.getSendOrderAccept(this, mLoginBean.id, itemEntity.orderid);
        }
    }

    /**
     * 送餐员已送达
     */
    final void getSendOrderRendThread() {
        // Same precondition as the accept request: itemEntity must be set.
        if (mLoginBean != null) {
            showProgressDialog("正在为您努力提交数据中...");
            DeliveryHelper.getSendOrderRend(this, mLoginBean.id, itemEntity.orderid);
        }
    }

    /**
     * 送餐员已取件
     */
    final void getSendOrderGetThread() {
        // Same precondition as the accept request: itemEntity must be set.
        if (mLoginBean != null) {
            showProgressDialog("正在为您努力提交数据中...");
            DeliveryHelper.getSendOrderGet(this, mLoginBean.id, itemEntity.orderid);
        }
    }

    /**
     * 取消订单
     */
    private void cancelOrderThread() {
        // Only asks for confirmation; the dialog's confirm action goes to DetailsCancelListener.
        ConfirmDialog.show(mContext, BaseApplication.screenWidth * 4 / 5, true, true, "提示", "取消之后将无法对该订单重新接单，是否确定要取消？", "取消该订单", "不取消订单", -1, -1, new DetailsCancelListener(this), null);
    }

    @Override
    protected void onDestroy() {
        // The timer is stopped before teardown, since its tick and end listeners were built with
        // this activity.
        if (time != null) {
            time.stop();
        }
        super.onDestroy();
    }

    final void setResultReturn() {
        // Result 1302, with the entity under "data", is set only after a successful status change;
        // finish runs either way.
        if (doStatus) {
            //刷新
            Intent intent = new Intent();
            intent.putExtra("data", itemEntity);
            setResult(1302, intent);
        }
        finish();
    }

}
