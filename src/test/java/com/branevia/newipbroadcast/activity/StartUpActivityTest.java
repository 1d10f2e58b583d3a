package com.branevia.newipbroadcast.activity;

import android.view.View;

import com.branevia.newipbroadcast.AppTestBase;
import com.branevia.newipbroadcast.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartUpActivityTest extends AppTestBase {

    /** The splash, then on the first start the guide, whose skip button leads to the login screen. */
    @Test
    public void firstStartShowsGuideThenLogin() throws Exception {
        StartUpActivity startUp = launch(StartUpActivity.class);
        waitFor(() -> startUp.findViewById(R.id.allView_welcome).getVisibility() == View.VISIBLE);
        assertEquals(null, shadowOf(startUp).peekNextStartedActivity());
        click(startUp, R.id.skip_btn);
        next(startUp, LoginActivity.class);
    }

    /** On later starts the splash leads straight to the login screen. */
    @Test
    public void laterStartGoesToLogin() throws Exception {
        com.branevia.newipbroadcast.cache.AppDataCache.getInstance().putBoolean("isFirstEnter", true);
        StartUpActivity startUp = launch(StartUpActivity.class);
        waitFor(() -> shadowOf(startUp).peekNextStartedActivity() != null);
        next(startUp, LoginActivity.class);
    }
}
