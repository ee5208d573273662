package com.selmetec.dls;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Handler;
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

    /** The stand-in's method answers with HTTP 500, as a failing server does (or, with error false, with "result": null). */
    @SuppressWarnings("unchecked")
    protected void failing(boolean error, String... methods) throws Exception {
        Field field = StubServer.class.getDeclaredField("methods");
        field.setAccessible(true);
        for (String method : methods) {
            ((Map<String, Handler>) field.get(server)).put(method, (request, s) -> {
                if (error) throw new IllegalStateException("server error");
                return null;
            });
        }
    }

    protected DlsApp dls() {
        return (DlsApp) RuntimeEnvironment.getApplication();
    }
}
