/*
 * Describes one scrolling text display: its text, font size, speed, and font and background
 * colours, held as mutable fields with getters and setters.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

public final class BarrageModel {
    private String text;
    private float fontSize;
    private int speed;
    private String fontColor;
    private String bgColor;

    /**
     * Delegates to the full constructor with empty text, size 22, speed 1, font colour "#000000"
     * and background "#ffffff", so no field starts null.
     */
    public BarrageModel() {
        this("", 22.0F, 1, "#000000", "#ffffff");
    }

    /**
     * Stores each argument as given with no range or format check, so colour strings must already
     * be in whatever form the reader of this model expects.
     */
    public BarrageModel(String text, float fontSize, int speed, String fontColor, String bgColor) {
        this.text = text;
        this.fontSize = fontSize;
        this.speed = speed;
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public final String getBgColor() {
        return this.bgColor;
    }

    public final String getFontColor() {
        return this.fontColor;
    }

    public final float getFontSize() {
        return this.fontSize;
    }

    public final int getSpeed() {
        return this.speed;
    }

    public final String getText() {
        return this.text;
    }

    public final void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public final void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public final void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public final void setSpeed(int speed) {
        this.speed = speed;
    }

    public final void setText(String text) {
        this.text = text;
    }
}
