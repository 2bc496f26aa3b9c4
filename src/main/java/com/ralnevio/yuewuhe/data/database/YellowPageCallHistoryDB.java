/*
 * Keeps a recent-call list of yellow-page merchants, storing YellowPageBean rows directly. The
 * order relies on SQLite's rowid rather than on a time column, so recording a call means deleting
 * the merchant's row and inserting it again.
 */
package com.ralnevio.yuewuhe.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevio.yuewuhe.base.AppDatabaseHelper;
import com.ralnevio.yuewuhe.core.manager.DatabaseManager;
import com.ralnevio.yuewuhe.data.YellowPageBean;

import java.util.List;

/**
 * 黄页最近拨打记录表(YellowPageBean): 每个商家(shopid)一行, 最近拨打的在前
 */
public class YellowPageCallHistoryDB {

    /** 行的插入顺序: 每次拨打都重新插入, 后插入的rowid更大 */
    private static final String ORDER_LATEST_FIRST = "rowid DESC";

    private static YellowPageCallHistoryDB sInstance;

    private final DatabaseManager mDbManager;

    private YellowPageCallHistoryDB(DatabaseManager dbManager) {
        mDbManager = dbManager;
    }

    /**
     * 取应用数据库(onecity.db)上的实例
     */
    public static YellowPageCallHistoryDB getInstance(Context context) {
        DatabaseManager dbManager = new AppDatabaseHelper(context).getDbManager();
        synchronized (YellowPageCallHistoryDB.class) {
            if (sInstance == null || sInstance.mDbManager != dbManager) {
                sInstance = new YellowPageCallHistoryDB(dbManager);
            }
            return sInstance;
        }
    }

    /**
     * 记录一次拨打: 删除该商家原有的记录后重新插入, 使它排到最前, 商家信息也随之更新
     */
    public void saveOrUpdate(YellowPageBean bean) {
        mDbManager.checkTableExist(YellowPageBean.class);
        SQLiteDatabase db = mDbManager.getDatabase();
        // The delete and the insert share one transaction, so a failing insert rolls back the
        // delete and the old record survives. Example: calls to A, then B, then A again leave the
        // order A, B, because A's new row has the largest rowid.
        db.beginTransaction();
        try {
            mDbManager.deleteByWhere(YellowPageBean.class, "shopid = ?", String.valueOf(bean.getShopid()));
            mDbManager.save(bean);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 全部拨打记录, 最近拨打的在前
     */
    public List<YellowPageBean> queryAll() {
        return mDbManager.findAll(YellowPageBean.class, ORDER_LATEST_FIRST);
    }

    /**
     * 删除列表中各商家的拨打记录
     */
    public void deleteAllList(List<YellowPageBean> list) {
        // A null or empty list returns before the table check and before the transaction opens.
        if (list == null || list.isEmpty()) {
            return;
        }
        mDbManager.checkTableExist(YellowPageBean.class);
        SQLiteDatabase db = mDbManager.getDatabase();
        db.beginTransaction();
        // All deletions commit together, so if one fails, none of them is kept. Each merchant is
        // matched by shopid alone, and its other fields are ignored.
        try {
            for (YellowPageBean bean : list) {
                mDbManager.deleteByWhere(YellowPageBean.class, "shopid = ?", String.valueOf(bean.getShopid()));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
