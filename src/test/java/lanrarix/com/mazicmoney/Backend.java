package lanrarix.com.mazicmoney;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import backend.BackendServer;
import java.util.function.BooleanSupplier;
import lanrarix.com.mazicmoney.extra.SessionManager;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test support: the server stand-in, the stored login, waiting for answers. */
public final class Backend {
    private Backend() {}

    /** Starts the stand-in once (idempotent) and returns it. */
    public static BackendServer server() {
        try {
            return BackendServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("server stand-in did not start", e);
        }
    }

    /** Runs the steps with the stand-in's handler taken off (every request then fails with 404), then puts it back. */
    public static void offline(Runnable steps) {
        synchronized (System.getProperties()) {
            Object[] s = (Object[]) System.getProperties().get("backend.server");
            ((com.sun.net.httpserver.HttpServer) s[0]).removeContext("/");
            s[1] = null;
        }
        try {
            steps.run();
        } finally {
            server();
        }
    }

    /** Runs the steps offline: the dialog they show last must be closed once their request fails. */
    public static void dialogEndsOffline(Runnable steps) {
        offline(() -> {
            steps.run();
            Dialog d = ShadowDialog.getLatestDialog();
            await(() -> !d.isShowing());
        });
    }

    /** Stores the session as MainActivity's login does. */
    public static void login(String userid, String pass) {
        new SessionManager(RuntimeEnvironment.getApplication()).createLoginSession(userid, pass);
    }

    /** Idles the main looper (sleeping a little) until done; fails after about 20 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("not done after 20 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
