/*
 * Reads and replaces the locally stored area table through an ORMLite DAO obtained from
 * LDaoManager. Lookups go by parent id, by exact id, or by name prefix. Each lookup logs a
 * SQLException and returns an empty list or null instead of throwing. syncData replaces the whole
 * table with a given list in one batch call.
 */
package com.elvevio.common.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.elvevio.common.model.AreaInfo;
import com.elvevio.frame.db.LDaoManager;
import com.elvevio.frame.util.LLogger;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AreaDao {

    private Dao<AreaInfo, Integer> areaDao;

    public AreaDao() {
        areaDao = LDaoManager.createDao(AreaInfo.class);
    }

    /**
     * 根据父级的id查找这个父级代表区域下的子区域
     *
     * @param parentId 区域的父id
     */
    public List<AreaInfo> getAreasByParent(int parentId) {

        List<AreaInfo> list;
        try {
            QueryBuilder<AreaInfo, Integer> builder = areaDao.queryBuilder();
            builder.where().eq("parentId", parentId);
            list = builder.query();

        } catch (SQLException e) {
            LLogger.e("根据父id获取区域列表" + e);
            // On failure an empty list is returned, so callers can iterate without a null check.
            list = new ArrayList<AreaInfo>();
        }
        return list;
    }

    /**
     * 根据地区id获取实体
     *
     * @param id 区域id
     */

    public AreaInfo getAreaById(int id) {
        try {
            // queryForEq can match several rows, but only the first is used. Null comes back when
            // nothing matches or the query fails.
            List<AreaInfo> list = areaDao.queryForEq("id", id);
            if (list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            LLogger.e("根据id获取区域实体" + e);
        }
        return null;
    }

    public AreaInfo getAreaByName(String name) {
        try {
            QueryBuilder<AreaInfo, Integer> builder = areaDao.queryBuilder();
            // This is a prefix match: the name "Hang" becomes the pattern "Hang%" and matches
            // "Hangzhou". When several areas match, the first row the database returns wins.
            builder.where().like("name", name + "%");
            List<AreaInfo> list = builder.query();
            if (list.size() > 0) {
                return list.get(0);
            }
        } catch (SQLException e) {
            LLogger.e("根据名称模糊匹配区域实体" + e);
        }
        return null;
    }

    public void syncData(final List<AreaInfo> infos) {
        // Null or empty input returns early, so an empty list never wipes the existing table.
        if (infos == null || infos.size() == 0) {
            return;
        }
        try {
            Callable<Void> callable = new Callable<Void>() {
                public Void call() throws Exception {
                    // Every row is deleted before the new ones are created inside the same batch,
                    // so the given list replaces the old rows rather than adding to them.
                    DeleteBuilder<AreaInfo, Integer> deleteBuilder = areaDao.deleteBuilder();
                    deleteBuilder.delete();
                    for (AreaInfo info : infos) {
                        areaDao.create(info);
                    }
                    return null;
                }
            };

            areaDao.callBatchTasks(callable);


        } catch (Exception e) {
            LLogger.e("保存数据类型时发生异常 ： " + e);
        }
    }
}
