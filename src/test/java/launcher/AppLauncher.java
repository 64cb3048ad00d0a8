/*
 * Runs the app end to end outside a test suite: it serves a data file, opens MainActivity and
 * follows each activity it starts, then prints the texts of the last one.
 */
package launcher;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import support.AppTest;
import tw.solvetro.android.ui.Index.MainActivity;

/**
 * Starts the program in its host: the server stand-in with a data file (-Ddata=..., default the
 * sample in stubs/server), then MainActivity under Robolectric, following the screens it opens,
 * and prints the texts of the screen on top. Not a test: the README's start command runs it.
 */
public class AppLauncher extends AppTest {

    @Test
    public void start() throws Exception {
        // The file is read as UTF-8 and passed to serve, so it may use single quotes.
        String data = System.getProperty("data", "stubs/server/sample-data.json");
        serve(new String(Files.readAllBytes(Paths.get(data)), StandardCharsets.UTF_8));
        Activity top = start(MainActivity.class, null);
        settle();
        // Each started intent builds the next activity with that intent, and the loop ends when
        // one starts nothing. A component that is not an Activity fails asSubclass with
        // ClassCastException.
        for (Intent next = started(top); next != null; next = started(top)) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            top = Robolectric.buildActivity(type, next).setup().get();
            settle();
        }
        System.out.println("== " + top.getClass().getSimpleName() + " ==");
        System.out.print(texts(top.getWindow().getDecorView()));
    }
}
