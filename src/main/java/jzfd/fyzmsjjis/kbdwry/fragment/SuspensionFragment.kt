/*
 * Drives a page that styles a clock display and manages alarms. The page picks the text colour, a
 * background colour or image, and a 12- or 24-hour format. It saves the colours through
 * settingInfo and mirrors every change to the floating window through FloatWindowSync while
 * TimeService runs. A Timer ticks clock_view once a second on the UI thread. Alarms live in the
 * SQLite table "clocks": initClockList opens the database and builds clockAdapter, and it must run
 * before onResume, addclock or any delete, which dereference database and clockAdapter with !!.
 * After a change, the list is reloaded and ClockService is stopped and started again.
 */
package jzfd.fyzmsjjis.kbdwry.fragment

import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.graphics.Typeface
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.RadioGroup
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.blankj.utilcode.util.TimeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import jzfd.fyzmsjjis.kbdwry.FloatWindow.service.TimeService
import jzfd.fyzmsjjis.kbdwry.FloatWindow.view.FloatWindowSync
import jzfd.fyzmsjjis.kbdwry.R
import jzfd.fyzmsjjis.kbdwry.activity.AddClockActivity
import jzfd.fyzmsjjis.kbdwry.activity.MainActivity
import jzfd.fyzmsjjis.kbdwry.ad.AdFragment
import jzfd.fyzmsjjis.kbdwry.adapter.BgAdapter
import jzfd.fyzmsjjis.kbdwry.adapter.GraffitiColorAdapter
import jzfd.fyzmsjjis.kbdwry.adapter.ClockAdapter
import jzfd.fyzmsjjis.kbdwry.entity.TimeEvent
import jzfd.fyzmsjjis.kbdwry.view.clock.AddclockEvent
import jzfd.fyzmsjjis.kbdwry.view.clock.CalTime
import jzfd.fyzmsjjis.kbdwry.view.clock.ClockBean
import jzfd.fyzmsjjis.kbdwry.view.clock.ClockService
import jzfd.fyzmsjjis.kbdwry.view.clock.CommomDialog
import jzfd.fyzmsjjis.kbdwry.view.clock.MyDatabaseHelper
import jzfd.fyzmsjjis.kbdwry.view.clock.ServiceUtil
import jzfd.fyzmsjjis.kbdwry.view.clock.suspension.SuspendedUtils
import jzfd.fyzmsjjis.kbdwry.view.clock.suspension.SuspendwindowService
import jzfd.fyzmsjjis.kbdwry.view.second.settingInfo
import jzfd.quexin.pickmedialib.PickerMediaContract
import jzfd.quexin.pickmedialib.PickerMediaOptions

import kotlinx.android.synthetic.main.fragment_floating_dock.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The two action buttons only record actionType and call showAd; loadLazyData later reads that
 * value to decide what to open.
 */
class SuspensionFragment : AdFragment() {
    /**
     * Registered in initViews and launched by add_pic; stays null until then, which the click
     * handler checks.
     */
    private var pickMediaLauncher: ActivityResultLauncher<PickerMediaOptions>? = null
    /**
     * 0 for the 12-hour pattern and 1 for the 24-hour one; posted as a TimeEvent and passed to
     * showFloatWindow.
     */
    private var timeFormat = 0
    //文本颜色值
    private var textColor = "#ffffff"

    //背景颜色值
    private var bgColor = "#ffffff"

    //时间格式的pattern
    private var timeFormatPattern = "hh:mm:ss"

    /**
     * -1 means no built-in background drawable is chosen; it is cleared whenever a colour or a
     * picked picture takes over.
     */
    private var bgResId = -1;
    /**
     * Path of a picture picked from media; reset whenever a drawable or colour background is
     * chosen, so at most one of bgResId and bgPicPath is set.
     */
    private var bgPicPath = "";
    private var actionType = -1//0:开启浮窗、1:快捷添加闹钟

