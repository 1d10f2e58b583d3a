package com.branevia.newipbroadcast.bean.dao;

import com.branevia.newipbroadcast.bean.BaseBean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * @Descripiton: 用来接收任务优先级
 * @FileName: com.branevia.newipbroadcast.bean.dao.TaskPriorityBean
 */
@Entity
public class TaskPriorityBean extends BaseBean{
    @Id(autoincrement = true)
    private Long id;
    private String TaskName;
    private int TaskPriority;
    private int TaskType;
    @Generated(hash = 176021915)
    public TaskPriorityBean(Long id, String TaskName, int TaskPriority,
            int TaskType) {
        this.id = id;
        this.TaskName = TaskName;
        this.TaskPriority = TaskPriority;
        this.TaskType = TaskType;
    }
    @Generated(hash = 1413896215)
    public TaskPriorityBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getTaskName() {
        return this.TaskName;
    }
    public void setTaskName(String TaskName) {
        this.TaskName = TaskName;
    }
    public int getTaskPriority() {
        return this.TaskPriority;
    }
    public void setTaskPriority(int TaskPriority) {
        this.TaskPriority = TaskPriority;
    }
    public int getTaskType() {
        return this.TaskType;
    }
    public void setTaskType(int TaskType) {
        this.TaskType = TaskType;
    }

}
