/*
 * Runs a three-mode timer page: a stopwatch on a Chronometer, a countdown of a picked hour, minute
 * and second length, and a focus session of picked minutes run through TimeDownCount. Each
 * finished stopwatch run is saved as a LogModel row and listed. The radio group sets mode and
 * tears down the other modes' timers. The start and reset buttons and log-item clicks only store a
 * pending action in isOnclick and call showAd(); the runnable posted in loadLazyData reads
 * isOnclick and mode to start, pause, end or reset. The flags isStopwatch, isCountDown and isTimer
 * decide whether a start click starts or pauses, and they keep the pickers closed while their mode
 * runs.
 */
package jzfd.fyzmsjjis.kbdwry.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.View
import android.widget.Chronometer
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.gzuliyujiang.wheelpicker.NumberPicker
import com.github.gzuliyujiang.wheelpicker.TimePicker
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import jzfd.fyzmsjjis.kbdwry.R
import jzfd.fyzmsjjis.kbdwry.ad.AdFragment
import jzfd.fyzmsjjis.kbdwry.adapter.LogAdapter
import jzfd.fyzmsjjis.kbdwry.entity.LogModel
import jzfd.fyzmsjjis.kbdwry.util.TimeDownCount
import jzfd.fyzmsjjis.kbdwry.view.second.settingInfo
import org.litepal.LitePal
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Fills AdFragment's getLayoutId, initViews and loadLazyData hooks; every field below lives as
 * long as the fragment and is shared by the view listeners, the posted runnable and the timer
 * callbacks.
 */
