/*
 * Vertical hour, minute and second clock made of three FlipLayout digits inflated from
 * layout_clock1. On construction it takes one Calendar snapshot, keeps it in oldNumber and sets
 * each digit to that time. Each updateTime call takes a fresh snapshot, compares hour, minute and
 * second with the stored one and smooth-flips only the digits whose value moved. The colour and
 * font setters pass one value to all three digits so they stay alike.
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

/**
 * 垂直方向时钟
 */
public class ClockViewVertical extends LinearLayout {

    /**
     * Snapshot matching what the digits currently display; updateTime measures every change
     * against it.
     */
    private Calendar oldNumber;
    private FlipLayout bit_hour;
    private FlipLayout bit_minute;
    private FlipLayout bit_second;


    public ClockViewVertical(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Taken before init, which uses it for the starting digits and so makes the first
        // updateTime compare against what is on screen.
        oldNumber = Calendar.getInstance();
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_clock1, this);
        bit_second = findViewById(R.id.bit_5);
        bit_minute = findViewById(R.id.bit_4);
        bit_hour = findViewById(R.id.bit_3);
        // Hours use a range of 24 and the other two digits 60, matching the moduli used when
        // wrapping differences in updateTime.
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
        //获取当前系统时间
        Calendar newNumber = Calendar.getInstance();
        int newHour = newNumber.get(Calendar.HOUR_OF_DAY);
        int newMinute = newNumber.get(Calendar.MINUTE);
        int newSecond = newNumber.get(Calendar.SECOND);

        int oldHour = oldNumber.get(Calendar.HOUR_OF_DAY);
        int oldMinute = oldNumber.get(Calendar.MINUTE);
        int oldSecond = oldNumber.get(Calendar.SECOND);
        // Safe to replace now: the old hour, minute and second were read into locals just above.
        oldNumber = newNumber;
        int diffHour = newHour - oldHour;
        int diffMinute = newMinute - oldMinute;
        int diffSecond = newSecond - oldSecond;
        // Each digit advances by its real difference, wrapped within 24 or 60, so a late tick
        // still leaves the current time shown.
        if (diffHour != 0) {
            bit_hour.smoothFlip(Math.floorMod(diffHour, 24), 24, "HOUR", false);
        }
        if (diffMinute != 0) {
            bit_minute.smoothFlip(Math.floorMod(diffMinute, 60), 60, "MINUTE", false);
        }
        if (diffSecond != 0) {
            // Example: from second 59 to second 2 the difference is -57, and floorMod(-57, 60)
            // gives 3, so the digit advances three steps.
            bit_second.smoothFlip(Math.floorMod(diffSecond, 60), 60, "SECOND", false);
        }
    }
}
