/*
 * Shows the alarms stored in the SQLite table "clocks", a clock text refreshed every 100 ms by a
 * Timer, and text from CalTime for the earliest enabled alarm. initViews starts ClockService if it
 * is not running, opens the database, loads the rows into the shared clocks list, binds the
 * adapter, wires the delete dialogs, seeds two default rows into an empty table and then restarts
 * the service. Each change (delete, AddclockEvent, resume) goes through loadClocks and then
 * notifies the adapter. The add button only records a pending request and shows an ad;
 * loadLazyData checks that flag and opens AddClockActivity.
 */
package jzfd.fyzmsjjis.kbdwry.fragment;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.AddClockActivity;
import jzfd.fyzmsjjis.kbdwry.ad.AdFragment;
import jzfd.fyzmsjjis.kbdwry.adapter.ClockAdapter;
import jzfd.fyzmsjjis.kbdwry.view.CustomListView;
import jzfd.fyzmsjjis.kbdwry.view.clock.AddclockEvent;
import jzfd.fyzmsjjis.kbdwry.view.clock.CalTime;
import jzfd.fyzmsjjis.kbdwry.view.clock.ClockBean;
import jzfd.fyzmsjjis.kbdwry.view.clock.ClockService;
import jzfd.fyzmsjjis.kbdwry.view.clock.CommomDialog;
import jzfd.fyzmsjjis.kbdwry.view.clock.MyDatabaseHelper;
import jzfd.fyzmsjjis.kbdwry.view.clock.ServiceUtil;
import jzfd.fyzmsjjis.kbdwry.view.clock.suspension.SuspendedUtils;
import jzfd.fyzmsjjis.kbdwry.view.clock.suspension.SuspendwindowService;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmClockFragment extends AdFragment {

    @BindView(R.id.list_itmes)
    CustomListView clockItmesList;
    private ClockAdapter clockAdapter;

    /**
     * loadClocks clears and refills this same list instance rather than replacing it, then the
     * callers notify the adapter that was built over it.
     */
    private List<ClockBean> clocks = new ArrayList<>();
    private MyDatabaseHelper dbHelper;
    private SQLiteDatabase database;
    /**
     * Cancelled only in onDestroy; a java.util.Timer takes no new tasks once cancelled.
     */
    private Timer timer=new Timer();
    /**
     * Used only inside the runOnUiThread block, so it is only touched from the main thread.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss"); //为获取当前系统时间

    @BindView(R.id.tv_time)
    TextView tvtime;
    /**
     * hour and minute hold the earliest enabled alarm; loadClocks resets hour to 24 as the "no
     * alarm" marker before each scan, so these starting values never reach the screen.
     */
    private int minute = 24;
    private int hour = 0;
    @BindView(R.id.tv_clock)
    TextView tvclock;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_alarm_clock;
    }
    @BindView(R.id.qibAdd)
    QMUIAlphaImageButton qibAdd;
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.fl_feed)
    FrameLayout fl_feed;

    @Override
    protected void initViews() {
        showFeedAd(fl_feed);
        topbar.setTitle("闹钟").setTextColor(Color.WHITE);
        qibAdd.setOnClickListener(this::onAddClick);
        Typeface fromAsset = Typeface.createFromAsset(getContext().getAssets(), "fonts/fonts08.ttf");
        tvtime.setTypeface(fromAsset);
        tvclock.setTypeface(fromAsset);
        // Runs on the Timer's background thread, so the text update is posted to the UI thread;
        // the null check covers the time after unbind has cleared tvtime while the timer is still
        // firing.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (tvtime != null) {
                            tvtime.setText(TimeUtils.millis2String(System.currentTimeMillis(),
                                    timeFormat));
                        }
                    }
                });
                Log.i("8989", "run: ");
            }
        };
        // No delay, then every 100 ms, so the shown seconds lag the real clock by at most about a
        // tenth of a second.
        timer.schedule(task, 0, 100);

        // Avoids a second start here; restartClockService at the end of initViews stops and starts
        // the service anyway.
        if (!ServiceUtil.isRunning(mContext, ClockService.class.getName())) {
            mActivity.startService(new Intent(mContext, ClockService.class).putExtra("flag",
                    "AlarmClockFrament"));
        }

        // The database stays open for the life of the fragment and is closed with the helper in
        // onDestroy.
        dbHelper = new MyDatabaseHelper(mContext, "Items.db", null, 1);
        database = dbHelper.getWritableDatabase();

        loadClocks();
        clockAdapter = new ClockAdapter(mContext, clocks);
        clockItmesList.setAdapter(clockAdapter);
        clockItmesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view
                    , int i, long l) {
                // Positions 0 and 1 refuse deletion; the long press is consumed either way, so no
                // tap follows it.
                switch (i) {
                    case 0:
                    case 1:
                        Toast.makeText(mActivity, "默认闹钟不能删除", Toast.LENGTH_SHORT).show();
                        return true;
                    default:
                        new CommomDialog(mContext, R.style.dialog, "您确定删除吗", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean flag) {
                                if (flag) {
                                    // The position indexes straight into clocks, so it relies on
                                    // the list being in the adapter's order; deleteClock always
                                    // returns 1, so the toast always shows.
                                    if (deleteClock(clocks.get(i)) == 1) {
                                        Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.dismiss();
                                }
                            }
                        }).setTitleText("提示").show();
                }

                return true;
            }
        });
        clockItmesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position
                    , long id) {
                // A plain tap also asks whether to delete the tapped alarm; the defaults refuse as
                // on a long press.
                if (position < 2) {
                    Toast.makeText(mActivity, "默认闹钟不能删除", Toast.LENGTH_SHORT).show();
                    return;
                }
                // On a false flag this listener neither deletes nor dismisses the dialog.
                new CommomDialog(mContext, R.style.dialog, "您确定删除吗", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean flag) {
                        if (flag) {
                            if (deleteClock(clocks.get(position)) == 1) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                            dialog.dismiss();

                        }
                    }
                }).setTitleText("提示").show();

            }
        });
        // Started on every initViews, with no running check.
        Intent intent = new Intent(mActivity, SuspendwindowService.class);
        mActivity.startService(intent);

        // The defaults are written before the reload and restart below, so they show and ring.
        if (clocks.isEmpty()) insertDefaultClocks();

        restartClockService();
    }
    /**
     * 1 means an add was requested through onAddClick; -1 means none. loadLazyData resets it after
     * every run, so a request is acted on once.
     */
    private int pendingAddClick = -1;

    @Override
    protected void loadLazyData() {
        // Posted to the list's queue so it runs on the UI thread after pending work; the
        // AddClockActivity start sits inside the callback given to the overlay-permission check.
        clockItmesList.post(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void run() {
                if (pendingAddClick == 1) {
                    SuspendedUtils.INSTANCE.checkSuspendedWindowPermission(requireActivity(), new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            Intent intent = new Intent(mContext, AddClockActivity.class);
                            startActivity(intent);
                            // The Kotlin Function0 expects a Unit result; returning null satisfies
                            // the Java signature.
                            return null;
                        }
                    });
                }
                pendingAddClick =-1;
            }
        });
    };


    /**
     * Seeds two enabled alarms, 7:30 daily with vibration and 8:30 once without. Both take the
     * current millis as create_time.
     */
    private void insertDefaultClocks() {

        ContentValues values = new ContentValues();
        values.put("time", "7:30");
        values.put("create_time", "" + System.currentTimeMillis()); // 使用当前时间戳
        values.put("repeat", "每天");
        values.put("isSwitchOn", 1);
        values.put("ifVibrate", "是");
        database.insert("clocks", null, values);
        ContentValues values2 = new ContentValues();
        values2.put("time", "8:30");
        values2.put("create_time", "" + System.currentTimeMillis()); // 使用当前时间戳
        values2.put("repeat", "仅一次");
        values2.put("isSwitchOn", 1);
        values2.put("ifVibrate", "否");
        database.insert("clocks", null, values2);
    }

    /**
     * The query has no ORDER BY, so the list order is whatever SQLite returns. Each time must
     * contain a colon: "7:30" splits into 7 and 30, and a time without one throws on the second
     * index.
     */
    private void loadClocks() {
        clocks.clear();
        // 重新计算最早开启的闹钟，24 表示暂无闹钟
        hour = 24;
        minute = 0;
        Cursor cursor = database.query("clocks", null, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            ClockBean cb = new ClockBean(cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("repeat")), cursor.getInt(cursor.getColumnIndex("isSwitchOn"))
                    , cursor.getString(cursor.getColumnIndex("ifVibrate")), cursor.getString(cursor.getColumnIndex("create_time")));
            Log.i("8989", "initDatabase: " + cb.toString());
            clocks.add(cb);
            Log.i("ClockActivity", clocks.toString());
        }
        cursor.close();
        for (ClockBean clock : clocks){
            int h = Integer.parseInt(clock.getTime().split(":")[0]);
            int m = Integer.parseInt(clock.getTime().split(":")[1]);
            if (clock.getIsSwitchOn()==1){
                // Because hour starts at 24, the first enabled alarm always wins. Example: enabled
                // 7:30 and 8:30 yield 7:30, since 8 is not less than 7. Disabled rows are skipped.
                if (h < hour || h == hour && m < minute) {
                    hour = h;
                    this.minute = m;
                }
            }
        }
        // hour is still 24 only when no enabled alarm was found.
        if (hour!=24){
            tvclock.setText(new CalTime().cal(hour,minute));
        }else {
            tvclock.setText("暂无闹钟");
        }
    }

    // 重启闹钟服务
    private void restartClockService() {
        loadClocks(); // 重新加载闹钟数据
        clockAdapter.notifyDataSetChanged(); // 通知Adapter数据已更改
        // 停止闹钟服务
        Intent stopService = new Intent(mContext, ClockService.class);
        // Stopping first makes the start below a fresh start of the service rather than only
        // another start intent to the running one.
        mActivity.stopService(stopService);
        // 重新启动闹钟服务
        Intent restartService = new Intent(mContext, ClockService.class).putExtra("flag", "AlarmClockFrament");
        mActivity.startService(restartService);
    }

    /**
     * Nothing opens here; loadLazyData reads pendingAddClick.
     */
    private void onAddClick(View v) {
        pendingAddClick = 1;
        showAd();
    }

    private int deleteClock(ClockBean clock) {
        // 从数据库中删除闹钟
        int id = clock.getId();
        // Deletes by row id rather than by list position.
        database.delete("clocks", "id=?", new String[]{id + ""});
        // 重新加载闹钟数据
        loadClocks();
        // 通知Adapter数据已更改
        clockAdapter.notifyDataSetChanged();
        // 固定返回1
        return 1;
    }

    /**
     * Runs on the main thread through EventBus. It does the same as restartClockService, except
     * that it uses the activity as context and passes the flag "ClockActivity".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addclock(AddclockEvent event) {
        loadClocks(); // 重新加载闹钟数据
        clockAdapter.notifyDataSetChanged(); // 通知Adapter数据已更改
        Intent stopService = new Intent(mActivity, ClockService.class);
        mActivity.stopService(stopService);
        Intent restartService = new Intent(mActivity, ClockService.class).putExtra("flag", "ClockActivity");
        mActivity.startService(restartService);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the tick task; the database field is unusable after the helper is closed.
        timer.cancel();
        if (dbHelper != null) dbHelper.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so rows written while the fragment was paused appear.
        loadClocks();
        clockAdapter.notifyDataSetChanged();
    }
}
