package com.selmetec.dls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** A test through the app as it starts (the start's runner), against a fresh server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected final Start app = new Start();

    @Before
    public void startServer() {
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected DlsApp dls() {
        return (DlsApp) RuntimeEnvironment.getApplication();
    }
}
