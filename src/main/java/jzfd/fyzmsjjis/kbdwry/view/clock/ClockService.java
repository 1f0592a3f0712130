/*
 * A started, unbound service: each onStartCommand cancels any pending tick and runs one at once,
 * and each tick reschedules itself on the main looper for the next minute boundary. Ringing state
 * is static, so the alarm window can stop it through stopRinging without holding the service.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jzfd.fyzmsjjis.kbdwry.entity.StopAudioEvent;
import jzfd.fyzmsjjis.kbdwry.view.clock.suspension.SuspendwindowService;

/**
 * Checks table "clocks" on start and at every minute boundary; each enabled alarm due this minute
 * rings once: sound, vibration when ifVibrate is 是, and the alarm window. A 仅一次 alarm is then
 * switched off. A ring lasts until the window's button stops it, or a minute when there is no
 * window.
 */
public class ClockService extends Service {
    private static final String TAG = "ClockService";
    private static final long MINUTE = 60 * 1000L;
    /**
     * No delay, 800 ms on, 600 ms off; the repeat index of 0 loops the whole pattern until
     * cancelled.
     */
    private static final long[] VIBRATE_PATTERN = {0, 800, 600};

    /**
     * Static so the static stopRinging can reach the sound and vibration of the last ring.
     */
    private static MediaPlayer player;
    private static Vibrator vibrator;
    /** Alarm id -> minute (millis / MINUTE) it last rang; static so a restart does not ring it again. */
    private static final Map<Integer, Long> lastRung = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            checkClocks();
            // Delay to the next whole minute, e.g. 42.3 s into a minute it is 17,700 ms, so checks
            // land just after each boundary and do not drift.
            handler.postDelayed(this, MINUTE - System.currentTimeMillis() % MINUTE);
        }
    };
    private MyDatabaseHelper dbHelper;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        dbHelper = new MyDatabaseHelper(this, "Items.db", null, 1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart may deliver a null intent, so the flag is read with a null check and
        // only logged.
        String flag = intent == null ? null : intent.getStringExtra("flag");
        Log.i(TAG, "started by " + flag);
        // Removing first keeps repeated starts from stacking several minute loops.
        handler.removeCallbacks(tick);
        tick.run();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        dbHelper.close();
        super.onDestroy();
    }

    /** Rings every enabled alarm whose "H:mm" is the current minute and has not rung in it yet. */
    private void checkClocks() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        // Minutes since the epoch name this exact minute, unlike hour and minute, which repeat
        // every day.
        long minuteKey = now.getTimeInMillis() / MINUTE;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // Ids of one-time alarms are collected and switched off after the cursor is closed, not
        // while it is being read.
        List<Integer> once = new ArrayList<>();
        // Only enabled rows are read; time is parsed as hour:minute, so 7:05 and 07:05 both match
        // 7 and 5.
        Cursor cursor = db.query("clocks", null, "isSwitchOn=?", new String[]{"1"}, null, null, null);
        while (cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
            String time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
            String[] parts = time.split(":");
            if (Integer.parseInt(parts[0]) != hour || Integer.parseInt(parts[1]) != minute) {
                continue;
            }
            // A second tick in the same minute, e.g. from another onStartCommand, finds the key
            // and skips the alarm.
            Long rung = lastRung.get(id);
            if (rung != null && rung == minuteKey) {
                continue;
            }
            lastRung.put(id, minuteKey);
            ring(time, "是".equals(cursor.getString(cursor.getColumnIndexOrThrow("ifVibrate"))));
            if ("仅一次".equals(cursor.getString(cursor.getColumnIndexOrThrow("repeat")))) {
                once.add(id);
            }
        }
        cursor.close();
        for (int id : once) {
            ContentValues values = new ContentValues();
            values.put("isSwitchOn", 0);
            db.update("clocks", values, "id=?", new String[]{String.valueOf(id)});
        }
    }

    private void ring(String time, boolean vibrate) {
        // StopAudioEvent goes out before any sound starts.
        EventBus.getDefault().post(new StopAudioEvent());
        // A ring still playing is stopped first, so only one player and one vibration run at a
        // time.
        stopRinging();
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM).build());
            mp.setDataSource(this, uri);
            mp.setLooping(true);
            mp.prepare();
            mp.start();
            // Stored only after start succeeds; on failure the player is released and player stays
            // null, while vibration and the window still follow.
            player = mp;
        } catch (Exception e) {
            Log.w(TAG, "alarm sound not playable", e);
            mp.release();
        }
        if (vibrate) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createWaveform(VIBRATE_PATTERN, 0));
            } else {
                vibrator.vibrate(VIBRATE_PATTERN, 0);
            }
        }
        // The alarm window gets the ring time as its "time" extra.
        startService(new Intent(this, SuspendwindowService.class).putExtra("time", time));
    }

    /** Stops the current alarm sound and vibration; called by the alarm window's button. */
    public static void stopRinging() {
        // Each part is nulled after it is stopped, so repeated calls do nothing.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }
}
