/*
 * Holds display settings as two colour positions, an orientation value and a font colour string,
 * with getters and setters and no validation.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

public final class FullScreenClockModel {
    private int fontColorPos;
    private int bgColorPos;
    private int orientation;
    private String fontColor;

    /**
     * Defaults set both positions and the orientation to 1, not 0, and the font colour to
     * "#0f0f0f". Nothing keeps fontColor in step with fontColorPos, so setting one leaves the
     * other unchanged.
     */
    public FullScreenClockModel() {
        this(1, 1, 1, "#0f0f0f");
    }

    public FullScreenClockModel(int fontColorPos, int bgColorPos, int orientation, String fontColor) {
        this.fontColorPos = fontColorPos;
        this.bgColorPos = bgColorPos;
        this.orientation = orientation;
        this.fontColor = fontColor;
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
