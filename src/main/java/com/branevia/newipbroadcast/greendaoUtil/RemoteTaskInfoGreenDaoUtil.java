/*
 * Persists remote tasks as RemoteTaskInfoGreenDao rows and converts between them and
 * RemoteTaskInfoBean objects, whose audio settings sit in a nested AudioPropBean.
 * insertMultRemoteTask is the bulk path. In one transaction it clears the table, converts each
 * bean with getRemoteTaskInfoGreenDao, inserts it unless its RemoteID is already stored, and then
 * calls the registered RemoteTaskInfoListener. Single-row update and delete find rows by RemoteID,
 * and reads return all rows or those for one RemoteID. Besides the shared instance, the listener
 * is the only state, and it is called only if set through setRemoteTaskInfoListener before a bulk
 * load.
 */
package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.bean.AudioPropBean;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.bean.dao.DaoSession;
import com.branevia.newipbroadcast.bean.dao.RemoteTaskInfoGreenDao;
import com.branevia.newipbroadcast.bean.dao.RemoteTaskInfoGreenDaoDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 远程任务的数据库的接口
 */

public class RemoteTaskInfoGreenDaoUtil
{
    private static RemoteTaskInfoGreenDaoUtil remoteTaskGreenDaoUtil = null;
    /**
     * Called after a non-empty bulk load. It stays null until setRemoteTaskInfoListener is called,
     * and since the instance holds one listener, a later set replaces an earlier one.
     */
    private RemoteTaskInfoListener taskInfoListener;

    //懒汉单例
    public static RemoteTaskInfoGreenDaoUtil getInstance()
    {
        if (remoteTaskGreenDaoUtil == null)
        {
            // The outer test skips the lock once the instance exists. The inner test stops two
            // threads that both saw null from each building an instance.
            synchronized (RemoteTaskInfoGreenDaoUtil.class)
            {
                if (remoteTaskGreenDaoUtil == null)
                {
                    remoteTaskGreenDaoUtil = new RemoteTaskInfoGreenDaoUtil();
                }
            }

        }

        return remoteTaskGreenDaoUtil;
    }

    //*********************** 添加到数据库的操作 ***********************

    /**
     * 添加单个远程任务
     *
     * @param taskInfoGreenDao 需要添加的远程任务
     */
    public void insertRemoteTask(final RemoteTaskInfoGreenDao taskInfoGreenDao)
    {
        // Writes directly, with no transaction and no check for a stored row with the same
        // RemoteID; any exception reaches the caller.
        IPBroadcastApplication.getDaoInstant().insert(taskInfoGreenDao);
    }

