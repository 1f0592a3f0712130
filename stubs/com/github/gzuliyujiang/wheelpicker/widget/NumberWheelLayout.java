// Stand-in for AndroidPicker's NumberWheelLayout: one number wheel and its selection listener.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.OnNumberSelectedListener;

public class NumberWheelLayout extends LinearLayout {

    private final NumberWheelView wheelView;
    private OnNumberSelectedListener onNumberSelectedListener;

    public NumberWheelLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        wheelView = new NumberWheelView(context);
        addView(wheelView);
        wheelView.setOnValueChangedListener((picker, oldVal, newVal) -> reportSelected());
    }

    public NumberWheelView getWheelView() {
        return wheelView;
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        onNumberSelectedListener = listener;
    }

    /** Tells the listener the current item; also called on 确定, as a value set in code fires no change. */
    public void reportSelected() {
        Number item = wheelView.getCurrentItem();
        if (onNumberSelectedListener != null && item != null) {
            onNumberSelectedListener.onNumberSelected(wheelView.getCurrentPosition(), item);
        }
    }
}
