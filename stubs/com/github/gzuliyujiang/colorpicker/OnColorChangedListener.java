// Stand-in for ColorPicker's OnColorChangedListener.
package com.github.gzuliyujiang.colorpicker;

public interface OnColorChangedListener {
    /** Called with the colour picked; view is null when the pick came from elsewhere. */
    void onColorChanged(ColorGradientView view, int color);
}
