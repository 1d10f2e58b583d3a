/*
 * Keeps the table of EndpointArrayBean rows through the DaoSession from
 * IPBroadcastApplication.getDaoInstant(), which is fetched again on each call and not held in a
 * field. Writers add one row, replace the whole table from a list, or update one row. Readers load
 * every row or only those whose EndpointID equals a given value. The bulk replace calls
 * delAllEndpointArray inside its own transaction, so the delete and the inserts commit or roll
 * back together. Callers share one instance, built lazily by getInstance.
 */
package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.bean.dao.DaoSession;
import com.branevia.newipbroadcast.bean.dao.EndpointArrayBean;
import com.branevia.newipbroadcast.bean.dao.EndpointArrayBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 终端音频属性的GreenDao的数据库
 */

public class EndpointArrayGreenDaoUtil
{
    /**
     * Set by getInstance on first use; the class has no other fields, so all data lives in the
     * database.
     */
    private static EndpointArrayGreenDaoUtil endpointArrayGreenDao = null;

    public static EndpointArrayGreenDaoUtil getInstance()
    {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from each building an instance.
        if (endpointArrayGreenDao == null)
        {
            synchronized (EndpointArrayGreenDaoUtil.class)
            {
                if (endpointArrayGreenDao == null)
                {
                    endpointArrayGreenDao = new EndpointArrayGreenDaoUtil();
                }
            }
        }

        return endpointArrayGreenDao;
    }

    /**
     * 添加终端音频属性
     *
     * @param arrayBean 需要添加的终端音频属性
     */
    public void insertEndpointArray(final EndpointArrayBean arrayBean)
    {
        // The insert runs in a transaction, and any exception from it, such as a constraint
        // failure, is not caught here and reaches the caller.
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        daoSession.runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                daoSession.insert(arrayBean);
            }
        });
    }

    /**
     * 添加终端音频属性的List集合
     *
     * @param list
     */
    public void insertMultEndpointArray(final List<EndpointArrayBean> list)
    {
        // A null or empty list returns before the delete, so the stored rows are kept; only a
        // non-empty list replaces them.
        if (list == null || list.size() == 0)
        {
            return;
        }

        try
        {
            IPBroadcastApplication.getDaoInstant().runInTx(new Runnable()
            {
                @Override
                public void run()
                {
                    // Clearing first makes the table equal the list afterwards. For example, a
                    // list of 3 beans over 5 stored rows leaves exactly those 3 beans.
                    delAllEndpointArray();

                    for (EndpointArrayBean endpointList : list)
                    {
                        IPBroadcastApplication.getDaoInstant().insert(endpointList);
                    }
                }
            });
        }
        catch (Exception e)
        {
            // runInTx commits only when the runnable returns normally, so a failing insert also
            // undoes the delete and the old rows stay. The exception is printed and not passed on,
            // so the caller cannot tell the load failed.
            e.printStackTrace();
        }
    }

    /**
     * 更新终端音频属性的set集合
     *
     * @param arrayBean 需要修改的终端音频属性
     */
    public void updateEndpointArray(final EndpointArrayBean arrayBean)
    {
        try
        {
            IPBroadcastApplication.getDaoInstant().runInTx(new Runnable()
            {
                @Override
                public void run()
                {
                    // This writes an EndpointArrayBean, matched by its primary key.
                    IPBroadcastApplication.getDaoInstant().update(arrayBean);
                }
            });
        }
        catch (Exception e)
        {
            // Failures are printed and swallowed, so the caller gets no signal that the row was
            // not written.
            e.printStackTrace();
        }
    }

    /**
     * 获取所有的终端音频属性的set集合
     *
     * @return 返回所有的终端音频属性的set集合
     */
    public List<EndpointArrayBean> queryAllEndpointArray()
    {
        // Returns every row; an empty table gives an empty list.
        return IPBroadcastApplication.getDaoInstant().loadAll(EndpointArrayBean.class);
    }

    /**
     * 删除终端音频属性的表
     */
    public void delAllEndpointArray()
    {
        DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        EndpointArrayBeanDao endpointArrayBeanDao = daoSession.getEndpointArrayBeanDao();
        // Called alone, this delete has no transaction of its own. Called from
        // insertMultEndpointArray, it runs inside that method's transaction.
        if (endpointArrayBeanDao != null)
        {
            endpointArrayBeanDao.deleteAll();
        }
    }

    //=================== 根据endpointID 获取对应的终端的音频数据 ====================

    /**
     * 根据endpointID 获取对应的终端的音频数据
     *
     * @param endpointID 终端ID
     * @return 对应终端的音频数据列表
     */
    public List<EndpointArrayBean> queryEndpointArrayByQueryBuilder(long endpointID)
    {
        // 查询构建器
        QueryBuilder<EndpointArrayBean> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(EndpointArrayBean.class);
        // Matches on EndpointID, not the row key, so one endpoint can yield several rows; no match
        // gives an empty list.
        return queryBuilder.where(EndpointArrayBeanDao.Properties.EndpointID.eq(endpointID)).list();
    }

}
