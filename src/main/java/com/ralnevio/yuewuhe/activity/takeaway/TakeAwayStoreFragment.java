/*
 * Shows a takeaway shop's profile and reacts to taps on it: logo, name, star rating, sales,
 * opening hours, address, distance, follow state and count, coupon entry, and a Wi-Fi or phone
 * entry. onAttach takes the shop bean from the arguments and inflaterView records the context.
 * initWidget then fills the bound views and appends rows of fee and promotion views built in code.
 * widgetClick turns taps into new screens, dialogs or follow requests, and dispatchNetResponse
 * updates the follow button and counter from network responses. The shop bean, the context, the
 * follow counter and the login bean are the state these steps share.
 */
package com.ralnevio.yuewuhe.activity.takeaway;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.activity.BBGMapActivity;
import com.ralnevio.yuewuhe.activity.LoginActivity;
import com.ralnevio.yuewuhe.activity.MapActivity;
import com.ralnevio.yuewuhe.activity.ShowImageActivity;
import com.ralnevio.yuewuhe.activity.coupon.CouponGetActivity;
import com.ralnevio.yuewuhe.activity.im.ChatMsgWindowActivity;
import com.ralnevio.yuewuhe.base.BaseFragment;
import com.ralnevio.yuewuhe.config.AppConfig;
import com.ralnevio.yuewuhe.config.LocationCoords;
import com.ralnevio.yuewuhe.core.common.DensityUtils;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.core.manager.ImageLoader;
import com.ralnevio.yuewuhe.core.ui.BindView;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.LoginBean;
import com.ralnevio.yuewuhe.data.helper.CommonRequestHelper;
import com.ralnevio.yuewuhe.data.helper.MineRemoteRequestHelper;
import com.ralnevio.yuewuhe.data.im.ChatGroupMsgEntity;
import com.ralnevio.yuewuhe.data.takeaway.TakeAwayOutShopBean;
import com.ralnevio.yuewuhe.enums.IMMsgFromType;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.utils.IntentUtils;
import com.ralnevio.yuewuhe.utils.MiscUtils;
import com.ralnevio.yuewuhe.utils.PriceUtils;
import com.ralnevio.yuewuhe.view.dialog.KeFuDialog;
import com.ralnevio.yuewuhe.view.dialog.WifiConnectDialog;

/**
 * 外卖店铺基本信息界面
 */
public class TakeAwayStoreFragment extends BaseFragment {

    @BindView(id = R.id.llayout_trait_type)
    private LinearLayout traitTypeLayout;// 外卖属性

    @BindView(id = R.id.llayout_flag)
    private LinearLayout flagLayout;// 减免，赠送,红包
    @BindView(id = R.id.iv_store_head)
    private ImageView storeHeadIv;// 店铺头像
    @BindView(id = R.id.tv_store_name)
    private TextView storeNameTv;// 店铺名称
    @BindView(id = R.id.ratbar_takeaway_level)
    private RatingBar takeawayLevelBar;// 星级评定
    @BindView(id = R.id.tv_sales_flag)
    private TextView salesFlag;// 销量
    @BindView(id = R.id.tv_opening_time)
    private TextView openingTimeTv;// 营业时间
    @BindView(id = R.id.tv_address)
    private TextView addressTv;// 地址
    @BindView(id = R.id.tv_distance)
    private TextView distanceTv;// 距离
    /**
     * The views marked click = true are exactly the ones whose ids widgetClick switches on; a new
     * clickable view needs both the flag and a case there.
     */
    @BindView(id = R.id.iv_call_phone, click = true)
    private ImageView callPhoneIv;// 呼叫电话
    @BindView(id = R.id.tv_focus, click = true)
    private TextView focusTvBtn;// 是否关注
    @BindView(id = R.id.tv_collect_flag)
    private TextView collectFlagTv;// 关注数
    @BindView(id = R.id.rlayout_store_coupon, click = true)
    private RelativeLayout storeCouponLayout;// 店铺优惠券
    @BindView(id = R.id.rlayout_location, click = true)
    private RelativeLayout locationLayout;// 店铺位置
    @BindView(id = R.id.tv_charter, click = true)
    private TextView charterTv;// 营业执照