class SecondFragment : AdFragment() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_second
    }

    // 当前模式：0 秒表，1 倒计时，2 专注
    private var mode = 0
    // 待执行的点击操作：0 开始/暂停，1 重置，-1 无
    private var isOnclick = -1
    // 文字颜色
    private var textColor = "#f44336"
    // 背景颜色
    private var bgColor = "#ffffff"
    // 倒计是否未开启
    private var isCountDown = true
    // 秒表是否未开启
    private var isStopwatch = true
    // 专注是否未开启
    private var isTimer = true
    // 时间选择器
    private lateinit var picker: TimePicker
    /**
     * The countdown of mode 1, rebuilt on every start and cancelled on pause, reset, a mode switch
     * and onDestroy.
     */
    private var countDownTimer: CountDownTimer? = null
    // 专注倒计时
    private var timer: TimeDownCount? = null
    /**
     * The last picked countdown length; the defaults make countdown mode open at 00:10:00.
     */
    private var hour = 0
    private var minute = 10
    private var second = 0
    // 倒计时的时间（毫秒）
    private var countDownMillis = 0
    // 专注时长（分钟）
    private var focusMinutes = 30
    /**
     * Non-null from startTimer until stopFocus runs, so a null check tells whether a focus session
     * exists.
     */
    private var focusTimer: Timer? = null
    /**
     * Elapsed stopwatch milliseconds at the last pause, used both to save the log and to rebase
     * the chronometer on resume; zeroed by reset and by switching to countdown or focus mode.
     */
    private var stopTime: Long = 0
    private lateinit var logAdapter: LogAdapter
    private var logs: List<LogModel>? = null
    private var selectedLog: LogModel? = null

    // 秒表控件，视图不存在时为 null
    private val chronometer: Chronometer?
        get() = view?.findViewById(R.id.chronometer)


    /**
     * Binds every view once: fonts and colors, the log list, the mode switch and the two buttons,
     * then loads the saved logs.
     */
    override fun initViews() {

        // 绑定控件
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("秒表").setTextColor(Color.WHITE)

        // These strings go straight to Color.parseColor below, which throws
        // IllegalArgumentException for a color string it cannot parse.
        textColor = settingInfo.getStringInfo("textColor")
        bgColor = settingInfo.getStringInfo("bgColor")

        val mgr = requireContext().assets
        // One typeface for both displays, so the text looks the same when the chronometer and
        // tv_clock_time swap visibility between modes.
        val typeface = Typeface.createFromAsset(mgr, "fonts/fonts08.ttf")
        val textGz = requireView().findViewById<TextView>(R.id.tv_clock_time)
        textGz.typeface = typeface
        val chontim = requireView().findViewById<Chronometer>(R.id.chronometer)
        chontim.typeface = typeface
        requireView().findViewById<TextView>(R.id.tv_clock_time).setTextColor(Color.parseColor(textColor))
        requireView().findViewById<Chronometer>(R.id.chronometer).setTextColor(Color.parseColor(textColor))
        requireView().findViewById<TextView>(R.id.tv_clock_time).setBackgroundColor(Color.parseColor(bgColor))
        requireView().findViewById<Chronometer>(R.id.chronometer).setBackgroundColor(Color.parseColor(bgColor))

        // 绑定适配器
        requireView().findViewById<RecyclerView>(R.id.list1).layoutManager = LinearLayoutManager(context)
        logAdapter = LogAdapter()
        requireView().findViewById<RecyclerView>(R.id.list1).adapter = logAdapter

        // A log item click queues the same pending action as the reset button (1) and keeps the
        // clicked row in selectedLog.
        logAdapter.setOnItemClickListener { _, _, position ->
            isOnclick = 1
            selectedLog = logAdapter.getItem(position)
            showAd()
        }

        // 切换模式
        requireView().findViewById<RadioGroup>(R.id.radio_group).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                // The countdown is cancelled and a running focus session stopped. isStopwatch is
                // not touched, so the stopwatch keeps its state.
                R.id.rb_tool1 -> {
                    isCountDown = true
                    isTimer = true
                    requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "开始"
                    requireView().findViewById<TextView>(R.id.tv_clock_time).visibility = View.GONE
                    requireView().findViewById<Chronometer>(R.id.chronometer).visibility = View.VISIBLE
                    mode = 0
                    countDownTimer?.cancel()
                    if (focusTimer != null) {
                        stopFocus()
                    }
                    requireView().findViewById<RadioButton>(R.id.rb_tool1).setTextAppearance(R.style.ModeTextChecked)
                    requireView().findViewById<RadioButton>(R.id.rb_tool2).setTextAppearance(R.style.ModeTextUnchecked)
                    requireView().findViewById<RadioButton>(R.id.rb_tool3).setTextAppearance(R.style.ModeTextUnchecked)
                }
                // Countdown mode ends the stopwatch by stopping it and moving its base to now,
                // then lets initMinuteDatePicker show the stored length and take over the label's
                // click listener.
                R.id.rb_tool2 -> {
                    isStopwatch = true
                    isTimer = true
                    stopTime = 0
                    requireView().findViewById<TextView>(R.id.tv_clock_time).visibility = View.VISIBLE
                    requireView().findViewById<Chronometer>(R.id.chronometer).visibility = View.GONE
                    requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "开始"
                    mode = 1
                    countDownTimer?.cancel()
                    if (focusTimer != null) {
                        stopFocus()
                    }
                    chronometer?.stop()
                    chronometer?.base = SystemClock.elapsedRealtime()
                    initMinuteDatePicker()
                    requireView().findViewById<RadioButton>(R.id.rb_tool1).setTextAppearance(R.style.ModeTextUnchecked)
                    requireView().findViewById<RadioButton>(R.id.rb_tool2).setTextAppearance(R.style.ModeTextChecked)
                    requireView().findViewById<RadioButton>(R.id.rb_tool3).setTextAppearance(R.style.ModeTextUnchecked)
                }
                // Focus mode clears the stopwatch the same way, and initDatePicker then shows
                // focusMinutes and binds the minute picker to the label.
                R.id.rb_tool3 -> {
                    isCountDown = true
                    isStopwatch = true
                    stopTime = 0
                    requireView().findViewById<TextView>(R.id.tv_clock_time).visibility = View.VISIBLE
                    requireView().findViewById<Chronometer>(R.id.chronometer).visibility = View.GONE
                    requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "开始"
                    if (countDownTimer != null) {
                        countDownTimer?.cancel()
                    }
                    if (focusTimer != null) {
                        stopFocus()
                    }
                    chronometer?.stop()
                    chronometer?.base = SystemClock.elapsedRealtime()
                    mode = 2
                    initDatePicker()
                    requireView().findViewById<RadioButton>(R.id.rb_tool1).setTextAppearance(R.style.ModeTextUnchecked)
                    requireView().findViewById<RadioButton>(R.id.rb_tool2).setTextAppearance(R.style.ModeTextUnchecked)
                    requireView().findViewById<RadioButton>(R.id.rb_tool3).setTextAppearance(R.style.ModeTextChecked)
                }
            }
        }

        // 开始按钮加载监听
        requireView().findViewById<QMUIAlphaTextView>(R.id.start).setOnClickListener {
            // Clicks only record the action here; the runnable in loadLazyData performs it.
            isOnclick = 0
            showAd()
        }

        // 重置按钮
        requireView().findViewById<QMUIAlphaTextView>(R.id.reset).setOnClickListener {
            isOnclick = 1
            showAd()
        }

        // Layout the adapter shows while no logs are stored.
        logAdapter.setEmptyView(R.layout.layout_empty_log)

        loadLogTask()

    }

    // 加载计时报告
    private fun loadLogTask() {
        // Reads every stored LogModel row; it runs at start-up and after each save so the list
        // matches the table.
        logs = LitePal.findAll(LogModel::class.java)
        logAdapter.setNewInstance(logs as MutableList<LogModel>?)
    }

    override fun loadLazyData() {

        // 执行待处理的点击操作
        val onView = Runnable {
            // -1 means no action is pending; 0 is start or pause and 1 is reset, set by the click
            // listeners in initViews.
            if (isOnclick != -1) {
                when (isOnclick) {
                    // 开始
                    0 -> {
                        if (mode != -1) {
                            when (mode) {
                                0 -> { // 秒表
                                    // isStopwatch true means a fresh start, so the base is set to
                                    // now and the display counts from 00:00, because a Chronometer
                                    // shows elapsedRealtime minus its base.
                                    if (isStopwatch) {
                                        requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "暂停"
                                        requireView().findViewById<Chronometer>(R.id.chronometer).base = SystemClock.elapsedRealtime()
                                        requireView().findViewById<Chronometer>(R.id.chronometer).start()
                                        isStopwatch = false
                                    } else {
                                        // The chronometer's clock keeps running while it is
                                        // stopped, so the elapsed time is captured here, e.g. a
                                        // base of 10,000 and now at 85,000 give a stopTime of
                                        // 75,000 ms.
                                        stopTime = SystemClock.elapsedRealtime() - requireView().findViewById<Chronometer>(R.id.chronometer).base
                                        requireView().findViewById<Chronometer>(R.id.chronometer).stop()
                                        QMUIDialog.MessageDialogBuilder(context).apply {
                                            setTitle("提示")
                                            setMessage("结束计时吗?")
                                            addAction("结束") { dialog, _ ->
                                                requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "开始"
                                                // Ending leaves the chronometer stopped where it is;
                                                // the next start moves its base to now anyway.
                                                isStopwatch = true
                                                // Saved as the chronometer shows it, e.g. 75,000 ms
                                                // as 01:15 and 3,725,000 ms as 1:02:05.
                                                val nowTime = DateUtils.formatElapsedTime(stopTime / 1000)
                                                LogModel().apply {
                                                    title = nowTime
                                                }.save()
                                                loadLogTask()
                                                // 结束存储数据
                                                dialog.dismiss()
                                            }
                                            // Resuming puts the base stopTime behind now, e.g. now
                                            // at 200,000 and a stopTime of 75,000 give a base of
                                            // 125,000, so the display carries on from 01:15.
                                            addAction("继续计时") { dialog, _ ->
                                                requireView().findViewById<Chronometer>(R.id.chronometer).base =
                                                    SystemClock.elapsedRealtime() - stopTime
                                                requireView().findViewById<Chronometer>(R.id.chronometer).start()
                                                dialog.dismiss()
                                            }
                                        }.show()
                                    }
                                }
                                1 -> { // 倒计时
                                    // countDownMillis is the length last set in
                                    // initMinuteDatePicker, and the label shows that length until
                                    // the first tick.
                                    if (isCountDown) {
                                        requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "暂停"
                                        // Always starts from the full countDownMillis. Pausing
                                        // cancels this timer without keeping the remaining time,
                                        // so the next start counts down from the picked length
                                        // again.
                                        countDownTimer = object : CountDownTimer(countDownMillis.toLong(), 1000) {
                                            override fun onTick(l: Long) {
                                                // Whole seconds left, split by division and
                                                // remainder; e.g. l = 3,725,400 gives time 3725,
                                                // seconds 5, minutes 2 and hours 1, shown as
                                                // 01:02:05.
                                                val time = l / 1000
                                                val seconds = time % 60
                                                val minutes = time / 60 % 60
                                                val hours = time / 60 / 60
                                                val times: String =
                                                    String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds)
                                                requireView().findViewById<TextView>(R.id.tv_clock_time).text = times
                                            }

                                            // At zero the page is ready to start a new countdown.
                                            override fun onFinish() {
                                                requireView().findViewById<TextView>(R.id.tv_clock_time).text = "00:00:00"
                                                requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "开始"
                                                isCountDown = true
                                            }
                                        }.start()
                                        // Cleared only after the timer starts, so the next start
                                        // click takes the pause branch below.
                                        isCountDown = false
                                    } else {
                                        requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "开始"
                                        countDownTimer?.cancel()
                                        isCountDown = true
                                    }
                                }
                                2 -> { // 关注
                                    // A running session has no pause: a second click asks whether
                                    // to end it. "继续关注" only closes the dialog and leaves the
                                    // session running.
                                    if (isTimer) {
                                        startTimer()
                                        requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "暂停"
                                        isTimer = false
                                    } else {
                                        QMUIDialog.MessageDialogBuilder(context).apply {
                                            setTitle("提示")
                                            setMessage("结束关注吗?")
                                            addAction("结束") { dialog, _ ->
                                                stopFocus()
                                                requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "开始"
                                                isTimer = true
                                                dialog.dismiss()
                                            }
                                            addAction("继续关注") { dialog, _ -> dialog.dismiss() }
                                        }.show()
                                    }
                                }
                            }
                        }
                    }
                    // 重置
                    1 -> {
                        // 关闭倒计时回调
                        if (countDownTimer != null) {
                            countDownTimer?.cancel()
                        }
                        // 关闭关注回调
                        if (focusTimer != null) {
                            stopFocus()
                        }
                        // 暂停秒表回调
                        if (chronometer != null) {
                            chronometer?.stop()
                            chronometer?.base = SystemClock.elapsedRealtime()
                        }
                        // Reset clears all three modes at once, whatever mode is shown, so any
                        // mode's next start begins fresh. The picked countdown length and
                        // focusMinutes are kept.
                        stopTime = 0
                        requireView().findViewById<TextView>(R.id.tv_clock_time).text = "00:00:00"
                        requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "开始"
                        // 标识控件
                        isCountDown = true
                        isTimer = true
                        isStopwatch = true
                    }
                }
            }
        }

        // Posting to the top bar's message queue runs the pending action on the UI thread in a
        // later loop pass, not inside loadLazyData itself.
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).post(onView)
    }

    // 倒计时时间选择
    private fun initMinuteDatePicker() {
        // A new picker is built each time countdown mode is selected.
        picker = TimePicker(requireActivity())
        picker.wheelLayout.setTimeMode(1)
        val btime = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
        requireView().findViewById<TextView>(R.id.tv_clock_time).text = btime
        // The length shown above: 10 minutes, 600,000 ms, until a time is picked.
        countDownMillis = (hour * 60 * 60 + minute * 60 + second) * 1000
        // The lambda's parameters shadow the fields, so the fields are written through
        // this@SecondFragment; e.g. picking 0, 1 and 30 stores 90,000 ms.
        picker.setOnTimePickedListener { hour, minute, second ->
            val times = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second)
            this@SecondFragment.hour = hour
            this@SecondFragment.minute = minute
            this@SecondFragment.second = second
            requireView().findViewById<TextView>(R.id.tv_clock_time).text = times
            countDownMillis = (hour * 60 * 60 + minute * 60 + this@SecondFragment.second) * 1000
        }
        // setOnClickListener keeps a single listener, so this replaces the focus picker's listener
        // that initDatePicker may have set earlier.
        requireView().findViewById<TextView>(R.id.tv_clock_time).setOnClickListener {
            // 弹出定时时间选择框
            if (isCountDown) {
                picker.show()
            } else {
                showTip("正在倒计时")
            }
        }
    }


    // 专注时长选择
    private fun initDatePicker() {
        // The label shows focusMinutes as whole minutes, e.g. 30 gives 30:00.
        val timer = String.format(Locale.CHINA, "%02d:%02d", focusMinutes, 0)
        requireView().findViewById<TextView>(R.id.tv_clock_time).text = timer
        val minutePicker = NumberPicker(requireActivity())
        // A selection updates focusMinutes and the label at once; startTimer reads focusMinutes
        // only when a session starts.
        minutePicker.wheelLayout.setOnNumberSelectedListener { position, item ->
            focusMinutes = item.toInt()
            val times = String.format(Locale.CHINA, "%02d:%02d", focusMinutes, 0)
            requireView().findViewById<TextView>(R.id.tv_clock_time).text = times
            // The title shows the formatted item, e.g. "45 分钟" from the formatter set below.
            minutePicker.titleView.text = minutePicker.wheelView.formatItem(position)
        }
        minutePicker.setFormatter { item -> "$item 分钟" }
        // Whole minutes from 0 to 99, so the minutes part of the label never needs more than two
        // digits.
        minutePicker.setRange(0, 99, 1)
        minutePicker.setDefaultValue(30)
        minutePicker.setTitle("分钟")
        requireView().findViewById<TextView>(R.id.tv_clock_time).setOnClickListener {
            if (isTimer) {
                minutePicker.show()
            } else {
                showTip("正在番茄钟")
            }
        }
    }

    // 开始关注
    private fun startTimer() {
        // 倒计时
        focusTimer = Timer()
        // focusMinutes minutes as ms, e.g. the default 30 gives 1,800,000.
        timer = object : TimeDownCount((focusMinutes * 60 * 1000).toLong(), 1000) {
            // The dialog cannot be dismissed by back or an outside touch, so the session is torn
            // down and the start button re-armed only through "确认".
            override fun onFinish() {
                QMUIDialog.MessageDialogBuilder(this@SecondFragment.context).apply {
                    setTitle("提示")
                    setMessage("恭喜您，专注成功")
                    setCancelable(false)
                    setCanceledOnTouchOutside(false)
                    addAction("确认") { dialog, _ ->
                        dialog.dismiss()
                        stopFocus()
                        requireView().findViewById<QMUIAlphaTextView>(R.id.start).text = "开始"
                        isTimer = true
                    }
                }.show()
            }
        }
        // 定时任务
        val handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
            }
        }
        // The TimerTask runs on the Timer's own background thread; sending through the Handler
        // delivers the message to the Looper of the thread that created the Handler.
        val task = object : TimerTask() {
            override fun run() {
                val message = Message()
                message.what = 1
                handler.sendMessage(message)
            }
        }
        // The session's TimeDownCount gets the same label that the focus picker writes to.
        timer!!.setTextView(requireView().findViewById(R.id.tv_clock_time))
        timer!!.start()
        // A java.util.Timer cannot be scheduled again once cancelled, and stopFocus() cancels it
        // and sets focusTimer to null, so every session builds a new Timer above. The task first
        // runs after 2 s, then every 1 s.
        focusTimer!!.schedule(task, 2000, 1000)
    }

    // A running countdown or focus session ends with the page.
    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        stopFocus()
    }

    // 停止专注计时
    private fun stopFocus() {
        // Can be called when nothing is running. Setting focusTimer to null afterwards is what the
        // mode switches and the reset test to tell whether a focus session is active.
        if (timer != null) {
            // The TimeDownCount is cancelled but the field keeps its object, so a later call
            // cancels the same object again.
            timer!!.cancel()
        }
        if (focusTimer != null) {
            // Cancelling discards the scheduled task, and nulling the field marks that no session
            // is active.
            focusTimer?.cancel()
            focusTimer = null
        }
    }

}
