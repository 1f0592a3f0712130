/*
 * Subclasses supply onFinish; the TextView is attached after construction and may stay unset, in
 * which case ticks change nothing.
 */
package jzfd.fyzmsjjis.kbdwry.util;

import android.os.CountDownTimer;
import android.widget.TextView;

import java.util.Locale;

/**
 * Countdown that shows the remaining time as "mm:ss" (total minutes, e.g. 25:00) in its TextView on
 * every tick; what happens at zero is left to the caller's onFinish.
 */
public abstract class TimeDownCount extends CountDownTimer {

    private TextView textView;

    public TimeDownCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView == null) {
            return;
        }
        // Integer division drops the sub-second part, e.g. 1,499,999 ms gives 1499 s, shown as
        // 24:59; minutes are not capped at 59.
        long seconds = millisUntilFinished / 1000;
        textView.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
    }
}