    /**
     * 批量添加远程任务列表
     */
    public void insertMultRemoteTask(final List<RemoteTaskInfoBean> list)
    {
        // insert操作是耗时的，必须放在事务中进行
        IPBroadcastApplication.getDaoInstant().runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                // A failure is passed on out of the transaction, so it rolls back, the delete
                // included, and reaches the caller. A failure also skips the listener.
                try
                {
                    // The clear comes before the empty check, so a null or empty list still
                    // empties the table and then returns without calling the listener.
                    deleteAllRemoteTaskInfo();

                    if (list == null || list.size() == 0)
                    {
                        return;
                    }

                    // getRemoteTaskInfoGreenDao reads getAudioProp() several times, so a bean
                    // without audio properties throws here and the whole load rolls back.
                    for (RemoteTaskInfoBean remoteTaskInfo : list)
                    {
                        // After the clear, this finds only rows inserted earlier in this loop, so
                        // it drops later duplicates. For example, for RemoteIDs 5, 8, 5, rows for
                        // 5 and 8 are stored and the second 5 is skipped.
                        List<RemoteTaskInfoGreenDao> mRemoteTaskInfoGreenDao = queryRemoteTaskByQueryBuilder(remoteTaskInfo.getRemoteID());
                        if (mRemoteTaskInfoGreenDao.size() == 0)
                        {
                            // 添加到数据库
                            RemoteTaskInfoGreenDao remoteTaskInfoGreenDao = getRemoteTaskInfoGreenDao(remoteTaskInfo);
                            IPBroadcastApplication.getDaoInstant().insert(remoteTaskInfoGreenDao);
                        }
                    }

                    if (taskInfoListener != null)
                    {
                        // Runs inside the transaction before it commits, so an exception from the
                        // listener rolls back the whole load.
                        taskInfoListener.taskInfoListener();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    throw e;
                }
            }
        });

    }

    /**
     * 修改远程任务信息
     */
    public void updateRemoteTask(final RemoteTaskInfoGreenDao taskInfoGreenDao)
    {
        try
        {
            QueryBuilder<RemoteTaskInfoGreenDao> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(RemoteTaskInfoGreenDao.class);
            // unique() throws when two rows share the RemoteID; the catch below prints it and
            // nothing is written.
            RemoteTaskInfoGreenDao remoteTaskInfoGreenDao = queryBuilder.where(RemoteTaskInfoGreenDaoDao.Properties.RemoteID.eq(taskInfoGreenDao.getRemoteID())).unique();
            if (remoteTaskInfoGreenDao != null)
            {
                // The lookup only decides whether to write. update() uses the key already held by
                // taskInfoGreenDao, not the id of the row just found.
                IPBroadcastApplication.getDaoInstant().update(taskInfoGreenDao);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // ******************************** 删除一条数据库表 *******************************

    /**
     * 删除一条远程任务的数据
     */
    public void deleteRemoteTaskInfo(final RemoteTaskInfoGreenDao taskInfoGreenDao)
    {
        // 查询构建器
        QueryBuilder<RemoteTaskInfoGreenDao> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(RemoteTaskInfoGreenDao.class);
        // The row to delete is found by RemoteID, so the argument only needs its RemoteID set.
        // Exceptions, including unique() finding duplicates, reach the caller.
        RemoteTaskInfoGreenDao mRemoteTaskInfoGreenDao = queryBuilder.where(RemoteTaskInfoGreenDaoDao.Properties.RemoteID.eq(taskInfoGreenDao.getRemoteID())).unique();
        if (mRemoteTaskInfoGreenDao != null)
        {
            IPBroadcastApplication.getDaoInstant().delete(mRemoteTaskInfoGreenDao);

        }
    }

    /**
     * 删除所有的远程任务信息
     */
    public void deleteAllRemoteTaskInfo()
    {
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        // When called from insertMultRemoteTask, this runInTx and its delete run inside that
        // method's transaction.
        daoSession.runInTx(new Runnable()
        {
            @Override
            public void run()
            {
                RemoteTaskInfoGreenDaoDao remoteTaskInfoGreenDaoDao = daoSession.getRemoteTaskInfoGreenDaoDao();
                if (remoteTaskInfoGreenDaoDao != null)
                {
                    remoteTaskInfoGreenDaoDao.deleteAll();
                }
            }
        });
    }

    //*********************** 查询数据库表内容 *************************

    /**
     * 查询所有的远程任务信息
     *
     * @return 所有的远程任务信息列表
     */
    public List<RemoteTaskInfoGreenDao> queryAllRemoteTask()
    {
        // Returns every row; an empty table gives an empty list.
        return IPBroadcastApplication.getDaoInstant().loadAll(RemoteTaskInfoGreenDao.class);
    }


    //*********************** 根据远程任务ID查询 *************************

    /**
     * 根据远程任务ID查询数据
     *
     * @param remoteID 远程任务的id
     * @return 返回对应的远程任务的信息
     */
    public List<RemoteTaskInfoGreenDao> queryRemoteTaskByQueryBuilder(long remoteID)
    {
        // 查询构建器
        QueryBuilder<RemoteTaskInfoGreenDao> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(RemoteTaskInfoGreenDao.class);
        // Matches on RemoteID rather than the row key; no match gives an empty list.
        return queryBuilder.where(RemoteTaskInfoGreenDaoDao.Properties.RemoteID.eq(remoteID)).list();
    }


    /**
     * 将GreenDao数据库中存储的远程列表信息转化为通用格式的远程任务信息类
     *
     * @param taskInfoGreenDao GreenDao数据库中存储的远程任务信息
     * @return 远程任务信息对象
     */
    public RemoteTaskInfoBean getRemoteTaskInfo(RemoteTaskInfoGreenDao taskInfoGreenDao)
    {
        RemoteTaskInfoBean mRemoteTaskInfo = new RemoteTaskInfoBean();
        mRemoteTaskInfo.setRemoteID(taskInfoGreenDao.getRemoteID());
        mRemoteTaskInfo.setPriority(taskInfoGreenDao.getPriority());
        mRemoteTaskInfo.setTaskName(taskInfoGreenDao.getTaskName());
        mRemoteTaskInfo.setTaskType(taskInfoGreenDao.getTaskType());
        mRemoteTaskInfo.setVolume(taskInfoGreenDao.getVolume());

        AudioPropBean audioPropBean = new AudioPropBean();
        // Only play_model is carried into the new AudioPropBean. The TTS fields that
        // getRemoteTaskInfoGreenDao stores are not read back here.
        audioPropBean.setPlay_model(taskInfoGreenDao.getPlay_model());
        mRemoteTaskInfo.setAudioProp(audioPropBean);

        mRemoteTaskInfo.setEndPointGroupIDs(taskInfoGreenDao.getEndPointGroupIDs());
        mRemoteTaskInfo.setEndPointIDs(taskInfoGreenDao.getEndPointIDs());
        mRemoteTaskInfo.setMusicGroupIDs(taskInfoGreenDao.getMusicGroupIDs());
        mRemoteTaskInfo.setMusicIDs(taskInfoGreenDao.getMusicIDs());

        return mRemoteTaskInfo;
    }

    /**
     * 将通用格式的远程任务信息类转化为GreenDao数据库中存储的远程列表信息
     *
     * @param remoteTaskInfoBean 远程任务信息对象
     * @return GreenDao数据库中存储的远程任务信息
     */
    public RemoteTaskInfoGreenDao getRemoteTaskInfoGreenDao(RemoteTaskInfoBean remoteTaskInfoBean)
    {
        // This method sets no id on the result.
        RemoteTaskInfoGreenDao mRemoteTaskInfoGreenDao = new RemoteTaskInfoGreenDao();
        mRemoteTaskInfoGreenDao.setRemoteID(remoteTaskInfoBean.getRemoteID());
        mRemoteTaskInfoGreenDao.setPriority(remoteTaskInfoBean.getPriority());
        mRemoteTaskInfoGreenDao.setTaskName(remoteTaskInfoBean.getTaskName());
        mRemoteTaskInfoGreenDao.setTaskType(remoteTaskInfoBean.getTaskType());
        mRemoteTaskInfoGreenDao.setVolume(remoteTaskInfoBean.getVolume());
        // getAudioProp() must not be null, because it is read here and in the four TTS lines
        // below.
        mRemoteTaskInfoGreenDao.setPlay_model(remoteTaskInfoBean.getAudioProp().getPlay_model());
        mRemoteTaskInfoGreenDao.setEndPointGroupIDs(remoteTaskInfoBean.getEndPointGroupIDs());
        mRemoteTaskInfoGreenDao.setEndPointIDs(remoteTaskInfoBean.getEndPointIDs());
        mRemoteTaskInfoGreenDao.setMusicGroupIDs(remoteTaskInfoBean.getMusicGroupIDs());
        mRemoteTaskInfoGreenDao.setMusicIDs(remoteTaskInfoBean.getMusicIDs());

        // The TTS settings are stored flat in the row, alongside play_model.
        mRemoteTaskInfoGreenDao.setTts_speed(remoteTaskInfoBean.getAudioProp().getTts_speed());
        mRemoteTaskInfoGreenDao.setTts_context(remoteTaskInfoBean.getAudioProp().getTts_context());
        mRemoteTaskInfoGreenDao.setTts_voice(remoteTaskInfoBean.getAudioProp().getTts_voice());
        mRemoteTaskInfoGreenDao.setTts_times(remoteTaskInfoBean.getAudioProp().getTts_times());

        return mRemoteTaskInfoGreenDao;
    }

    /**
     * 将GreenDao数据库中的数据转化为通用格式的音频数据
     *
     * @param taskInfoGreenDao 远程任务的数据
     * @return 转化为通用格式的音频数据
     */
    public AudioPropBean getAudioPropBeanGreenDao(RemoteTaskInfoGreenDao taskInfoGreenDao)
    {
        // Builds the same partial AudioPropBean as getRemoteTaskInfo, with play_model only.
        AudioPropBean audioPropBean = new AudioPropBean();
        audioPropBean.setPlay_model(taskInfoGreenDao.getPlay_model());
        return audioPropBean;
    }

    /**
     * The callback takes no arguments, so a listener that needs the loaded tasks must read them
     * itself, for example with queryAllRemoteTask.
     */
    public interface RemoteTaskInfoListener
    {
        void taskInfoListener();
    }

    /**
     * Passing null removes the callback, because insertMultRemoteTask checks for null before
     * calling it.
     */
    public void setRemoteTaskInfoListener(RemoteTaskInfoListener taskInfoListener)
    {
        this.taskInfoListener = taskInfoListener;
    }
}
