// Stand-in for AndroidPicker's OnNumberSelectedListener.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnNumberSelectedListener {
    void onNumberSelected(int position, Number item);
}
