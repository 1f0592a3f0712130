/*
 * Tests the stopwatch, countdown and focus modes of SecondFragment, picked with rb_tool1, rb_tool2
 * and rb_tool3 on one page whose start and reset buttons and clock text are shared. JUnit builds a
 * new instance per test, so each gets a fresh Screen. Time is advanced with idle() or idleFor() on
 * the main looper; @After closes the screen and puts back the default time zone.
 */
package jzfd.fyzmsjjis.kbdwry.timer;

import static jzfd.fyzmsjjis.kbdwry.timer.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.Chronometer;

import java.time.Duration;
import java.util.TimeZone;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.fragment.SecondFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Stopwatch, countdown and focus page (tab 5). */
@RunWith(RobolectricTestRunner.class)
public class SecondPageTest {
    private final Screen s = new Screen(4, SecondFragment.class);
    /**
     * Saved so the zone change in the stopwatch test is undone after it.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void close() {
        s.close();
        TimeZone.setDefault(zone);
    }

    // Robolectric shows no window, so the chronometer text only changes on setBase.
    private long elapsed() {
        // Measured from the chronometer's base rather than its text.
        return SystemClock.elapsedRealtime() - ((Chronometer) s.root.findViewById(R.id.chronometer)).getBase();
    }

    @Test
    public void stopwatchSavesLapAndResumes() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata")); // a half-hour offset must not reach the lap
        // An empty lap list shows only the placeholder.
        assertEquals("暂无记录|", texts(s.root.findViewById(R.id.list1)));
        s.tap(R.id.start);
        assertEquals("暂停", s.text(R.id.start));
        // 75 s of looper time gives a lap of "01:15".
        idle(75000);
        s.tap(R.id.start);
        // Tapping start while running asks whether to end timing.
        assertTrue(dialogText().contains("结束计时吗?"));
        press(dialog(), "结束");
        assertEquals("计次1|01:15|", texts(s.root.findViewById(R.id.list1)));
        assertEquals("开始", s.text(R.id.start));
        s.tap(R.id.start);
        // 3725 s is 1 h 2 min 5 s, shown as "1:02:05" with no leading zero on the hour.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3725));
        s.tap(R.id.start);
        press(dialog(), "结束");
        assertEquals("计次1|01:15|计次2|1:02:05|", texts(s.root.findViewById(R.id.list1)));

        s.tap(R.id.start);
        idle(3000);
        s.tap(R.id.start);
        press(dialog(), "继续计时");
        // "继续计时" keeps running: the 3 s shown so far, then 2 s more give 5000 ms within 50 ms.
        assertEquals("00:03", s.text(R.id.chronometer));
        idle(2000);
        assertEquals(5000, elapsed(), 50);
    }

    @Test
    public void countdownFromPickedTime() {
        s.check(R.id.rb_tool2);
        // The countdown starts at ten minutes.
        assertEquals("00:10:00", s.text(R.id.tv_clock_time));
        s.tap(R.id.tv_clock_time);
        // Hour 0, minute 1, second 5 make "00:01:05".
        pick(0, 1, 5);
        s.check(R.id.rb_tool1);   // away and back: the picked length stays
        s.check(R.id.rb_tool2);
        assertEquals("00:01:05", s.text(R.id.tv_clock_time));
        s.tap(R.id.start);
        s.assertTime(R.id.tv_clock_time, "00:01:05", "00:01:04");
        idle(2000);
        s.assertTime(R.id.tv_clock_time, "00:01:03", "00:01:02");
        // No picker while it runs.
        s.tap(R.id.tv_clock_time);
        assertEquals("正在倒计时", ShadowToast.getTextOfLatestToast());
        // 63 s more uses up the 65 s, so the clock reads zero and the button shows "开始" again.
        idle(63000);
        assertEquals("00:00:00", s.text(R.id.tv_clock_time));
        assertEquals("开始", s.text(R.id.start));
        s.tap(R.id.start);
        // Starting again counts down from the picked 1:05, not from zero.
        s.assertTime(R.id.tv_clock_time, "00:01:05", "00:01:04");
        assertEquals("暂停", s.text(R.id.start));
    }

    @Test
    public void focusEndsWithSuccessDialog() {
        s.check(R.id.rb_tool3);
        // Focus starts at 30 minutes; one wheel sets the minutes, so pick(2) shows "02:00".
        assertEquals("30:00", s.text(R.id.tv_clock_time));
        s.tap(R.id.tv_clock_time);
        pick(2);
        assertEquals("02:00", s.text(R.id.tv_clock_time));
        s.tap(R.id.start);
        idle(1000);
        s.assertTime(R.id.tv_clock_time, "01:59", "01:58");
        s.tap(R.id.tv_clock_time);
        assertEquals("正在番茄钟", ShadowToast.getTextOfLatestToast());
        // Two more minutes end the focus and show the success dialog.
        idle(2 * 60 * 1000);
        assertTrue(dialogText().contains("恭喜您，专注成功"));
        press(dialog(), "确认");
        assertFalse(dialog().isShowing());
        assertEquals("开始", s.text(R.id.start));
        s.tap(R.id.start);
        // The latest dialog is still the dismissed success one, so no new dialog appeared on
        // start.
        assertFalse(dialog().isShowing());
        idle(1000);
        s.assertTime(R.id.tv_clock_time, "01:59", "01:58");
    }

    @Test
    public void closingThePageEndsARunningCountdownOrFocus() {
        s.check(R.id.rb_tool2);
        s.tap(R.id.start);
        // Closes while the countdown runs; the second Screen builds a new MainActivity for the
        // focus run.
        s.close();
        Screen focus = new Screen(4, SecondFragment.class);
        focus.check(R.id.rb_tool3);
        focus.tap(R.id.tv_clock_time);
        pick(1);
        focus.tap(R.id.start);
        focus.close();
        // No tick or end dialog reaches the closed pages.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertFalse(dialogText().contains("恭喜您"));
    }

    @Test
    public void resetZeroes() {
        s.tap(R.id.start);
        s.tap(R.id.reset);
        s.tap(R.id.start); // the stopwatch starts again, no dialog
        assertEquals("暂停", s.text(R.id.start));
        // Null because no dialog has been shown in this test.
        assertNull(dialog());
        s.check(R.id.rb_tool2);
        s.tap(R.id.start);
        idle(3000);
        s.tap(R.id.reset);
        // Reset zeroes a running countdown and stops it, so 3 s later it still reads zero.
        assertEquals("00:00:00", s.text(R.id.tv_clock_time));
        assertEquals("开始", s.text(R.id.start));
        idle(3000);
        assertEquals("00:00:00", s.text(R.id.tv_clock_time));
    }

    @Test
    public void switchingModesStopsTheRunningOne() {
        s.tap(R.id.start);
        idle(4000);
        s.check(R.id.rb_tool2);
        // Leaving the stopwatch resets its base to now and its button label.
        assertEquals(0, elapsed(), 50);
        assertEquals("开始", s.text(R.id.start));
        s.tap(R.id.start);
        idle(2000);
        s.check(R.id.rb_tool3);
        idle(3000);
        // Moving from a running countdown to focus stops it: 3 s later the shared clock text still
        // shows focus's untouched 30:00.
        assertEquals("30:00", s.text(R.id.tv_clock_time));
        s.tap(R.id.start);
        idle(2000);
        String focus = s.text(R.id.tv_clock_time);
        s.check(R.id.rb_tool1);
        idle(3000);
        // Moving from a running focus to the stopwatch leaves the clock text frozen at the value
        // it had.
        assertEquals(focus, s.text(R.id.tv_clock_time));
        assertEquals("开始", s.text(R.id.start));
    }
}
