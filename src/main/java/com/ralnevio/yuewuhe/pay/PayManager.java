/*
 * Drives an Alipay payment. The constructors store the merchant credentials and order fields, then
 * start an account check on a worker thread. pay builds the quoted key=value order string, signs
 * it through RsaSigner, URL-encodes the signature and runs PayRunnable on a new thread with the
 * result. onFindPayResult and onTakeAwayPayResult receive the SDK status; on 9000 they send a
 * status update through a request helper with callbackHandler, whose PayHandler brings the reply
 * back on the main thread. orderFlag decides whether failure dialogs lead on to an order list.
 */
package com.ralnevio.yuewuhe.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralnevio.yuewuhe.activity.MyOrderActivity;
import com.ralnevio.yuewuhe.activity.takeaway.TakeAwayOrderListActivity;
import com.ralnevio.yuewuhe.base.BaseActivity;
import com.ralnevio.yuewuhe.config.ServerUrls;
import com.ralnevio.yuewuhe.core.common.StringUtils;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;
import com.ralnevio.yuewuhe.data.helper.NetStatus;
import com.ralnevio.yuewuhe.data.helper.TakeAwayRequestHelper;
import com.ralnevio.yuewuhe.utils.DateUtils;
import com.ralnevio.yuewuhe.utils.DialogUtils;
import com.ralnevio.yuewuhe.view.dialog.ConfirmDialog;
import com.ralnevio.yuewuhe.view.dialog.ProgressDialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    private ProgressDialogHelper loadingDialog;
    /**
     * Merchant credentials. pay refuses to run and shows a warning if partner, sellerId or
     * privateKey is empty.
     */
    private String partner = "";
    private String sellerId = "";
    private String privateKey = "";
    private String accountName = "";
    private String subject;
    private String body;
    private String totalFee;
    private String orderId;
    /**
     * Reused once set. buildOrderInfo generates and stores a value only when this is blank, so
     * repeated builds keep the same out_trade_no.
     */
    private String outTradeNo;
    private String orderNo;
    private String notifyUrl;
    
    /**
     * Written into the fallback notify path by buildOrderInfo, where the value 4 is written as 1.
     */
    int payType = 1;

    /**
     * When this is 1, failure and cancel dialogs move to an order list on confirm; any other value
     * keeps the user on the current screen. The first constructor keeps the default of 1.
     */
    int orderFlag = 1;

    /**
     * onTakeAwayPayResult and onFindPayResult cast this to BaseActivity, so it must be one for
     * them.
     */
    Activity activity;

    /**
     * Null when the first constructor is used, which makes buildOrderInfo fall back to a 15m
     * timeout.
     */
    private String expireTime;

    public PayManager(Activity activity, String partner, String sellerId, String privateKey, String accountName, String subject, String body, String totalFee, String orderId,
            String outTradeNo, String orderNo, int payType, String notifyUrl)
    {
        this.activity = activity;
        this.partner = partner;
        this.sellerId = sellerId;
        this.privateKey = privateKey;
        this.accountName = accountName;
        this.subject = subject;
        this.body = body;
        this.totalFee = totalFee;
        this.orderId = orderId;
        this.outTradeNo = outTradeNo;
        this.orderNo = orderNo;
        this.payType = payType;
        this.notifyUrl = notifyUrl;

        // Each construction starts one account-check thread.
        checkAccount();
    }
    
    public PayManager(Activity activity, String partner, String sellerId, String privateKey, String accountName, String subject, String body, String totalFee, String orderId,
            String outTradeNo, String orderNo, int payType, String expireTime, int orderFlag,String notifyUrl)
    {
        this.activity = activity;
        this.partner = partner;
        this.sellerId = sellerId;
        this.privateKey = privateKey;
        this.accountName = accountName;
        this.subject = subject;
        this.body = body;
        this.totalFee = totalFee;
        this.orderId = orderId;
        this.outTradeNo = outTradeNo;
        this.orderNo = orderNo;
        this.payType = payType;
        this.expireTime = expireTime;
        this.orderFlag = orderFlag;
        this.notifyUrl = notifyUrl;

        checkAccount();
    }

    /**
     * Bound to the main Looper so that PayHandler runs the server-update callbacks on the UI
     * thread, where dialogs and activities are touched. Instance initializers run before either
     * constructor body, so this is set before checkAccount.
     */
    private Handler callbackHandler = new PayHandler(this, Looper.getMainLooper());

    void handleTakeAwayStatus(NetStatus ns) {
        if (loadingDialog != null) {
            loadingDialog.hide();
        }

        // An info value of "500" takes the branch that broadcasts to take-away listeners; any
        // other value shows the server's message.
        if ("500".equals(ns.info)) {

            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("csl.takeaway.pay.succed.broadcast"));

        } else {
            showErrorThenTakeAwayList(ns);
        }
    }
    
    /**
     * Created lazily by AccountCheckTask on its worker thread, then reused while it is still set.
     */
    AccountCheckHandler accountCheckHandler = null;

    /**
     * 充值支付结果回调
     **/
    final void onRechargeResult(String desc, String resultStatus) {
        // Any status other than 9000, including 8000, shows the failure dialog.
        if (TextUtils.equals(resultStatus, "9000")) {
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("csl.recharge.money.close.broadcast"));
        } else {
            ConfirmDialog.show(activity, "充值提示", "确定", "充值失败!", null);
        }
    }

    /**
     * 服务器端更新订单状态后回调处理
     **/
    final void handleOrderStatus(NetStatus ns) {

        if (loadingDialog != null) {
            loadingDialog.hide();
        }
        // The refresh broadcast is sent whatever the server answered, before the branch below.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("csl.order.pay.refresh.action"));

        if ("500".equals(ns.info)) {
            // On "500" the order screen opens with code 2 on a cleared stack and this activity
            // finishes; openMyOrderList uses code 1 instead.
            Intent intent = new Intent(activity, MyOrderActivity.class);
            intent.putExtra("code", 2);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            activity.finish();
        } else {
            showErrorThenMyOrder(ns);
        }
    }

    /**
     * 外卖订单支付结果回调
     **/
    final void onTakeAwayPayResult(String desc, String resultStatus) {

        ((BaseActivity) activity).cancelProgressDialog();

        // Only 9000 reaches the server, and PayHandler brings a reply tagged 5648 to
        // handleTakeAwayStatus. Statuses not listed here do nothing after the progress dialog is
        // cancelled.
        if (TextUtils.equals(resultStatus, "9000")) {	//支付成功
            loadingDialog = DialogUtils.createProgressDialog(activity, "正在努力支付中...", null);
            // 更新订单状态
            TakeAwayRequestHelper.outOrderStatusHandler(activity, orderNo, orderId, 2, callbackHandler);

        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(activity, "正在处理中...", Toast.LENGTH_SHORT).show();

        } else if (TextUtils.equals(resultStatus, "4000")) {	//支付失败
            if (orderFlag == 1) {
                ConfirmDialog.show(activity, "支付提示", "确定", "订单支付失败! 但您的订单已经产生,15分钟内未支付将会自动删除!", new TakeAwayPayFailCallback(this));
            } else {
                ConfirmDialog.show(activity, "支付提示", "确定", "订单支付失败! 但您的订单早已产生,如果15分钟内未支付将会自动删除!", null);
            }

        } else if (TextUtils.equals(resultStatus, "6001")) {	//支付取消
            if (orderFlag == 1) {
                ConfirmDialog.show(activity, "支付提示", "确定", "您取消了支付! 但您的订单已经产生,15分钟内未支付将会自动删除!", new TakeAwayPayCancelCallback(this));
            } else {
                ConfirmDialog.show(activity, "支付提示", "确定", "您取消了支付! 但您的订单早已产生,如果15分钟内未支付将会自动删除!", null);
            }
        }
    }

    private void showErrorThenMyOrder(NetStatus ns) {
        try {
            JSONObject jo;
            // A json without a string "msg" falls into the catch and shows a generic message; both
            // paths attach the same fallback callback.
            jo = new JSONObject(ns.json);
            String msg = jo.getString("msg");
            ConfirmDialog.show(activity, "提示", "确认", msg, new MyOrderFallbackCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
            ConfirmDialog.show(activity, "提示", "确认", "订单状态更新失败!", new MyOrderFallbackCallback(this));
        }

    }

    /**
     * 订单支付结果回调
     **/
    final void onFindPayResult(String desc, String resultStatus) {
        ((BaseActivity) activity).cancelProgressDialog();

        if (TextUtils.equals(resultStatus, "9000")) {
            loadingDialog = DialogUtils.createProgressDialog(activity, "正在努力支付中...", null);
            // 更新订单状态
            FindRequestHelper.upgradeOrders(activity, orderId, orderNo, 2, callbackHandler);
        } else if (TextUtils.equals(resultStatus, "8000")) {
            Toast.makeText(activity, "正在处理中...", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.equals(resultStatus, "4000")) {
            if (orderFlag == 1) {
                ConfirmDialog.show(activity, "支付提示", "确定",
                        "订单支付失败! 但您的订单已经产生,15分钟内未支付将会自动删除!", new FindPayFailCallback(this));
            } else {
                ConfirmDialog.show(activity, "支付提示", "确定",
                        "订单支付失败! 但您的订单早已产生,如果15分钟内未支付将会自动删除!", null);
            }
        } else if (TextUtils.equals(resultStatus, "6001")) {
            if (orderFlag == 1) {
                ConfirmDialog.show(activity, "支付提示", "确定",
                        "您取消了支付! 但您的订单已经产生,15分钟内未支付将会自动删除!", new FindPayCancelCallback(this));
            } else {
                ConfirmDialog.show(activity, "支付提示", "确定",
                        "您取消了支付! 但您的订单早已产生,如果15分钟内未支付将会自动删除!", null);
            }
        }

        // 9000 is skipped here because handleOrderStatus sends the same broadcast when a reply
        // tagged 4133 arrives.
        if(!TextUtils.equals(resultStatus, "9000")) {
        	LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("csl.order.pay.refresh.action"));
        }
    }

    private void showErrorThenTakeAwayList(NetStatus ns) {
        try {
            JSONObject jo;
            jo = new JSONObject(ns.json);
            String msg = jo.getString("msg");
            ConfirmDialog.show(activity, "提示", "确认", msg, new TakeAwayListFallbackCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
            ConfirmDialog.show(activity, "提示", "确认", "订单状态更新失败!", new TakeAwayListFallbackCallback(this));
        }

    }

    /**
     * Opens the take-away list without clearing the back stack and finishes this activity;
     * System.gc only requests a collection.
     */
    final void openTakeAwayOrderList() {

        Intent intent = new Intent(activity, TakeAwayOrderListActivity.class);
        activity.startActivity(intent);
        activity.finish();
        System.gc();

    }

    final void openMyOrderList() {
        Intent intent = new Intent(activity, MyOrderActivity.class);
        intent.putExtra("code", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Returns the result of RsaSigner.sign for the given text and the stored private key.
     */
    public String sign(String content) {
        return RsaSigner.sign(content, privateKey);
    }

    /**
     * Builds key="value" pairs joined by '&'. The subject, body and price arguments are written as
     * given, not the fields.
     */
    public String buildOrderInfo(String subject, String body, String price)
    {
        String orderInfo = "";

        // 合作商
        orderInfo += "partner" + "=" + "\"" + partner + "\"";

        // 商户签约拿到的pid
        orderInfo += "&seller_id" + "=" + "\"" + sellerId + "\"";

        if (StringUtils.isBlank(outTradeNo)) {
            outTradeNo = generateOutTradeNo();
        }

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no" + "=" + "\"" + outTradeNo + "\"";

        // 商品名称
        orderInfo += "&subject" + "=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body" + "=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee" + "=" + "\"" + price + "\"";

        if (!StringUtils.isBlank(notifyUrl)) {
            // 服务器异步通知页面路径
            orderInfo += "&notify_url" + "=" + "\"" + notifyUrl + "\"";
        } else {
            // 服务器异步通知页面路径
            if (payType == 4) {
                // Only a closing quote is appended here, so the key and the opening quote come
                // from ServerUrls.alipayNotifyParam. For example, orderId 12 with payType 4 ends
                // in /12/1", and with payType 2 it ends in /12/2".
                orderInfo += ServerUrls.alipayNotifyParam + "/" + orderId + "/" + 1 + "\"";
            } else {
                orderInfo += ServerUrls.alipayNotifyParam + "/" + orderId + "/" + payType + "\"";
            }
        }

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        if (TextUtils.isEmpty(expireTime)) {
            // 未付款交易的超时时间，未指定时为15分钟
            orderInfo += "&it_b_pay=\"15m\"";
        } else {
            // The field is replaced by the converted text, so a second call converts that result
            // again; an empty conversion falls back to 15m.
            expireTime = DateUtils.toPayExpireTime(expireTime);
            if (!TextUtils.isEmpty(expireTime)) {
                orderInfo += "&it_b_pay=" + "\"" + expireTime + "\"";
            } else {
                orderInfo += "&it_b_pay=\"15m\"";
            }
        }

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderInfo += "&return_url=\"m.alipay.com\"";

        return orderInfo;
    }

    public void pay() {
        // 商户不存在
        if (TextUtils.isEmpty(partner) || TextUtils.isEmpty(privateKey) || TextUtils.isEmpty(sellerId)) {
            new AlertDialog.Builder(activity).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER").setPositiveButton("确定", new DialogDismissListener(this)).show();
            return;
        }
        // Uses the fields captured at construction.
        String orderInfo = buildOrderInfo(subject, body, totalFee);

        String sign = sign(orderInfo);
        try {
            // 仅需对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support; if this branch were reached,
            // the unencoded signature would be sent.
            e.printStackTrace();
        }

        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

        // The final string is orderInfo&sign="<encoded>"&sign_type="RSA".
        Runnable payRunnable = new PayRunnable(this, payInfo);

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    public void checkAccount() {
        AccountCheckTask checkTask = new AccountCheckTask(this);
        // Starts a new thread on every call, and AccountCheckTask's Looper.loop keeps that thread
        // alive after it posts.
        new Thread(checkTask).start();
    }

    /**
     * get the out_trade_no for an order. 获取外部订单号
     * 
     */
    public String generateOutTradeNo() {
        // The result is ten digits of month, day, hour, minute and second, followed by
        // Random.nextInt's decimal text, which may begin with '-', cut to 15 characters. For
        // example, the ten date digits plus "-1234567" keep "-1234".
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * get the sign type we use. 获取签名方式
     * 
     */
    public String getSignType() {
        // pay appends this pair after the sign pair.
        return "sign_type=\"RSA\"";
    }
}
