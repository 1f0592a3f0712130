// Stand-in for AndroidPicker's NumberPicker.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.NumberWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.NumberWheelView;

public class NumberPicker extends ModalDialog {

    private final NumberWheelLayout wheelLayout;

    public NumberPicker(Activity activity) {
        super(activity);
        wheelLayout = new NumberWheelLayout(activity);
        setBodyView(wheelLayout);
    }

    public NumberWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public NumberWheelView getWheelView() {
        return wheelLayout.getWheelView();
    }

    public void setDefaultValue(Object value) {
        wheelLayout.getWheelView().setDefaultValue(value);
    }

    public void setFormatter(WheelFormatter formatter) {
        wheelLayout.getWheelView().setFormatter(formatter);
    }

    public void setRange(int min, int max, int step) {
        wheelLayout.getWheelView().setRange(min, max, step);
    }

    @Override
    protected void onOk() {
        // 确定 goes to the layout's OnNumberSelectedListener; the library's NumberPicker reports to
        // an OnNumberPickedListener, absent here.
        wheelLayout.reportSelected();
    }
}
