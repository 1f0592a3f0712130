/*
 * Serves as an open base so an anonymous subclass that reacts only in afterTextChanged need not
 * stub the other two callbacks.
 */
package jzfd.fyzmsjjis.kbdwry.util

import android.text.Editable
import android.text.TextWatcher

/** TextWatcher whose methods do nothing; override only the one needed. */
open class SimpleTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(editable: Editable?) {}
}
