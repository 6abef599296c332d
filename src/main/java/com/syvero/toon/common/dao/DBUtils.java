package com.syvero.toon.common.dao;

import java.util.List;

/**
 * Builds pieces of SQL text for the DB managers: table-qualified columns, SELECT statements and
 * value lists for IN (...).
 */
public final class DBUtils {

    private DBUtils() {
    }

    /**
     * Appends "table.column" to the builder.
     */
    public static void buildColumn(StringBuilder builder, String tableName, String columnName) {
        builder.append(tableName).append('.').append(columnName);
    }

    /**
     * @param where   " where ..." or empty
     * @param columns the columns to select, in cursor order
     * @return "SELECT c1,c2 FROM table" followed by where
     */
    public static StringBuilder buildSelectSql(String tableName, String where, String... columns) {
        StringBuilder sql = new StringBuilder("SELECT ");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            buildColumn(sql, tableName, columns[i]);
        }
        sql.append(" FROM ").append(tableName);
        if (where != null) {
            sql.append(where);
        }
        return sql;
    }

    /**
     * @return the texts as quoted SQL literals joined by commas, such as 'a','b''c'; "" for none
     */
    public static String buildStringWithList(List<String> values) {
        StringBuilder builder = new StringBuilder();
        if (values != null) {
            for (String value : values) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append('\'').append(String.valueOf(value).replace("'", "''")).append('\'');
            }
        }
        return builder.toString();
    }

    /**
     * @return the numbers joined by commas, such as 1,2,3; "" for none
     */
    public static String buildStringWithLongList(List<Long> values) {
        StringBuilder builder = new StringBuilder();
        if (values != null) {
            for (Long value : values) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(value);
            }
        }
        return builder.toString();
    }

    /**
     * @return the numbers joined by commas, such as 1,2,3; "" for none
     */
    public static String buildStringWithArray(int... values) {
        StringBuilder builder = new StringBuilder();
        if (values != null) {
            for (int value : values) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(value);
            }
        }
        return builder.toString();
    }
}
