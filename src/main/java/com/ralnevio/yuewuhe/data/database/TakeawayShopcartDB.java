/*
 * Persists the takeaway cart for each shop. save is the single entry point for changing a goods
 * line: it chooses between insert, update and removal from the quantity text. query and queryAll
 * read lines back, and deleteAll empties one shop.
 */
package com.ralnevio.yuewuhe.data.database;

import android.content.Context;

import com.ralnevio.yuewuhe.base.AppDatabaseHelper;
import com.ralnevio.yuewuhe.core.manager.DatabaseManager;
import com.ralnevio.yuewuhe.data.takeaway.TakeawayShopcartEntity;

import java.util.List;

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

    /**
     * 该店铺购物车里的商品, 按加入的先后
     */
    public List<TakeawayShopcartEntity> queryAll(String shopId) {
        // Rows come back in ascending id order. A line keeps its place after save updates it,
        // because the old id is reused.
        return mDbManager.query(TakeawayShopcartEntity.class, "shopId = ?", new String[]{shopId}, "id", null);
    }

    /**
     * 购物车里该店铺的一件商品, 没有时为 null
     */
    public TakeawayShopcartEntity query(String shopId, String goodsId) {
        // No order is given here, so if one goods id has duplicate lines, which one is returned is
        // not fixed.
        List<TakeawayShopcartEntity> list = mDbManager.findAllByWhere(TakeawayShopcartEntity.class,
                "shopId = ? and goods_id = ?", shopId, goodsId);
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 保存一件商品的份数(goods_number): 已在购物车里时更新, 否则加入; 份数不大于 0 时移出购物车
     */
    public void save(TakeawayShopcartEntity entity) {
        TakeawayShopcartEntity old = query(entity.shopId, entity.goods_id);
        int number = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null, blank or non-integer text
            // such as "2.5", so such quantities count as 0 and remove the line.
            number = Integer.parseInt(entity.goods_number);
        } catch (NumberFormatException e) {
            number = 0;
        }
        // Example: "3" for goods already in the cart updates that row under its old id; "3" for
        // new goods inserts a row; "0" or "-1" deletes the line whether or not it existed.
        if (number <= 0) {
            delete(entity.shopId, entity.goods_id);
        } else if (old != null) {
            entity.id = old.id;
            mDbManager.update(entity);
        } else {
            mDbManager.save(entity);
        }
    }

    /**
     * 把一件商品移出购物车
     */
    public void delete(String shopId, String goodsId) {
        mDbManager.deleteByWhere(TakeawayShopcartEntity.class, "shopId = ? and goods_id = ?", shopId, goodsId);
    }
}
