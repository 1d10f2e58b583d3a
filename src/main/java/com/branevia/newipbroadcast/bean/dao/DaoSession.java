/*
 * Ties this package's greenDAO entity classes to one database handle. The constructor takes the
 * per-DAO configs, gives each one an identity scope, builds the ten DAOs on them and registers
 * each DAO under its entity class. AbstractDaoSession's generic operations then find a DAO by the
 * entity's class, while the getters give typed access to the same instances. clear() empties the
 * identity scopes that the constructor set up on the same ten configs.
 */
package com.branevia.newipbroadcast.bean.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One config per DAO, each cloned from the constructor's map. The DAO built on it and clear()
     * both work through this same object.
     */
    private final DaoConfig dirArrayGreenDaoDaoConfig;
    private final DaoConfig endPointAdditionalPropBeanDaoConfig;
    private final DaoConfig endpointArrayBeanDaoConfig;
    private final DaoConfig groupArrayBeanDaoConfig;
    private final DaoConfig musicArrayGreenDaoDaoConfig;
    private final DaoConfig remotePlayStatusDaoConfig;
    private final DaoConfig remoteTaskInfoGreenDaoDaoConfig;
    private final DaoConfig taskPriorityBeanDaoConfig;
    private final DaoConfig terminalBeanDaoConfig;
    private final DaoConfig userInfoBeanDaoConfig;

    /**
     * Each DAO is created once in the constructor and, being final, never replaced, so a getter
     * returns the same instance for the life of the session.
     */
    private final DirArrayGreenDaoDao dirArrayGreenDaoDao;
    private final EndPointAdditionalPropBeanDao endPointAdditionalPropBeanDao;
    private final EndpointArrayBeanDao endpointArrayBeanDao;
    private final GroupArrayBeanDao groupArrayBeanDao;
    private final MusicArrayGreenDaoDao musicArrayGreenDaoDao;
    private final RemotePlayStatusDao remotePlayStatusDao;
    private final RemoteTaskInfoGreenDaoDao remoteTaskInfoGreenDaoDao;
    private final TaskPriorityBeanDao taskPriorityBeanDao;
    private final TerminalBeanDao terminalBeanDao;
    private final UserInfoBeanDao userInfoBeanDao;

    /**
     * daoConfigMap must hold an entry for each of the ten DAO classes. A missing entry makes get
     * return null, and the clone call then throws NullPointerException before any DAO exists.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before initIdentityScope, so the scope is attached to the config
        // this session owns, not to the instance stored in the map. The same scope type is applied
        // to all ten configs.
        dirArrayGreenDaoDaoConfig = daoConfigMap.get(DirArrayGreenDaoDao.class).clone();
        dirArrayGreenDaoDaoConfig.initIdentityScope(type);

        endPointAdditionalPropBeanDaoConfig = daoConfigMap.get(EndPointAdditionalPropBeanDao.class).clone();
        endPointAdditionalPropBeanDaoConfig.initIdentityScope(type);

        endpointArrayBeanDaoConfig = daoConfigMap.get(EndpointArrayBeanDao.class).clone();
        endpointArrayBeanDaoConfig.initIdentityScope(type);

        groupArrayBeanDaoConfig = daoConfigMap.get(GroupArrayBeanDao.class).clone();
        groupArrayBeanDaoConfig.initIdentityScope(type);

        musicArrayGreenDaoDaoConfig = daoConfigMap.get(MusicArrayGreenDaoDao.class).clone();
        musicArrayGreenDaoDaoConfig.initIdentityScope(type);

        remotePlayStatusDaoConfig = daoConfigMap.get(RemotePlayStatusDao.class).clone();
        remotePlayStatusDaoConfig.initIdentityScope(type);

        remoteTaskInfoGreenDaoDaoConfig = daoConfigMap.get(RemoteTaskInfoGreenDaoDao.class).clone();
        remoteTaskInfoGreenDaoDaoConfig.initIdentityScope(type);

        taskPriorityBeanDaoConfig = daoConfigMap.get(TaskPriorityBeanDao.class).clone();
        taskPriorityBeanDaoConfig.initIdentityScope(type);

        terminalBeanDaoConfig = daoConfigMap.get(TerminalBeanDao.class).clone();
        terminalBeanDaoConfig.initIdentityScope(type);

        userInfoBeanDaoConfig = daoConfigMap.get(UserInfoBeanDao.class).clone();
        userInfoBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, because each DAO takes its config
        // and this session when it is constructed.
        dirArrayGreenDaoDao = new DirArrayGreenDaoDao(dirArrayGreenDaoDaoConfig, this);
        endPointAdditionalPropBeanDao = new EndPointAdditionalPropBeanDao(endPointAdditionalPropBeanDaoConfig, this);
        endpointArrayBeanDao = new EndpointArrayBeanDao(endpointArrayBeanDaoConfig, this);
        groupArrayBeanDao = new GroupArrayBeanDao(groupArrayBeanDaoConfig, this);
        musicArrayGreenDaoDao = new MusicArrayGreenDaoDao(musicArrayGreenDaoDaoConfig, this);
        remotePlayStatusDao = new RemotePlayStatusDao(remotePlayStatusDaoConfig, this);
        remoteTaskInfoGreenDaoDao = new RemoteTaskInfoGreenDaoDao(remoteTaskInfoGreenDaoDaoConfig, this);
        taskPriorityBeanDao = new TaskPriorityBeanDao(taskPriorityBeanDaoConfig, this);
        terminalBeanDao = new TerminalBeanDao(terminalBeanDaoConfig, this);
        userInfoBeanDao = new UserInfoBeanDao(userInfoBeanDaoConfig, this);

        // Registration is keyed by entity class, not DAO class, which is how AbstractDaoSession
        // finds the right DAO when it is given only an entity object. An entity class not
        // registered here has no DAO in this session.
        registerDao(DirArrayGreenDao.class, dirArrayGreenDaoDao);
        registerDao(EndPointAdditionalPropBean.class, endPointAdditionalPropBeanDao);
        registerDao(EndpointArrayBean.class, endpointArrayBeanDao);
        registerDao(GroupArrayBean.class, groupArrayBeanDao);
        registerDao(MusicArrayGreenDao.class, musicArrayGreenDaoDao);
        registerDao(RemotePlayStatus.class, remotePlayStatusDao);
        registerDao(RemoteTaskInfoGreenDao.class, remoteTaskInfoGreenDaoDao);
        registerDao(TaskPriorityBean.class, taskPriorityBeanDao);
        registerDao(TerminalBean.class, terminalBeanDao);
        registerDao(UserInfoBean.class, userInfoBeanDao);
    }
    
    /**
     * Drops cached entities from all ten identity scopes without touching database rows, so later
     * loads read again from the database. Entity objects already handed out keep their field
     * values.
     */
    public void clear() {
        dirArrayGreenDaoDaoConfig.clearIdentityScope();
        endPointAdditionalPropBeanDaoConfig.clearIdentityScope();
        endpointArrayBeanDaoConfig.clearIdentityScope();
        groupArrayBeanDaoConfig.clearIdentityScope();
        musicArrayGreenDaoDaoConfig.clearIdentityScope();
        remotePlayStatusDaoConfig.clearIdentityScope();
        remoteTaskInfoGreenDaoDaoConfig.clearIdentityScope();
        taskPriorityBeanDaoConfig.clearIdentityScope();
        terminalBeanDaoConfig.clearIdentityScope();
        userInfoBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, the same one the session's generic
     * methods use.
     */
    public DirArrayGreenDaoDao getDirArrayGreenDaoDao() {
        return dirArrayGreenDaoDao;
    }

    public EndPointAdditionalPropBeanDao getEndPointAdditionalPropBeanDao() {
        return endPointAdditionalPropBeanDao;
    }

    public EndpointArrayBeanDao getEndpointArrayBeanDao() {
        return endpointArrayBeanDao;
    }

    public GroupArrayBeanDao getGroupArrayBeanDao() {
        return groupArrayBeanDao;
    }

    public MusicArrayGreenDaoDao getMusicArrayGreenDaoDao() {
        return musicArrayGreenDaoDao;
    }

    public RemotePlayStatusDao getRemotePlayStatusDao() {
        return remotePlayStatusDao;
    }

    public RemoteTaskInfoGreenDaoDao getRemoteTaskInfoGreenDaoDao() {
        return remoteTaskInfoGreenDaoDao;
    }

    public TaskPriorityBeanDao getTaskPriorityBeanDao() {
        return taskPriorityBeanDao;
    }

    public TerminalBeanDao getTerminalBeanDao() {
        return terminalBeanDao;
    }

    public UserInfoBeanDao getUserInfoBeanDao() {
        return userInfoBeanDao;
    }

}
