package com.ralnevio.yuewuhe.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnevio.yuewuhe.core.db.DatabaseConfig;
import com.ralnevio.yuewuhe.core.db.TableSqlBuilder;
import com.ralnevio.yuewuhe.core.db.table.TableInfo;
import com.ralnevio.yuewuhe.core.db.table.TableNames;
import com.ralnevio.yuewuhe.core.manager.DatabaseManager;
import com.ralnevio.yuewuhe.core.manager.UpgradeCallback;
import com.ralnevio.yuewuhe.data.entity.UploadImgEntity;
import com.ralnevio.yuewuhe.data.im.ChatMsgEntity;

public class AppDatabaseHelper implements UpgradeCallback {

    private DatabaseManager dbManager;
    private DatabaseConfig dbConfig;

    public AppDatabaseHelper(Context context) {
        initDatabase(context);
    }

    private boolean tableExists(SQLiteDatabase db, TableInfo tableInfo) {
        if (!tableInfo.isExists()) {
            Cursor cursor = null;
            try {
                String sql = "SELECT COUNT(*) AS c FROM sqlite_master WHERE type ='table' AND name ='"
                        + tableInfo.getName() + "' ";
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        tableInfo.setExists(true);
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return false;
        }
        return true;
    }

    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean result = false;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            result = cursor != null && cursor.getColumnIndex(columnName) != -1;
        } catch (Exception e) {
            return result;
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    public DatabaseManager getDbManager() {
        return dbManager;
    }

    public void initDatabase(Context context) {
        dbConfig = new DatabaseConfig();
        dbConfig.setDbName("onecity.db");
        dbConfig.setVersion(5);
        dbConfig.setUpgradeCallback(this);
        dbConfig.setContext(context);
        dbManager = DatabaseManager.create(dbConfig);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        createTable(db, ChatMsgEntity.class);
        String name = TableNames.getTableName(ChatMsgEntity.class);
        boolean urlHas = columnExists(db, name, "url");
        boolean mappingHas = columnExists(db, name, "mapping");
        boolean pictureHas = columnExists(db, name, "picture");
        if (!urlHas) {
            db.execSQL("alter table " + name + "  add url varchar (256)  ;");
        }
        if (!mappingHas) {
            db.execSQL("alter table " + name + "  add mapping varchar (256)  ;");
        }
        if (!pictureHas) {
            db.execSQL("alter table " + name + "  add picture varchar (256)  ;");
        }

        createTable(db, UploadImgEntity.class);
        String recordeName = TableNames.getTableName(UploadImgEntity.class);
        boolean recordeTypeHas = columnExists(db, recordeName, "recordeType");
        if (!recordeTypeHas) {
            db.execSQL("alter table " + recordeName + "  add recordeType Integer  ;");
        }
    }

    public void createTable(SQLiteDatabase db, Class<?> clazz) {
        TableInfo tableInfo = TableInfo.forClass(clazz);

        if (!tableExists(db, tableInfo)) {
            String sql = TableSqlBuilder.buildCreateSql(clazz);
            db.execSQL(sql);
        }
    }

}
