package com.galbeto.sdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Base of the app's tests: t is the started app (TestApp) during each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected TestApp t;

    @Before
    public void startApp() {
        t = TestApp.start();
    }

    @After
    public void stopApp() {
        t.stop();
    }
}
