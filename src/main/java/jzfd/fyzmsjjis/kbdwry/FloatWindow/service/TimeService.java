/*
 * Shows a clock in a floating overlay window and keeps it current. Each start command reads the
 * time format and background from its extras, adds the window on the first start, then restyles
 * it; a main-thread ticker redraws the time every second until the window is removed. The static
 * running reference lets FloatWindowSync restyle the live window, and an EventBus subscription
 * lets a TimeEvent switch the pattern. The close button or onDestroy removes the window and clears
 * the static state.
 */
package jzfd.fyzmsjjis.kbdwry.FloatWindow.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.entity.TimeEvent;
import jzfd.fyzmsjjis.kbdwry.view.second.settingInfo;

/**
 * Floating clock window over other apps. Extras: "timeFormat" (0 = "hh:mm:ss", 1 = "HH:mm:ss"),
 * "bgResId" (-1 none), "bgPicPath" ("" none). Colours come from settingInfo.
 */
public class TimeService extends Service {

    /**
     * True exactly while the floating window is shown.
     */
    public static boolean isRunning = false;

    /**
     * Set in addWindow once the view is attached; removeWindow clears it only if it still points
     * at this instance.
     */
    private static TimeService running;

    /**
     * Bound to the main looper, so ticks and view updates run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WindowManager windowManager;
    private View floatView;
    private View content;
    private TextView tvTime;
    private TextView tvClose;
    private ImageView ivBg;
    private String pattern = "hh:mm:ss";

    /**
     * Draws the time, then reposts itself one second later; the chain ends only when removeWindow
     * removes it.
     */
    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showTime();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * The service whose window is up, or null.
     */
    public static TimeService getRunning() {
        return running;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defaults apply when the intent is null or an extra is missing: 12 h pattern and no
        // picture.
        int timeFormat = 0;
        int bgResId = -1;
        String bgPicPath = "";
        if (intent != null) {
            timeFormat = intent.getIntExtra("timeFormat", 0);
            bgResId = intent.getIntExtra("bgResId", -1);
            String path = intent.getStringExtra("bgPicPath");
            if (path != null) {
                bgPicPath = path;
            }
        }
        pattern = timeFormat == 1 ? "HH:mm:ss" : "hh:mm:ss";
        // An existing window is reused, so a second start only restyles it; if the overlay is
        // refused, the service stops and the restyle below is not reached.
        if (floatView == null && !addWindow()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Text colour comes from settingInfo on every start; a resource id wins over a picture
        // path when both are given.
        setTextColor(Color.parseColor(settingInfo.getStringInfo("textColor")));
        if (bgResId != -1 || !bgPicPath.isEmpty()) {
            // A picture shows through a transparent colour layer.
            setBgColor(Color.TRANSPARENT);
            if (bgResId != -1) {
                setBgResource(bgResId);
            } else {
                setBgPicture(bgPicPath);
            }
        } else {
            setBgColor(Color.parseColor(settingInfo.getStringInfo("bgColor")));
            // Clears a picture from an earlier start, so only the solid colour shows.
            ivBg.setImageDrawable(null);
        }
        // Shows the new pattern at once instead of at the next tick.
        showTime();
        return START_NOT_STICKY;
    }

    private boolean addWindow() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        floatView = LayoutInflater.from(this).inflate(R.layout.float_time, null);
        content = floatView.findViewById(R.id.ll_float);
        tvTime = floatView.findViewById(R.id.tv_float_time);
        tvClose = floatView.findViewById(R.id.tv_float_close);
        ivBg = floatView.findViewById(R.id.iv_float_bg);
        // Tears the window down and stops the service; onDestroy then calls removeWindow again,
        // which finds floatView null and only resets the flags.
        tvClose.setOnClickListener(v -> {
            removeWindow();
            stopSelf();
        });
        // TYPE_PHONE cannot be used for overlays from Android O on, so the type is chosen by SDK
        // level.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                type, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With top-start gravity, y = 200 puts the window 200 px below the top edge, at the left.
        params.gravity = Gravity.TOP | Gravity.START;
        params.y = 200;
        try {
            windowManager.addView(floatView, params);
        } catch (RuntimeException e) {
            // Without the overlay permission the window is refused.
            floatView = null;
            Toast.makeText(this, R.string.floating_no_permission, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The flags and ticker are set up only after addView succeeded.
        isRunning = true;
        running = this;
        handler.post(ticker);
        return true;
    }

    private void removeWindow() {
        // Stops the ticker first, so no tick touches the detached view.
        handler.removeCallbacks(ticker);
        if (floatView != null) {
            try {
                windowManager.removeView(floatView);
            } catch (RuntimeException ignored) {
                // already gone
            }
            floatView = null;
        }
        isRunning = false;
        if (running == this) {
            running = null;
        }
    }

    private void showTime() {
        if (tvTime != null) {
            // A new formatter on each call picks up a changed pattern at the very next tick.
            tvTime.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimeEvent(TimeEvent event) {
        // Runs on the main thread, so it can touch the views directly; format 1 gives 24 h,
        // anything else 12 h.
        pattern = event.getTimeFormat() == 1 ? "HH:mm:ss" : "hh:mm:ss";
        showTime();
    }

    /**
     * Needs the views from addWindow; FloatWindowSync calls these setters only while getRunning is
     * non-null.
     */
    public void setTextColor(int color) {
        tvTime.setTextColor(color);
        tvClose.setTextColor(color);
    }

    /**
     * The colour layer lies above the picture, so a solid colour hides it and 0 lets it show.
     */
    public void setBgColor(int color) {
        content.setBackgroundColor(color);
    }

    public void setBgResource(int resId) {
        ivBg.setImageResource(resId);
    }

    public void setBgPicture(String path) {
        ivBg.setImageBitmap(decode(path));
    }

    /**
     * Decodes the file scaled down to at most about 800 px a side; null if it is no picture.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; no pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles until both sides fit within 800 px. Example: 4000 x 3000 tries 1, 2, 4 (1000 is
        // still over 800), then 8, giving about 500 x 375; if the bounds can't be read, sample
        // stays 1 and the second decode returns null.
        while (options.outWidth / sample > 800 || options.outHeight / sample > 800) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onDestroy() {
        // Removes the window and unregisters, pairing the register in onCreate.
        removeWindow();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
