/*
 * Countdown page where the user picks hours, minutes and seconds in a wheel TimePicker, which
 * updates both labels and durationMillis. The start button runs an Android CountDownTimer that
 * rewrites the display once per second. The start, reset and picker buttons only record their view
 * id. handlePendingClick, posted from loadLazyData, performs the matching action and then clears
 * the id. running and countDownTimer are shared between the start and reset branches and the timer
 * callbacks, all on the main thread.
 */
package jzfd.fyzmsjjis.kbdwry.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import jzfd.fyzmsjjis.kbdwry.R;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gzuliyujiang.wheelpicker.TimePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnTimePickedListener;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.Locale;

import jzfd.fyzmsjjis.kbdwry.ad.AdFragment;

/**
 * Countdown screen. Every button tap first shows an ad. The tap is stored in pendingClickId and
 * carried out later from loadLazyData.
 */
public class TimerFragment extends AdFragment {


    /**
     * Length of the next countdown in milliseconds. It starts at 10 × 60 × 1000 = 600000 to match
     * the 00:10:00 default and is recomputed whenever a time is picked.
     */
    private int durationMillis;

    /**
     * True while a countdown is active. The start button toggles on it, and onFinish resets it.
     */
    private boolean running;
    @BindView(R.id.tv_show_time)
    TextView showtime;
    private String timeText;
    private String timeTextCn;
    @BindView(R.id.tv_change_viem)
    TextView tvSetTime;
    private TimePicker timePicker;
    @BindView(R.id.btn_show_ad2)
    QMUIAlphaTextView reset;
    @BindView(R.id.start)
    QMUIAlphaTextView start;
    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;


    private int hour = 0;
    private int minute = 10;
    private int second = 0;
    /**
     * -1 means no tap is waiting; otherwise it holds the id of the last tapped button, and a newer
     * tap overwrites an older unhandled one.
     */
    private int pendingClickId = -1;
    private CountDownTimer countDownTimer;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timer;
    }

    @Override
    protected void initViews() {
        showFeedAd(flFeed);
        topBar.setTitle("倒计时")
                .setTextColor(Color.WHITE);
        timePicker = new TimePicker(requireActivity());
        timePicker.getWheelLayout().setTimeMode(1); // 设置支持的时间单位
        String cn = String.format(Locale.CHINA, "%02d 时 %02d 分 %02d 秒", hour, minute, second);
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
        tvSetTime.setText(cn);
        showtime.setText(time);

        durationMillis = (10 * 60) * 1000;
        initTimePicker();
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/fonts08.ttf");
        showtime.setTypeface(typeface);
        tvSetTime.setTypeface(typeface);


    }

    @Override
    protected void loadLazyData() {
        super.loadLazyData();
        // Posting to a view queues handlePendingClick on the main thread to run after the current
        // callback returns.
        flFeed.post(() -> handlePendingClick());
    }

    @OnClick({R.id.start, R.id.btn_show_ad2, R.id.btn_show_ad})
    public void onClick(View view) {
        pendingClickId = view.getId();
        showAd();
    }

    private void initTimePicker() {
        timePicker.setOnTimePickedListener(new OnTimePickedListener() {
            @Override
            public void onTimePicked(int hour, int minute, int second) {
                timeText = String.format(Locale.CHINA, "%02d：%02d：%02d", hour, minute, second);
                timeTextCn = String.format(Locale.CHINA, "%02d 时 %02d 分 %02d秒", hour, minute, second);
                TimerFragment.this.hour = hour;
                TimerFragment.this.minute = minute;
                TimerFragment.this.second = second;
                showtime.setText(timeText);
                tvSetTime.setText(timeTextCn);
                // For 1 h 2 min 3 s this is (3600 + 120 + 3) × 1000 = 3723000 ms. It is read only
                // when a countdown is built, so picking during a run leaves that run unchanged.
                durationMillis = (hour * 3600 + minute * 60 + second) * 1000;
            }
        });
    }

    // Runs the action for the view stored in onClick
    private void handlePendingClick() {
        // loadLazyData can fire without a prior tap, and then there is nothing to do.
        if (pendingClickId == -1) {
            return;
        }
        int id = pendingClickId;
        if (id == R.id.btn_show_ad) {
            timePicker.show();
        } else if (id == R.id.btn_show_ad2) {
            // Reset clears the display but keeps durationMillis, so the next start runs the last
            // picked length again.
            showtime.setText("00:00:00");
            if (countDownTimer != null) {
                countDownTimer.cancel();
                start.setText("开始");
                running = false;
            }
        } else if (id == R.id.start) {
            if (!running) {
                start.setText("停止");
                // A new timer is built on every start, so stopping and then starting begins again
                // from the full durationMillis rather than where it stopped. Ticks arrive every
                // 1000 ms.
                countDownTimer = new CountDownTimer(durationMillis, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                        // Example: 3723000 ms left gives 3723 s and 62 min, so hours = 1, minutes
                        // = 62 % 60 = 2 and seconds = 3723 % 60 = 3, shown as 01:02:03.
                        long totalSeconds = millisUntilFinished / 1000;
                        long totalMinutes = totalSeconds / 60;
                        long hours = totalMinutes / 60;
                        long minutes = totalMinutes % 60;
                        long seconds = totalSeconds % 60;
                        String formattedTime = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);

                        showtime.setText(formattedTime);

                    }

                    @Override
                    public void onFinish() {
                        showtime.setText("00:00:00");
                        start.setText("开始");
                        running = false;
                    }
                };
                countDownTimer.start();
                running = true;
            } else {

                start.setText("开始");
                countDownTimer.cancel();
                running = false;
            }
        }
        // Cleared so a later loadLazyData does not repeat the same action.
        pendingClickId = -1;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A running countdown ends with the page.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}
