/*
 * Gives each Robolectric test a fresh xUtils setup before it runs and stops its ApiServer after
 * it. It also supplies the looper-driving waits that xUtils replies need. Tests call serve for
 * their data, then use start, started, waitFor, settle and texts.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import server.ApiServer;
import tw.solvetro.android.utils.DbDaoUtils;

/**
 * Base of the app's tests: starts the server stand-in on the port SERVICE_URL names with the
 * test's own data, and waits for xUtils replies on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected ApiServer server;

    /**
     * xUtils keeps the first test's Application for good: hand it this test's, with a fresh
     * database and preferences, so that no stored state passes from one test to the next; and
     * forget the last click, which xUtils keeps to drop a click that follows within 300 ms.
     */
    @Before
    public void freshApp() throws Exception {
        // Closes the previous test's database before xUtils is pointed at the new Application.
        DbDaoUtils.getInstance().getDB().close();
        // The private static fields are reached by name through reflection; if a field is renamed,
        // this throws NoSuchFieldException and every test fails here.
        Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        Field lastClick = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
    }

    protected ApiServer serve(String json) throws Exception {
        // Every single quote becomes a double quote, so fixtures can be written with single quotes
        // but cannot contain a literal apostrophe. The port is always 18090. Calling serve again
        // does not stop the previous server, so a test that serves twice must stop it first.
        server = ApiServer.start(18090, json.replace('\'', '"'));
        return server;
    }

    @After
    public void stopServer() {
        // Tests that never serve leave server null.
        if (server != null) server.stop();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        // The condition is checked after each idle, so a reply posted while idling counts at once.
        // The 20 ms sleeps let network threads deliver. A condition still false after 10 s throws
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Lets pending requests finish and their replies run. */
    protected static void settle() {
        // A fixed 600 ms, longer than xUtils' 300 ms click window, so it also spaces two clicks.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent the activity started last, or null. */
    protected static Intent started(Activity activity) {
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** All texts shown under a view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // A view that is not VISIBLE hides its whole subtree. Empty texts add no line.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            sb.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), sb);
    }
}
