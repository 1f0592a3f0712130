/*
 * Subclass it in an object expression where only progress updates matter, instead of writing two
 * empty overrides.
 */
package jzfd.fyzmsjjis.kbdwry.util

import android.widget.SeekBar

/** SeekBar listener whose methods do nothing; override only the one needed. */
open class SeekBarChangeListener : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar?) {}

    override fun onStopTrackingTouch(seekBar: SeekBar?) {}
}
