/*
 * Helpers shared by the settings tests: build MainActivity on a tab, tap and then idle, poll for
 * the result of a background request, compare intent targets, and set or clear the JVM proxy.
 * Proxy settings are process-wide, so each test clears them with proxy(0) when it ends.
 */
package jzfd.fyzmsjjis.kbdwry.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import java.io.IOException;
import java.util.function.Supplier;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.*;

import org.robolectric.*;

import server.StandInServer;

/** tap() idles after the click, so butterknife's debounce is reset for the next one. */
final class Ui {
    /**
     * Tests pass a null intent for a plain launch; the tab is selected with tap(), so the page is
     * shown when this returns.
     */
    static MainActivity mainPage(Intent intent, int tab) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        tap(((RadioGroup) main.findViewById(R.id.rg_tab)).getChildAt(tab));
        return main;
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until value gives non-null (up to 5 s, for a background request). */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        // 100 rounds of idle, read and 50 ms sleep give about 5 s; idling before each read lets
        // callbacks posted by the request run.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = value.get();
            if (v != null) return v;
            Thread.sleep(50);
        }
        // Null after the timeout; callers assert on the result.
        return null;
    }

    static void assertStarts(Class<?> type, Intent intent) {
        // Compares full class names, so a class with the same short name in another package does
        // not match.
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /** Points the JVM's HTTP proxy at a stopped stand-in server. */
    static void stoppedServer() throws IOException {
        // Starting then stopping leaves nothing listening on that port, so requests through the
        // proxy fail to connect.
        StandInServer server = StandInServer.start(0);
        server.stop();
        proxy(server.port());
    }

    /** Points the JVM's HTTP proxy at a local port; port 0 clears it. */
    static void proxy(int port) {
        if (port == 0) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        } else {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
    }
}
