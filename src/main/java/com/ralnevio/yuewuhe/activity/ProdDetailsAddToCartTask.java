/*
 * Builds the chosen product attributes as JSON. For a logged-in user it then sends an add-to-cart
 * request with the shop, product id, name, price and count.
 */
package com.ralnevio.yuewuhe.activity;

import com.ralnevio.yuewuhe.data.find.AttrNodeEntity;
import com.ralnevio.yuewuhe.data.helper.FindRequestHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加入购物车
 */
class ProdDetailsAddToCartTask implements Runnable {

    final ProdDetailsActivity activity;

    ProdDetailsAddToCartTask(ProdDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Each selected attribute becomes key to a one-element id array: an entry "color" with Sub
        // id 12 gives {"color":[12]}, and an empty map gives {}.
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, AttrNodeEntity.Sub> entry : activity.checkAttrMap.entrySet()) {
            JSONArray value_ids = new JSONArray();
            value_ids.put(entry.getValue().getId());
            // A failing put is printed and skipped, so the remaining attributes are still added.
            try {
                jsonObject.put(entry.getKey(), value_ids);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The JSON is built even without a login, but no request is sent then.
        if (activity.isLogined()) {
            FindRequestHelper.addShopCar(activity, activity.mLoginBean.id,
                    activity.mProdShopDetailsEntity.getShopid(), activity.mProdShopDetailsEntity.getId() + "",
                    activity.mProdShopDetailsEntity.getName(), activity.mProdShopDetailsEntity.getPrice(), activity.mBuyCount + "", jsonObject);
        }
    }

}
