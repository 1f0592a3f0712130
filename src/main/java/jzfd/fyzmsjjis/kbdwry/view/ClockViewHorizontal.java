/*
 * Horizontal hour, minute and second clock built from three FlipLayout digits inflated from
 * layout_clock_horizontal. The constructor records the current time in oldNumber and shows it at
 * once. Each later updateTime call reads the clock again, compares each field with oldNumber and
 * animates only the fields that changed, by their wrapped difference. oldNumber is the only state
 * those two steps share, so it has to match what the digits display. The colour and size setters
 * pass the same value to all three digits.
 */
package jzfd.fyzmsjjis.kbdwry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.Calendar;

import jzfd.fyzmsjjis.kbdwry.R;

public class ClockViewHorizontal extends LinearLayout {

    /**
     * Time the digits last showed; replaced on every updateTime call.
     */
    private Calendar oldNumber;
    private FlipLayout bit_hour;
    private FlipLayout bit_minute;
    private FlipLayout bit_second;

    public ClockViewHorizontal(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must be set before init, because init reads it to show the starting digits.
        oldNumber = Calendar.getInstance();
        init(context);

    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_clock_horizontal, this);
        bit_second = findViewById(R.id.bit_5);
        bit_minute = findViewById(R.id.bit_4);
        bit_hour = findViewById(R.id.bit_3);
        // The second argument is the field's range: 24 for hours, 60 for minutes and seconds.
        // These are the same moduli updateTime wraps with.
        bit_hour.flip(oldNumber.get(Calendar.HOUR_OF_DAY), 24, "HOUR");
        bit_minute.flip(oldNumber.get(Calendar.MINUTE), 60, "MINUTE");
        bit_second.flip(oldNumber.get(Calendar.SECOND), 60, "SECOND");
    }


    /**
     * 更新背景颜色
     *
     * @param color 背景颜色值
     */
    public void updateBgColor(@ColorInt int color) {
        bit_hour.setFlipTextBackground(color);
        bit_minute.setFlipTextBackground(color);
        bit_second.setFlipTextBackground(color);
    }

    /**
     * 更新字体颜色
     *
     * @param color 字体颜色值
     */
    public void updateFontColor(@ColorInt int color) {
        bit_hour.setFLipTextColor(color);
        bit_minute.setFLipTextColor(color);
        bit_second.setFLipTextColor(color);
    }

    /**
     * 更新字体大小
     *
     * @param size 字体大小
     */
    public void updateFontSize(int size) {
        bit_hour.setFLipTextSize(size);
        bit_minute.setFLipTextSize(size);
        bit_second.setFLipTextSize(size);
    }

    public void updateTime() {
        Calendar newNumber = Calendar.getInstance();
        int newHour = newNumber.get(Calendar.HOUR_OF_DAY);
        int newMinute = newNumber.get(Calendar.MINUTE);
        int newSecond = newNumber.get(Calendar.SECOND);

        int oldHour = oldNumber.get(Calendar.HOUR_OF_DAY);
        int oldMinute = oldNumber.get(Calendar.MINUTE);
        int oldSecond = oldNumber.get(Calendar.SECOND);
        // The old fields are already copied out, so replacing the snapshot here leaves the
        // differences below unaffected.
        oldNumber = newNumber;
        int diffHour = newHour - oldHour;
        int diffMinute = newMinute - oldMinute;
        int diffSecond = newSecond - oldSecond;
        // Each digit advances by its real difference, wrapped within 24 or 60, so a late tick
        // still leaves the current time shown.
        if (diffHour != 0) {
            // Example: from 23 to 0 the difference is -23, and floorMod(-23, 24) gives 1, so the
            // hour flips forward one step.
            bit_hour.smoothFlip(Math.floorMod(diffHour, 24), 24, "HOUR", false);
        }
        if (diffMinute != 0) {
            bit_minute.smoothFlip(Math.floorMod(diffMinute, 60), 60, "MINUTE", false);
        }
        if (diffSecond != 0) {
            bit_second.smoothFlip(Math.floorMod(diffSecond, 60), 60, "SECOND", false);
        }
    }
}
