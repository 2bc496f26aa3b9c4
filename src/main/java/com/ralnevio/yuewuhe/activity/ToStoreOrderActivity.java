/*
 * Builds the in-store order form for one product, which arrives as a serialized
 * FindProdShopDetailsEntity in the launching intent. initData reads the entity, and initWidget
 * relies on it to fill in the image, name, stock, unit price, total and contact fields. Clicks
 * change the quantity within caps taken from the entity, open an hourly visit-time picker, or
 * collect the phone and contact name. For non-group orders the visit-time picker offers the shop's
 * opening hours minus its rest period. On submit the form is checked, and a PutOrderEntity with
 * quantity, contacts, optional visit time and unit price is passed to OrderSubmitActivity before
 * this screen finishes.
 */
package com.ralnevio.yuewuhe.activity;

import android.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.find.FindProdShopDetailsEntity;
import com.ralnevio.yuewuhe.data.find.PutOrderEntity;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.utils.TitleBarFactory;
import com.ralnevio.yuewuhe.utils.ToastUtils;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.view.wheelview.adapter.WheelTextAdapter;
import com.ralnevio.yuewuhe.view.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 到店订单提交界面
 */
public class ToStoreOrderActivity extends BaseActivity {

    @BindView(id = R.id.public_title_bar_layout)
    private RelativeLayout mTtielBar;
    @BindView(id = R.id.head_img)
    private ImageView mHeadImg;
    @BindView(id = R.id.order_name_tv)
    private TextView orderNameTv;
    @BindView(id = R.id.inventory_tv)
    private TextView inventoryTv;
    @BindView(id = R.id.price_tv)
    private TextView priceTv;
    @BindView(id = R.id.amount_price_tv)
    private TextView amountPriceTv;
    @BindView(click = true, id = R.id.redImageView)
    private ImageView redImageView;
    @BindView(click = true, id = R.id.addImageView)
    private ImageView addImageView;
    @BindView(id = R.id.buy_Number)
    private TextView buyNumberTv;
    @BindView(click = true, id = R.id.linkman_layout)
    private RelativeLayout linkmanLayout;
    @BindView(click = true, id = R.id.contacts_layout)
    private RelativeLayout contactsLayout;
    @BindView(click = true, id = R.id.submit_order_tv)
    private TextView submitOrderTv;
    @BindView(click = true, id = R.id.to_time_layout)
    private RelativeLayout toTimeLayout;
    @BindView(id = R.id.to_store_time_tv)
    TextView toStoreTimeTv;

    @BindView(id = R.id.contact_phone_tv)
    TextView contactPhoneTv;// 联系方式
    @BindView(id = R.id.contact_name_tv)
    TextView contactNameTv;// 联系人名

    /**
     * Intent extra key under which the caller must put the serializable product entity; initData
     * reads it without a null check.
     */
    public static final String TO_STORE_IN = "to_store_flag";
    private FindProdShopDetailsEntity mFindProdShopDetailsEntity;
    private ImageLoader mImageLoader = new ImageLoader();
    /**
     * Starts at 1 and never drops below 1, because the decrement button returns early at 1.
     */
    private int buyCountNumber = 1;// 购买数
    /**
     * Upper bound for the quantity when no stricter cap applies. It is set in initWidget and, for
     * timed non-panic purchases, overwritten with time_count when the add button is pressed.
     */
    private int inventoryNumber = 0;// 库存

    /**
     * Redraws the quantity and the total after a quantity change. The unit price is time_price
     * whenever time_buy is 1. Otherwise it is panic_buy_price for a panic, non-group product and
     * discount_price in every other case. This is the same choice initWidget makes for its first
     * display.
     */
    private void setAmountPrice() {
        buyNumberTv.setText(String.valueOf(buyCountNumber));
        if ("1".equals(mFindProdShopDetailsEntity.getPanic_buy())
                && mFindProdShopDetailsEntity.getGroup_buy() == 0) {
            if (mFindProdShopDetailsEntity.getTime_buy() == 1) {
                amountPriceTv.setText("¥"
                        + PriceUtils.calcTotalPrice(buyCountNumber,
                                "" + mFindProdShopDetailsEntity.getTime_price()));
            } else {
                amountPriceTv.setText("¥"
                        + PriceUtils.calcTotalPrice(buyCountNumber,
                                mFindProdShopDetailsEntity.getPanic_buy_price()));
            }
        } else {
            if (mFindProdShopDetailsEntity.getTime_buy() == 1) {
                amountPriceTv.setText("¥"
                        + PriceUtils.calcTotalPrice(buyCountNumber,
                                "" + mFindProdShopDetailsEntity.getTime_price()));
            } else {
                amountPriceTv.setText("¥"
                        + PriceUtils.calcTotalPrice(buyCountNumber,
                                mFindProdShopDetailsEntity.getDiscount_price()));
            }
        }
    }

