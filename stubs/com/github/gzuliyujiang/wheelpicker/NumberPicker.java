// Stand-in for AndroidPicker's NumberPicker; C/D/E/F keep the names the callers use
// (getWheelView / setDefaultValue / setFormatter / setRange).
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.contract.WheelFormatter;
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

    /** getWheelView */
    public NumberWheelView C() {
        return wheelLayout.getWheelView();
    }

    /** setDefaultValue */
    public void D(Object value) {
        wheelLayout.getWheelView().setDefaultValue(value);
    }

    /** setFormatter */
    public void E(WheelFormatter formatter) {
        wheelLayout.getWheelView().setFormatter(formatter);
    }

    /** setRange */
    public void F(int min, int max, int step) {
        wheelLayout.getWheelView().setRange(min, max, step);
    }

    @Override
    protected void onOk() {
        wheelLayout.reportSelected();
    }
}