    /**
     * Filled in place by loadClocks; the row lists index it by the list position they report.
     */
    private var clockBeanList: ArrayList<ClockBean> = ArrayList<ClockBean>()
    // 24 means no enabled alarm found
    private var nearestAlarmHour = 24
    /**
     * Paired with nearestAlarmHour; only meaningful when the hour is below 24.
     */
    private var nearestAlarmMinute = 24
    /**
     * Opened in initClockList; dbHelper is closed in onDestroyView.
     */
    private var database: SQLiteDatabase? = null
    private var dbHelper: MyDatabaseHelper? = null
    private var clockAdapter: ClockAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.fragment_floating_dock
    }

    /**
     * Restores the saved colours, wires every picker and button, starts the one-second tick and
     * loads the alarm list. The tick uses a single TimerTask, and a TimerTask can be scheduled
     * only once, so this must run at most once per fragment instance.
     */
    override fun initViews() {
        (mActivity as MainActivity).initSuspensionPage()
        // Both stored strings go straight to Color.parseColor, which throws
        // IllegalArgumentException unless they read as #RRGGBB or #AARRGGBB.
        textColor = settingInfo.getStringInfo("textColor");
        bgColor = settingInfo.getStringInfo("bgColor");
        tv_clock_time.setTextColor(Color.parseColor(textColor))
        tv_clock_time.setBackgroundColor(Color.parseColor(bgColor))
        val typeface = Typeface.createFromAsset(requireContext().assets, "fonts/fonts08.ttf")
        tv_clock_time.typeface = typeface
        //文本颜色
        val adapter = GraffitiColorAdapter(colorList)
        // Changes apply only when selectPosition returns true. The colour is then saved, shown
        // locally and, if the float window service is running, pushed to it.
        adapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (adapter.selectPosition(position)) {
                Log.d("89757", "initKotlinWidget: " + adapter.getItem(position))
                textColor = adapter.getItem(position)
                settingInfo.setStringInfo("textColor", textColor)
                tv_clock_time.setTextColor(Color.parseColor(textColor))
                if (TimeService.isRunning) {
                    FloatWindowSync.updateColor(
                        "textColor",
                        Color.parseColor(textColor)
                    )
                }
            }
        }
        // Horizontal strip; change animations are switched off on the next line.
        recycler_view_font_color.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        (recycler_view_font_color.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false) //去除刷新闪屏
        recycler_view_font_color.setAdapter(adapter)
        //背景颜色
        val bgColorAdapter = GraffitiColorAdapter(colorList)
        // Same flow as the text colour: save, show locally, then push the colour to the running
        // float window and also set its background resource.
        bgColorAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            if (bgColorAdapter.selectPosition(position)) {
                bgColor = bgColorAdapter.getItem(position)
                settingInfo.setStringInfo("bgColor", bgColor)
                tv_clock_time.setBackgroundColor(
                    Color.parseColor(
                        bgColor
                    )
                )
                if (TimeService.isRunning) {
                    FloatWindowSync.updateColor(
                        "bgColor",
                        Color.parseColor(bgColor)
                    )
                    FloatWindowSync.updateBgResource(R.drawable.wechat)
                }
            }
        }
        rv_color.setLayoutManager(LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false))
        (rv_color.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        rv_color.setAdapter(bgColorAdapter)
        // The picture option shows the image list and the add button. The colour option hides them
        // and clears any chosen drawable or picture, so a float window opened later gets no stale
        // image.
        rg_bg.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            if (checkedId == R.id.bt_pic) {
                rv_pic.visibility = View.VISIBLE
                add_pic.setVisibility(View.VISIBLE)
                rv_color.visibility = View.GONE
            } else if (checkedId == R.id.bt_color) {
                bgResId = -1;
                bgPicPath = "";
                rv_pic.visibility = View.GONE
                add_pic.setVisibility(View.GONE)
                rv_color.visibility = View.VISIBLE
            }
        }
        // Each choice stores the format pattern used by refreshClockTime and broadcasts the
        // numeric format on the default EventBus.
        rg_time_format.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int ->
            when (checkedId) {
                R.id.bt_12 -> {
                    timeFormatPattern = "hh:mm:ss";
                    timeFormat = 0;
                    EventBus.getDefault().post(TimeEvent(this.timeFormat))
                }

                R.id.bt_24 -> {
                    timeFormatPattern = "HH:mm:ss";
                    timeFormat = 1;
                    EventBus.getDefault().post(TimeEvent(this.timeFormat))
                }
            }
        }

        //背景图片
        val bgAdapter =
            BgAdapter()
        rv_pic.layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_pic.setAdapter(bgAdapter)
        // Choosing a built-in drawable clears any picked picture path. The drawable is then shown
        // behind the local clock text and, if the service runs, in the float window.
        bgAdapter.setOnItemClickListener { _: BaseQuickAdapter<*, *>, _: View, position: Int ->
            bgPicPath = "";
            bgResId = bgAdapter.getItem(position);
            tv_clock_time.setBackgroundResource(bgAdapter.getItem(position))

            if (TimeService.isRunning) {
                // Transparent, so the float window's colour does not paint over the image set next.
                FloatWindowSync.updateColor("bgColor", Color.TRANSPARENT);
                FloatWindowSync.updateBgResource(bgResId);
            }
        }
        // Only a loaded result is applied. With setMaxCount(1) on launch, items[0] is the single
        // picked image.
        pickMediaLauncher = registerForActivityResult(
            PickerMediaContract()
        ) { result ->
            if (result.isLoaded) {
                bgResId = -1;
                // Clears bgResId so only the picture counts as background, makes the text view's
                // own background transparent and loads the path into iv_bg with Glide.
                bgPicPath = result.items[0].path;
                tv_clock_time.setBackgroundColor(Color.TRANSPARENT)
                Glide.with(mContext).load(bgPicPath).into(iv_bg);
                if (TimeService.isRunning) {
                    FloatWindowSync.updateColor("bgColor", Color.TRANSPARENT);
                    FloatWindowSync.updateBgPicture(bgPicPath);
                }
            }
        }
        add_pic.setOnClickListener { v: View ->
            if (pickMediaLauncher != null) {
                val options =
                    PickerMediaOptions()
                options.onlyImage()
                options.setMaxCount(1)
                pickMediaLauncher!!.launch(options)
            }
        }
        // The two buttons share showAd; actionType 0 or 1 tells loadLazyData which action follows.
        btn_float_window.setOnClickListener { v: View? ->
            actionType = 0;
            showAd()
        }
        btn_add_clock.setOnClickListener { v: View? ->
            actionType = 1;
            showAd()
        }
        // First tick at once, then every 1000 ms on the Timer's own thread; cancelled in
        // onDestroy.
        timer.schedule(timerTask, 0, 1000)
        initClockList()
    }

    private val timer: Timer = Timer()
    /**
     * topbar.post defers the action until the view has been laid out. actionType 0 opens the float
     * window only when TimeService is not already running, with the current format and background
     * choice. actionType 1 starts AddClockActivity only through the permission check's callback,
     * and -1 does nothing.
     */
    override fun loadLazyData() {
        super.loadLazyData()
        topbar.post {
            when (actionType) {
                0 ->{
                    if (!TimeService.isRunning) {
                        (mActivity as MainActivity).showFloatWindow(timeFormat,bgResId,bgPicPath)
                    }
                }
                1->{
                    SuspendedUtils.checkSuspendedWindowPermission(requireActivity()){
                        startActivity(Intent(mContext,AddClockActivity::class.java))
                    }
                }
            }
        }
    }

    /**
     * The views exist only while the fragment's view does, so the text is only set while the
     * layout exists.
     */
    fun refreshClockTime() {
        if (view != null) {
            // Formats the current time with timeFormatPattern; at 14:05:09, "hh:mm:ss" gives
            // 02:05:09 and "HH:mm:ss" gives 14:05:09.
            tv_clock_time.setText(
                TimeUtils.millis2String(
                    System.currentTimeMillis(),
                    timeFormatPattern
                )
            )
        }
    }

    private val timerTask: TimerTask = object : TimerTask() {
        override fun run() {
           // Timer callbacks run off the main thread, so the view update is posted to the UI
           // thread.
           mActivity.runOnUiThread(object : Runnable {
                override fun run() {
                    // Skipped while the page's view is destroyed (the timer outlives it).
                    if (view != null) clock_view.updateTime()
                }
            })
        }
    }

    /**
     * Cancels the timer here rather than in onDestroyView, which is why the tick checks that a
     * view exists.
     */
    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }

    /**
     * Deletes by primary key, then reloads the list and refreshes the adapter so positions match
     * the table again. It returns 1 whatever delete reports, so the success toast always shows.
     */
    private fun deleteClockRecord(clocksBean: ClockBean): Int {
        database!!.delete("clocks", "id=?", arrayOf(clocksBean.getId().toString() + ""))
        loadClocks()
        clockAdapter!!.notifyDataSetChanged()
        return 1
    }

    /**
     * Closes the helper opened in initClockList; database must not be used after this.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        dbHelper?.close()
    }

    /**
     * Re-reads the table on each resume so alarms added elsewhere appear; requires initClockList
     * to have built clockAdapter.
     */
    override fun onResume() {
        super.onResume()
        loadClocks()
        clockAdapter!!.notifyDataSetChanged()
    }

    /**
     * Builds a fresh list of 21 colour strings on each access, so the text and background adapters
     * never share one list instance.
     */
    private val colorList: ArrayList<String>
        private get() {
            val colorList = ArrayList<String>()
            val colors = arrayOf(
                "#03a9f4",
                "#00bcd4",
                "#009688",
                "#4caf50",
                "#8bc34a",
                "#cddc39",
                "#ffeb3b",
                "#ffc107",
                "#ff9800",
                "#ff5722",
                "#795548",
                "#9e9e9e",
                "#607d8b",
                "#FFFFFFFF",
                "#FF000000",
                "#f44336",
                "#e91e63",
                "#9c27b0",
                "#673ab7",
                "#3f51b5",
                "#2196f3"
            )
            for (i in colors.indices) {
                colorList.add(colors[i])
            }
            return colorList
        }

    /**
     * Starts ClockService only if it is not running, opens the writable database, and binds the
     * list and its two delete handlers. It also starts SuspendwindowService, seeds default rows
     * into an empty table, and finishes by restarting the alarm service.
     */
    private fun initClockList() {
        if (!ServiceUtil.isRunning(mContext, ClockService::class.java.name)) {
            mActivity.startService(Intent(mContext, ClockService::class.java).putExtra("flag", "SuspensionFragment"))
        }
        dbHelper = MyDatabaseHelper(mContext, "Items.db", null, 1)
        database = dbHelper!!.getWritableDatabase()
        loadClocks()
        clockAdapter =
            ClockAdapter(mContext, clockBeanList)
        clockItmesList.setAdapter(clockAdapter)
        // The first two rows refuse deletion. The other rows ask for confirmation, then delete the
        // clicked row's record. Returning true marks the long press as handled.
        clockItmesList.setOnItemLongClickListener(object : AdapterView.OnItemLongClickListener {
            override fun onItemLongClick(
                parent: AdapterView<*>?,
                view: View,
                position: Int,
                id: Long
            ): Boolean {
                // Long press refuses the first two rows. The refusal consumes the long press, so no
                // tap follows it.
                if (position == 0 || position == 1) {
                    Toast.makeText(mActivity, "默认闹钟不能删除", Toast.LENGTH_SHORT).show()
                    return true
                }
                CommomDialog(mContext, R.style.dialog, "您确定删除吗", object : CommomDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                        if (confirm) {
                            // Reads clockBeanList at the position captured when the dialog opened,
                            // so it relies on the list not having changed while the dialog was
                            // shown.
                            val clocksBean = clockBeanList[position]
                            val result = deleteClockRecord(clocksBean)
                            if (result == 1) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show()
                            }
                            dialog.dismiss()
                        }
                    }
                }).setTitleText("提示").show()
                return true
            }
        })
        // A plain tap goes through the same guard and confirm-then-delete path as a long press.
        clockItmesList.setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View, i: Int, l: Long) {
                // The first two rows refuse a tap as they refuse a long press.
                if (i == 0 || i == 1) {
                    Toast.makeText(mActivity, "默认闹钟不能删除", Toast.LENGTH_SHORT).show()
                    return
                }
                CommomDialog(mContext, R.style.dialog, "您确定删除吗", object : CommomDialog.OnCloseListener {
                    override fun onClick(dialog: Dialog, confirm: Boolean) {
                        if (confirm) {
                            val clocksBean = clockBeanList[i]
                            val result = deleteClockRecord(clocksBean)
                            if (result == 1) {
                                Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show()
                            }
                            dialog.dismiss()
                        }
                    }
                }).setTitleText("提示").show()
            }
        })
        mActivity.startService(
            Intent(
                mActivity,
                SuspendwindowService::class.java
            )
        )
        // An empty table gets two default rows, before the reload and restart below, so they
        // show and ring.
        if (clockBeanList.isEmpty()) {
            // Seeds two enabled rows; restartAlarmService below reloads the list so they appear.
            insertDefaultClocks()
        }
        restartAlarmService()


    }

    /**
     * Inserts 7:30, repeat "每天", vibrate "是", and 8:30, repeat "仅一次", vibrate "否", both enabled.
     * The time strings follow the "H:M" form that loadClocks splits, and create_time is the
     * current milliseconds as text.
     */
    private fun insertDefaultClocks() {
        val values = ContentValues()
        values.put("time", "7:30")
        values.put("create_time", System.currentTimeMillis().toString() + "")
        values.put("repeat", "每天")
        values.put("isSwitchOn", 1)
        values.put("ifVibrate", "是")
        database!!.insert("clocks", null, values)
        val values1 = ContentValues()
        values1.put("time", "8:30")
        values1.put("create_time", System.currentTimeMillis().toString() + "")
        values1.put("repeat", "仅一次")
        values1.put("isSwitchOn", 1)
        values1.put("ifVibrate", "否")
        database!!.insert("clocks", null, values1)
    }

    /**
     * Rebuilds clockBeanList from every row, then finds the earliest enabled alarm by hour and
     * then minute, and sets tv_next_clock from it or to "暂无闹钟".
     */
    private fun loadClocks() {
        // Clears and refills the same list object instead of replacing it.
        clockBeanList.clear()
        // No ORDER BY, so row positions follow whatever order SQLite returns; the delete guard on
        // positions 0 and 1 depends on that order.
        val cursor = database!!.query("clocks", null, null, null, null, null, null, null)
        while (cursor.moveToNext()) {
            val clockBean = ClockBean(
                cursor.getInt(cursor.getColumnIndex("id")), cursor.getString(
                    cursor.getColumnIndex(
                        "time"
                    )
                ), cursor.getString(
                    cursor.getColumnIndex(
                        "repeat"
                    )
                ), cursor.getInt(
                    cursor.getColumnIndex(
                        "isSwitchOn"
                    )
                ), cursor.getString(
                    cursor.getColumnIndex(
                        "ifVibrate"
                    )
                ), cursor.getString(
                    cursor.getColumnIndex(
                        "create_time"
                    )
                )
            )
            Log.i("8989", "initDatabase: $clockBean")
            clockBeanList.add(clockBean)
            Log.i("ClockActivity", clockBeanList.toString() + "")
        }
        cursor.close()
        nearestAlarmHour = 24
        for (clocksBean in clockBeanList) {
            // Each time must be "H:M" with integer parts. "7:30" splits into 7 and 30, while a
            // value without a colon or with non-digits throws.
            val hour = clocksBean.getTime().split(":").toTypedArray()[0].toInt()
            val minute = clocksBean.getTime().split(":").toTypedArray()[1].toInt()
            if (clocksBean.getIsSwitchOn() == 1) {
                // Keeps the smallest enabled time. With 7:30 and 8:30 both enabled, 7:30 beats the
                // hour 24 start, and 8:30 loses on its hour, leaving 7 and 30.
                if (hour < nearestAlarmHour || hour == nearestAlarmHour && minute < nearestAlarmMinute) {
                    nearestAlarmHour = hour
                    nearestAlarmMinute = minute
                }
            }
        }
        // An hour still at 24 means no enabled row was found.
        if (nearestAlarmHour != 24) {
            tv_next_clock.setText(
                CalTime().cal(
                    nearestAlarmHour,
                    nearestAlarmMinute
                )
            )
        } else {
            tv_next_clock.setText("暂无闹钟")
        }
    }

    /**
     * Reloads the list, then stops ClockService before starting it, so the start creates the
     * service anew with the fresh table rather than only delivering another start command to a
     * running instance.
     */
    private fun restartAlarmService() {
        loadClocks()
        clockAdapter!!.notifyDataSetChanged()
        mActivity.stopService(
            Intent(
                mContext,
                ClockService::class.java
            )
        )
        mActivity.startService(
            Intent(
                mContext,
                ClockService::class.java
            ).putExtra("flag", "AlarmClockFrament")
        )
    }

    /**
     * Runs on the main thread for each AddclockEvent. It repeats restartAlarmService's reload,
     * refresh and stop-then-start, only with a different "flag" extra.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun addclock(addclockEvent: AddclockEvent) {
        loadClocks()
        clockAdapter!!.notifyDataSetChanged()
        mActivity.stopService(
            Intent(
                mActivity,
                ClockService::class.java
            )
        )
        mActivity.startService(
            Intent(
                mActivity,
                ClockService::class.java
            ).putExtra("flag", "ClockActivity")
        )
    }

}
