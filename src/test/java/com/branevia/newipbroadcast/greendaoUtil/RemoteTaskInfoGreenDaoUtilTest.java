package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.bean.AudioPropBean;
import com.branevia.newipbroadcast.bean.RemoteTaskInfoBean;
import com.branevia.newipbroadcast.bean.dao.RemoteTaskInfoGreenDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/** Runs on the database the application opens on start, as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class RemoteTaskInfoGreenDaoUtilTest {

    private final RemoteTaskInfoGreenDaoUtil dao = RemoteTaskInfoGreenDaoUtil.getInstance();

    /** A task list from the server that can't be stored whole (a task without audio properties) keeps the last one. */
    @Test
    public void listThatFailsKeepsStoredTasks() {
        dao.insertMultRemoteTask(Arrays.asList(task(1, "0"), task(2, "1")));
        try {
            dao.insertMultRemoteTask(Arrays.asList(task(3, "0"), task(4, null)));
            fail("the failure was not passed on");
        } catch (NullPointerException expected) {
            // the caller learns that the list was not stored
        }
        List<Long> ids = new ArrayList<>();
        for (RemoteTaskInfoGreenDao stored : dao.queryAllRemoteTask()) {
            ids.add(stored.getRemoteID());
        }
        assertEquals(Arrays.asList(1L, 2L), ids);
    }

    /** A task as the server lists it; a null play mode stands for one sent without audio properties. */
    private static RemoteTaskInfoBean task(long remoteId, String playModel) {
        RemoteTaskInfoBean task = new RemoteTaskInfoBean();
        task.setRemoteID(remoteId);
        task.setTaskName("Task " + remoteId);
        if (playModel != null) {
            AudioPropBean audioProp = new AudioPropBean();
            audioProp.setPlay_model(playModel);
            task.setAudioProp(audioProp);
        }
        return task;
    }
}