    // 获取所有时间段
    private String[] takeTime(String fromt_str, String to_str) {
        String[] timeArr;
        // With no opening or closing time, all 24 hours are offered, 00:00 through 23:00, before
        // the rest period is removed.
        if (fromt_str.isEmpty() || to_str.isEmpty()) {// 当开始或结束没有时
            timeArr = new String[24];
            for (int i = 0; i < 24; i++) {
                if (i < 10)
                    timeArr[i] = "0" + i + ":00";
                else
                    timeArr[i] = i + ":00";
            }
            timeArr = toRemoveRestTime(timeArr);
        } else {
            // Times are compared as HHMM numbers, for example "09:30" becomes 930 and "18:00"
            // becomes 1800; a start later than the end means the opening hours cross midnight.
            int start_int = Integer
                    .valueOf(fromt_str.replaceAll(":", "").trim()); // 时间转成数字进行比较
            int end_int = Integer.valueOf(to_str.replaceAll(":", "").trim());
            if (start_int > end_int) {
                String[] arrayHourFromTemp = fromt_str.split(":");
                String hourFromTemp = arrayHourFromTemp[0];
                int start_hour = Integer.valueOf(hourFromTemp);
                // A start with minutes rounds up to the next full hour, so a shop opening at 20:30
                // offers its first slot at 21:00.
                if (Integer.valueOf(arrayHourFromTemp[1]) > 0) {
                    start_hour = start_hour + 1;
                }
                String hourTo = to_str.split(":")[0];
                int end_hour = Integer.valueOf(hourTo);
                // Worked example: from "20:30" to "02:00" gives start_hour 21 and end_hour 2, so
                // the length is 24 - 21 + 2 + 1 = 6. The first loop writes indices 0..2. The
                // second loop writes 21:00 to 23:00 into indices 3..5. The
                // result is 00:00, 01:00, 02:00, 21:00, 22:00, 23:00.
                timeArr = new String[24 - start_hour + end_hour + 1];
                for (int i = 0; i <= end_hour; i++) {
                    if (i < 10)
                        timeArr[i] = "0" + i + ":00";
                    else
                        timeArr[i] = i + ":00";
                }
                for (int i = 0; i <= 23 - start_hour; i++) {
                    int time = start_hour + i;
                    if (time < 10)
                        timeArr[i + end_hour + 1] = "0" + time + ":00";
                    else
                        timeArr[i + end_hour + 1] = time + ":00";
                }
                timeArr = toRemoveRestTime(timeArr);
            } else {
                // Same-day hours: for example "09:30" to "18:00" gives start hour 10 and end hour
                // 18. The array holds |18 - 10| + 1 = 9 slots, 10:00 through 18:00, and the
                // closing hour itself is included.
                String[] arrayHourFromTemp = fromt_str.split(":");
                String hourFromTemp = arrayHourFromTemp[0];
                int start_hour = Integer.valueOf(hourFromTemp);
                if (Integer.valueOf(arrayHourFromTemp[1]) > 0) {
                    start_hour = start_hour + 1;
                }
                String hourTo = to_str.split(":")[0];
                int end_hour = Integer.valueOf(hourTo);
                int maxCount = Math.abs(end_hour - start_hour) + 1;
                timeArr = new String[maxCount];
                for (int i = 0; i <= Math.abs(end_hour - start_hour); i++) {
                    int time = start_hour + i;
                    if (time < 10)
                        timeArr[i] = "0" + time + ":00";
                    else
                        timeArr[i] = time + ":00";
                }
                // Each branch passes its full hourly list through the rest-time filter before
                // returning.
                timeArr = toRemoveRestTime(timeArr);
            }
        }
        return timeArr;
    }

