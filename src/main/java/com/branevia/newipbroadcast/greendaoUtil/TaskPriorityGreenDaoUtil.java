/*
 * Stores task priority rows in the shared greenDAO session through one lazily created instance.
 * The bulk insert clears the table and writes the given list inside one transaction, then tells
 * the single registered listener; reads either load every row or pick the one row for a task type.
 */
package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.application.IPBroadcastApplication;
import com.branevia.newipbroadcast.bean.dao.DaoSession;
import com.branevia.newipbroadcast.bean.dao.TaskPriorityBean;
import com.branevia.newipbroadcast.bean.dao.TaskPriorityBeanDao;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TaskPriorityGreenDaoUtil {
    private static TaskPriorityGreenDaoUtil priorityGreenDaoUtil;
    private TaskPriorityInfoListener priorityInfoListener;

    /**
     * Creates the instance under a class lock on first call and returns the same object
     * afterwards.
     */
    public static TaskPriorityGreenDaoUtil getInstance(){
        if (null == priorityGreenDaoUtil){
            synchronized (TaskPriorityGreenDaoUtil.class){
               if (null == priorityGreenDaoUtil){
                   priorityGreenDaoUtil = new TaskPriorityGreenDaoUtil();
               }
            }
        }
        return priorityGreenDaoUtil;
    }

    /**
     * 增加单条数据
     */
    public void insertTaskPriority(TaskPriorityBean priorityBean){
        // Inserts without checking for an existing row of the same task type, so a later lookup by
        // that type can hit several rows.
        IPBroadcastApplication.getDaoInstant().insert(priorityBean);
    }

    /**
     * 批量增加任务优先级列表
     * @param list
     */
    public void insertMultTaskPriority(final List<TaskPriorityBean>list){
        IPBroadcastApplication.getDaoInstant().runInTx(new Runnable() {
            @Override
            public void run() {
                try {
                    //清空所有数据
                    deleteAllTaskPriority();
                    if (null==list || list.size()==0){
                        return;
                    }
                    for (TaskPriorityBean priorityBean:list){
                        // Every element is inserted as given, with no check by task type, so two
                        // elements sharing a type both end up stored.
                        IPBroadcastApplication.getDaoInstant().insert(priorityBean);
                    }

                    // Called inside the transaction, before it commits, and only when the list had
                    // at least one element.
                    if (null != priorityInfoListener) {
                        priorityInfoListener.taskPriorityInfoListener();
                    }
                }catch (Exception e){
                    // Passing the exception on makes runInTx roll back the clear and any rows
                    // inserted before the failure, and tells the caller.
                    e.printStackTrace();
                    throw e;
                }
            }
        });
    }

    /**
     * 清空所有任务优先级数据
     */
    private void deleteAllTaskPriority() {
        final DaoSession daoSession = IPBroadcastApplication.getDaoInstant();
        // Private, so the table is only cleared as the first step of the bulk insert.
        daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                TaskPriorityBeanDao taskPriorityBeanDao = daoSession.getTaskPriorityBeanDao();
                if (taskPriorityBeanDao != null) {
                    taskPriorityBeanDao.deleteAll();
                }
            }
        });
    }

    /**
     * 查询所有任务优先级
     * @return
     */
    public List<TaskPriorityBean> queryAllTaskPriority(){
        return IPBroadcastApplication.getDaoInstant().loadAll(TaskPriorityBean.class);
    }




    //按任务类型查询
    public TaskPriorityBean queryTaskPriorityByQueryBuilder(int taskType) {
        QueryBuilder<TaskPriorityBean> taskPriorityBeanQueryBuilder = IPBroadcastApplication.getDaoInstant().queryBuilder(TaskPriorityBean.class);
        // unique() gives null when no row has this type and throws when more than one does;
        // nothing here catches that.
        return taskPriorityBeanQueryBuilder.where(TaskPriorityBeanDao.Properties.TaskType.eq(taskType)).unique();
    }

    /**
     * Only one listener is kept; setting another replaces it, and null turns notification off.
     */
    public void setTaskPriorityInfoListener(TaskPriorityInfoListener priorityInfoListener) {
        this.priorityInfoListener = priorityInfoListener;
    }

    public interface TaskPriorityInfoListener {
        void taskPriorityInfoListener();
    }
}
