/*
 * Keeps one static ORMLite open helper for the database named elvevio, version 1, and hands out
 * DAOs from it. init must run before createDao, because the helper is set nowhere else. When the
 * database is first created, each model table is created if it is missing, and a failure is only
 * logged.
 */
package com.elvevio.frame.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elvevio.common.model.AreaInfo;
import com.elvevio.common.model.NetworkTypeInfo;
import com.elvevio.common.model.SearchHistoryInfo;
import com.elvevio.common.model.ServiceNetworkInfo;
import com.elvevio.frame.util.LLogger;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 打开LLoader复制好的"elvevio"数据库，并创建DAO
 */
public class LDaoManager {
    /**
     * onCreate builds a table only for the classes listed here, so a new model class has to be
     * added to this list.
     */
    private static final Class<?>[] TABLES = {AreaInfo.class, NetworkTypeInfo.class,
            SearchHistoryInfo.class, ServiceNetworkInfo.class};

    private static OrmLiteSqliteOpenHelper helper;

    public static void init(Context context) {
        // Version 1 with an empty onUpgrade, so raising the version would run no migration.
        helper = new OrmLiteSqliteOpenHelper(context, "elvevio", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
                // 数据库缺少的表在这里补建
                try {
                    for (Class<?> table : TABLES) {
                        // createTableIfNotExists leaves an existing table and its rows as they
                        // are.
                        TableUtils.createTableIfNotExists(connectionSource, table);
                    }
                } catch (SQLException e) {
                    // The first failure ends the loop, so the tables after it in the list are not
                    // created.
                    LLogger.e("建表失败" + e);
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Turns the checked SQLException into an unchecked IllegalStateException, so callers need no
     * try block.
     */
    public static <T> Dao<T, Integer> createDao(Class<T> clazz) {
        try {
            return helper.getDao(clazz);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
