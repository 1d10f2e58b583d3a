/*
 * Stores one EndPointAdditionalPropBean per terminal, keyed in practice by TerminalID.
 * insertPartitionInfo acts as an upsert: inside a transaction it looks for rows with the bean's
 * TerminalID, then either inserts the bean or gives it the found row's id and updates.
 * updatePartitionInfo only changes an existing row and never inserts. The remaining methods clear
 * the whole table or load rows, all through the DaoSession from IPBroadcastApplication.
 */
package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.bean.dao.DaoSession;
import com.branevia.newipbroadcast.bean.dao.EndPointAdditionalPropBean;
import com.branevia.newipbroadcast.bean.dao.EndPointAdditionalPropBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 获取的国标分区的GreenDao数据库信息
 */

public class PartitionGreenDaoUtil
{
    private static PartitionGreenDaoUtil infoGreenDaoUtil = null;

    public static PartitionGreenDaoUtil getInstance()
    {
        if (infoGreenDaoUtil == null)
        {
            synchronized (TerminalGreenDaoUtil.class)
            {
                if (infoGreenDaoUtil == null)
                {
                    infoGreenDaoUtil = new PartitionGreenDaoUtil();
                }
            }
        }

        return infoGreenDaoUtil;
    }

    /**
     * 插入国标分区的信息的对象
     *
     * @param additionalPropBean 国标分区的信息对象
     */
    public void insertPartitionInfo(final EndPointAdditionalPropBean additionalPropBean)
    {
        // Exceptions are not caught here, so a failure rolls the transaction back and reaches the
        // caller.
        IPBroadcastApplication.getDaoInstant().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // The lookup runs in the same transaction as the write, so the check and the
                // insert or update commit together.
                List<EndPointAdditionalPropBean> mPartitionInfoGreenDaoList = queryPartitionInfoByQueryBuilder(additionalPropBean.getTerminalID());
                // Inserts when no row has this terminal ID. Otherwise the stored row takes the new
                // choice.
                if (mPartitionInfoGreenDaoList.size() == 0)
                {
                    IPBroadcastApplication.getDaoInstant().insert(additionalPropBean);
                }
                else
                {
                    // Only the first match's id is used. For example, with two rows for terminal
                    // 12, the bean overwrites the first row and the second stays as it was.
                    additionalPropBean.setId(mPartitionInfoGreenDaoList.get(0).getId());
                    IPBroadcastApplication.getDaoInstant().update(additionalPropBean);
                }
            }
        });
    }

    /**
     * 更新国标分区的信息的对象
     *
     * @param additionalPropBean 国标分区的信息的对象
     */
    public void updatePartitionInfo(final EndPointAdditionalPropBean additionalPropBean)
    {
        try
        {
            IPBroadcastApplication.getDaoInstant().runInTx(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        QueryBuilder<EndPointAdditionalPropBean> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(EndPointAdditionalPropBean.class);
                        // unique() throws when more than one row has this TerminalID, so unlike
                        // insertPartitionInfo, this method updates nothing in that case.
                        EndPointAdditionalPropBean mPartitionInfoGreenDao = queryBuilder.where(EndPointAdditionalPropBeanDao.Properties.TerminalID.eq(additionalPropBean.getTerminalID())).unique();
                        // When no row is stored, nothing is written; a row can only be created
                        // through insertPartitionInfo.
                        if (mPartitionInfoGreenDao != null)
                        {
                            additionalPropBean.setId(mPartitionInfoGreenDao.getId());
                            IPBroadcastApplication.getDaoInstant().update(additionalPropBean);
                        }
                    }
                    catch (Exception e)
                    {
                        // This inner catch lets the runnable return normally, so runInTx commits,
                        // and the outer catch only sees failures from outside the runnable.
                        e.printStackTrace();
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 删除终端中的附加信息的属性连接表
     */
    public void deleteEndPointAdditionalPropInfo()
    {
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        daoSession.runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // A null DAO from the session skips the delete, leaving the table as it was.
                EndPointAdditionalPropBeanDao endPointAdditionalPropBeanDao = daoSession.getEndPointAdditionalPropBeanDao();
                if (endPointAdditionalPropBeanDao != null)
                {
                    endPointAdditionalPropBeanDao.deleteAll();
                }
            }
        });
    }

    /**
     * 查询出所有的国标分区的信息
     */
    public List<EndPointAdditionalPropBean> queryAllEndPointAdditionalPropInfo()
    {
        // Returns every row; an empty table gives an empty list.
        return IPBroadcastApplication.getDaoInstant().loadAll(EndPointAdditionalPropBean.class);
    }

    /**
     * 根据终端ID查询数据
     */
    public List<EndPointAdditionalPropBean> queryPartitionInfoByQueryBuilder(long terminalID)
    {
        // 查询构建器
        QueryBuilder<EndPointAdditionalPropBean> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(EndPointAdditionalPropBean.class);
        // Returns every row for the terminal, so callers such as insertPartitionInfo can see
        // duplicates; no match gives an empty list.
        return queryBuilder.where(EndPointAdditionalPropBeanDao.Properties.TerminalID.eq(terminalID)).list();
    }


}
