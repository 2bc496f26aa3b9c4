/*
 * Turns a class name into a table name: for example, a.b.Chat$Item becomes a_b_Chat_Item.
 */
package com.ralnevio.yuewuhe.core.db.table;

/**
 * 实体类对应的表名: 类的全名, 点换成下划线
 */
public final class TableNames {

    private TableNames() {
    }

    public static String getTableName(Class<?> clazz) {
        return clazz.getName().replace('.', '_').replace('$', '_');
    }
}
