package com.ralnevio.yuewuhe.data.database;

import android.content.Context;

import com.ralnevio.yuewuhe.base.AppDatabaseHelper;
import com.ralnevio.yuewuhe.core.manager.DatabaseManager;
import com.ralnevio.yuewuhe.data.takeaway.TakeawayShopcartEntity;

/**
 * 外卖购物车表(TakeawayShopcartEntity): 每个店铺(shopId)所选商品一行
 */
public class TakeawayShopcartDB {

    private static TakeawayShopcartDB sInstance;

    private final DatabaseManager mDbManager;

    private TakeawayShopcartDB(DatabaseManager dbManager) {
        mDbManager = dbManager;
    }

    /**
     * 取应用数据库(onecity.db)上的实例
     */
    public static TakeawayShopcartDB getInstance(Context context) {
        DatabaseManager dbManager = new AppDatabaseHelper(context).getDbManager();
        synchronized (TakeawayShopcartDB.class) {
            if (sInstance == null || sInstance.mDbManager != dbManager) {
                sInstance = new TakeawayShopcartDB(dbManager);
            }
            return sInstance;
        }
    }

    /**
     * 下单成功后清空该店铺的购物车
     */
    public void deleteAll(String shopId) {
        if (shopId == null) {
            return;
        }
        mDbManager.deleteByWhere(TakeawayShopcartEntity.class, "shopId = ?", shopId);
    }
}
