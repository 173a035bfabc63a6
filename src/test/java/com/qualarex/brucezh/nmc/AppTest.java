package com.qualarex.brucezh.nmc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qualarex.brucezh.nmc.utils.UtilSP;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import memberservice.MemberService;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: one member service on this machine for the whole run, which the app's
 * settings point at, reset before each test; and helpers that let the main looper run until the
 * replies have arrived.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";
    protected static final MemberService server = new MemberService();
    /**
     * External storage for the whole run: the app fixes its picture folder (Constant.DATA_PATH) on
     * first use and FileProvider keeps its roots, so every test sees the same one.
     */
    private static final Path STORAGE;

    static {
        try {
            STORAGE = Files.createTempDirectory("nmc-storage");
            server.start(0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("nmc.domain", server.url());
        System.setProperty("nmc.quiz", server.url());
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void resetServer() {
        ShadowEnvironment.setExternalStorageDirectory(STORAGE);
        server.reset();
    }

    @After
    public void closeActivities() {
        // lets pending main-thread work run first (ButterKnife re-enables its clicks that way)
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished
            }
        }
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper, its clock moving on 50 ms a round, until the condition holds, for at
     * most ten seconds of real time.
     */
    protected void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) return;
                if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        return c.get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(context(), cls));
    }

    /** Starts the activity that the given one asked for last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started from " + from.getClass().getSimpleName(), intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return start(expected, intent);
    }

    /** Saves a login as LoginActivity does after a successful one. */
    protected void loggedIn() {
        Context c = context();
        UtilSP.put(c, "access_token", server.tokenFor(PHONE));
        UtilSP.put(c, "memberid", server.store().find("Members", "PhoneNumber", PHONE).get("Id").getAsString());
        UtilSP.put(c, "organizationId", "4");
        UtilSP.put(c, "loginPhone", PHONE);
        UtilSP.put(c, "loginPwd", PASSWORD);
        UtilSP.put(c, "autoLogin", true);
    }

    protected String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
    }
}
