/*
 * Stores and loads entity objects in SQLite using the TableInfo mapping. Each operation first
 * calls checkTableExist, which runs the TableSqlBuilder create statement once per table per
 * database. It then builds its statement from the cached TableInfo and runs it on the writable
 * database from OpenHelper. query rebuilds entities through TableInfo.fromCursor, and save writes
 * the new rowid back into the key field. Managers are shared per database name in a static map.
 * Schema version changes go to the configured UpgradeCallback or drop every table.
 */
package com.ralnevio.yuewuhe.core.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralnevio.yuewuhe.core.db.DatabaseConfig;
import com.ralnevio.yuewuhe.core.db.TableSqlBuilder;
import com.ralnevio.yuewuhe.core.db.table.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 实体数据库: 实体类映射为表(见TableInfo), 表在第一次使用时创建;
 * 条件(where)中的值用?占位, 由参数传入。同一应用中同名的库共用一个实例
 */
public final class DatabaseManager {
    /**
     * Keyed only by database name; create synchronizes on the map.
     */
    private static final Map<String, DatabaseManager> sManagers = new HashMap<String, DatabaseManager>();

    private final Context appContext;
    private final OpenHelper openHelper;
    /** 本库中已确认存在的表 */
    private final Set<String> checkedTables = new HashSet<String>();

    private DatabaseManager(DatabaseConfig config, Context appContext) {
        this.appContext = appContext;
        this.openHelper = new OpenHelper(appContext, config);
    }

    public static DatabaseManager create(DatabaseConfig config) {
        if (config == null || config.getContext() == null) {
            throw new IllegalArgumentException("DatabaseConfig needs a context");
        }
        Context context = config.getContext();
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        synchronized (sManagers) {
            DatabaseManager manager = sManagers.get(config.getDbName());
            // A manager built for a different application context is replaced, and its helper is
            // closed first. Otherwise the existing manager is returned and this call's config is
            // ignored.
            if (manager == null || manager.appContext != appContext) {
                if (manager != null) {
                    manager.openHelper.close();
                }
                manager = new DatabaseManager(config, appContext);
                sManagers.put(config.getDbName(), manager);
            }
            return manager;
        }
    }

