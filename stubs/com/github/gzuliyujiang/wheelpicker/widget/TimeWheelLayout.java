// Stand-in for AndroidPicker's TimeWheelLayout: hour 0-23, minute 0-59, second 0-59 wheels.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public class TimeWheelLayout extends LinearLayout {

    private final NumberPicker hourWheelView;
    private final NumberPicker minuteWheelView;
    private final NumberPicker secondWheelView;
    private final TextView secondLabelView;

    public TimeWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        hourWheelView = addWheel(23, "时");
        minuteWheelView = addWheel(59, "分");
        secondWheelView = addWheel(59, "秒");
        secondLabelView = (TextView) getChildAt(getChildCount() - 1);
        setTimeMode(0);
    }

    private NumberPicker addWheel(int max, String unit) {
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setFormatter(value -> String.format(Locale.ROOT, "%02d", value));
        addView(wheel);
        TextView label = new TextView(getContext());
        label.setText(unit);
        label.setPadding(8, 0, 16, 0);
        addView(label);
        return wheel;
    }

    /** Time modes as in the library: 0 / 2 without seconds, 1 / 3 with seconds (hours stay 0-23). */
    public void setTimeMode(int timeMode) {
        int visibility = timeMode == 1 || timeMode == 3 ? VISIBLE : GONE;
        secondWheelView.setVisibility(visibility);
        secondLabelView.setVisibility(visibility);
    }

    public NumberPicker getHourWheelView() {
        return hourWheelView;
    }

    public NumberPicker getMinuteWheelView() {
        return minuteWheelView;
    }

    public NumberPicker getSecondWheelView() {
        return secondWheelView;
    }

    public int getSelectedHour() {
        return hourWheelView.getValue();
    }

    public int getSelectedMinute() {
        return minuteWheelView.getValue();
    }

    public int getSelectedSecond() {
        return secondWheelView.getVisibility() == VISIBLE ? secondWheelView.getValue() : 0;
    }
}
