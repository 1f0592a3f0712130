/*
 * Robolectric tests for the flip-clock tab of MainActivity (the third tab), its settings screen
 * and its full-screen activity. Before each test the cached settingInfo and the "full_screen"
 * preference are cleared, so the default style applies: vertical, #0f0f0f digits on white. Every
 * activity launched through open is recorded and destroyed in close, before main. assertStyle
 * pauses and resumes main so the page re-reads the saved style. Clock checks read flip_text inside
 * bit_3, bit_4 and bit_5, which the tests compare with the wall clock's hours, minutes and
 * seconds.
 */
package jzfd.fyzmsjjis.kbdwry.fullscreen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.*;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.*;
import jzfd.fyzmsjjis.kbdwry.fragment.FullScreenFragment;
import jzfd.fyzmsjjis.kbdwry.view.second.settingInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FullScreenTest {
    /**
     * Controllers for every activity a test launched, kept so close can destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ActivityController<MainActivity> main;
    private View page;

    @Before
    public void openPage() throws Exception {
        resetSettingInfo();
        // Removes a style confirmed by a previous test.
        SPUtils.getInstance().remove("full_screen");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((RadioGroup) main.get().findViewById(R.id.rg_tab)).getChildAt(2).performClick();
        idle();
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof FullScreenFragment) page = f.getView();
        }
    }

    @After
    public void close() throws Exception {
        // Child activities are destroyed first, then main, so nothing outlives the test.
        for (ActivityController<?> c : opened) c.destroy();
        main.destroy();
        resetSettingInfo();
    }

    private static void resetSettingInfo() throws Exception {
        // settingInfo keeps the preferences of the first App it saw.
        Field f = settingInfo.class.getDeclaredField("mSettingInfo");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void pagePreviewsCurrentTime() {
        // The preview was drawn before now was read, so a minute boundary may fall between them.
        // For example, a shown "1059" against a now of "1100" passes through the earlier-minute
        // check.
        Calendar now = Calendar.getInstance();
        View clock = page.findViewById(R.id.clock_view_vertical);
        assertEquals(View.VISIBLE, clock.getVisibility());
        String hhmm = digits(clock, R.id.bit_3) + digits(clock, R.id.bit_4);
        // %<tM reuses the argument of %tH, so this formats one Calendar as HHmm, for example
        // "0930".
        String at = String.format("%tH%<tM", now);
        now.add(Calendar.MINUTE, -1);
        assertTrue(hhmm, hhmm.equals(at) || hhmm.equals(String.format("%tH%<tM", now)));
    }

    @Test
    public void styleIsKeptOnlyOnConfirm() {
        int red = Color.parseColor("#e53935");
        for (int button = 0; button < 2; button++) {   // top bar: 0 back, 1 confirm
            Activity settings = openSettings();
            // Switches to horizontal, so the default vertical clock on the page shows whether the
            // change was kept.
            settings.findViewById(R.id.tv_orientation_horizontal).performClick();
            tap(settings, R.id.recycler_view_font_color, 3);
            tap(settings, R.id.recycler_view_bg_color, 3);
            View swatch = ((RecyclerView) settings.findViewById(R.id.recycler_view_font_color)).findViewHolderForAdapterPosition(3).itemView;
            // The tapped swatch must show red as its fill in the settings list.
            assertEquals(red, ((GradientDrawable) swatch.findViewById(R.id.item_full_screen_color_bg).getBackground()).getColor().getDefaultColor());
            buttons(settings.findViewById(R.id.top_bar)).get(button).performClick();
            // Both back and confirm finish the settings screen. Only confirm saves the style.
            assertTrue(settings.isFinishing());
            // After back, the page must still show the default vertical style.
            if (button == 0) assertStyle(page, true, Color.parseColor("#0f0f0f"), Color.WHITE);
        }
        // After confirm: horizontal, font #e53935, and background 0xffc62828 from preset 3 of the
        // background list.
        assertStyle(page, false, red, 0xffc62828);
        // The full-screen activity reads the same saved style.
        assertStyle(openFullScreen().getWindow().getDecorView(), false, red, 0xffc62828);
    }

    @Test
    public void customFontColourIsKept() {
        Activity settings = openSettings();
        tap(settings, R.id.recycler_view_font_color, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View gradient = dialog.findViewById(R.id.viewColor);
        // A single DOWN at mid-width, 50 px from the top, picks a colour from the gradient.
        gradient.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, gradient.getWidth() / 2f, 50, 0));
        dialog.findViewById(R.id.btnOk).performClick();
        // The settings screen's own clock preview shows the picked colour before it is confirmed.
        int picked = flipText(settings.findViewById(R.id.clock_view_vertical), R.id.bit_3).getCurrentTextColor();
        assertNotEquals(Color.parseColor("#0f0f0f"), picked);
        buttons(settings.findViewById(R.id.top_bar)).get(1).performClick();
        // Orientation was never changed, so the page stays vertical.
        assertStyle(page, true, picked, Color.WHITE);
    }

    @Test
    public void fullScreenClockTicksAndClosesOnBack() throws Exception {
        Activity full = openFullScreen();
        View clock = full.findViewById(R.id.clock_view_vertical);
        int shown = Integer.parseInt(digits(clock, R.id.bit_5));
        // The clock reads the wall clock: let its second pass, then run a second of the looper.
        while (Calendar.getInstance().get(Calendar.SECOND) == shown) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Wraps at 60: a shown "59" expects "00". %02d adds the leading zero.
        assertEquals(String.format("%02d", (shown + 1) % 60), digits(clock, R.id.bit_5));
        full.onBackPressed();
        assertTrue(full.isFinishing());
    }

    @Test
    public void fullScreenClockCatchesUpAfterAPause() throws Exception {
        Activity full = openFullScreen();
        // The last controller added is the full-screen activity just opened.
        ActivityController<?> c = opened.get(opened.size() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.pause();
        // The pause must stop ticks, so after resume the display has to jump to the current time
        // rather than carry on from where it stopped.
        Thread.sleep(3000);   // the wall clock moves on while no tick runs
        c.resume();
        // before and after bracket the single tick, so the shown time may equal either one.
        String before = String.format("%tH%<tM%<tS", Calendar.getInstance());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        String after = String.format("%tH%<tM%<tS", Calendar.getInstance());
        for (int id : new int[]{R.id.clock_view_vertical, R.id.clock_view_horizontal}) {
            View clock = full.findViewById(id);
            String shown = digits(clock, R.id.bit_3) + digits(clock, R.id.bit_4) + digits(clock, R.id.bit_5);
            assertTrue(shown + " vs " + after, shown.equals(before) || shown.equals(after));
        }
    }

    private Activity openSettings() {
        // The first ImageButton in the page's top bar opens the settings screen.
        buttons(page.findViewById(R.id.top_bar)).get(0).performClick();
        return open(FullScreenSettingActivity.class);
    }

    private Activity openFullScreen() {
        // On this page ib_back launches the full-screen activity.
        page.findViewById(R.id.ib_back).performClick();
        idle();
        return open(FullScreenActivity.class);
    }

    private Activity open(Class<? extends Activity> cls) {
        // Checking the class catches a click that launched a different screen.
        android.content.Intent next = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, so its views are laid out.
        ActivityController<?> c = Robolectric.buildActivity(cls, next).setup();
        opened.add(c);
        return c.get();
    }

    /** Resumes the page (it re-reads the style) and checks the clock under root. */
    private void assertStyle(View root, boolean vertical, int font, int bg) {
        // Pausing and resuming makes the page reload the saved style.
        main.pause().resume();
        idle();
        View v = root.findViewById(R.id.clock_view_vertical), h = root.findViewById(R.id.clock_view_horizontal);
        assertEquals(vertical, v.getVisibility() == View.VISIBLE);
        assertEquals(!vertical, h.getVisibility() == View.VISIBLE);
        TextView text = flipText(vertical ? v : h, R.id.bit_4);
        assertEquals(font, text.getCurrentTextColor());
        // The digit background is a GradientDrawable; its default colour is the chosen background.
        assertEquals(bg, ((GradientDrawable) text.getBackground()).getColor().getDefaultColor());
    }

    private static List<ImageButton> buttons(View v) {
        List<ImageButton> out = new ArrayList<>();
        if (v instanceof ImageButton) out.add((ImageButton) v);
        // Depth-first in child order, so list indices follow the layout order of the buttons.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(buttons(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    private static void tap(Activity a, int list, int position) {
        ((RecyclerView) a.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static TextView flipText(View clock, int bit) {
        // Each bit is a container whose flip_text holds two digits.
        return clock.findViewById(bit).findViewById(R.id.flip_text);
    }

    private static String digits(View clock, int bit) {
        return flipText(clock, bit).getText().toString();
    }

    private static void idle() {
        // Runs only due tasks; the clock is not advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
