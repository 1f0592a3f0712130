// Stands in for the view properties the removed kotlin-android-extensions plugin generated for
// layout fragment_floating_dock (only those SuspensionFragment uses). Valid while the view exists.
package kotlinx.android.synthetic.main.fragment_floating_dock

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import jzfd.fyzmsjjis.kbdwry.R
import jzfd.fyzmsjjis.kbdwry.view.ClockViewHorizontal
import jzfd.fyzmsjjis.kbdwry.view.CustomListView

// findViewById is @Nullable in the platform jar; a view of this layout is always there.
private fun <T : View> Fragment.find(id: Int): T = view!!.findViewById<T>(id)!!

/**
 * Each property calls findViewById again on every read, with no caching; reading before
 * onCreateView has returned a view, or after onDestroyView, fails at view!! with a
 * NullPointerException.
 */
val Fragment.topbar: QMUITopBarLayout get() = find(R.id.topbar)
/**
 * find infers T from the declared property type, so if the layout's view under this id is of
 * another class the read throws ClassCastException.
 */
val Fragment.clock_view: ClockViewHorizontal get() = find(R.id.clock_view)
val Fragment.tv_clock_time: TextView get() = find(R.id.tv_clock_time)
val Fragment.iv_bg: ImageView get() = find(R.id.iv_bg)
val Fragment.recycler_view_font_color: RecyclerView get() = find(R.id.recycler_view_font_color)
val Fragment.rg_bg: RadioGroup get() = find(R.id.rg_bg)
val Fragment.rv_color: RecyclerView get() = find(R.id.rv_color)
val Fragment.rv_pic: RecyclerView get() = find(R.id.rv_pic)
val Fragment.add_pic: Button get() = find(R.id.add_pic)
val Fragment.rg_time_format: RadioGroup get() = find(R.id.rg_time_format)
val Fragment.btn_float_window: Button get() = find(R.id.btn_float_window)
val Fragment.tv_next_clock: TextView get() = find(R.id.tv_next_clock)
val Fragment.btn_add_clock: Button get() = find(R.id.btn_add_clock)
/**
 * AlarmTest looks up the same id directly as the floating-clock page's list, so renaming it in the
 * layout affects both.
 */
val Fragment.clockItmesList: CustomListView get() = find(R.id.clockItmesList)
