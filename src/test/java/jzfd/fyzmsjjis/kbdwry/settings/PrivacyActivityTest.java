/*
 * Checks which page PrivacyActivity's WebView loads, opened both from the settings privacy row and
 * from the links of the first-run consent dialog. loadedUrl() builds the activity from the started
 * intent and polls the WebView's last loaded URL. A running server gives the policy.example URLs;
 * a stopped server, or a body whose JSON code is not 200, gives the bundled asset pages.
 */
package jzfd.fyzmsjjis.kbdwry.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** Server page on code 200; bundled asset when the server is down or answers another code. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest {
    @After
    public void noProxy() {
        Ui.proxy(0);
    }

    @Test
    public void serverPagesLoadWhileServerRuns() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            Ui.proxy(server.port());
            // Tab 8 is the settings page that holds the privacy row.
            MainActivity main = Ui.mainPage(null, 8);
            Ui.tap(main.findViewById(R.id.privacy));
            // The policy.example host is reached through the proxy, so the local server is the one
            // answering.
            assertEquals("http://policy.example/m/privacy.html", loadedUrl(shadowOf(main).getNextStartedActivity()));
            assertEquals("http://policy.example/m/agreement.html", loadedUrl(fromConsent(R.id.tv_user_agreement)));
        } finally {
            server.stop();
        }
    }

    @Test
    public void bundledPolicyWhenServerStopped() throws Exception {
        Ui.stoppedServer();
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(fromConsent(R.id.tv_privacy_policy)));
    }

    @Test
    public void bundledAgreementWhenServerAnswersAnotherCode() throws Exception {
        // A JDK HttpServer on a free port answers every path with HTTP status 200 and a JSON body
        // whose code is 500, so the choice must rest on the body's code, not the HTTP status.
        HttpServer other = HttpServer.create(new InetSocketAddress(0), 0);
        other.createContext("/", ex -> {
            // A length of 0 sends the body chunked, since its size is not declared up front.
            ex.sendResponseHeaders(200, 0);
            ex.getResponseBody().write("{\"code\":500}".getBytes());
            ex.close();
        });
        other.start();
        try {
            Ui.proxy(other.getAddress().getPort());
            assertEquals("file:///android_asset/user_agreement.html", loadedUrl(fromConsent(R.id.tv_user_agreement)));
        } finally {
            other.stop(0);
        }
    }

    /** Taps a link of the first-run consent dialog. */
    private static Intent fromConsent(int link) {
        // Setting up StartActivity shows the consent dialog, and idling makes it the latest
        // dialog.
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(link).performClick();
        // Read from the application's shadow rather than from one activity's, since the link is
        // tapped inside a dialog.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String loadedUrl(Intent intent) throws InterruptedException {
        Ui.assertStarts(PrivacyActivity.class, intent);
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // Polls up to 5 s because the page choice waits on a background request; null if nothing
        // loaded.
        return Ui.await(() -> shadowOf(web).getLastLoadedUrl());
    }
}
