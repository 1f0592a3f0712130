/*
 * Builds one alarm row from the time picker and two radio groups and inserts it into the clocks
 * table of Items.db. It then posts AddclockEvent so subscribers can reload, and closes.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Build;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.Locale;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;
import jzfd.fyzmsjjis.kbdwry.view.clock.AddclockEvent;
import jzfd.fyzmsjjis.kbdwry.view.clock.MyDatabaseHelper;

/**
 * Picks an alarm time, repeat and vibration; save inserts a switched-on row into "clocks" and
 * posts AddclockEvent.
 */
public class AddClockActivity extends BaseActivity {
    private TimePicker timePicker;
    private RadioGroup rgRepeat;
    private RadioGroup rgVibrate;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_clock;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topbar = findViewById(R.id.topbar);
        topbar.setTitle("添加闹钟").setTextColor(Color.WHITE);
        topbar.addLeftBackImageButton().setOnClickListener(v -> finish());
        timePicker = findViewById(R.id.tp_clock);
        // The 24 h view matches the H:mm text that save stores.
        timePicker.setIs24HourView(true);
        rgRepeat = findViewById(R.id.rg_repeat);
        rgVibrate = findViewById(R.id.rg_vibrate);
        findViewById(R.id.btn_clock_save).setOnClickListener(v -> save());
    }

    private void save() {
        int hour;
        int minute;
        // getHour and getMinute exist from API 23; older devices use the deprecated getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hour = timePicker.getHour();
            minute = timePicker.getMinute();
        } else {
            hour = timePicker.getCurrentHour();
            minute = timePicker.getCurrentMinute();
        }
        ContentValues values = new ContentValues();
        // Locale.US keeps ASCII digits; 7 h 5 min is stored as 7:05.
        values.put("time", String.format(Locale.US, "%d:%02d", hour, minute));
        values.put("create_time", String.valueOf(System.currentTimeMillis()));
        // Any checked id other than rb_once, including none (-1), stores the daily label; likewise
        // only rb_vibrate_no stores no.
        values.put("repeat", rgRepeat.getCheckedRadioButtonId() == R.id.rb_once ? "仅一次" : "每天");
        values.put("isSwitchOn", 1);
        values.put("ifVibrate", rgVibrate.getCheckedRadioButtonId() == R.id.rb_vibrate_no ? "否" : "是");
        // A fresh helper for each save, closed right after the insert; the event is posted and the
        // page closes whatever insert returns.
        MyDatabaseHelper helper = new MyDatabaseHelper(this, "Items.db", null, 1);
        helper.getWritableDatabase().insert("clocks", null, values);
        helper.close();
        EventBus.getDefault().post(new AddclockEvent());
        finish();
    }
}
