package com.valneria.vkan;

import android.os.Looper;

import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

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
}
