// Stand-in for AndroidPicker's NumberWheelView, on android.widget.NumberPicker.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;

import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel over the numbers of a range; the picker's value is the position in that list and each
 * row shows the formatted item.
 */
public class NumberWheelView extends android.widget.NumberPicker {

    private final List<Number> items = new ArrayList<>();
    private WheelFormatter formatter;
    private Object defaultValue;

    public NumberWheelView(Context context) {
        super(context);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setRange(int min, int max, int step) {
        items.clear();
        for (int v = min; v <= max; v += Math.max(step, 1)) {
            items.add(v);
        }
        refresh();
        if (defaultValue != null) {
            setDefaultValue(defaultValue);
        }
    }

    public void setFormatter(WheelFormatter formatter) {
        this.formatter = formatter;
        refresh();
    }

    /** Selects the item equal to value (kept for a later setRange). */
    public void setDefaultValue(Object value) {
        defaultValue = value;
        for (int i = 0; i < items.size(); i++) {
            Number n = items.get(i);
            if (value instanceof Number ? n.doubleValue() == ((Number) value).doubleValue()
                    : n.toString().equals(String.valueOf(value))) {
                setValue(i);
                return;
            }
        }
    }

    public int getCurrentPosition() {
        return getValue();
    }

    public Number getCurrentItem() {
        int position = getValue();
        return position < items.size() ? items.get(position) : null;
    }

    /** The text shown for the item at position. */
    public String formatItem(int position) {
        if (position < 0 || position >= items.size()) {
            return "";
        }
        Number item = items.get(position);
        return formatter != null ? formatter.formatItem(item) : item.toString();
    }

    private void refresh() {
        int position = getValue();
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(items.size() - 1, 0));
        if (!items.isEmpty()) {
            String[] texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = formatItem(i);
            }
            setDisplayedValues(texts);
        }
        setValue(Math.min(position, getMaxValue()));
    }
}
