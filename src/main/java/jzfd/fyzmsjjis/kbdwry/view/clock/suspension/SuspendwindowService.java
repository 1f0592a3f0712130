/*
 * onStartCommand reads the alarm time from the intent and, on the first start, asks showWindow to
 * inflate float_alarm and add it through WindowManager; later starts reuse floatView and only
 * change the time text. If adding fails it falls back to a toast and schedules
 * ClockService.stopRinging on the static ringTimeout handler. The close button and onDestroy both
 * go through removeWindow, which clears floatView so a second call does nothing.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock.suspension;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.view.clock.ClockService;

/**
 * Shows a ringing alarm (extra "time") in a window over other apps; its button stops the ring and
 * closes the window. Without the window a toast tells of the alarm and the ring stops after a
 * minute. A start without "time" shows nothing.
 */
public class SuspendwindowService extends Service {
    /** Stops a ring that has no window; static so a later ring replaces the pending stop. */
    private static final Handler ringTimeout = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private View floatView;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is treated like a start without the extra.
        String time = intent == null ? null : intent.getStringExtra("time");
        if (time == null) {
            // With a window up the service stays, so a bare start does not close a ringing alarm.
            if (floatView == null) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        if (floatView == null && !showWindow()) {
            Toast.makeText(this, "闹钟 " + time + " 响铃", Toast.LENGTH_LONG).show();
            // Dropping the earlier stop first means that with two windowless alarms 30 s apart the
            // ring goes on until 60 s after the second.
            ringTimeout.removeCallbacksAndMessages(null);
            ringTimeout.postDelayed(ClockService::stopRinging, 60 * 1000L);
            // Stops only if no later start has arrived; stopSelf ignores an older start id.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ((TextView) floatView.findViewById(R.id.tv_alarm_time)).setText(time);
        return START_NOT_STICKY;
    }

    /** False when the window may not be added (no overlay permission). */
    private boolean showWindow() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        View view = LayoutInflater.from(this).inflate(R.layout.float_alarm, null);
        view.findViewById(R.id.btn_alarm_close).setOnClickListener(v -> {
            ClockService.stopRinging();
            removeWindow();
            // onDestroy then runs removeWindow again, which finds floatView null.
            stopSelf();
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.CENTER;
        try {
            // addView throws when the system refuses the window type; floatView then stays null
            // and the inflated view is dropped.
            windowManager.addView(view, params);
        } catch (RuntimeException e) {
            Log.w("SuspendwindowService", "overlay not allowed", e);
            return false;
        }
        floatView = view;
        return true;
    }

    private void removeWindow() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    @Override
    public void onDestroy() {
        removeWindow();
        super.onDestroy();
    }
}
