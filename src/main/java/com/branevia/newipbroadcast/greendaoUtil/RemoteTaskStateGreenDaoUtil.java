/*
 * Keeps a table of remote play status rows keyed by remote ID in the app's shared greenDAO
 * session, reached through one lazily created instance. Writers either replace the whole table
 * (clear, then insert one row per remote ID) or update or delete a single row found by its remote
 * ID. Two optional callbacks, each holding at most one listener, report changes: the bulk replace
 * signals the first, a single delete signals both, and single inserts and updates signal neither.
 */
package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.bean.dao.DaoSession;
import com.branevia.newipbroadcast.bean.dao.RemotePlayStatus;
import com.branevia.newipbroadcast.bean.dao.RemotePlayStatusDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class RemoteTaskStateGreenDaoUtil {
    private static RemoteTaskStateGreenDaoUtil taskStateGreenDaoUtil;
    private RemoteTaskStateListener taskStateListener;
    private RemoteTaskStateListener2 taskStateListener2;

    /**
     * Creates the instance on first call under a class lock and returns that same object on every
     * later call.
     */
    public static RemoteTaskStateGreenDaoUtil getInstance(){
       if (null==taskStateGreenDaoUtil){
           synchronized (RemoteTaskStateGreenDaoUtil.class){
               if (null==taskStateGreenDaoUtil){
                   taskStateGreenDaoUtil=new RemoteTaskStateGreenDaoUtil();
               }
           }
       }
       return taskStateGreenDaoUtil;
    }

    /**
     * 增加单条数据
     */
    public void insertRemoteTaskState(RemotePlayStatus remotePlayStatus){
        IPBroadcastApplication.getDaoInstant().insert(remotePlayStatus);
    }

    /**
     * 批量增加远程状态列表
     * @param list
     */
    public void insertMultRemotePlayStatus(final List<RemotePlayStatus>list){
        // Everything below runs as one transaction, so the listener fires before it commits;
        // because exceptions are caught inside, runInTx sees a normal return and commits whatever
        // was done up to the failure.
        IPBroadcastApplication.getDaoInstant().runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    //清空所有数据
                    deleteAllRemoteTaskStateInfo();
                    if (null==list || list.size()==0){
                        return;
                    }
                    for (RemotePlayStatus remotePlayStatus:list){
                        // Rows already inserted in this pass are found by this lookup, so for a
                        // list with remote IDs 5, 5, 8 only the first 5 and the 8 are stored.
                        List<RemotePlayStatus>  remoteTaskStateList = queryRemoteTaskStateByQueryBuilder(remotePlayStatus.getRemoteID());
                        if(remoteTaskStateList.size() == 0){
                            IPBroadcastApplication.getDaoInstant().insert(remotePlayStatus);
                        }
                    }

                    if (null != taskStateListener) {
                        taskStateListener.taskStateListener();
                    }
                }catch (Exception e){
                    e.printStackTrace();

                }
            }
        });
    }


    /**
     * 更新远程状态
     * @param remotePlayStatus
     */
    public void updateRemoteTaskState(RemotePlayStatus remotePlayStatus) {
        try {
            QueryBuilder<RemotePlayStatus> remoteTaskStateQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(RemotePlayStatus.class);
            // unique() returns null when no row matches and throws when several do; the throw ends
            // up in the catch below.
            RemotePlayStatus remotePlayInfo = remoteTaskStateQueryBuilder.where(RemotePlayStatusDao.Properties.RemoteID.eq(remotePlayStatus.getRemoteID())).unique();
            //查询该状态是否存在
            if (null != remotePlayInfo) {
                // Writes the caller's object, not the loaded one, so all of its fields replace the
                // stored row.
                IPBroadcastApplication.getDaoInstant().update(remotePlayStatus);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除该条状态信息
     * @param remotePlayStatus
     */
    public void deleteRemoteTaskStateInfo(final RemotePlayStatus remotePlayStatus) {
        IPBroadcastApplication.getDaoInstant().runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<RemotePlayStatus> remoteTaskStateQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(RemotePlayStatus.class);
                RemotePlayStatus remoteTaskStateInfo = remoteTaskStateQueryBuilder.where(RemotePlayStatusDao.Properties.RemoteID.eq(remotePlayStatus.getRemoteID())).unique();
                if (null != remoteTaskStateInfo) {
                    IPBroadcastApplication.getDaoInstant().delete(remoteTaskStateInfo);
                }
                // Both listeners fire even when no row matched, and nothing here catches
                // exceptions, so a failure propagates out of runInTx.
                if (null != taskStateListener) {
                    taskStateListener.taskStateListener();
                }
                if (null != taskStateListener2) {
                    taskStateListener2.taskStateListener2();
                }
            }
        });

    }

    /**
     * 清空数据
     */
    public void deleteAllRemoteTaskStateInfo() {
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                // Wrapped in its own runInTx, so it also works when called on its own and not just
                // from the bulk insert.
                RemotePlayStatusDao remoteTaskStateInfoBeanDao = daoSession.getRemotePlayStatusDao();
                if (remoteTaskStateInfoBeanDao != null) {
                    remoteTaskStateInfoBeanDao.deleteAll();
                }
            }
        });
    }

    /**
     * 查询所有远程状态数据
     * @return
     */
    public List<RemotePlayStatus>  queryAllRemoteTaskState(){
        return IPBroadcastApplication.getDaoInstant().loadAll(RemotePlayStatus.class);
    }



    //按远程ID查询状态是否存在
    public List<RemotePlayStatus> queryRemoteTaskStateByQueryBuilder(long remoteID) {
        QueryBuilder<RemotePlayStatus> remoteTaskStateQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(RemotePlayStatus.class);
        // Returns an empty list, not null, when no row has this remote ID; the bulk insert relies
        // on its size.
        return remoteTaskStateQueryBuilder.where(RemotePlayStatusDao.Properties.RemoteID.eq(remoteID)).list();
    }


    /**
     * Holds one listener; a new call replaces the previous one and null turns notification off.
     */
    public void setRemoteTaskStateListener(RemoteTaskStateListener remoteTaskStateListener) {
        this.taskStateListener = remoteTaskStateListener;
    }

    public void setRemoteTaskStateListener2(RemoteTaskStateListener2 remoteTaskStateListener2) {
        this.taskStateListener2 = remoteTaskStateListener2;
    }

    /**
     * 远程状态数据改变时触发接口
     */
    public interface RemoteTaskStateListener {
        void taskStateListener();
    }

    public interface RemoteTaskStateListener2 {
        void taskStateListener2();
    }
}
