/*
 * Stores search codes, one row per distinct code, each stamped with DateUtil.getNowTime. insert
 * adds a code only if it is new, and update re-stamps an existing entry. getAll lists entries by
 * time descending, and clear deletes them all. Failures are logged or printed and never reach the
 * caller.
 */
package com.elvevio.common.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.elvevio.common.model.SearchHistoryInfo;
import com.elvevio.frame.db.LDaoManager;
import com.elvevio.frame.util.DateUtil;
import com.elvevio.frame.util.LLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

    private Dao<SearchHistoryInfo, Integer> searchDao;

    public SearchHistoryDao() {
        searchDao = LDaoManager.createDao(SearchHistoryInfo.class);
    }

    public List<SearchHistoryInfo> getAll() {
        List<SearchHistoryInfo> list;
        try {
            QueryBuilder<SearchHistoryInfo, Integer> queryBuilder = searchDao.queryBuilder();
            // Passing false sorts descending, so the entry with the latest time value comes first.
            queryBuilder.orderBy("time", false);
            list = queryBuilder.query();
        } catch (SQLException e) {
            LLogger.e("获取所有查询历史列表" + e);
            list = new ArrayList<SearchHistoryInfo>();
        }
        return list;
    }

    public void clear() {
        try {
            // A DeleteBuilder with no where clause removes every row.
            DeleteBuilder<SearchHistoryInfo, Integer> deleteBuilder = searchDao.deleteBuilder();
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void insert(String code) {
        try {
            List<SearchHistoryInfo> list = searchDao.queryForEq("code", code);
            // A code that is already stored is left untouched, including its time. Call update to
            // stamp it again and move it to the top of getAll.
            if (list.size() == 0) {
                SearchHistoryInfo info = new SearchHistoryInfo(code);
                info.setTime(DateUtil.getNowTime());
                searchDao.create(info);

            }
        } catch (SQLException e) {
            LLogger.e("插入查询历史" + e);
        }
    }

    public void update(SearchHistoryInfo info) {
        try {
            info.setTime(DateUtil.getNowTime());
            searchDao.update(info);
        } catch (SQLException e) {
            LLogger.e("更新查询历史" + e);
        }
    }




}
