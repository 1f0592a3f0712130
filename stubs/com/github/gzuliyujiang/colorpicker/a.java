// Stand-in for ColorPicker's OnColorChangedListener, under the name the app calls it by.
package com.github.gzuliyujiang.colorpicker;

public interface a {
    /** Called with the colour picked; view is null when the pick came from elsewhere. */
    void a(ColorGradientView view, int color);
}