    @BindView(id = R.id.ll_wifi, click = true)
    private LinearLayout callWifi;
    @BindView(id = R.id.ll_wifi_txt)
    private TextView callTxtWifi;
    @BindView(id = R.id.ll_callService, click = true)
    private LinearLayout callService;

    /**
     * Created on the first service tap for a shop with clerks, then reused by later taps.
     */
    private KeFuDialog dialog;// 客服选择对话框

    /**
     * Set only in onAttach from the "item_key" argument. initDataShow and both row builders
     * dereference it without a null check, so that argument must be present before the views are
     * set up.
     */
    TakeAwayOutShopBean outShopBean;// 外卖店铺类

    /**
     * Set only in inflaterView; every view built in code and every intent below uses it.
     */
    Context mContext;

    /**
     * Starts at the bean's collect_count and moves by one on each successful follow or unfollow
     * response, and the follow label is rebuilt from it.
     */
    private int collectCountNum;

    /**
     * Refreshed by isLogined before each follow or customer-service action; widgetClick sends its
     * id with the follow requests.
     */
    private LoginBean loginBean;// 用户登陆信息类;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Without arguments outShopBean stays null.
        if (getArguments() != null) {
            outShopBean = (TakeAwayOutShopBean) getArguments().getSerializable("item_key");

        }
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_takeaway_store_main, container, false);
        mContext = v.getContext();

        return v;
    }

    @Override
    protected void initWidget(View parentView) {
        super.initWidget(parentView);
        // Each step only fills or appends to its own views, so the order matters only for timing;
        // all three read outShopBean.
        initDataShow();
        iniTrainTypeLayout();
        initTypeFlagLayout();
    }

    private void initDataShow() {

        // A new ImageLoader is made for each call and loads the shop picture into the header
        // image.
        ImageLoader imageLoader = new ImageLoader();
        imageLoader.display(storeHeadIv, outShopBean.picture);
        storeNameTv.setText(outShopBean.name);
        // The score is halved and rounded to a whole star, e.g. 7 gives 3.5, which rounds to 4; 9
        // gives 4.5, which rounds to 5.
        float rating = (float) Math.round(outShopBean.score / 2.0F);
        takeawayLevelBar.setRating(rating);
        salesFlag.setText("销量　" + outShopBean.sale_count);
        // If either rest bound is blank, one span from_time-to_time is shown. Otherwise the day is
        // split, e.g. 09:00, 14:00, 17:00, 22:00 gives "09:00-14:00  17:00-22:00".
        if (StringUtils.isBlank(outShopBean.rest_from)
                || StringUtils.isBlank(outShopBean.rest_to)) {
            openingTimeTv.setText(Html.fromHtml(MiscUtils.buildColoredText(
                    "营业时间\t", outShopBean.from_time + "-" + outShopBean.to_time,
                    getResources().getColor(R.color.gray_c6))));
        } else {
            String tempStr = outShopBean.from_time + "-" + outShopBean.rest_from
                    + "  " + outShopBean.rest_to + "-" + outShopBean.to_time;

            openingTimeTv.setText(Html.fromHtml(MiscUtils.buildColoredText(
                    "营业时间\t", tempStr, getResources().getColor(R.color.gray_c6))));
        }
        addressTv.setText(outShopBean.address);
        // Double.parseDouble throws NumberFormatException for a blank or non-numeric string, so
        // blank store coordinates skip the distance, as goLBSMap also checks for blanks first.
        if (!StringUtils.isBlank(outShopBean.longitude) && !StringUtils.isBlank(outShopBean.latitude)) {
            distanceTv.setText(MiscUtils.formatDistance(LocationCoords.longitude,
                    LocationCoords.latitude, Double.parseDouble(outShopBean.longitude),
                    Double.parseDouble(outShopBean.latitude)));
        }

        // Only a collect_flag of 0 gets the "+关注" style; any other value shows the "取消关注" style.
        // dispatchNetResponse repeats these two styles after each request.
        if (outShopBean.collect_flag == 0) {
            focusTvBtn.setText("+关注");
            focusTvBtn.setTextColor(getResources().getColor(
                    android.R.color.white));
            focusTvBtn.setPadding(DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5));
            // setBackground exists only from API level 16, so older devices use the older
            // setBackgroundDrawable for the same drawable.
            if (Build.VERSION.SDK_INT >= 16) {
                focusTvBtn.setBackground(getResources().getDrawable(
                        R.drawable.cs_find_prod_nowbuy_selector));
            } else {
                focusTvBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.cs_find_prod_nowbuy_selector));
            }
        } else {
            focusTvBtn.setPadding(DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5));
            focusTvBtn.setTextColor(getResources().getColor(R.color.gray_4a));
            focusTvBtn.setText("取消关注");
            if (Build.VERSION.SDK_INT >= 16) {
                focusTvBtn.setBackground(getResources().getDrawable(
                        R.drawable.cs_gray_round_normal));
            } else {
                focusTvBtn.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.cs_gray_round_normal));
            }
        }

        collectCountNum = outShopBean.collect_count;
        collectFlagTv.setText("关注　" + collectCountNum);

        // The coupon row is hidden only when coupon is 0; any other value shows it.
        if (outShopBean.coupon == 0) {
            storeCouponLayout.setVisibility(View.GONE);
        } else {
            storeCouponLayout.setVisibility(View.VISIBLE);
        }
        if (outShopBean != null) {
            // The same row serves two purposes. With wifi == 1 it keeps its text and gets a Wi-Fi
            // icon. Otherwise it shows a phone icon and the no-Wi-Fi call text, matching the
            // ll_wifi branch in widgetClick.
            if (outShopBean.wifi == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.find_business_wifi);
                // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size
                // is applied first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                callTxtWifi.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.drawable.phone_03);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                callTxtWifi.setCompoundDrawables(drawable, null, null, null);
                callTxtWifi.setText(getString(R.string.find_no_wifi_callphone));
            }
        }
    }

    @Override
    protected void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.tv_focus://是否点击关注
                // isLogined opens the login screen and returns false when there is no login bean,
                // so a logged-out tap sends nothing.
                if (isLogined()) {
                    // Only collect_flag 1 takes the unfollow path; every other value sends a
                    // follow request. Both pass 4 as the collection type.
                    if (outShopBean != null && outShopBean.collect_flag == 1) {//取消关注
                        // The button stays disabled until dispatchNetResponse re-enables it, which
                        // blocks repeat taps while a request is pending.
                        focusTvBtn.setEnabled(false);
                        MineRemoteRequestHelper.deteteCollectData(this, 4, "" + outShopBean.id, loginBean.id);
                    } else {//添加关注
                        focusTvBtn.setEnabled(false);
                        CommonRequestHelper.collection(this, outShopBean.id, 4, loginBean.id);
                    }
                }

                break;
            case R.id.ll_wifi:
                if (outShopBean != null) {
                    // A Wi-Fi shop opens the Wi-Fi dialog with its wifilist. Otherwise the row
                    // offers a call, but only when a phone number is present; a blank number does
                    // nothing.
                    if (outShopBean.wifi == 1) {
                        final WifiConnectDialog wifiDialog = new WifiConnectDialog(mContext, outShopBean.wifilist);
                        wifiDialog.setOnDismissListener(new IsOverDismissListener(this, wifiDialog));
                        wifiDialog.show();
                    } else {
                        if (!StringUtils.isBlank(outShopBean.telephone)) {
                            mCallDialog = DialogUtils.showCallDialog(mContext, outShopBean.telephone, new TelephoneDialogListener(this));
                        }
                    }
                }
                break;
            case R.id.rlayout_store_coupon://点击优惠券
                // The shop id goes out as a string extra, e.g. id 12 becomes "12".
                Intent intent = new Intent(mContext, CouponGetActivity.class);
                intent.putExtra("shop_id_coupons", outShopBean.id + "");
                mContext.startActivity(intent);
                break;
            case R.id.rlayout_location://店铺位置栏
                // goLBSMap takes latitude first, then longitude.
                goLBSMap(outShopBean.latitude, outShopBean.longitude);
                break;
            case R.id.ll_callService://联系客服
                if (isLogined()) {
                    if (outShopBean != null) {
                        // Shops with clerks get the clerk chooser. Otherwise the chat screen opens
                        // straight to the shop owner, using the bean's userid, headimage and
                        // nickname as a person-type sender.
                        if (outShopBean.clerk_cnt > 0) {
                            // The dialog keeps the shop id from its first creation and is reused
                            // afterwards.
                            if (dialog == null) {
                                dialog = new KeFuDialog(mContext, outShopBean.id + "");
                            }
                            dialog.show();
                        } else {
                            //进入店铺的聊天界面
                            Intent iim = new Intent(mContext, ChatMsgWindowActivity.class);
                            ChatGroupMsgEntity entity = new ChatGroupMsgEntity();
                            entity.setSenderId(outShopBean.userid);
                            entity.setSenderIcon(outShopBean.headimage);
                            entity.setSenderName(outShopBean.nickname);
                            entity.setSenderType(IMMsgFromType.PERSON.getType());
                            iim.putExtra("KEY_CHATGROUPMSGENTITY", entity);
                            startActivity(iim);
                        }
                    }
                }
                break;
            case R.id.iv_call_phone://呼叫电话
                // Unlike the Wi-Fi row, this passes the telephone straight through and does not
                // keep the returned dialog.
                DialogUtils.showCallDialog(mContext, outShopBean.telephone, new CallPhoneClickListener(TakeAwayStoreFragment.this));
                break;
            case R.id.tv_charter://营业执照
                // TextUtils.isEmpty treats null and "" alike, so either shows the toast instead of
                // opening the viewer with a one-element URL array.
                if (!TextUtils.isEmpty(outShopBean.certpicture)) {
                    Intent i = new Intent(mContext, ShowImageActivity.class);
                    i.putExtra("imageUrls", new String[]{outShopBean.certpicture});
                    i.putExtra("image_position", 1);
                    mContext.startActivity(i);
                } else {
                    ViewInject.toast("该商家没有相关营业执照!");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Holds the call dialog opened from the Wi-Fi row when the shop has no Wi-Fi.
     */
    Dialog mCallDialog;

    @Override
    protected void dispatchNetResponse(String tag, int requestCode,
                                       String resultJsonData, Object statusObj) {
        switch (requestCode) {
            case 1794://取消关注
                // The button is re-enabled and the progress dialog closed for any response with
                // this code. Bean, style and counter change only when tag equals "500".
                focusTvBtn.setEnabled(true);
                cancelProgressDialog();
                if ("500".equals(tag)) {
                    outShopBean.collect_flag = 0;
                    focusTvBtn.setText("+关注");
                    focusTvBtn.setTextColor(getResources().getColor(
                            android.R.color.white));
                    focusTvBtn.setPadding(DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5));
                    if (Build.VERSION.SDK_INT >= 16) {
                        focusTvBtn
                                .setBackground(getResources().getDrawable(
                                        R.drawable.cs_find_prod_nowbuy_selector));
                    } else {
                        focusTvBtn
                                .setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.cs_find_prod_nowbuy_selector));
                    }

                    // Decrements the local counter rather than re-reading the bean, so the label
                    // follows each successful change, e.g. 10 becomes 9.
                    collectCountNum--;
                    collectFlagTv.setText("关注　" + collectCountNum);
                }
                break;
            case 1795://添加关注
                focusTvBtn.setEnabled(true);
                cancelProgressDialog();
                if ("500".equals(tag)) {
                    // Sets collect_flag to 1 so the next tap in widgetClick takes the unfollow
                    // branch.
                    outShopBean.collect_flag = 1;
                    focusTvBtn.setPadding(DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5), DensityUtils.dpToPx(mContext, 10), DensityUtils.dpToPx(mContext, 5));
                    focusTvBtn.setTextColor(getResources().getColor(R.color.gray_4a));
                    focusTvBtn.setText("取消关注");
                    if (Build.VERSION.SDK_INT >= 16) {
                        focusTvBtn
                                .setBackground(getResources().getDrawable(
                                        R.drawable.cs_gray_round_normal));
                    } else {
                        focusTvBtn
                                .setBackgroundDrawable(getResources().getDrawable(
                                        R.drawable.cs_gray_round_normal));
                    }

                    // e.g. 9 becomes 10 after a successful follow.
                    collectCountNum++;
                    collectFlagTv.setText("关注　" + collectCountNum);
                }
                break;

            default:
                break;
        }

    }

    /**
     * 初始化外卖属性
     */
    private void iniTrainTypeLayout() {
        // 15 dp is converted to pixels and back through DensityUtils, and the result is used as
        // pixel padding above and below each trait text.
        int paddingSize = DensityUtils.pxToDp(mContext, DensityUtils.dpToPx(mContext, 15));
        //配送时间

        if (!TextUtils.isEmpty(outShopBean.transit_time)) {
            // The delivery-time trait is added only when transit_time is non-empty, so the row may
            // hold one child fewer.
            TextView transitTimeView = new TextView(mContext);
            transitTimeView.setText(outShopBean.transit_time + "分钟送达");
            Drawable dra = mContext.getResources().getDrawable(R.drawable.takeaway_time_ic);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            transitTimeView.setCompoundDrawables(dra, null, null, null);//显示在左边
            transitTimeView.setCompoundDrawablePadding(5);
            transitTimeView.setPadding(0, paddingSize, 0, paddingSize);
            // setTextSize(float) reads its argument as scaled pixels.
            transitTimeView.setTextSize(DensityUtils.pxToDp(mContext, DensityUtils.dpToPx(mContext, 16)));
            transitTimeView.setTextColor(mContext.getResources().getColor(R.color.takeaway_store_flag_text));
            // Every trait view has weight 1, so the row's spare width is shared equally among the
            // children that were added.
            transitTimeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            traitTypeLayout.addView(transitTimeView);
        }

        //起送费
        if (outShopBean.least_money != 0) {
            TextView leastMeonyView = new TextView(mContext);
            leastMeonyView.setText(PriceUtils.formatPrice("" + outShopBean.least_money) + "元起送");
            Drawable dra = mContext.getResources().getDrawable(R.drawable.takeaway_moeny_ic);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            leastMeonyView.setCompoundDrawables(dra, null, null, null);//显示在左边
            leastMeonyView.setCompoundDrawablePadding(5);
            leastMeonyView.setPadding(0, paddingSize, 0, paddingSize);
            leastMeonyView.setTextSize(DensityUtils.pxToDp(mContext, DensityUtils.dpToPx(mContext, 16)));
            leastMeonyView.setTextColor(mContext.getResources().getColor(R.color.takeaway_store_flag_text));
            leastMeonyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            traitTypeLayout.addView(leastMeonyView);
        } else {
            // A least_money of 0 still adds a view, with the text fixed as "0元起送", so this trait
            // always occupies a slot.
            TextView leastMeonyView = new TextView(mContext);
            leastMeonyView.setText("0元起送");
            Drawable dra = mContext.getResources().getDrawable(R.drawable.takeaway_moeny_ic);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            leastMeonyView.setCompoundDrawables(dra, null, null, null);//显示在左边
            leastMeonyView.setCompoundDrawablePadding(5);
            leastMeonyView.setPadding(0, paddingSize, 0, paddingSize);
            leastMeonyView.setTextSize(DensityUtils.pxToDp(mContext, DensityUtils.dpToPx(mContext, 16)));
            leastMeonyView.setTextColor(mContext.getResources().getColor(R.color.takeaway_store_flag_text));
            leastMeonyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            traitTypeLayout.addView(leastMeonyView);
        }


        //配送费
        if (outShopBean.send_fee != null && outShopBean.send_fee.size() > 0) {
            // The tiered list wins over shipping_fee and shows its lowest fee, e.g. fees 5, 3, 4
            // leave 3 and the text "外送费3元起" as formatted by PriceUtils.
            double sendFee1 = outShopBean.send_fee.get(0).fee;
            for (int i = 1; i < outShopBean.send_fee.size(); i++) {
                if (sendFee1 > outShopBean.send_fee.get(i).fee) {
                    sendFee1 = outShopBean.send_fee.get(i).fee;
                }
            }
            setSendFeeView("外送费" + PriceUtils.formatPrice("" + sendFee1) + "元起", paddingSize);

        } else if (outShopBean.shipping_fee != 0) {
            // With no tiers, a non-zero flat fee is shown as "X元外送费", and 0 as "0元外送费".
            setSendFeeView(PriceUtils.formatPrice("" + outShopBean.shipping_fee) + "元外送费", paddingSize);

        } else if (outShopBean.shipping_fee == 0) {
            setSendFeeView("0元外送费", paddingSize);

        } else {
            TextView tempSending = new TextView(mContext);
            tempSending.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            traitTypeLayout.addView(tempSending);
        }


        //右下第一行第三个
        if (outShopBean.least_money == 0 && outShopBean.shipping_fee != 0) {
            // When least_money is 0 and shipping_fee is non-zero, an empty weight-1 view of zero
            // width is appended, and it takes one equal share of the row.
            TextView tempFullGive = new TextView(mContext);
            tempFullGive.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
            traitTypeLayout.addView(tempFullGive);
        }

    }

    /**
     * Builds one fee view in the trait style, with the delivery icon, shared padding, 16 text size
     * and weight 1, and appends it to traitTypeLayout. Each call adds a new child.
     */
    private void setSendFeeView(String content, int paddingSize) {
        TextView sendFeeView = new TextView(mContext);
        sendFeeView.setText(content);
        Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.takeaway_outside_ic);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        sendFeeView.setCompoundDrawables(drawable1, null, null, null);//显示在左边
        sendFeeView.setCompoundDrawablePadding(5);
        sendFeeView.setPadding(0, paddingSize, 0, paddingSize);
        sendFeeView.setTextSize(DensityUtils.pxToDp(mContext, DensityUtils.dpToPx(mContext, 16)));
        sendFeeView.setTextColor(mContext.getResources().getColor(R.color.takeaway_store_flag_text));
        sendFeeView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
        traitTypeLayout.addView(sendFeeView);
    }

    /**
     * Appends up to three promotion rows: deductions, gifts, then red packets. A dotted divider
     * goes between rows that both exist. The rows are appended, not replaced, so running this
     * twice on the same layout shows each row twice.
     */
    private void initTypeFlagLayout() {
        //属性
        int paddingSize = DensityUtils.pxToDp(mContext, DensityUtils.dpToPx(mContext, 15));

        //减关系
        if (outShopBean.deduct != null && outShopBean.deduct.size() > 0) {
            TextView deductView = new TextView(mContext);
            StringBuilder sBuilder = new StringBuilder();
            // All deduction tiers are joined in list order, e.g. (20, 5) and (40, 12) give
            // "满20减5,\t满40减12" as formatted by PriceUtils.
            for (int i = 0; i < outShopBean.deduct.size(); i++) {
                sBuilder.append("满" + PriceUtils.formatPrice("" + outShopBean.deduct.get(i).cost) + "减" + PriceUtils.formatPrice("" + outShopBean.deduct.get(i).money));
                if (i < outShopBean.deduct.size() - 1) {
                    sBuilder.append(",\t");
                }
            }
            deductView.setText(sBuilder.toString());
            Drawable dra = mContext.getResources().getDrawable(R.drawable.takeaway_reduce_flag_ic);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            deductView.setCompoundDrawables(dra, null, null, null);//显示在左边
            deductView.setCompoundDrawablePadding(10);
            deductView.setPadding(0, paddingSize, 0, paddingSize);
            deductView.setTextSize(DensityUtils.pxToDp(mContext, DensityUtils.dpToPx(mContext, 13)));
            deductView.setTextColor(mContext.getResources().getColor(R.color.gray_8e));
            flagLayout.addView(deductView);
            // The divider is added only if a gift or red-packet row will follow, so the last row
            // never has a divider below it.
            if ((outShopBean.giveEntity != null && outShopBean.giveEntity.size() > 0) || (outShopBean.returnEntity != null && outShopBean.returnEntity.size() > 0)) {
                View deductLine = new View(mContext);
                deductLine.setBackgroundResource(R.drawable.cs_dot_line);
                // The divider is 2 pixels high and as wide as the parent.
                deductLine.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                flagLayout.addView(deductLine);
            }
        }

        //赠送
        if (outShopBean.giveEntity != null && outShopBean.giveEntity.size() > 0) {
            // Only the first gift entry is shown, as "满<cost>赠送<name><count>份"; later entries are
            // not displayed.
            TakeAwayOutShopBean.GiveEntity giveEntity = outShopBean.giveEntity.get(0);
            TextView giveView = new TextView(mContext);
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("满" + PriceUtils.formatPrice("" + giveEntity.cost)).append("赠送" + giveEntity.name).append(giveEntity.count + "份");
            giveView.setText(sBuilder.toString());
            Drawable dra = mContext.getResources().getDrawable(R.drawable.takeaway_give_flag_ic);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            giveView.setCompoundDrawables(dra, null, null, null);//显示在左边
            giveView.setCompoundDrawablePadding(10);
            giveView.setPadding(0, paddingSize, 0, paddingSize);
            giveView.setTextSize(DensityUtils.pxToDp(mContext, DensityUtils.dpToPx(mContext, 13)));
            giveView.setTextColor(mContext.getResources().getColor(R.color.gray_8e));
            flagLayout.addView(giveView);
            // The divider follows only when a red-packet row comes next.
            if (outShopBean.returnEntity != null && outShopBean.returnEntity.size() > 0) {
                View giveLine = new View(mContext);
                giveLine.setBackgroundResource(R.drawable.cs_dot_line);
                giveLine.setLayoutParams(new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
                flagLayout.addView(giveLine);
            }
        }

        //红包
        if (outShopBean.returnEntity != null && outShopBean.returnEntity.size() > 0) {
            // Only the first red-packet entry is used, e.g. cost 30, money 5, max_money 20 give
            // "每满30元返5元红包, 20元封顶" as formatted by PriceUtils.
            TakeAwayOutShopBean.ReturnEntity returnEntity = outShopBean.returnEntity.get(0);
            TextView redpacketView = new TextView(mContext);
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append("每满" + PriceUtils.formatPrice("" + returnEntity.cost)).append("元返" + PriceUtils.formatPrice("" + returnEntity.money)).append("元红包, " + PriceUtils.formatPrice("" + returnEntity.max_money) + "元封顶");
            redpacketView.setText(sBuilder.toString());
            Drawable dra = mContext.getResources().getDrawable(R.drawable.takeaway_back_flag_ic);
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
            redpacketView.setCompoundDrawables(dra, null, null, null);//显示在左边
            redpacketView.setCompoundDrawablePadding(10);
            redpacketView.setPadding(0, paddingSize, 0, paddingSize);
            redpacketView.setTextSize(DensityUtils.pxToDp(mContext, DensityUtils.dpToPx(mContext, 13)));
            redpacketView.setTextColor(mContext.getResources().getColor(R.color.gray_8e));
            flagLayout.addView(redpacketView);
        }
    }

    /**
     * Opens a map centred on the shop, with the coordinates as doubles under "csl.map.lat" and
     * "csl.map.lng" and "csl.map.lbs" set to false.
     */
    private void goLBSMap(String latitude, String longitude) {
        // Blank coordinates only show a toast. Non-blank text that is not a number makes
        // Double.valueOf throw NumberFormatException.
        if (StringUtils.isBlank(latitude) || StringUtils.isBlank(longitude)) {
            ViewInject.toast(getString(R.string.toast_gps_null));
            return;
        }

        // Account ids 61 and 157 open BBGMapActivity and every other id opens MapActivity; both
        // get the same extras.
        if (AppConfig.accountId == 61 || AppConfig.accountId == 157) {
            Intent intent = new Intent(mContext, BBGMapActivity.class);
            intent.putExtra("csl.map.lat", Double.valueOf(latitude));
            intent.putExtra("csl.map.lng", Double.valueOf(longitude));
            intent.putExtra("csl.map.lbs", false);
            startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, MapActivity.class);
            intent.putExtra("csl.map.lat", Double.valueOf(latitude));
            intent.putExtra("csl.map.lng", Double.valueOf(longitude));
            intent.putExtra("csl.map.lbs", false);
            startActivity(intent);
        }
    }

    /**
     * Reloads loginBean on each call, so a login made after the fragment opened is seen on the
     * next tap.
     */
    private boolean isLogined() {
        // mAppcation comes from BaseFragment. Its login bean is null when no one is logged in, and
        // then the login screen opens and false is returned.
        loginBean = mAppcation.getLoginBean();
        if (loginBean == null) {
            IntentUtils.startActivity(mContext, LoginActivity.class);
            return false;
        } else {
            return true;
        }
    }
}
