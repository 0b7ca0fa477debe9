package ir.meltania;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Lets the main looper and the background threads (AsyncTask, async HTTP) run in tests.
 */
public final class TestUtil {

    private TestUtil() {
    }

    /** Idles the main looper until the condition holds or ten seconds pass; returns the condition. */
    public static boolean idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Idles the main looper for about the given time, for work that ends without a sign. */
    public static void idleFor(long millis) {
        long deadline = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() >= deadline);
    }
}
