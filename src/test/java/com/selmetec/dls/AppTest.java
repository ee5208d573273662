package com.selmetec.dls;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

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

    /** A date as the data files write it (yyyy-MM-dd), as the stand-in serves it today, in the screen's format. */
    protected static String day(String seeded, String pattern) {
        return StubServer.moved(LocalDate.parse(seeded)).format(DateTimeFormatter.ofPattern(pattern));
    }

    protected DlsApp dls() {
        return (DlsApp) RuntimeEnvironment.getApplication();
    }
}
