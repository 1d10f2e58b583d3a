/*
 * Keeps the logged-in user's account, password and head-image path in a greenDAO table. Each row
 * is keyed by a logic server ID and a login user ID. insertUserInfo, updateUserInfo and
 * queryCurUserInfo take both IDs from AppDataCache, so the login flow must store them there before
 * calling these methods. Insert and update do their lookup and their write inside
 * DaoSession.runInTx, so both happen in one transaction. A head-image change deletes the old file
 * and posts an UpdateUserHeadEvent on the default EventBus.
 */
package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.bean.dao.DaoSession;
import com.branevia.newipbroadcast.bean.dao.UserInfoBean;
import com.branevia.newipbroadcast.bean.dao.UserInfoBeanDao;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.event.UpdateUserHeadEvent;
import com.branevia.newipbroadcast.utils.ConfigUtil;
import com.branevia.newipbroadcast.utils.FileUtil;
import com.branevia.newipbroadcast.utils.StringUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 功能：当前登录用户的用户信息 数据库工具类
 */
public class UserInfoGreenDaoUtil {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static UserInfoGreenDaoUtil infoGreenDaoUtil;

    /**
     * Checks for null again inside the lock, so two threads that both pass the first check still
     * create only one instance.
     */
    public static UserInfoGreenDaoUtil getInstance() {
        if (infoGreenDaoUtil == null) {
            synchronized (TerminalGreenDaoUtil.class) {
                if (infoGreenDaoUtil == null) {
                    infoGreenDaoUtil = new UserInfoGreenDaoUtil();
                }
            }
        }
        return infoGreenDaoUtil;
    }

    /**
     * 功能：保存用户的登录账号到数据库中
     * 参数：userAccount:用户的登录账号    userPassword :用户登录密码的MD5
     */
    public void insertUserInfo(final String userAccount, final String userPassword) {
        IPBroadcastApplication.getDaoInstant().runInTx(new Runnable() {
            @Override
            public void run() {
                int logicServerID = AppDataCache.getInstance().getInt(ConfigUtil.LOGIC_SERVERID);
                int loginUserID = AppDataCache.getInstance().getInt(ConfigUtil.LOGIC_USERID);
                // An empty list means no row exists for this server and user pair yet.
                List<UserInfoBean> user = queryUserInfoByQueryBuilder(logicServerID, loginUserID);
                // A row that already exists is left untouched, so calling this again with a new
                // password does not change the stored one; updateUserInfo is the method that
                // changes it.
                if (user.size() == 0) {
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setLogicServerID(logicServerID);
                    userInfoBean.setLoginUserID(loginUserID);
                    userInfoBean.setUserAccount(userAccount);
                    userInfoBean.setUserPassword(userPassword);
                    IPBroadcastApplication.getDaoInstant().insert(userInfoBean);
                }
            }
        });
    }

    /**
     * 功能：修改用户的登录账号、密码或者头像地址
     */
    public void updateUserInfo(final int updateType, final String updateContent) {
        // Content that StringUtil.isEmpty rejects skips the database entirely, so this method
        // never blanks a field.
        if (!StringUtil.isEmpty(updateContent)) {
            try {
                IPBroadcastApplication.getDaoInstant().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // Gets null when no row matches the cached IDs, and then nothing is
                        // written.
                        UserInfoBean unique = queryCurUserInfo();
                        if (unique != null) {
                            // 1 replaces the account, 2 the password and 3 the head path; any
                            // other value still reaches the update below with the row unchanged.
                            switch (updateType) {
                                case 1:
                                    unique.setUserAccount(updateContent);
                                    break;
                                case 2:
                                    unique.setUserPassword(updateContent);
                                    break;
                                case 3:
                                    if (unique.getUserHeadAddress() != null) {
                                        // The previous head file is deleted before its path is
                                        // overwritten, because once the new path is stored the old
                                        // path is no longer recorded anywhere.
                                        FileUtil.deleteFile(unique.getUserHeadAddress());
                                    }
                                    unique.setUserHeadAddress(updateContent);
                                    // Posted before the update on the next lines runs, so a
                                    // subscriber that reads the row straight away may still see
                                    // the old path.
                                    EventBus.getDefault().post(new UpdateUserHeadEvent(updateContent));
                                    break;
                            }
                            IPBroadcastApplication.getDaoInstant().update(unique);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 功能：单独丢弃指定userID的用户
     */
    public void deleteUserInfo(String userID) {
        if (!StringUtil.isEmpty(userID)) {
            QueryBuilder<UserInfoBean> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(UserInfoBean.class);
            int logicServerID = AppDataCache.getInstance().getInt(ConfigUtil.LOGIC_SERVERID);
            // Only the server ID comes from the cache here; the user ID is the string argument.
            // This lookup and delete run outside any transaction.
            UserInfoBean unique = queryBuilder.where(UserInfoBeanDao.Properties.LogicServerID.eq(logicServerID),
                    UserInfoBeanDao.Properties.LoginUserID.eq(userID)).unique();
            if (unique != null) {
                IPBroadcastApplication.getDaoInstant().delete(unique);
            }
        }
    }


    /**
     * 描述：删除UserInfo表的所有数据
     */
    public static void deleteUserInfo() {
        // Static, so it needs no instance; it clears every user's row on every server in one
        // transaction.
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                UserInfoBeanDao userInfoBeanDao = daoSession.getUserInfoBeanDao();
                if (userInfoBeanDao != null) {
                    userInfoBeanDao.deleteAll();
                }
            }
        });
    }

    /**
     * 功能：查询当前登录的用户
     */
    public UserInfoBean queryCurUserInfo() {
        int logicServerID = AppDataCache.getInstance().getInt(ConfigUtil.LOGIC_SERVERID);
        int loginUserID = AppDataCache.getInstance().getInt(ConfigUtil.LOGIC_USERID);
        QueryBuilder<UserInfoBean> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(UserInfoBean.class);
        // Matches the same two columns as queryUserInfoByQueryBuilder but expects at most one row,
        // and returns null when none matches.
        return queryBuilder.where(UserInfoBeanDao.Properties.LogicServerID.eq(logicServerID),
                UserInfoBeanDao.Properties.LoginUserID.eq(loginUserID)).unique();
    }

    /**
     * 功能：查询所有用户的用户名和账号
     */
    public List<UserInfoBean> queryAllUserInfo() {
        // Rows from every server are returned, not just the current server's.
        return IPBroadcastApplication.getDaoInstant().loadAll(UserInfoBean.class);
    }

    /**
     * 功能：根据LogicServerID-->LoginUserID查询出该条用户信息
     */
    public List<UserInfoBean> queryUserInfoByQueryBuilder(int logicServerID, int loginUserID) {
        QueryBuilder<UserInfoBean> queryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(UserInfoBean.class);
        // Returns a list that may be empty, which insertUserInfo uses to decide whether to insert.
        return queryBuilder.where(UserInfoBeanDao.Properties.LogicServerID.eq(logicServerID),
                UserInfoBeanDao.Properties.LoginUserID.eq(loginUserID)).list();
    }
}
