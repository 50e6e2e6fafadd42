package com.tellenix;

import com.squareup.picasso.Picasso;
import com.tellenix.global.ActivityRepository;
import com.tellenix.ui.activity.base.BaseAnalyticsActivity;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/**
 * Robolectric creates the Application anew for each test but keeps static state: the singletons that refuse a
 * second set-up are cleared after each test. Every test reaches the local server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        LocalServer.start();
    }

    @After
    public void resetSingletons() throws Exception {
        clear(ActivityRepository.class, "instance");
        clear(Picasso.class, "singleton");
        clear(BaseAnalyticsActivity.class, "mSoftUserTime");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
