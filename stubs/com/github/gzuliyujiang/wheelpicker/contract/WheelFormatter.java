// Stand-in for AndroidPicker's WheelFormatter (com.github.gzuliyujiang.wheelview.contract).
package com.github.gzuliyujiang.wheelpicker.contract;

public interface WheelFormatter {
    String formatItem(Object item);
}
