/*
 * Local store for service network points, read either whole or one page at a time. Pages are
 * filtered by area code and optionally by type code. Errors are logged or printed and turned into
 * empty results. syncData creates the given rows in one batch. Unlike the area and type stores, it
 * does not clear the table first, so each call adds to what is already stored.
 */
package com.elvevio.common.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.elvevio.common.model.ServiceNetworkInfo;
import com.elvevio.frame.db.LDaoManager;
import com.elvevio.frame.util.LLogger;
import com.elvevio.frame.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class ServiceNetworkDao {

    private Dao<ServiceNetworkInfo, Integer> serviceDao;

    public ServiceNetworkDao() {
        serviceDao = LDaoManager.createDao(ServiceNetworkInfo.class);
    }

    public List<ServiceNetworkInfo> getAll() {
        List<ServiceNetworkInfo> list;
        try {
            list = serviceDao.queryForAll();
        } catch (SQLException e) {
            LLogger.e("获取所有网点" + e);
            list = new ArrayList<ServiceNetworkInfo>();
        }
        return list;
    }

    public void update(ServiceNetworkInfo info) {
        try {
            serviceDao.update(info);
        } catch (SQLException e) {
            LLogger.e("更新网点" + e);
        }
    }

    public List<ServiceNetworkInfo> getServiceList(int code, String typeCode, int pageIndex, int pageSize) {
        // The list is created before the try, so a failed query still returns an empty list rather
        // than null.
        List<ServiceNetworkInfo> list = new ArrayList<ServiceNetworkInfo>();

        try {
            QueryBuilder<ServiceNetworkInfo, Integer> queryBuilder = serviceDao.queryBuilder();
            Where<ServiceNetworkInfo, Integer> where = queryBuilder.where();
            // When StringUtil.isNull reports typeCode as absent, only the area filter applies and
            // points of every type are returned.
            if (!StringUtil.isNull(typeCode)) {
                where.eq("areaCode", code).and().eq("typeCode", typeCode);
            } else {
                where.eq("areaCode", code);
            }

            // pageIndex is zero-based: pageIndex 2 with pageSize 10 skips 20 rows and returns rows
            // 21 to 30.
            queryBuilder.limit(pageSize).offset(pageIndex * pageSize);
            // Ordering by id keeps the page boundaries the same from one call to the next.
            queryBuilder.orderBy("id", true);
            LLogger.e(queryBuilder.prepareStatementString());

            list.addAll(queryBuilder.query());

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return list;

    }

    public void syncData(final List<ServiceNetworkInfo> infos) {
        if (infos == null || infos.size() == 0) {
            return;
        }
        try {
            Callable<Void> callable = new Callable<Void>() {
                public Void call() throws Exception {
                    for (ServiceNetworkInfo info : infos) {
                        serviceDao.create(info);
                    }
                    return null;
                }
            };

            serviceDao.callBatchTasks(callable);


        } catch (Exception e) {
            LLogger.e("保存数据类型时发生异常 ： " + e);
        }
    }
}
