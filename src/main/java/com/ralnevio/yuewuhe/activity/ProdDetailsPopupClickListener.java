/*
 * Handles taps inside the product attribute popup: closing it, stepping the purchase count up or
 * down, and confirming. The count lives in the activity's mBuyCount and is mirrored into its
 * buyNumber text. Both the plus button and confirm cap the count with getMaxCount, which takes the
 * smaller of the stock from getStock and any purchase limit. Confirm dismisses the popup, then
 * either asks the activity to add to the cart or builds an order and opens order submission.
 */
package com.ralnevio.yuewuhe.activity;

import android.view.View;

import com.ralnevio.yuewuhe.R;
import com.ralnevio.yuewuhe.core.ui.ViewInject;
import com.ralnevio.yuewuhe.data.find.AttrNodeEntity;
import com.ralnevio.yuewuhe.data.find.FindProdShopDetailsEntity;
import com.ralnevio.yuewuhe.data.find.PutOrderEntity;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 属性弹窗里的点击：关闭、数量加减、确定(加入购物车或立即购买)
 */
class ProdDetailsPopupClickListener implements View.OnClickListener {

    /**
     * buyType 2 (BUY_TYPE_ADDSHOP) adds to the cart; every other value buys at once.
     */
    private static final int BUY_TYPE_ADDSHOP = 2;

    final ProdDetailsActivity activity;

    ProdDetailsPopupClickListener(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attr_popwindow_layout:    // 弹窗上方的空白处
            case R.id.close_exit_iv:
                activity.popupWindow.dismiss();
                break;
            case R.id.addImageView:
                // Plus only raises the count while it is below the cap, and at the cap it says
                // which bound stopped it. For example, limit 3 with stock 10 gives max 3 < 10, so
                // the limit toast appears, while limit 0 with stock 4 gives the stock toast.
                int max = getMaxCount();
                if (activity.mBuyCount < max) {
                    activity.mBuyCount++;
                    activity.buyNumber.setText("" + activity.mBuyCount);
                } else if (max < getStock()) {
                    ViewInject.toast("最多购买" + max + "件/次");
                } else {
                    ViewInject.toast("库存数量不够!");
                }
                break;
            case R.id.redImageView:
                if (activity.mBuyCount > 1) {
                    activity.mBuyCount--;
                    activity.buyNumber.setText("" + activity.mBuyCount);
                }
                break;
            case R.id.submit_tv:
                // Zero stock only greys the button when the popup opens, so it is refused here.
                if (getStock() <= 0) {
                    ViewInject.toast("库存数量不够!");
                    return;
                }
                // A count above the cap is pulled down to it and shown, and nothing is submitted
                // until the user confirms again.
                if (activity.mBuyCount > getMaxCount()) {
                    activity.mBuyCount = getMaxCount();
                    activity.buyNumber.setText("" + activity.mBuyCount);
                    ViewInject.toast("最多购买" + activity.mBuyCount + "件/次");
                    return;
                }
                activity.popupWindow.dismiss();
                if (activity.buyType == BUY_TYPE_ADDSHOP) {
                    activity.addShopCart();
                } else {
                    buyNow();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 库存：抢购商品为抢购库存减已抢数量，onhand 为 -1 时不限(按 9999 件)
     */
    private int getStock() {
        FindProdShopDetailsEntity entity = activity.mProdShopDetailsEntity;
        // Flash-sale stock applies only to a non-group item opened from the NOWBUY_COME entry; for
        // example, panic_onhand 50 with 48 sold leaves 2.
        if (entity.getGroup_buy() == 0 && ProdDetailsActivity.NOWBUY_COME.equals(activity.whereComeType)) {
            return entity.getPanic_onhand() - entity.getPanic_saled_count();
        }
        return entity.getOnhand() == -1 ? 9999 : entity.getOnhand();
    }

    /**
     * 一次最多能买的数量：库存和页面上“最多购买N件/次”的限购(抢购 panic_buy_max、团购 gbuy_count、
     * 限时优惠 time_count，0 为不限购)里小的那个
     */
    private int getMaxCount() {
        FindProdShopDetailsEntity entity = activity.mProdShopDetailsEntity;
        int limit = 0;
        if (entity.getGroup_buy() == 0 && ProdDetailsActivity.NOWBUY_COME.equals(activity.whereComeType)) {
            limit = entity.getPanic_buy_max();
        } else if (entity.getGroup_buy() != 0) {
            limit = entity.getGbuy_count();
        }
        // A timed offer narrows the limit: gbuy_count 5 with time_count 3 gives 3, and with no
        // other limit time_count alone applies.
        if (entity.getTime_buy() == 1 && entity.getTime_count() > 0) {
            limit = limit > 0 ? Math.min(limit, entity.getTime_count()) : entity.getTime_count();
        }
        int stock = getStock();
        // A zero limit means unlimited, so stock alone caps the count; otherwise limit 3 with
        // stock 2 returns 2.
        return limit > 0 ? Math.min(limit, stock) : stock;
    }

    /**
     * 立即购买：带上所选属性、数量和单价(积分购买时为积分数)去提交订单
     */
    private void buyNow() {
        if (!activity.isLogined()) {
            return;
        }
        // Each chosen attribute is written as its key mapped to a one-element array holding the
        // chosen value's id, while the value names are joined with single spaces for the order
        // summary.
        JSONObject attrs = new JSONObject();
        StringBuilder attrText = new StringBuilder();
        for (Map.Entry<String, AttrNodeEntity.Sub> entry : activity.checkAttrMap.entrySet()) {
            JSONArray valueIds = new JSONArray();
            valueIds.put(entry.getValue().getId());
            try {
                attrs.put(entry.getKey(), valueIds);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (attrText.length() > 0) {
                attrText.append(" ");
            }
            attrText.append(entry.getValue().name);
        }
        PutOrderEntity putOrderEntity = new PutOrderEntity();
        putOrderEntity.setBuyCount(activity.mBuyCount);
        putOrderEntity.setmShopDetail(activity.mProdShopDetailsEntity);
        putOrderEntity.setBuyMoney(Double.valueOf(activity.buyMoney));
        putOrderEntity.setAttrs(attrs.toString());
        putOrderEntity.setAttrText(attrText.toString());
        // The order is marked as a points purchase only when the detail page was entered via
        // JIFEN_COME.
        putOrderEntity.setJifen(ProdDetailsActivity.JIFEN_COME.equals(activity.whereComeType));
        OrderSubmitActivity.luanchActvity(activity.mContext, putOrderEntity);
    }

}
