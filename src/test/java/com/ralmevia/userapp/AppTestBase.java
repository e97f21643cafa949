package com.ralmevia.userapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import stubserver.Handler;
import stubserver.StubServer;

/**
 * Runs the app as a user starts it: the backend stand-in in-process on a free port, SampleActivity.URLis
 * pointed at it, SplashActivity launched, LoginActivity filled in and tapped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubServer server;

    @Before
    public void startServer() {
        server = StubServer.start(0);
        SampleActivity.URLis = server.baseUrl();
        // external storage laid out as on a device, one place for all tests (FileProvider keeps the first root it finds)
        Path storage = Paths.get("target", "device-storage").toAbsolutePath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
    }

    /**
     * Ends the test with nothing of its own pending: every request answered and every task on the main looper
     * (delayed ones too) run, so that no late answer or layout pass runs inside the next test's set-up.
     */
    @After
    public void stopServer() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        int[] quiet = {0};
        waitUntil("nothing pending at the end of the test", () -> {
            boolean pending = !main.getNextScheduledTaskTime().isZero();
            if (pending) {
                main.runToNextTask();
            }
            quiet[0] = pending || !volleyIdle() ? 0 : quiet[0] + 1;
            return quiet[0] == 3;
        });
        server.stop();
    }

    /** True while every Volley dispatcher thread waits on its queue, so no request is on its way. */
    private static boolean volleyIdle() {
        Thread[] threads = new Thread[Thread.activeCount() + 64];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++) {
            if ((threads[i] instanceof NetworkDispatcher || threads[i] instanceof CacheDispatcher)
                    && threads[i].getState() != Thread.State.WAITING) {
                return false;
            }
        }
        return true;
    }

    /** Loops the main looper (Volley answers there) until the condition holds, for a few seconds at most. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The backend stand-in answers these endpoints with a server error (500). */
    protected void failing(String... paths) {
        for (String path : paths) {
            server.route(path, true, r -> {
                throw new IllegalStateException("server down");
            });
        }
    }

    /**
     * The endpoint's answer is held back while the steps run (the user leaving the screen, or the system
     * recreating it), then let through and delivered.
     */
    protected void answerAfter(String path, Handler answer, Runnable steps) {
        CountDownLatch held = new CountDownLatch(1);
        server.route(path, true, r -> {
            held.await();
            return answer.handle(r);
        });
        steps.run();
        held.countDown();
        settle();
    }

    /** Whether the shared "Please wait..." progress dialog is on screen. */
    protected static boolean progressShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return true;
        return false;
    }

    /** Lets pending answers and delayed tasks (the 500 ms progress dismissals) run. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 700;
        waitUntil("settling", () -> System.currentTimeMillis() > end);
    }

    protected static <A extends Activity> A launch(Class<A> type, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The activity the given one started last, launched as the host would. */
    protected static Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, next);
        try {
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void tap(View v) {
        assertNotNull("view to tap", v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SplashActivity with no session, then LoginActivity filled in; returns the started SampleActivity. */
    protected SampleActivity start(String email, String password) {
        Activity login = follow(launch(SplashActivity.class, new Intent()));
        type(login, R.id.edtEmail, email);
        type(login, R.id.edtPassword, password);
        tap(login.findViewById(R.id.btnLogin));
        waitUntil("login", login::isFinishing);
        return (SampleActivity) follow(login);
    }

    protected static Fragment current(SampleActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    protected static Fragment home(SampleActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
