/*
 * Drives the countdown page through a whole cycle: the starting 10-minute display in both text
 * views, a pick of 0 h 1 min 5 s, start and stop, reset while stopped and while running, and a run
 * down to zero. Each step is checked by reading view texts after taps, or after idling for a given
 * number of milliseconds.
 */
package jzfd.fyzmsjjis.kbdwry.timer;

import static jzfd.fyzmsjjis.kbdwry.timer.Screen.idle;
import static org.junit.Assert.assertEquals;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.fragment.TimerFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The countdown page (tab 6). */
@RunWith(RobolectricTestRunner.class)
public class TimerPageTest {
    private final Screen s = new Screen(5, TimerFragment.class);

    @After
    public void close() {
        s.close();
    }

    @Test
    public void pickStartStopReset() {
        assertEquals("00:10:00", s.text(R.id.tv_show_time));
        assertEquals("00 时 10 分 00 秒", s.text(R.id.tv_change_viem));
        s.tap(R.id.btn_show_ad);
        // Picks 0 h, 1 min and 5 s, which is 65 s; every later start in this test counts down from
        // this value.
        Screen.pick(0, 1, 5);
        // The page's own formats after a pick: full-width colons, no space before 秒.
        assertEquals("00：01：05", s.text(R.id.tv_show_time));
        assertEquals("00 时 01 分 05秒", s.text(R.id.tv_change_viem));

        s.tap(R.id.start);
        assertEquals("停止", s.text(R.id.start));
        // Two neighbouring times one second apart are accepted, here and again after the 1000 ms
        // idle.
        s.assertTime(R.id.tv_show_time, "00:01:05", "00:01:04");
        idle(1000);
        s.assertTime(R.id.tv_show_time, "00:01:04", "00:01:03");

        s.tap(R.id.start);
        assertEquals("开始", s.text(R.id.start));
        String stopped = s.text(R.id.tv_show_time);
        idle(3000);
        assertEquals(stopped, s.text(R.id.tv_show_time));

        // Reset sets the display to zero, yet the next start shows 00:01:05 again, so the picked
        // duration survives a reset.
        s.tap(R.id.btn_show_ad2);
        assertEquals("00:00:00", s.text(R.id.tv_show_time));
        // Reset also stops a running countdown.
        s.tap(R.id.start);
        s.assertTime(R.id.tv_show_time, "00:01:05", "00:01:04");
        s.tap(R.id.btn_show_ad2);
        idle(2000);
        assertEquals("00:00:00", s.text(R.id.tv_show_time));
        assertEquals("开始", s.text(R.id.start));
        // At zero it is ready to start again.
        s.tap(R.id.start);
        // 66 s is one second more than the 65 s picked, so the countdown has run out by itself:
        // the display reads zero and the button is back to 开始 without a tap.
        idle(66000);
        assertEquals("00:00:00", s.text(R.id.tv_show_time));
        assertEquals("开始", s.text(R.id.start));
        s.tap(R.id.start);
        assertEquals("停止", s.text(R.id.start));
    }
}
