/*
 * Maps an entity class to a table by reflection. The constructor walks the class and its
 * superclasses once, keeping non-static, non-transient, non-synthetic fields of supported types as
 * Columns, and forClass caches the result per class for the life of the process. Each Column reads
 * and writes its field, turning values into ContentValues for writes and back out of a Cursor row
 * for reads. toContentValues and fromCursor loop over the same column list, so writes and reads
 * agree on names. The exists flag is shared state that DatabaseManager sets after creating the
 * table.
 */
package com.ralnevio.yuewuhe.core.db.table;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 实体类与表的映射: 实体的字段(含父类的, 不含static/transient字段和不支持的类型)按字段名映射为列;
 * 名为id的int/long字段是自增主键
 */
public final class TableInfo {
    /**
     * Process-wide cache keyed by class. forClass synchronizes on the map itself, so each class is
     * mapped once even when callers run concurrently.
     */
    private static final Map<Class<?>, TableInfo> sTables = new HashMap<Class<?>, TableInfo>();

    private final String name;
    private final List<Column> columns;
    private final Column primaryKey;
    /**
     * Volatile so a flag set on one thread after the table is created is seen by readers on other
     * threads. It belongs to the class mapping, not to any one database.
     */
    private volatile boolean exists;

    private TableInfo(Class<?> clazz) {
        name = TableNames.getTableName(clazz);
        List<Column> list = new ArrayList<Column>();
        // Field names already taken. Because the walk starts at the subclass, a superclass field
        // with the same name is skipped.
        Set<String> names = new HashSet<String>();
        Column key = null;
        // 子类字段优先, 与父类同名的字段只取子类的
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            // Fields of one class level are gathered separately and then inserted at the front, so
            // superclass columns come before subclass columns. Example: B extends A, A declares id
            // and name, B declares age. After B the list is [age]; after A it is [id, name, age].
            List<Column> level = new ArrayList<Column>();
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                String sqlType = sqlType(field.getType());
                // An unsupported type gives null and is skipped before its name is recorded. So an
                // unsupported subclass field does not hide a supported superclass field of the
                // same name.
                if (sqlType == null || !names.add(field.getName())) {
                    continue;
                }
                // Needed so Column can later read and write private fields.
                field.setAccessible(true);
                Class<?> type = field.getType();
                // Only a field named exactly id, with an int or long type, boxed or not, becomes
                // the key. A String id is an ordinary column, and the class then has no key.
                boolean isKey = "id".equals(field.getName()) && key == null
                        && (type == int.class || type == Integer.class || type == long.class || type == Long.class);
                Column column = new Column(field, sqlType, isKey);
                if (isKey) {
                    key = column;
                }
                level.add(column);
            }
            list.addAll(0, level);
        }
        // The key is moved to the front so getColumns lists it first, whatever level declared it.
        if (key != null) {
            list.remove(key);
            list.add(0, key);
        }
        // Wrapped as unmodifiable because every caller of the cached instance shares this list.
        columns = Collections.unmodifiableList(list);
        primaryKey = key;
    }

    /**
     * Returns the cached mapping, or builds it while holding the lock, so the reflection cost is
     * paid once per class.
     */
    public static TableInfo forClass(Class<?> clazz) {
        synchronized (sTables) {
            TableInfo info = sTables.get(clazz);
            if (info == null) {
                info = new TableInfo(clazz);
                sTables.put(clazz, info);
            }
            return info;
        }
    }

    public String getName() {
        return name;
    }

    /**
     * 是否已确认表存在
     */
    public boolean isExists() {
        return exists;
    }

    public void setExists(boolean exists) {
        this.exists = exists;
    }

    /**
     * 所有列, 主键(如有)在最前
     */
    public List<Column> getColumns() {
        return columns;
    }

    /**
     * 自增主键列, 没有id字段时为null
     */
    public Column getPrimaryKey() {
        return primaryKey;
    }

    /**
     * 实体的列值(不含自增主键)
     */
    public ContentValues toContentValues(Object entity) {
        // The key is left out so insert lets SQLite assign it and updates never overwrite it.
        ContentValues values = new ContentValues();
        for (Column column : columns) {
            if (!column.isPrimaryKey()) {
                column.putValue(entity, values);
            }
        }
        return values;
    }

    /**
     * 从游标当前行创建实体, 实体类需要无参构造方法
     */
    public <T> T fromCursor(Cursor cursor, Class<T> clazz) {
        try {
            // getDeclaredConstructor with no arguments, plus setAccessible, lets a private no-arg
            // constructor work. A class without one fails here.
            java.lang.reflect.Constructor<T> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Column column : columns) {
                // Columns are matched by name, so a column missing from the result set leaves the
                // field at the value the constructor gave it.
                int index = cursor.getColumnIndex(column.getName());
                if (index >= 0) {
                    column.readValue(cursor, index, entity);
                }
            }
            return entity;
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clazz.getName() + " from a row", e);
        }
    }

    /**
     * Picks the SQLite storage class for a field type, or null for types that are not mapped.
     * Booleans and Dates map to INTEGER because putValue stores them as 0/1 and as epoch
     * milliseconds. A char maps to TEXT as a one-character string.
     */
    private static String sqlType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                || type == boolean.class || type == Boolean.class || type == java.util.Date.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return null;
    }

    /**
     * 一列: 对应实体的一个字段
     */
    public static final class Column {
        private final Field field;
        private final String sqlType;
        private final boolean primaryKey;

        Column(Field field, String sqlType, boolean primaryKey) {
            this.field = field;
            this.sqlType = sqlType;
            this.primaryKey = primaryKey;
        }

        public String getName() {
            return field.getName();
        }

        public String getSqlType() {
            return sqlType;
        }

        public boolean isPrimaryKey() {
            return primaryKey;
        }

        public Object getValue(Object entity) {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Field.set does not narrow, so a Long is converted first when the field is an int. For
         * example, the rowid 5L from DatabaseManager.save becomes 5. Other values are passed as
         * they are.
         */
        public void setValue(Object entity, Object value) {
            try {
                Class<?> type = field.getType();
                if (value instanceof Number) {
                    Number number = (Number) value;
                    if (type == int.class || type == Integer.class) {
                        value = number.intValue();
                    } else if (type == long.class || type == Long.class) {
                        value = number.longValue();
                    }
                }
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Picks the ContentValues overload by the runtime type of the value. Anything not matched,
         * such as a String, falls through to toString.
         */
        void putValue(Object entity, ContentValues values) {
            Object value = getValue(entity);
            String key = getName();
            // A null field value is stored as SQL NULL.
            if (value == null) {
                values.putNull(key);
            } else if (value instanceof Boolean) {
                values.put(key, ((Boolean) value) ? 1 : 0);
            } else if (value instanceof java.util.Date) {
                values.put(key, ((java.util.Date) value).getTime());
            } else if (value instanceof Character) {
                values.put(key, value.toString());
            } else if (value instanceof Integer) {
                values.put(key, (Integer) value);
            } else if (value instanceof Long) {
                values.put(key, (Long) value);
            } else if (value instanceof Short) {
                values.put(key, (Short) value);
            } else if (value instanceof Byte) {
                values.put(key, (Byte) value);
            } else if (value instanceof Float) {
                values.put(key, (Float) value);
            } else if (value instanceof Double) {
                values.put(key, (Double) value);
            } else if (value instanceof byte[]) {
                values.put(key, (byte[]) value);
            } else {
                values.put(key, value.toString());
            }
        }

        /**
         * The reverse of putValue: converts the stored value back to the field's type.
         */
        void readValue(Cursor cursor, int index, Object entity) throws IllegalAccessException {
            Class<?> type = field.getType();
            // A NULL column sets boxed fields to null. Primitive fields keep their current value,
            // since a primitive cannot hold null.
            if (cursor.isNull(index)) {
                if (!type.isPrimitive()) {
                    field.set(entity, null);
                }
                return;
            }
            if (type == String.class) {
                field.set(entity, cursor.getString(index));
            } else if (type == int.class || type == Integer.class) {
                field.set(entity, cursor.getInt(index));
            } else if (type == long.class || type == Long.class) {
                field.set(entity, cursor.getLong(index));
            } else if (type == short.class || type == Short.class) {
                field.set(entity, cursor.getShort(index));
            } else if (type == byte.class || type == Byte.class) {
                // The cast narrows the stored int, so 300 reads back as 44.
                field.set(entity, (byte) cursor.getInt(index));
            } else if (type == boolean.class || type == Boolean.class) {
                // Any non-zero integer reads as true.
                field.set(entity, cursor.getInt(index) != 0);
            } else if (type == float.class || type == Float.class) {
                field.set(entity, cursor.getFloat(index));
            } else if (type == double.class || type == Double.class) {
                field.set(entity, cursor.getDouble(index));
            } else if (type == char.class || type == Character.class) {
                String text = cursor.getString(index);
                // An empty string leaves the char field unchanged. A longer string keeps only its
                // first character.
                if (text != null && text.length() > 0) {
                    field.set(entity, text.charAt(0));
                }
            } else if (type == java.util.Date.class) {
                // The column holds the milliseconds written by putValue.
                field.set(entity, new java.util.Date(cursor.getLong(index)));
            } else if (type == byte[].class) {
                field.set(entity, cursor.getBlob(index));
            }
        }
    }
}
