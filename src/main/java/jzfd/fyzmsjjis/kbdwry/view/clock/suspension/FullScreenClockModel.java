/*
 * Holds the mutable settings of a full-screen clock: two color positions, an orientation value and
 * a font color string, each with a plain getter and setter. The mask constructor fills defaults
 * for chosen arguments, and the no-argument constructor uses it to default all four.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock.suspension;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FullScreenClockModel {

    private int fontColorPos;
    private int bgColorPos;
    private int orientation;
    private String fontColor;


    public FullScreenClockModel() {
        // 15 sets all four mask bits, so this yields (1, 1, 1, "#0f0f0f").
        this(0, 0, 0, null, 15, null);
    }

    public FullScreenClockModel(int fontColorPos, int bgColorPos, int orientation, String fontColor) {
        this.fontColorPos = fontColorPos;
        this.bgColorPos = bgColorPos;
        this.orientation = orientation;
        this.fontColor = fontColor;

    }


    /**
     * Each set mask bit replaces one argument with its default: bit 1 fontColorPos, 2 bgColorPos
     * and 4 orientation each become 1, and bit 8 makes fontColor "#0f0f0f"; the marker is ignored.
     * Example: mask 5 defaults fontColorPos and orientation to 1 and keeps the given bgColorPos
     * and fontColor.
     */
    public FullScreenClockModel(int fontColorPos, int bgColorPos, int orientation, String fontColor, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1 : fontColorPos, (mask & 2) != 0 ? 1 : bgColorPos, (mask & 4) != 0 ? 1 : orientation, (mask & 8) != 0 ? "#0f0f0f" : fontColor);
    }


    public final int getBgColorPos() {
        return this.bgColorPos;
    }

    public final String getFontColor() {
        return this.fontColor;
    }

    public final int getFontColorPos() {
        return this.fontColorPos;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final void setBgColorPos(int bgColorPos) {
        this.bgColorPos = bgColorPos;
    }

    public final void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public final void setFontColorPos(int fontColorPos) {
        this.fontColorPos = fontColorPos;
    }

    public final void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
