package com.branevia.newipbroadcast.greendaoUtil;

import android.database.sqlite.SQLiteConstraintException;

import com.branevia.newipbroadcast.bean.dao.TaskPriorityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Runs on the database the application opens on start, as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class TaskPriorityGreenDaoUtilTest {

    private final TaskPriorityGreenDaoUtil dao = TaskPriorityGreenDaoUtil.getInstance();

    /** A priority list that can't be stored whole (a key twice) keeps the stored priorities. */
    @Test
    public void listThatFailsKeepsStoredPriorities() {
        dao.insertMultTaskPriority(Arrays.asList(priority(null, 10, 70), priority(null, 11, 60)));
        try {
            dao.insertMultTaskPriority(Arrays.asList(priority(5L, 10, 75), priority(5L, 11, 65)));
            fail("the failure was not passed on");
        } catch (SQLiteConstraintException expected) {
            // the caller learns that the list was not stored
        }
        assertEquals(2, dao.queryAllTaskPriority().size());
        assertEquals(70, dao.queryTaskPriorityByQueryBuilder(10).getTaskPriority());
    }

    private static TaskPriorityBean priority(Long id, int taskType, int taskPriority) {
        TaskPriorityBean priority = new TaskPriorityBean();
        priority.setId(id);
        priority.setTaskType(taskType);
        priority.setTaskPriority(taskPriority);
        return priority;
    }
}
