/*
 * Keeps GroupArrayBean rows, one per GroupID as the unique() lookups expect, and tracks which
 * groups are selected through each row's IsSelected value. Updates look up the stored row by
 * GroupID and write the change onto that row's id, not onto a key chosen by the caller.
 * cancelMusicRoomOrBroadcastRoomSelectTerminal builds on this: it loads every row and sends each
 * back through updateTerminalGroup. The bulk load clears the table and inserts the list in one
 * transaction. All access goes through the DaoSession from IPBroadcastApplication.
 */
package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.bean.dao.DaoSession;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBean;
import com.branevia.newipbroadcast.bean.dao.GroupArrayBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * GreenDao分组音频属性数据库
 */

public class GroupArrayGreenDaoUtil
{
    private static GroupArrayGreenDaoUtil groupGreenDao = null;

    public static GroupArrayGreenDaoUtil getInstance()
    {
        // The outer test skips the lock once the instance exists. The inner test stops two threads
        // that both saw null from each building an instance.
        if (groupGreenDao == null)
        {
            synchronized (GroupArrayGreenDaoUtil.class)
            {
                if (groupGreenDao == null)
                {
                    groupGreenDao = new GroupArrayGreenDaoUtil();
                }
            }
        }

        return groupGreenDao;
    }

    /**
     * 添加终端分组音频属性
     *
     * @param groupArrayBean 终端分组音频属性对象
     */
    public void insertTerminalGroup(final GroupArrayBean groupArrayBean)
    {
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        daoSession.runInTx(new Runnable()
        {
            @Override
            public void run()
            {

                // No GroupID check is made, so inserting a bean whose GroupID is already stored
                // leaves two rows, after which the unique() lookups for that GroupID throw.
                daoSession.insert(groupArrayBean);
            }
        });
    }

    /**
     * 添加终端分组音频属性的列表
     *
     * @param list 终端分组音频属性列表
     */
    public void insertMultTerminalGroup(final List<GroupArrayBean> list)
    {
        // A null or empty list returns before the clear, so the stored groups are kept.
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
                    // Runs inside the transaction, so a failed insert later in the loop also rolls
                    // back the clear and the old groups remain.
                    delAllTerminalGroup();

                    for (GroupArrayBean groupList : list)
                    {
                        IPBroadcastApplication.getDaoInstant().insert(groupList);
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
     * 更新终端分组音频属性
     *
     * @param groupBeanDao 终端分组音频属性
     */
    public void updateTerminalGroup(final GroupArrayBean groupBeanDao)
    {
        try
        {
            // unique() throws if two rows share the GroupID; the catch below turns that into a
            // printed trace with no write.
            GroupArrayBean groupArrayBean = queryGroupByKeyByQueryBuilder(groupBeanDao.getGroupID());//在数据库中去查询已经存在的这条数据
            // When no row is stored for the GroupID, nothing is written; this method never
            // inserts.
            if (groupArrayBean != null)
            {
                // Copying the stored id makes update() hit the existing row even when the caller
                // built the bean without one. For example, a bean for GroupID 7 with no id takes
                // the id of the stored GroupID 7 row.
                groupBeanDao.setId(groupArrayBean.getId());
                IPBroadcastApplication.getDaoInstant().update(groupBeanDao);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 将指定分组设为选中
     *
     * @param groupID 分组ID
     */
    public void updateTerminalGroupSelectFormGroupID(long groupID)
    {
        // Unlike updateTerminalGroup, exceptions from the lookup or the update are not caught here
        // and reach the caller.
        GroupArrayBean mGroupArrayBean = queryGroupByKeyByQueryBuilder(groupID);
        if (mGroupArrayBean != null)
        {
            // Only this group is marked, and other groups keep their state, so several groups can
            // be selected at once.
            mGroupArrayBean.setIsSelected(true);
            IPBroadcastApplication.getDaoInstant().update(mGroupArrayBean);
        }
    }

    /**
     * 查询所有的终端分组属性
     *
     * @return 返回所有的终端分组属性列表
     */
    public List<GroupArrayBean> queryAllTerminalGroup()
    {
        return IPBroadcastApplication.getDaoInstant().loadAll(GroupArrayBean.class);
    }

    /**
     * 删除所有的终端分组音频属性
     */
    public void delAllTerminalGroup()
    {
        DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        GroupArrayBeanDao groupArrayBeanDao = daoSession.getGroupArrayBeanDao();
        if (groupArrayBeanDao != null)
        {
            groupArrayBeanDao.deleteAll();
        }
    }

    //=================== 根据id去查询一条纪录,返回一个list ====================

    /**
     * 根据id去查询一条纪录,返回一个list
     *
     * @param id id
     * @return 终端分组音频属性列表
     */
    public List<GroupArrayBean> queryGroupListByQueryBuilder(long id)
    {
        // 查询构建器
        QueryBuilder<GroupArrayBean> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(GroupArrayBean.class);

        // Uses the same filter as queryGroupByKeyByQueryBuilder but returns a list, so duplicate
        // GroupIDs come back as rows instead of causing an exception.
        return queryBuilder.where(GroupArrayBeanDao.Properties.GroupID.eq(id)).list();
    }

    /**
     * 根据分组ID查询对应分组
     *
     * @param groupID 分组ID
     * @return 对应的分组
     */
    public GroupArrayBean queryGroupByKeyByQueryBuilder(long groupID)
    {
        // 查询构建器
        QueryBuilder<GroupArrayBean> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(GroupArrayBean.class);

        return queryBuilder.where(GroupArrayBeanDao.Properties.GroupID.eq(groupID)).unique();
    }

    /**
     * 根据分组ID查询 是否被选中
     *
     * @param groupID 分组ID
     * @return 是否被选中
     */
    public boolean queryGroupSelectByQueryBuilder(long groupID)
    {
        // 查询构建器
        QueryBuilder<GroupArrayBean> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(GroupArrayBean.class);

        // Both conditions must hold, so a stored group that is not selected gives false, the same
        // as a missing group.
        GroupArrayBean mGroupArrayBean = queryBuilder.where(GroupArrayBeanDao.Properties.GroupID.eq(groupID), GroupArrayBeanDao.Properties.IsSelected.eq("true")).unique();
        if (mGroupArrayBean != null)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 根据分组选择是否为true查询出所有选中分组列表
     *
     * @return 终端分组音频属性
     */
    public List<GroupArrayBean> queryAllGroupSelectByQueryBuilder()
    {
        // 查询构建器
        QueryBuilder<GroupArrayBean> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(GroupArrayBean.class);

        // Returns an empty list when no group is selected.
        return queryBuilder.where(GroupArrayBeanDao.Properties.IsSelected.eq("true")).list();
    }

    /**
     * 取消所有分组的选中状态
     */
    public void cancelMusicRoomOrBroadcastRoomSelectTerminal()
    {
        // Each row goes through updateTerminalGroup, which looks it up again by GroupID. For
        // example, 4 groups cost 4 lookups and 4 separate updates with no enclosing transaction,
        // and a failure on one row is printed while the loop goes on.
        List<GroupArrayBean> mGroupArrayBeanList = queryAllTerminalGroup();

        if (mGroupArrayBeanList.size() > 0)
        {
            for (int i = 0; i < mGroupArrayBeanList.size(); i++)
            {
                GroupArrayBean groupArrayBean = mGroupArrayBeanList.get(i);
                groupArrayBean.setIsSelected(false);
                updateTerminalGroup(groupArrayBean);
            }
        }
    }

}
