/*
 * Checks that LauncherActivity reads the closeAd setting over HTTP, sets AdState from it and then
 * starts MainActivity. The server, proxy and AdState are static process state, so @After puts all
 * three back for the next test, whichever way the test ended.
 */
package jzfd.fyzmsjjis.kbdwry.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.*;

import com.blankj.utilcode.util.SPUtils;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.*;
import jzfd.fyzmsjjis.kbdwry.ad.AdState;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import server.StandInServer;

/** closeAd 1 turns ads off, any failure leaves them on; then MainActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    @After
    public void reset() {
        AdState.setAdDisabled(false);
        StandInServer.setCloseAd(0);
        Ui.proxy(0);
    }

    private static Intent launch() throws InterruptedException {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The config request runs in the background, so Ui.await polls the main looper for up to 5
        // s until an activity is started.
        Intent next = Ui.await(() -> shadowOf(launcher).getNextStartedActivity());
        Ui.assertStarts(MainActivity.class, next);
        return next;
    }

    @Test
    public void closeAdOneOpensFullScreenBarrageWithoutAd() throws Exception {
        StandInServer server = StandInServer.start(0);
        try {
            // setCloseAd is static on StandInServer, so it is set before the launcher makes its
            // request.
            StandInServer.setCloseAd(1);
            Ui.proxy(server.port());
            Intent next = launch();
            assertTrue(AdState.getAdDisabled());
            // Tab 3 holds the input field and the full-screen button.
            MainActivity main = Ui.mainPage(next, 3);
            ((EditText) main.findViewById(R.id.inputText)).setText("下班啦");
            Ui.tap(main.findViewById(R.id.ib_fullscreen));
            Ui.assertStarts(BarrageFullActivity.class, shadowOf(main).getNextStartedActivity());
            // The typed text must already be stored under the SPUtils key "barrage" when the
            // full-screen screen is started.
            assertTrue(SPUtils.getInstance().getString("barrage").contains("下班啦"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void adsStayOnWhenConfigCannotBeRead() throws Exception {
        // Starting with ads disabled proves a failed read turns them back on instead of keeping
        // the earlier value.
        AdState.setAdDisabled(true);
        Ui.stoppedServer();
        launch();
        assertFalse(AdState.getAdDisabled());
    }
}
