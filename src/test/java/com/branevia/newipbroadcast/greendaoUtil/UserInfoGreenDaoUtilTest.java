package com.branevia.newipbroadcast.greendaoUtil;

import com.branevia.newipbroadcast.bean.dao.UserInfoBean;
import com.branevia.newipbroadcast.cache.AppDataCache;
import com.branevia.newipbroadcast.utils.ConfigUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** Runs on the database the application opens on start, as the screens use it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoGreenDaoUtilTest {

    private final UserInfoGreenDaoUtil dao = UserInfoGreenDaoUtil.getInstance();

    /**
     * One row per server and user id; name and password changes go to the logged-in user's row (an
     * empty value changes nothing); a user deleted on the server loses only its own row.
     */
    @Test
    public void rowPerLoggedInUser() {
        logIn(1, 2);
        dao.insertUserInfo("admin", "123456");
        dao.insertUserInfo("admin", "123456");
        dao.updateUserInfo(1, "boss");
        dao.updateUserInfo(2, "");
        dao.updateUserInfo(2, "654321");
        logIn(1, 3);
        dao.insertUserInfo("operator", "888888");

        List<UserInfoBean> users = dao.queryAllUserInfo();
        assertEquals(2, users.size());
        assertEquals("operator", dao.queryCurUserInfo().getUserAccount());
        UserInfoBean admin = dao.queryUserInfoByQueryBuilder(1, 2).get(0);
        assertEquals("boss", admin.getUserAccount());
        assertEquals("654321", admin.getUserPassword());

        dao.deleteUserInfo("2");
        assertEquals(0, dao.queryUserInfoByQueryBuilder(1, 2).size());
        assertEquals(1, dao.queryUserInfoByQueryBuilder(1, 3).size());
    }

    /** A user deleted on one server loses its row there, while the same user id on another server keeps its own. */
    @Test
    public void deleteKeepsSameUserIdOfOtherServer() {
        logIn(1, 2);
        dao.insertUserInfo("admin", "123456");
        logIn(2, 2);
        dao.insertUserInfo("guest", "888888");

        dao.deleteUserInfo("2");
        assertEquals(0, dao.queryUserInfoByQueryBuilder(2, 2).size());
        assertEquals("admin", dao.queryUserInfoByQueryBuilder(1, 2).get(0).getUserAccount());
    }

    /** Stores the ids the login reply gives, as LoginActivity.saveLoginMsg does. */
    private static void logIn(int logicServerId, int loginUserId) {
        AppDataCache.getInstance().putInt(ConfigUtil.LOGIC_SERVERID, logicServerId);
        AppDataCache.getInstance().putInt(ConfigUtil.LOGIC_USERID, loginUserId);
    }
}