    /**
     * 到店时间
     */
    String weekInfo;
    /**
     * Holds the hour picked in the dialog, next to weekInfo for the day. Both are reset to the
     * first entry of their lists each time timeSelectDialog opens, so they have values even if the
     * user never turns a wheel.
     */
    String dayInfo;

    private void timeSelectDialog() {
        LinearLayout timelLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.csl_to_store_order_time, null);
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.show();
        // The dialog's window content is swapped for the custom layout after show(), and the
        // buttons are then looked up in that layout.
        dialog.getWindow().setContentView(timelLayout);
        TextView cancle = (TextView) timelLayout.findViewById(R.id.cancel_btn);
        TextView submit = (TextView) timelLayout.findViewById(R.id.submit_btn);
        cancle.setOnClickListener(new TimeDialogCancelListener(this, dialog));
        submit.setOnClickListener(new TimeDialogSubmitListener(this, dialog));
        // The day wheel gets DateUtils' strings for 7 days from the current date in yyyy-MM-dd
        // form. The hour wheel gets the shop's open hours computed by takeTime.
        String[] dateInfo = DateUtils.getDayStrings(new Date(), 7, "yyyy-MM-dd", true);
        weekInfo = dateInfo[0];
        final WheelView wheelWeekView = (WheelView) timelLayout.findViewById(R.id.wheelview_week);
        final WheelView wheelDayView = (WheelView) timelLayout.findViewById(R.id.wheelview_day);

        WheelTextAdapter weekAdapter = new WheelTextAdapter(this, dateInfo);
        // 15dp is converted to pixels and then to sp, so the wheel text keeps the same physical
        // size on any screen density.
        weekAdapter.setTextSize(DensityUtils.pxToSp(mContext,
                DensityUtils.dpToPx(mContext, 15.0F)));
        wheelWeekView.setViewAdapter(weekAdapter);

        String[] dayInfos = takeTime(
                mFindProdShopDetailsEntity.getFrom_time(),
                mFindProdShopDetailsEntity.getTo_time());
        dayInfo = dayInfos[0];
        WheelTextAdapter dayAdapter = new WheelTextAdapter(this, dayInfos);
        dayAdapter.setTextSize(DensityUtils.pxToSp(mContext,
                DensityUtils.dpToPx(mContext, 15.0F)));
        wheelDayView.setViewAdapter(dayAdapter);

