/*
 * Holds the colour choices shown by pickers. The clock font and card lists are single shared
 * read-only instances, while colorList() builds a new mutable list on each call. Font and barrage
 * entries are strings; card entries are ARGB ints with full alpha.
 */
package jzfd.fyzmsjjis.kbdwry.util

/**
 * Colour palettes of the barrage board and the full-screen clock. Colour strings are lower-case
 * "#rrggbb", the form ColorUtils.int2RgbString gives, so picked colours compare equal to presets.
 */
object ColorConfigs {

    /** Clock font colours: slot 0 is the picker slot (never parsed), slot 1 the dark default. */
    val fontColors: List<String> = listOf(
        "", "#0f0f0f", "#ffffff", "#e53935", "#fb8c00", "#fdd835", "#43a047", "#1e88e5", "#8e24aa"
    )

    /** Clock card colours as colour ints: slot 1 (white, the default) takes a dark check mark. */
    val bgColors: List<Int> = listOf(
        0xff000000.toInt(), 0xffffffff.toInt(), 0xff37474f.toInt(), 0xffc62828.toInt(),
        0xffef6c00.toInt(), 0xff2e7d32.toInt(), 0xff1565c0.toInt(), 0xff6a1b9a.toInt()
    )

    /** Barrage palette, a fresh list per call (adapters own it): slot 0 is the custom-colour entry. */
    @JvmStatic
    fun colorList(): MutableList<String> = mutableListOf(
        "", "#ffffff", "#000000", "#f44336", "#e91e63", "#9c27b0", "#3f51b5", "#2196f3",
        "#00bcd4", "#4caf50", "#8bc34a", "#ffeb3b", "#ff9800", "#795548", "#9e9e9e", "#607d8b"
    )

    @JvmStatic
    fun getFontColorList(): List<String> = fontColors

    @JvmStatic
    fun getBgList(): List<Int> = bgColors
}