    public SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }

    /**
     * 表不存在时按实体类创建
     */
    public void checkTableExist(Class<?> clazz) {
        TableInfo tableInfo = TableInfo.forClass(clazz);
        // The lock is held through the create statement, so two threads cannot both create the
        // same table. The set belongs to this manager, so each database creates its own table,
        // even though the TableInfo exists flag is per class.
        synchronized (checkedTables) {
            if (checkedTables.contains(tableInfo.getName())) {
                return;
            }
            SQLiteDatabase db = getDatabase();
            db.execSQL(TableSqlBuilder.buildCreateSql(clazz));
            tableInfo.setExists(true);
            checkedTables.add(tableInfo.getName());
        }
    }

    /**
     * 插入实体; 实体有自增主键时把新行的id写回实体。返回新行的rowid, 失败时为-1
     */
    public long save(Object entity) {
        Class<?> clazz = entity.getClass();
        checkTableExist(clazz);
        TableInfo tableInfo = TableInfo.forClass(clazz);
        // Android's insert returns -1 on failure instead of throwing, so the key is written back
        // only on success.
        long rowId = getDatabase().insert(tableInfo.getName(), null, tableInfo.toContentValues(entity));
        if (rowId != -1 && tableInfo.getPrimaryKey() != null) {
            // The long rowid goes through Column.setValue, which narrows it for an int id field.
            tableInfo.getPrimaryKey().setValue(entity, rowId);
        }
        return rowId;
    }

    /**
     * 按主键更新实体的所有列, 返回更新的行数
     */
    public int update(Object entity) {
        TableInfo tableInfo = TableInfo.forClass(entity.getClass());
        TableInfo.Column key = requireKey(tableInfo, entity.getClass());
        // The column name is double-quoted as an identifier and the key value is bound as a
        // string: id 7 gives "id" = ? with the argument 7.
        return update(entity, "\"" + key.getName() + "\" = ?", String.valueOf(key.getValue(entity)));
    }

    /**
     * 用实体的列值(不含主键)更新满足条件的行, 返回更新的行数
     */
    public int update(Object entity, String where, String... whereArgs) {
        Class<?> clazz = entity.getClass();
        checkTableExist(clazz);
        TableInfo tableInfo = TableInfo.forClass(clazz);
        // toContentValues leaves out the key, so matched rows never have their key changed.
        return getDatabase().update(tableInfo.getName(), tableInfo.toContentValues(entity), where, whereArgs);
    }

    /**
     * 只更新给定的列, 返回更新的行数
     */
    public int update(Class<?> clazz, ContentValues values, String where, String... whereArgs) {
        checkTableExist(clazz);
        // values is written as given, with column names as keys; no TableInfo conversion is
        // applied.
        return getDatabase().update(TableInfo.forClass(clazz).getName(), values, where, whereArgs);
    }

    /**
     * 按主键删除实体, 返回删除的行数
     */
    public int delete(Object entity) {
        TableInfo tableInfo = TableInfo.forClass(entity.getClass());
        TableInfo.Column key = requireKey(tableInfo, entity.getClass());
        return deleteById(entity.getClass(), key.getValue(entity));
    }

    public int deleteById(Class<?> clazz, Object id) {
        TableInfo tableInfo = TableInfo.forClass(clazz);
        TableInfo.Column key = requireKey(tableInfo, clazz);
        // Uses the same quoted-key condition as update(Object).
        return deleteByWhere(clazz, "\"" + key.getName() + "\" = ?", String.valueOf(id));
    }

    /**
     * 删除满足条件的行, where为null时删除全部; 返回删除的行数
     */
    public int deleteByWhere(Class<?> clazz, String where, String... whereArgs) {
        checkTableExist(clazz);
        return getDatabase().delete(TableInfo.forClass(clazz).getName(), where, whereArgs);
    }

    public int deleteAll(Class<?> clazz) {
        // A null where is how SQLiteDatabase.delete removes every row.
        return deleteByWhere(clazz, null);
    }

    /**
     * 按主键查找, 没有时返回null
     */
    public <T> T findById(Object id, Class<T> clazz) {
        TableInfo tableInfo = TableInfo.forClass(clazz);
        TableInfo.Column key = requireKey(tableInfo, clazz);
        // A limit of 1 stops at the first match; an empty result gives null.
        List<T> list = query(clazz, "\"" + key.getName() + "\" = ?", new String[]{String.valueOf(id)}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return query(clazz, null, null, null, null);
    }

    /**
     * @param orderBy 排序, 如 "time DESC"
     */
    public <T> List<T> findAll(Class<T> clazz, String orderBy) {
        return query(clazz, null, null, orderBy, null);
    }

    public <T> List<T> findAllByWhere(Class<T> clazz, String where, String... whereArgs) {
        return query(clazz, where, whereArgs, null, null);
    }

    /**
     * 通用查询
     *
     * @param where     条件, 值用?占位, 可为null
     * @param whereArgs 占位符的值
     * @param orderBy   排序, 可为null
     * @param limit     如 "10" 或 "20,10", 可为null
     */
    public <T> List<T> query(Class<T> clazz, String where, String[] whereArgs, String orderBy, String limit) {
        checkTableExist(clazz);
        TableInfo tableInfo = TableInfo.forClass(clazz);
        List<T> list = new ArrayList<T>();
        Cursor cursor = null;
        try {
            // Passing null for the columns selects all of them, and fromCursor then matches each
            // column by name.
            cursor = getDatabase().query(tableInfo.getName(), null, where, whereArgs, null, null, orderBy, limit);
            while (cursor.moveToNext()) {
                list.add(tableInfo.fromCursor(cursor, clazz));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 满足条件的行数, where为null时为全部行数
     */
    public int count(Class<?> clazz, String where, String... whereArgs) {
        checkTableExist(clazz);
        Cursor cursor = null;
        try {
            // The where text is appended as it is; only its ? values are bound from whereArgs.
            cursor = getDatabase().rawQuery("SELECT COUNT(*) FROM " + TableInfo.forClass(clazz).getName()
                    + (where != null ? " WHERE " + where : ""), whereArgs);
            // An empty cursor counts as 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 执行不返回结果的语句, 值用?占位
     */
    public void execSQL(String sql, Object... bindArgs) {
        getDatabase().execSQL(sql, bindArgs);
    }

    /**
     * 执行查询语句, 值用?占位; 游标由调用者关闭
     */
    public Cursor rawQuery(String sql, String... selectionArgs) {
        return getDatabase().rawQuery(sql, selectionArgs);
    }

    /**
     * Operations that need a key throw for classes without an int or long id field.
     */
    private static TableInfo.Column requireKey(TableInfo tableInfo, Class<?> clazz) {
        TableInfo.Column key = tableInfo.getPrimaryKey();
        if (key == null) {
            throw new IllegalStateException(clazz.getName() + " has no int/long id field to use as primary key");
        }
        return key;
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        private final UpgradeCallback upgradeCallback;

        OpenHelper(Context context, DatabaseConfig config) {
            super(context, config.getDbName(), null, config.getVersion());
            upgradeCallback = config.getUpgradeCallback();
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // 表在第一次使用时创建
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Without a callback, an upgrade discards all data by dropping every table. onCreate
            // creates nothing, so tables come back only through checkTableExist.
            if (upgradeCallback != null) {
                upgradeCallback.onUpgrade(db, oldVersion, newVersion);
            } else {
                dropAllTables(db);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade always drops every table, even when an upgrade callback is set.
            dropAllTables(db);
        }

        private static void dropAllTables(SQLiteDatabase db) {
            List<String> tables = new ArrayList<String>();
            // SQLite's own sqlite_ tables and Android's android_metadata table are kept out of the
            // drop.
            Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                    + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
            // All names are collected and the cursor closed before any DROP runs, so the drops do
            // not change sqlite_master while it is being read.
            try {
                while (cursor.moveToNext()) {
                    tables.add(cursor.getString(0));
                }
            } finally {
                cursor.close();
            }
            for (String table : tables) {
                // Names are double-quoted so they are taken as identifiers.
                db.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
            }
        }
    }
}