        // Both wheels get listeners holding both arrays, so a change on either wheel can update
        // the chosen day and hour together.
        wheelWeekView.addChangingListener(new TimeWheelChangeListener(this, dateInfo, dayInfos));
        wheelDayView.addChangingListener(new TimeWheelChangeListener(this, dateInfo, dayInfos));
        wheelWeekView.setAlpha(1);
        wheelDayView.setAlpha(1);
        // 可见设置条数
        wheelWeekView.setVisibleItems(7);
        wheelDayView.setVisibleItems(7);
        wheelWeekView.setCurrentItem(0);
        wheelDayView.setCurrentItem(0);
    }

    /**
     * 根据休息时间段 去除有休息时间段
     */
    private String[] toRemoveRestTime(String[] time) {
        // Keeps only the slots outside the rest period. For example, a rest from 12:00 to 14:00
        // (1200 to 1400) keeps 11:00 and 14:00 but drops 12:00 and 13:00, because the end of the
        // rest is allowed.
        List<String> canTime = new ArrayList<>();
        if (mFindProdShopDetailsEntity != null) {

            if (!StringUtils.isBlank(mFindProdShopDetailsEntity.getRest_from())
                    && !StringUtils.isBlank(mFindProdShopDetailsEntity.getRest_to())) {

                int rest_from = Integer.valueOf(mFindProdShopDetailsEntity
                        .getRest_from().replace(":", ""));

                int rest_to = Integer.valueOf(mFindProdShopDetailsEntity
                        .getRest_to().replace(":", ""));

                for (int i = 0; i < time.length; i++) {

                    int tem = Integer.valueOf(time[i].replace(":", ""));

                    if (rest_from < rest_to) {
                        if (rest_from > tem || rest_to <= tem) {// 没有交集
                            canTime.add(time[i]);
                        }
                    } else if (rest_from > rest_to) {
                        if (rest_from > tem && rest_to <= tem) {
                            canTime.add(time[i]);
                        }
                    }

                }
            }
            // If filtering leaves no slot, or there is no rest period or entity, the input array
            // is returned unchanged, so the picker is never given an empty list.
            if (canTime.size() > 0) {
                time = canTime.toArray(new String[canTime.size()]);
            }
        }
        return time;
    }

    @Override
    public void initData() {
        super.initData();
        // Throws if the intent has no extras; the product is expected under TO_STORE_IN.
        mFindProdShopDetailsEntity = (FindProdShopDetailsEntity) getIntent()
                .getExtras().getSerializable(ToStoreOrderActivity.TO_STORE_IN);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        TitleBarFactory.createStoreTitleBar(ToStoreOrderActivity.this, mTtielBar);
        mImageLoader.displayImage(mHeadImg,
                mFindProdShopDetailsEntity.getSmall_image());
        orderNameTv.setText(mFindProdShopDetailsEntity.getName());

        // Panic stock is what remains unsold, for example 50 on hand minus 12 sold gives 38.
        if ("1".equals(mFindProdShopDetailsEntity.getPanic_buy())) {// 当是秒杀商品的时候，取出秒杀库存
            inventoryNumber = mFindProdShopDetailsEntity.getPanic_onhand()
                    - mFindProdShopDetailsEntity.getPanic_saled_count();// 库存
        } else {
            // An on-hand value of -1 means unlimited stock and is shown as 9999, which also
            // becomes the quantity cap.
            if (mFindProdShopDetailsEntity.getOnhand() == -1) {
                inventoryNumber = 9999; // 无限库存
            } else {
                inventoryNumber = mFindProdShopDetailsEntity.getOnhand();// 库存
            }
        }
        inventoryTv.setText("库存" + inventoryNumber + "件");
        if (mFindProdShopDetailsEntity.getGroup_buy() == 0) {// 非团购订单提交
            if ("1".equals(mFindProdShopDetailsEntity.getPanic_buy())) {// 秒杀商品
                if (mFindProdShopDetailsEntity.getTime_buy() == 1) {
                    amountPriceTv.setText("¥"
                            + PriceUtils.calcTotalPrice(buyCountNumber,
                                    "" + mFindProdShopDetailsEntity.getTime_price()));
                    priceTv.setText("¥" + mFindProdShopDetailsEntity.getTime_price());
                } else {
                    amountPriceTv.setText("¥"
                            + PriceUtils.calcTotalPrice(buyCountNumber,
                                    mFindProdShopDetailsEntity.getPanic_buy_price()));
                    priceTv.setText("¥" + mFindProdShopDetailsEntity.getPanic_buy_price());
                }
            } else {
                if (mFindProdShopDetailsEntity.getTime_buy() == 1) {
                    amountPriceTv.setText("¥"
                            + PriceUtils.calcTotalPrice(buyCountNumber,
                                    "" + mFindProdShopDetailsEntity.getTime_price()));
                    priceTv.setText("¥" + mFindProdShopDetailsEntity.getTime_price());
                } else {
                    amountPriceTv.setText("¥"
                            + PriceUtils.calcTotalPrice(buyCountNumber,
                                    mFindProdShopDetailsEntity.getDiscount_price()));
                    priceTv.setText("¥" + mFindProdShopDetailsEntity.getDiscount_price());
                }
            }
        } else {// 团购商品提交
            // Group-buy orders skip the visit time, so the time row is hidden; submit then leaves
            // the visit time out and does not ask for one.
            toTimeLayout.setVisibility(View.GONE);
            submitOrderTv.setText("提交订单");
            if (mFindProdShopDetailsEntity.getTime_buy() == 1) {
                amountPriceTv.setText("¥"
                        + PriceUtils.calcTotalPrice(buyCountNumber,
                                "" + mFindProdShopDetailsEntity.getTime_price()));
                priceTv.setText("¥" + mFindProdShopDetailsEntity.getTime_price());
            } else {
                amountPriceTv.setText("¥"
                        + PriceUtils.calcTotalPrice(buyCountNumber,
                                "" + mFindProdShopDetailsEntity.getDiscount_price()));
                priceTv.setText("¥" + mFindProdShopDetailsEntity.getDiscount_price());
            }
        }
        buyNumberTv.setText(String.valueOf(buyCountNumber));
        LoginBean loginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        if (loginBean != null) {
            if (!TextUtils.isEmpty(loginBean.mobile)) {
                contactPhoneTv.setText(loginBean.mobile);
            }
            if (!TextUtils.isEmpty(loginBean.nickname)) {
                contactNameTv.setText(loginBean.nickname);
                // When the nickname is just the phone number, the name field is cleared, so submit
                // asks the user to enter a real contact name.
                if (loginBean.nickname.equals(loginBean.mobile)) {
                    contactNameTv.setText("");
                }
            }
        }
    }

    /**
     * 判断是否选择到店时间
     */
    boolean isSelectTime = false;

    @Override
    protected void onDestroy() {
        // The image loader is dropped and a garbage collection is requested before the base class
        // finishes destroying the activity.
        mImageLoader = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_to_store_order_main);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.redImageView:// 减少数量
                if (buyCountNumber == 1) {
                    return;
                }
                buyCountNumber--;
                setAmountPrice();
                break;
            case R.id.addImageView:// 增加数量
                if (mFindProdShopDetailsEntity.getGroup_buy() == 0) {// 非团购订单提交
                    if ("1".equals(mFindProdShopDetailsEntity.getPanic_buy())) {// 秒杀商品
                        int maxCount = 0;
                        // The cap is the smaller of time_count and panic_buy_max; time_count 0
                        // means no time cap and panic_buy_max 0 means no max. For example, max 5
                        // and time_count 3 give a cap of 3.
                        if (mFindProdShopDetailsEntity.getTime_count() != 0) {
                            if (mFindProdShopDetailsEntity.getPanic_buy_max() == 0
                                    || mFindProdShopDetailsEntity.getPanic_buy_max() >= mFindProdShopDetailsEntity
                                    .getTime_count()) {
                                maxCount = mFindProdShopDetailsEntity
                                        .getTime_count();
                            } else {
                                maxCount = mFindProdShopDetailsEntity
                                        .getPanic_buy_max();
                            }
                        } else {
                            maxCount = mFindProdShopDetailsEntity
                                    .getPanic_buy_max();
                        }
                        if (maxCount == 0) {
                            maxCount = inventoryNumber;
                        }
                        if (buyCountNumber < maxCount) {
                            buyCountNumber++;
                            setAmountPrice();
                        }
                    } else {
                        // For a timed purchase with a positive time_count, that count replaces the
                        // stock as the cap. For example, stock 20 with time_count 3 stops the
                        // quantity at 3.
                        if (mFindProdShopDetailsEntity.getTime_buy() == 1) {
                            if (mFindProdShopDetailsEntity.getTime_count() > 0) {
                                inventoryNumber = mFindProdShopDetailsEntity.getTime_count();
                            }
                        }
                        if (buyCountNumber < inventoryNumber) {
                            buyCountNumber++;
                            setAmountPrice();
                        }
                    }
                } else {// 团购商品提交
                    // Group buys use the same rule with gbuy_count in place of panic_buy_max: the
                    // smaller of the two caps (gbuy_count 0 means no max), falling back to stock
                    // when 0.
                    int maxCount = 0;
                    if (mFindProdShopDetailsEntity.getTime_count() != 0) {
                        if (mFindProdShopDetailsEntity.getGbuy_count() == 0
                                || mFindProdShopDetailsEntity.getGbuy_count() >= mFindProdShopDetailsEntity
                                .getTime_count()) {
                            maxCount = mFindProdShopDetailsEntity
                                    .getTime_count();
                        } else {
                            maxCount = mFindProdShopDetailsEntity
                                    .getGbuy_count();
                        }
                    } else {
                        maxCount = mFindProdShopDetailsEntity
                                .getGbuy_count();
                    }
                    if (maxCount == 0) {
                        maxCount = inventoryNumber;
                    }
                    if (buyCountNumber < maxCount) {
                        buyCountNumber++;
                        setAmountPrice();
                    }
                }
                break;
            case R.id.to_time_layout:// 点击选择到店时间
                timeSelectDialog();
                break;
            case R.id.contacts_layout:
                // The input dialog opens with the current phone number and a phone keyboard;
                // InputMobileCallback receives what is entered.
                ConfirmDialog.showInputDialog(mContext, "请输入手机号码",
                        "确定", "取消", contactPhoneTv.getText().toString(),
                        InputType.TYPE_CLASS_PHONE, new InputMobileCallback(this));
                break;
            case R.id.linkman_layout:
                // The input dialog opens with the current contact name; InputNameCallback receives
                // what is entered.
                ConfirmDialog.showInputDialog(mContext, "请输入联系人",
                        "确定", "取消", contactNameTv.getText().toString(),
                        InputType.TYPE_CLASS_TEXT, new InputNameCallback(this));
                break;
            case R.id.submit_order_tv:// 提交订单
                // Checks run in order: visit time, phone, contact name, closed shop. The first one
                // that fails shows a toast and stops the submit. The visit time is only required
                // for non-group orders, and isSelectTime is package-visible and never set to true
                // inside this class.
                if (!isSelectTime
                        && mFindProdShopDetailsEntity.getGroup_buy() == 0) {// 非团购需要提交时间
                    ViewInject.toast("请选择到店时间!");
                    return;
                }
                if (TextUtils.isEmpty(contactPhoneTv.getText().toString())) {
                    ViewInject.toast("请填写联系方式!");
                    return;
                }
                if (TextUtils.isEmpty(contactNameTv.getText().toString())) {
                    ViewInject.toast("请填写联系人!");
                    return;
                }
                if (mFindProdShopDetailsEntity.getIsClose() == 1) {
                    ToastUtils.showToast(mContext,
                            R.string.store_close_hint_lable);
                    return;
                }
                PutOrderEntity putOrderEntity = new PutOrderEntity();
                putOrderEntity.setBuyCount(buyCountNumber);
                putOrderEntity.setmShopDetail(mFindProdShopDetailsEntity);
                putOrderEntity.setContacts(contactNameTv.getText().toString());
                putOrderEntity.setPhone(contactPhoneTv.getText().toString());
                // The visit time is copied only while its row is visible, so group-buy orders
                // carry none.
                if (toTimeLayout.getVisibility() == View.VISIBLE) {
                    putOrderEntity.setToStoreTime(toStoreTimeTv.getText().toString());
                }
                // The unit price follows the same rule as setAmountPrice: time_price when time_buy
                // is 1, otherwise discount_price unless the product is a panic, non-group item,
                // which uses panic_buy_price.
                if (!"1".equals(mFindProdShopDetailsEntity.getPanic_buy())// 非秒杀
                        || mFindProdShopDetailsEntity.getGroup_buy() != 0) {// 团购
                    if (mFindProdShopDetailsEntity.getTime_buy() == 1) {
                        putOrderEntity.setBuyMoney(mFindProdShopDetailsEntity.getTime_price());
                    } else {
                        putOrderEntity.setBuyMoney(Double.valueOf(mFindProdShopDetailsEntity.getDiscount_price()));
                    }
                } else {//秒杀
                    if (mFindProdShopDetailsEntity.getTime_buy() == 1) {
                        putOrderEntity.setBuyMoney(mFindProdShopDetailsEntity.getTime_price());
                    } else {
                        putOrderEntity.setBuyMoney(Double.valueOf(mFindProdShopDetailsEntity.getPanic_buy_price()));
                    }
                }
                OrderSubmitActivity.luanchActvity(mContext, putOrderEntity);
                // The screen finishes after handing the order on, so going back from the submit
                // screen does not return to this form.
                finish();
                break;
            default:
                break;
        }
    }
}
