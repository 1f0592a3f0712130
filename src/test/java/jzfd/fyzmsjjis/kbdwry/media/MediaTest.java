/*
 * Drives MainActivity under Robolectric through the image page (tab 6), the quotes page (tab 7)
 * and the music and ring list screens that the image page's menus open, with every HTTP request
 * sent through the JVM proxy properties to a StandInServer started for each test. Tests pick a
 * page with page(), wait on background loads with waitFor() and read adapter rows through rows().
 * Screens started by the main activity are built by next(), which stores their controller in
 * opened so a test can pause them later. ShadowMediaPlayer listeners record each created player in
 * order, so playback checks look at the newest entries.
 */
package jzfd.fyzmsjjis.kbdwry.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.youth.banner.Banner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.MainActivity;
import jzfd.fyzmsjjis.kbdwry.entity.DataModel;
import jzfd.fyzmsjjis.kbdwry.fragment.ImageFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.WordFragment;
import jzfd.fyzmsjjis.kbdwry.util.DataRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

/** Image page and its menus, sound lists (play, download), quotes page; stand-in server in-process. */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {
    private StandInServer server;
    private MainActivity main;
    /**
     * Controller of the last screen built by next(); the ring test pauses it while a player is
     * still being set up.
     */
    private ActivityController<? extends Activity> opened;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, and port() reports the chosen one for the proxy
        // setting.
        server = StandInServer.start(0);
        // The proxy is set before MainActivity is built, so its first requests already reach the
        // server through the standard http.proxy properties.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // setup() runs create, start and resume, so the tab views exist before any test taps them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // The download test sets standin.files to an empty directory; clearing it here means later
        // tests are served from the default files again.
        System.clearProperty("standin.files");
        server.stop();
    }

    @Test
    public void imagePageShowsTagGridAndPreviewsTappedImage() throws Exception {
        View page = page(6, ImageFragment.class);
        RecyclerView grid = page.findViewById(R.id.rv);
        // Rows arrive from a background request, so the test waits until the grid has laid out
        // children.
        waitFor(() -> grid.getChildCount() > 0);
        assertRows("明星", grid);
        // Tapping the tag at position 4 reloads the grid; the wait checks the first row's
        // movieType because the old rows stay until the new response lands.
        holder(page.findViewById(R.id.check_list), 4).performClick();
        waitFor(() -> "风景".equals(rows(grid).get(0).movieType));
        assertRows("风景", grid);

        holder(grid, 0).performClick();
        // Idling runs the work posted by the click, so the preview dialog exists before
        // getLatestDialog() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // A null prefix makes find() return the first ImageView in the dialog; the wait then
        // covers the asynchronous image load.
        ImageView large = find(preview.getWindow().getDecorView(), ImageView.class, null);
        waitFor(() -> large.getDrawable() != null);
    }

    @Test
    public void menusOpenMusicAndRingListsAndRowTapTogglesPlayback() throws Exception {
        // Each tap that starts playback creates a new player, so the last entry is always the
        // current one.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
        // Every source reports a 60000 ms duration and a 10 ms preparation delay, so prepare
        // finishes as soon as the looper is advanced a little.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        // The wallpaper menu's first entry opens MusicActivity titled "抖音热门".
        RecyclerView list = openMenu(R.id.rb_wallpaper, "MusicActivity", "抖音热门");
        assertRows("抖音", list);
        // Row 0, then row 1 (row 0 stops), then row 1 again (it stops).
        for (int row : new int[] {0, 1}) {
            holder(list, row).performClick();
            waitFor(() -> players.get(players.size() - 1).getState() == State.STARTED);
            // The started player's source must be built from the tapped row's content URL.
            assertEquals(DataSource.toDataSource(rows(list).get(row).content), players.get(players.size() - 1).getDataSource());
        }
        // After the loop, the second-to-last player belongs to row 0 and must have been released
        // when row 1 started.
        assertEquals(State.END, players.get(players.size() - 2).getState());
        holder(list, 1).performClick();
        // Tapping the playing row again releases its own player and creates none, so the last
        // entry is still row 1's.
        assertEquals(State.END, players.get(players.size() - 1).getState());

        assertRows("鼓", openMenu(R.id.rb_clock, "RingActivity", "鼓点"));
    }

    @Test
    public void ringPausedWhilePlaybackIsSetUpStaysSilent() throws Exception {
        // A copy-on-write list because the listener may add from a background thread while the
        // test thread reads.
        List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        CountDownLatch made = new CountDownLatch(1), paused = new CountDownLatch(1);
        // Only players created off the main looper are held: made tells the test the player
        // exists, and paused (at most 5 s) lets the screen pause between creation and start.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> {
            players.add(shadow);
            if (Looper.myLooper() != Looper.getMainLooper()) { // held until the screen has paused
                made.countDown();
                try { paused.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new AssertionError(e); }
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 10));
        RecyclerView list = openMenu(R.id.rb_clock, "RingActivity", "鼓点");
        holder(list, 0).performClick();
        // Waits at most 1 s, then pauses the ring screen either way.
        made.await(1, TimeUnit.SECONDS);
        opened.pause();
        paused.countDown();
        // Ten rounds of 50 ms real sleep and 100 ms looper time let the released background thread
        // finish and its posted work run.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The player created during setup must end released instead of playing, although the
        // screen paused before it was ready.
        assertEquals(State.END, players.get(players.size() - 1).getState());
    }

    @Test
    public void downloadSavesServedBytesAndReportsFailure() throws Exception {
        // Granted up front so the download runs without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        RecyclerView list = openMenu(R.id.rb_wallpaper, "MusicActivity", "抖音热门");
        holder(list, 0).findViewById(R.id.iv_download).performClick();
        String done = "下载完成，下载路径：";
        // The success dialog's text is the prefix in done followed by the saved path; find()
        // matches on that prefix.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, done) != null);
        TextView message = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, done);
        File saved = new File(message.getText().toString().substring(done.length()));
        // The saved file is named after the row's title.
        assertEquals(rows(list).get(0).title, saved.getName());
        String url = rows(list).get(0).content;
        // The server serves files from stubs/server/files under the URL's last path segment, so
        // equal bytes show the download stored the body unchanged.
        File served = new File("stubs/server/files", url.substring(url.lastIndexOf('/') + 1));
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(saved.toPath()));

        // The server now has no files: its 404 is a failure.
        System.setProperty("standin.files", Files.createTempDirectory("none").toString());
        holder(list, 1).findViewById(R.id.iv_download).performClick();
        // A failed download is reported as the toast "下载失败".
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void quotesPageFillsFromCategoryAndTapOpensDetail() throws Exception {
        View page = page(7, WordFragment.class);
        RecyclerView grid = page.findViewById(R.id.rv);
        Banner banner = page.findViewById(R.id.banner);
        waitFor(() -> grid.getChildCount() > 0);
        List<DataModel> shown = new ArrayList<>();
        // Collects the banner's items by index up to getRealCount(); there must be exactly five.
        for (int i = 0; i < banner.getRealCount(); i++) shown.add((DataModel) banner.getAdapter().getData(i));
        assertEquals(5, shown.size());
        // Order matters: banner items, then the horizontal list, then the grid must together equal
        // the whole category query, so the page splits it with no gap or duplicate.
        shown.addAll(rows(page.findViewById(R.id.rv_hor)));
        shown.addAll(rows(grid));
        List<DataModel> quotes = DataRepository.queryByCategory("励志");
        // At least 20 quotes means more than the banner's five, so the other two lists get rows.
        assertTrue(quotes.size() >= 20);
        assertEquals(quotes, shown);

        holder(grid, 0).performClick();
        Activity detail = next("DbDetailActivity");
        // The detail screen's title must show the tapped row's title.
        assertEquals(rows(grid).get(0).title, ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    /** On the image page picks the wallpaper or clock menu, taps its first entry, returns the opened list. */
    private RecyclerView openMenu(int tab, String screen, String title) throws Exception {
        View page = page(6, ImageFragment.class);
        // tab is a radio button inside the image page that switches which menu the horizontal list
        // shows.
        page.findViewById(tab).performClick();
        // 100 ms of looper time lets the menu switch apply before the first entry is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        holder(page.findViewById(R.id.rv_hor), 0).performClick();
        Activity opened = next(screen);
        // The screen's QMUI top bar title confirms which menu entry was opened.
        assertEquals(title, ((QMUITopBarLayout) opened.findViewById(R.id.topBar)).getTopBar().getTitle().toString());
        RecyclerView list = opened.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Idles so pending starts are recorded, takes the next intent started by main, checks its
     * target and builds that activity with the same intent.
     */
    private Activity next(String screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The regex drops everything up to the last dot, so ".activity.MusicActivity" compares as
        // "MusicActivity".
        assertEquals(screen, next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return opened.get();
    }

    /**
     * Clicks child tab of rg_tab, idles so the fragment transaction commits, and returns the view
     * of the first attached fragment of the given type; throws an AssertionError naming the type
     * if none is attached.
     */
    private View page(int tab, Class<? extends Fragment> type) {
        ((RadioGroup) main.findViewById(R.id.rg_tab)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    @SuppressWarnings("unchecked")
    private static List<DataModel> rows(RecyclerView rv) {
        return ((BaseQuickAdapter<DataModel, ?>) rv.getAdapter()).getData();
    }

    private static void assertRows(String type, RecyclerView rv) {
        // At least two rows, each with exactly the given movieType.
        assertTrue(rows(rv).size() >= 2);
        for (DataModel m : rows(rv)) assertEquals(type, m.movieType);
    }

    private static View holder(RecyclerView rv, int position) throws Exception {
        // Waits until that adapter position has a bound view holder; fails through waitFor() if it
        // never appears.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // The condition is checked before each round, so a true condition returns at once;
        // otherwise up to 200 rounds of 20 ms sleep plus 100 ms looper time, about 4 s real and 20
        // s simulated.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Fails if the condition is still false after the last round.
        assertTrue(done.getAsBoolean());
    }

    /** First view of the type under root, with text starting with prefix if one is given. */
    private static <T extends View> T find(View root, Class<T> type, String prefix) {
        // With a prefix the view is cast to TextView, so a prefix only works with TextView types;
        // search is depth-first in child order.
        if (type.isInstance(root) && (prefix == null || ((TextView) root).getText().toString().startsWith(prefix))) {
            return type.cast(root);
        }
        // Non-ViewGroup views never enter the loop because the instanceof check is part of the
        // condition.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, prefix);
            if (found != null) return found;
        }
        return null;
    }
}
