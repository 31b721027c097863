/*
 * Keeps the local list of network types in an ORMLite table. getAll returns every row, or an empty
 * list after logging a SQLException. syncData swaps in a fresh list in one batch call, and any
 * exception from it is logged and dropped.
 */
package com.elvevio.common.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.elvevio.common.model.NetworkTypeInfo;
import com.elvevio.frame.db.LDaoManager;
import com.elvevio.frame.util.LLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class NetworkTypeDao {

    private Dao<NetworkTypeInfo, Integer> typeDao;

    public NetworkTypeDao() {
        typeDao = LDaoManager.createDao(NetworkTypeInfo.class);
    }

    public List<NetworkTypeInfo> getAll() {
        List<NetworkTypeInfo> list;
        try {
            list = typeDao.queryForAll();
        } catch (SQLException e) {
            LLogger.e("获取所有网点类型" + e);
            list = new ArrayList<NetworkTypeInfo>();
        }
        return list;
    }

    public void syncData(final List<NetworkTypeInfo> infos) {
        // Skipping null or empty input keeps the stored types when there is nothing to replace
        // them with.
        if (infos == null || infos.size() == 0) {
            return;
        }
        try {
            Callable<Void> callable = new Callable<Void>() {
                public Void call() throws Exception {
                    // The unfiltered delete runs inside the batch callable before the inserts, so
                    // the new list replaces the old types instead of being added to them.
                    DeleteBuilder<NetworkTypeInfo, Integer> deleteBuilder = typeDao.deleteBuilder();
                    deleteBuilder.delete();
                    for (NetworkTypeInfo info : infos) {
                        typeDao.create(info);
                    }
                    return null;
                }
            };

            typeDao.callBatchTasks(callable);


        } catch (Exception e) {
            LLogger.e("保存数据类型时发生异常 ： " + e);
        }
    }

}
