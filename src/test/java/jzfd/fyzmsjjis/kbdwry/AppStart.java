package jzfd.fyzmsjjis.kbdwry;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jzfd.fyzmsjjis.kbdwry.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/**
 * Starts the app on Robolectric as a new user would: StartActivity, the first-run consent (agreed),
 * LauncherActivity, MainActivity; prints the texts that each screen shows. Run it with the README's
 * start command; the stand-in server runs in-process and is reached through the JVM proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StandInServer server = null;
        // An existing proxy setting is used as is, and then no server is started or stopped here.
        if (System.getProperty("http.proxyHost") == null) {
            // Port 0 lets the server take any free port, which is then written into
            // http.proxyPort.
            server = StandInServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        try {
            Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog consent = ShadowDialog.getLatestDialog();
            print("StartActivity, consent dialog", consent.getWindow().getDecorView());
            consent.findViewById(R.id.btn_agree).performClick();
            while (true) {
                Intent next = shadowOf(activity).getNextStartedActivity();
                // Polls up to 100 times 50 ms, about 5 s, idling the main looper so work from
                // other threads can post the next start.
                for (int i = 0; next == null && i < 100; i++) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idle();
                    next = shadowOf(activity).getNextStartedActivity();
                }
                // A screen that starts nothing within that time ends the chain.
                if (next == null) break;
                // The intent is passed to the new controller, so its extras reach the next
                // activity.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get();
                shadowOf(Looper.getMainLooper()).idle();
                print(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            }
        } finally {
            if (server != null) server.stop();
        }
    }

    private static void print(String screen, View root) {
        StringBuilder out = new StringBuilder("== " + screen + " ==\n");
        collect(root, out);
        System.out.println(out);
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or off-screen view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
