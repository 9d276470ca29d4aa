package lanrarix.com.mazicmoney;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import java.util.function.BooleanSupplier;
import lanrarix.com.mazicmoney.extra.SessionManager;
import org.robolectric.RuntimeEnvironment;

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
