/*
 * Builds a CREATE TABLE IF NOT EXISTS statement from the table name and the columns that TableInfo
 * reports for a class.
 */
package com.ralnevio.yuewuhe.core.db;

import com.ralnevio.yuewuhe.core.db.table.TableInfo;

/**
 * 根据实体类生成建表语句
 */
public final class TableSqlBuilder {

    private TableSqlBuilder() {
    }

    /**
     * 例: CREATE TABLE IF NOT EXISTS com_x_Entity ("id" INTEGER PRIMARY KEY AUTOINCREMENT, "name" TEXT)
     */
    public static String buildCreateSql(Class<?> clazz) {
        TableInfo tableInfo = TableInfo.forClass(clazz);
        // A class with no mapped columns throws IllegalArgumentException, because SQLite rejects a
        // table with no columns.
        if (tableInfo.getColumns().isEmpty()) {
            throw new IllegalArgumentException(clazz.getName() + " has no field that maps to a column");
        }
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append(tableInfo.getName()).append(" (");
        boolean first = true;
        for (TableInfo.Column column : tableInfo.getColumns()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            // Column names are wrapped in double quotes, but the table name is not. Any primary
            // key column gets PRIMARY KEY AUTOINCREMENT, which SQLite accepts only on an INTEGER
            // column.
            sql.append('"').append(column.getName()).append("\" ").append(column.getSqlType());
            if (column.isPrimaryKey()) {
                sql.append(" PRIMARY KEY AUTOINCREMENT");
            }
        }
        sql.append(")");
        return sql.toString();
    }
}
