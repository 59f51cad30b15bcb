package com.valneria.vkan;

import android.os.Looper;

import com.valneria.vkan.api.RxService;
import com.valneria.vkan.common.uitls.MessageLoop;
import com.valneria.vkan.ui.activitys.user.manager.UserManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import io.reactivex.disposables.Disposable;
import okhttp3.OkHttpClient;

import vkanstub.VkanServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in backend once per test JVM and points the app at it through the one setting
 * that RxService reads (the system property vkan.server).
 */
public abstract class VkanTestBase {
    protected static VkanServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (System.getProperty("vkan.server") == null) {
            server = VkanServer.start(0);
            System.setProperty("vkan.server", server.url() + "index.php/");
        }
    }

    /**
     * Statics outlive a test in Robolectric's sandbox: the user singleton lets go of the login listeners
     * of earlier tests' screens, which are never destroyed (one that shows a dialog on a window gone throws).
     */
    @Before
    public void forgetEarlierScreensLoginListeners() throws Exception {
        java.lang.reflect.Field f = UserManager.class.getDeclaredField("mStatusChangeListeners");
        f.setAccessible(true);
        f.set(UserManager.getInstance(), null);
    }

    /**
     * The process-wide poller of earlier tests' main screens stops (a new main screen starts it again): a tick
     * while a test starts logged out (token "") fetches a new token, which can land after the login and replace it.
     */
    @Before
    public void stopEarlierTestsMessageLoop() throws Exception {
        Field disposable = MessageLoop.class.getDeclaredField("mDisposable");
        Field running = MessageLoop.class.getDeclaredField("isRunning");
        disposable.setAccessible(true);
        running.setAccessible(true);
        if (disposable.get(MessageLoop.getInstance()) != null) {
            ((Disposable) disposable.get(MessageLoop.getInstance())).dispose();
        }
        running.set(MessageLoop.getInstance(), false);
    }

    /**
     * Stops this test's poll and lets the answers still on their way land now: one posted to the
     * main looper after the test would run on this test's screens while Robolectric sets up the
     * next test, before its application exists (CommentsTest failed so in CI).
     */
    @After
    public void letAnswersOnTheirWayLand() throws Exception {
        stopEarlierTestsMessageLoop();
        waitFor(VkanTestBase::httpIdle);
        settle(100);
    }

    /** Runs the main looper until the app's background calls have answered, or the time is out. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until {@code done} holds (the answer that the test asserts has come),
     * for at most ten seconds, so that a slow or busy machine only takes longer.
     */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** No call of the app's HTTP clients is in flight. */
    protected static boolean httpIdle() {
        try {
            Field f = RxService.class.getDeclaredField("sClient");
            f.setAccessible(true);
            OkHttpClient rx = (OkHttpClient) f.get(null);
            return (rx == null || rx.dispatcher().runningCallsCount() == 0)
                    && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
