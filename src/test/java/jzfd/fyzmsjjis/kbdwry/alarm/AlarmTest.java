/*
 * Drives the alarm feature end to end on Robolectric: open builds MainActivity and picks the
 * AlarmClockFragment view, list and rows lay out and read its ListView, and assertLabelFor checks
 * the next-alarm text against the clock. Rows are changed through the UI or by writing the clocks
 * table directly, as openWithThirdRow and ringNow do. ringNow stores one due alarm and runs
 * ClockService; the ringing tests then start the SuspendwindowService it asked for and check
 * sound, vibration, window and the stored switch.
 */
package jzfd.fyzmsjjis.kbdwry.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.AddClockActivity;
import jzfd.fyzmsjjis.kbdwry.activity.MainActivity;
import jzfd.fyzmsjjis.kbdwry.fragment.AlarmClockFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.SuspensionFragment;
import jzfd.fyzmsjjis.kbdwry.view.clock.ClockBean;
import jzfd.fyzmsjjis.kbdwry.view.clock.ClockService;
import jzfd.fyzmsjjis.kbdwry.view.clock.MyDatabaseHelper;
import jzfd.fyzmsjjis.kbdwry.view.clock.suspension.SuspendwindowService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The alarm page in MainActivity, AddClockActivity and the ringing ClockService, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    private ActivityController<MainActivity> ctl;
    private MainActivity main;
    private View page;
    /**
     * Which list rows() and tapRow() read; firstTwoRowsRefuseLongPressAndTap switches it per page.
     */
    private int listId = R.id.list_itmes;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by ringNow; shares the app's database file.
     */
    private SQLiteDatabase db;
    /**
     * The due alarm's time in H:mm, as stored by ringNow and shown in the window.
     */
    private String time;

    private void open() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        main = ctl.get();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof AlarmClockFragment) page = f.getView();
    }

    @After
    public void close() {
        if (ctl != null) ctl.pause().stop().destroy(); // unregisters the pages from EventBus
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        ListView l = page.findViewById(listId);
        // Measuring and laying out at 1000 by 3000 px makes the ListView create its row views,
        // which getChildAt and performItemClick need.
        l.measure(0, 0);
        l.layout(0, 0, 1000, 3000);
        return l;
    }

    private String rows() {
        StringBuilder s = new StringBuilder();
        ListView l = list();
        for (int i = 0; i < l.getCount(); i++) {
            ClockBean c = (ClockBean) l.getItemAtPosition(i);
            // Each row becomes time, space, repeat and switch, then ';', e.g. "7:30 每天1;".
            s.append(c.getTime()).append(' ').append(c.getRepeat()).append(c.getIsSwitchOn()).append(';');
        }
        return s.toString();
    }

    /** The label must name the minutes from now until h:m (tomorrow if passed), within a minute. */
    private void assertLabelFor(int h, int m) {
        String label = ((TextView) page.findViewById(R.id.tv_clock)).getText().toString();
        // Accepts "N小时M分钟后响铃" or just "M分钟后响铃"; the hours group is optional.
        Matcher x = Pattern.compile("(?:(\\d+)小时)?(\\d+)分钟后响铃").matcher(label);
        assertTrue(label, x.matches());
        // For "1小时5分钟后响铃" got is 1*60 + 5 = 65.
        int got = (x.group(1) == null ? 0 : Integer.parseInt(x.group(1)) * 60) + Integer.parseInt(x.group(2));
        Calendar now = Calendar.getInstance();
        // Minutes until h:m in 1..1440: at 7:31 for 7:30, 450 - 451 - 1 = -2, floorMod gives 1438,
        // plus 1 is 1439; at exactly 7:30 the result is 1440, a full day, never 0.
        int want = Math.floorMod(h * 60 + m - now.get(Calendar.HOUR_OF_DAY) * 60 - now.get(Calendar.MINUTE) - 1, 1440) + 1;
        // One minute of slack covers the clock turning over between the page's calculation and
        // this one.
        assertTrue(label + " vs " + want, Math.abs(got - want) <= 1);
    }

    private Dialog tapRow(int i) {
        ListView l = list();
        l.performItemClick(l.getChildAt(i), i, l.getItemIdAtPosition(i));
        idle();
        // May return a dialog from earlier in the test if the tap showed none.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void firstOpenListsDefaultsAndNextAlarm() {
        open();
        // The first open fills the empty table with these two rows; 1 means switched on.
        assertEquals("7:30 每天1;8:30 仅一次1;", rows());
        assertLabelFor(7, 30);
    }

    @Test
    public void addAlarmShowsInListAndMovesLabel() {
        // Grants the overlay permission, so the add button opens AddClockActivity instead of the
        // overlay settings.
        ShadowSettings.setCanDrawOverlays(true);
        open();
        page.findViewById(R.id.qibAdd).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddClockActivity.class.getName(), next.getComponent().getClassName());
        AddClockActivity add = Robolectric.buildActivity(AddClockActivity.class, next).setup().get();
        TimePicker picker = add.findViewById(R.id.tp_clock);
        picker.setHour(6);
        picker.setMinute(45);
        add.findViewById(R.id.rb_once).performClick();
        add.findViewById(R.id.btn_clock_save).performClick();
        idle();
        assertTrue(add.isFinishing());
        // The new row is appended after the defaults, in insertion order.
        assertEquals("7:30 每天1;8:30 仅一次1;6:45 仅一次1;", rows());
        assertLabelFor(6, 45);
    }

    @Test
    public void addWithoutOverlayPermissionOpensThatSetting() {
        // Robolectric reports no overlay permission by default, so the add button opens the
        // settings page and shows a toast instead.
        open();
        page.findViewById(R.id.qibAdd).performClick();
        idle();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, next.getAction());
        assertEquals("package:" + main.getPackageName(), next.getDataString());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    /** Opens with a third alarm after the two defaults. */
    private void openWithThirdRow() {
        open();
        ContentValues v = new ContentValues();
        v.put("time", "9:15");
        v.put("repeat", "每天");
        v.put("isSwitchOn", 1);
        v.put("ifVibrate", "否");
        // create_time stays null in this row.
        new MyDatabaseHelper(app, "Items.db", null, 1).getWritableDatabase().insert("clocks", null, v);
        ctl.pause().resume(); // the page rereads the table
        idle();
    }

    @Test
    public void tapAndConfirmDeletesRow() {
        openWithThirdRow();
        // Row 2 is the inserted 9:15 alarm, the first one that may be deleted.
        Dialog d = tapRow(2);
        assertEquals("您确定删除吗", ((TextView) d.findViewById(R.id.tv_dialog_content)).getText().toString());
        d.findViewById(R.id.btn_dialog_confirm).performClick();
        idle();
        // CommomDialog's confirm does not dismiss, so a closed dialog shows the page's listener
        // did.
        assertFalse(d.isShowing());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7:30 每天1;8:30 仅一次1;", rows());
    }

    @Test
    public void cancelDeletesNothing() {
        openWithThirdRow();
        Dialog d = tapRow(2);
        d.findViewById(R.id.btn_dialog_cancel).performClick();
        idle();
        assertFalse(d.isShowing());
        assertEquals("7:30 每天1;8:30 仅一次1;9:15 每天1;", rows());
    }

    /** On the alarm page and on the floating-clock page's list. */
    @Test
    public void firstTwoRowsRefuseLongPressAndTap() {
        open();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof AlarmClockFragment || f instanceof SuspensionFragment)) continue;
            page = f.getView();
            // The two pages use different list ids.
            listId = f instanceof AlarmClockFragment ? R.id.list_itmes : R.id.clockItmesList;
            for (int i = 0; i < 2; i++) {
                // Counting toasts, not reading the latest text, proves the hold and the tap each
                // showed one.
                int toasts = ShadowToast.shownToastCount();
                hold(i); // the refused long press is consumed: no tap follows it
                assertEquals(toasts + 1, ShadowToast.shownToastCount());
                // Null proves the refused hold opened no delete dialog.
                assertNull(ShadowDialog.getLatestDialog());
                tapRow(i);
                assertEquals(toasts + 2, ShadowToast.shownToastCount());
                assertEquals("默认闹钟不能删除", ShadowToast.getTextOfLatestToast());
            }
            assertEquals("7:30 每天1;8:30 仅一次1;", rows());
        }
    }

    /** A finger held on the row past the long-press time, then lifted. */
    private void hold(int i) {
        ListView l = list();
        // Five pixels below the row's top keeps the touch inside row i.
        float y = l.getChildAt(i).getTop() + 5;
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // One second of main-looper time passes the long-press timeout before the finger lifts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Same down time as the ACTION_DOWN, so the ListView sees one gesture.
        l.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, y, 0));
        idle();
    }

    /** Stores the only alarm, 仅一次 with vibration at this minute, and runs ClockService as the page started it. */
    private long ringNow() throws Exception {
        open();
        // The service as the page started it last (stop, then start again).
        Intent clock = null;
        // Drains every recorded start and keeps the last ClockService intent.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; )
            if (i.getComponent().getClassName().equals(ClockService.class.getName())) clock = i;
        // From second 58 the minute could change before ClockService checks; sleeping 3 s moves
        // into the next minute, e.g. 10:59:58 becomes 11:00:01 and time is "11:00".
        if (Calendar.getInstance().get(Calendar.SECOND) >= 58) Thread.sleep(3000);
        Calendar now = Calendar.getInstance();
        // Hour unpadded, minute padded, e.g. 9:05, matching the stored format.
        time = now.get(Calendar.HOUR_OF_DAY) + ":" + String.format("%02d", now.get(Calendar.MINUTE));
        db = new MyDatabaseHelper(app, "Items.db", null, 1).getWritableDatabase();
        db.delete("clocks", null, null); // only this alarm is due
        ContentValues v = new ContentValues();
        v.put("time", time);
        v.put("repeat", "仅一次");
        v.put("isSwitchOn", 1);
        v.put("ifVibrate", "是");
        long id = db.insert("clocks", null, v);
        ((Map<?, ?>) clockService("lastRung")).clear(); // it keeps the ids that rang this minute across tests
        // Flags 0 and start id 1; building the service from the page's intent keeps any extras it
        // passed.
        Robolectric.buildService(ClockService.class, clock).create().startCommand(0, 1);
        return id;
    }

    /**
     * Reads a private static field of ClockService by reflection.
     */
    private static Object clockService(String staticField) throws Exception {
        Field f = ClockService.class.getDeclaredField(staticField);
        f.setAccessible(true);
        return f.get(null);
    }

    @Test
    public void dueOnceAlarmRingsVibratesAndIsSwitchedOff() throws Exception {
        long id = ringNow();
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // The ringing ClockService asks for SuspendwindowService; it is the next recorded start.
        Intent window = shadowOf(app).getNextStartedService();
        assertEquals(SuspendwindowService.class.getName(), window.getComponent().getClassName());
        SuspendwindowService ws = Robolectric.buildService(SuspendwindowService.class, window).create().startCommand(0, 1).get();
        ShadowWindowManagerImpl wm = Shadow.extract(ws.getSystemService(Context.WINDOW_SERVICE));
        // The window added last is the alarm's.
        View shown = wm.getViews().get(wm.getViews().size() - 1);
        assertEquals(time, ((TextView) shown.findViewById(R.id.tv_alarm_time)).getText().toString());
        Cursor c = db.rawQuery("select isSwitchOn from clocks where id=?", new String[]{"" + id});
        assertTrue(c.moveToFirst());
        // A 仅一次 alarm is switched off once it rings.
        assertEquals(0, c.getInt(0));
        c.close();
        shown.findViewById(R.id.btn_alarm_close).performClick();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(wm.getViews().contains(shown));
    }

    @Test
    @Config(shadows = RefusedOverlay.class)
    public void withoutTheWindowTheRingStopsAfterAMinute() throws Exception {
        // Registers the default alarm sound as 30 s of media with no preparation delay, so
        // ShadowMediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        ringNow();
        // ClockService keeps the playing MediaPlayer in its static player field.
        MediaPlayer sound = (MediaPlayer) clockService("player");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // With RefusedOverlay, showWindow fails and the toast branch runs.
        Robolectric.buildService(SuspendwindowService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        assertEquals("闹钟 " + time + " 响铃", ShadowToast.getTextOfLatestToast());
        // At 59 s the stop posted on ringTimeout has not run yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(sound.isPlaying());
        assertTrue(shadowOf(vibrator).isVibrating());
        // The sixtieth second runs ClockService.stopRinging, which leaves the player in END, the
        // state after release.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
    }

    /** The system refusing a window over other apps, as it does without the permission. */
    @Implements(className = "android.view.WindowManagerImpl", isInAndroidSdk = false)
    public static class RefusedOverlay extends ShadowWindowManagerImpl {
        @Implementation
        @Override
        public void addView(View view, ViewGroup.LayoutParams params) {
            // BadTokenException is a RuntimeException, which showWindow catches.
            if (((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                throw new WindowManager.BadTokenException("permission denied for window type");
            super.addView(view, params);
        }
    }
}
