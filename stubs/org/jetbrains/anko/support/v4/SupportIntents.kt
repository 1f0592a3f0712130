// Stand-in for anko-support-v4's Fragment.startActivity, on the androidx Fragment.
package org.jetbrains.anko.support.v4

import android.app.Activity
import androidx.fragment.app.Fragment

inline fun <reified T : Activity> Fragment.startActivity(vararg params: Pair<String, Any?>) {
    org.jetbrains.anko.internals.AnkoInternals.internalStartActivity(requireActivity(), T::class.java, params)
}
