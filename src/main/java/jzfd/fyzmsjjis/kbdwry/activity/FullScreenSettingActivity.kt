/*
 * Lets the user choose the full-screen clock's font color, background color and vertical or
 * horizontal layout, shows each choice live, and on confirm stores it as JSON in shared
 * preferences under "full_screen". init loads the stored model into the position fields and color
 * lists first. It then builds two grid pickers whose clicks update those fields and call
 * applyClockStyle, which pushes orientation, a 36dp font size and both colors onto both clock
 * views. A timer ticks both clocks once a second on the UI thread until onDestroy cancels it.
 */
package jzfd.fyzmsjjis.kbdwry.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.gzuliyujiang.colorpicker.ColorGradientView
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import java.util.Timer
import java.util.TimerTask

import jzfd.fyzmsjjis.kbdwry.App
import jzfd.fyzmsjjis.kbdwry.R
import jzfd.fyzmsjjis.kbdwry.ad.AdActivity
import jzfd.fyzmsjjis.kbdwry.util.ColorConfigs
import jzfd.fyzmsjjis.kbdwry.entity.FullScreenClockModel
import jzfd.fyzmsjjis.kbdwry.view.ClockViewHorizontal
import jzfd.fyzmsjjis.kbdwry.view.ClockViewVertical
import jzfd.fyzmsjjis.kbdwry.view.ColorSelectDialog

class FullScreenSettingActivity : AdActivity() {

    /**
     * Index of the chosen font color. 0 means a custom color held in fontColor; any other value
     * indexes fontColorList, e.g. 3 makes applyClockStyle parse fontColorList[3].
     */
    private var fontColorPos = 1
    /**
     * Hex string of the custom font color, read only when fontColorPos is 0 and also passed to the
     * picker dialog as its starting color.
     */
    private var fontColor = "#000000"
    /**
     * Index into bgColorList; applyClockStyle reads it directly, so it must stay within that
     * list's bounds.
     */
    private var bgColorPos = 1
    // 1 = vertical clock, 0 = horizontal clock
    private var orientation = 1
    private val fontColorList = arrayListOf<String>()
    /**
     * Background colors are stored as color ints and handed to the views without parsing, unlike
     * the font colors, which are hex strings.
     */
    private val bgColorList = arrayListOf<Int>()
    private val timer = Timer()
    /**
     * TimerTask.run executes on the Timer's own background thread, so both view updates are posted
     * to the UI thread; both clocks tick even while one is hidden.
     */
    private val clockTask = object : TimerTask() {
        override fun run() {
            runOnUiThread {
                findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).updateTime()
                findViewById<ClockViewVertical>(R.id.clock_view_vertical).updateTime()
            }
        }
    }

    private fun initBgColorRecycler() {
        // Binds one swatch per background color and shows a check mark only on the item whose
        // position equals bgColorPos.
        val adapter = object : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_full_screen_bg_color, bgColorList) {
            override fun convert(holder: BaseViewHolder, item: Int) {
                holder.setBackgroundColor(R.id.item_full_screen_color_bg, item)
                if (bgColorPos == holder.adapterPosition) {
                    // Both branches set visibility because item views are recycled and could
                    // otherwise keep a stale check mark.
                    holder.setGone(R.id.item_full_screen_color_select, false)
                    holder.setImageResource(
                        R.id.item_full_screen_color_select,
                        if (holder.adapterPosition != 1) R.drawable.ic_select_white else R.drawable.ic_select_black
                    )
                } else {
                    holder.setGone(R.id.item_full_screen_color_select, true)
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            bgColorPos = position
            // Rebinding every item hides the mark on the previous selection and shows it on the
            // new one.
            adapter.notifyDataSetChanged()
            applyClockStyle()
        }
        findViewById<RecyclerView>(R.id.recycler_view_bg_color).layoutManager = GridLayoutManager(this, 8)
        findViewById<RecyclerView>(R.id.recycler_view_bg_color).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_view_bg_color).adapter = adapter
    }

    private fun initFontColorRecycler() {
        // Position 0 is the custom-color entry; every later item draws a ring in its own color and
        // becomes a filled dot when selected.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_full_screen_font_color, fontColorList) {
            override fun convert(holder: BaseViewHolder, item: String) {
                if (holder.adapterPosition > 0) {
                    // Clears any picker icon left from a recycled position-0 view.
                    holder.setImageResource(R.id.item_full_screen_color_bg, 0)
                    val fontColor = Color.parseColor(item)
                    // mutate() gives this item its own drawable state, so changing the stroke and
                    // fill does not alter other items that share the same background resource.
                    val bgDrawable = holder.getView<View>(R.id.item_full_screen_color_bg).background.mutate() as GradientDrawable
                    bgDrawable.setStroke(SizeUtils.dp2px(1f), fontColor)
                    bgDrawable.cornerRadius = SizeUtils.dp2px(15f).toFloat()
                    if (fontColorPos == holder.adapterPosition) {
                        bgDrawable.setColor(fontColor)
                        holder.setGone(R.id.item_full_screen_color_select, false)
                        holder.setImageResource(
                            R.id.item_full_screen_color_select,
                            if (ColorUtils.isLightColor(fontColor)) R.drawable.ic_select_black else R.drawable.ic_select_white
                        )
                    } else {
                        bgDrawable.setColor(Color.TRANSPARENT)
                        holder.setGone(R.id.item_full_screen_color_select, true)
                    }
                } else {
                    // the first item opens the custom color picker
                    holder.setImageResource(R.id.item_full_screen_color_bg, R.drawable.ic_full_screen_color)
                    if (fontColorPos == holder.adapterPosition) {
                        holder.setGone(R.id.item_full_screen_color_select, false)
                        holder.setImageResource(R.id.item_full_screen_color_select, R.drawable.ic_select_black)
                    } else {
                        holder.setGone(R.id.item_full_screen_color_select, true)
                    }
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            fontColorPos = position
            // Choosing position 0 opens the color dialog; the preview and list refresh only once
            // the dialog reports a color.
            if (position == 0) {
                val popup = XPopup.Builder(mContext)
                popup.dismissOnTouchOutside(true)
                val view: BasePopupView = ColorSelectDialog(mActivity, "字体颜色", fontColor, object : OnColorChangedListener {
                    override fun onColorChanged(view: ColorGradientView?, brightnessColor: Int) {
                        // The picked int is stored as an RGB string so that applyClockStyle and
                        // the saved model handle it the same way as preset colors.
                        fontColor = ColorUtils.int2RgbString(brightnessColor)
                        adapter.notifyDataSetChanged()
                        applyClockStyle()
                    }
                })
                popup.asCustom(view)
                view.show()
            } else {
                adapter.notifyDataSetChanged()
                applyClockStyle()
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view_font_color).layoutManager = GridLayoutManager(this, 9)
        findViewById<RecyclerView>(R.id.recycler_view_font_color).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_view_font_color).adapter = adapter
    }

    private fun loadSettings() {
        // An empty string is treated as "nothing saved yet", and the model's defaults are used
        // instead.
        val json = SPUtils.getInstance().getString("full_screen")
        val model = if (json == "") FullScreenClockModel()
        else Gson().fromJson(json, FullScreenClockModel::class.java)
        fontColorPos = model.fontColorPos
        bgColorPos = model.bgColorPos
        orientation = model.orientation
        fontColor = model.fontColor
        // A preset choice is saved with an empty fontColor, so this restores a usable starting
        // color for the picker and for parsing.
        if (fontColor == "") {
            fontColor = "#000000"
        }

        // The lists are cleared and refilled from ColorConfigs. Both must be filled before the
        // adapters are built and before applyClockStyle indexes into them.
        fontColorList.clear()
        fontColorList.addAll(ColorConfigs.fontColors)

        bgColorList.clear()
        bgColorList.addAll(ColorConfigs.bgColors)
    }

    private fun applyClockStyle() {
        // Marks the active orientation label and shows only the matching clock view.
        if (orientation == 1) {
            findViewById<TextView>(R.id.tv_orientation_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_selected, 0, 0, 0)
            findViewById<TextView>(R.id.tv_orientation_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_unselected, 0, 0, 0)
            findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).visibility = View.GONE
            findViewById<ClockViewVertical>(R.id.clock_view_vertical).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_orientation_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_unselected, 0, 0, 0)
            findViewById<TextView>(R.id.tv_orientation_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_selected, 0, 0, 0)
            findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).visibility = View.VISIBLE
            findViewById<ClockViewVertical>(R.id.clock_view_vertical).visibility = View.GONE
        }

        // Both clocks are styled whatever their visibility, so switching orientation shows a view
        // that already matches.
        findViewById<ClockViewVertical>(R.id.clock_view_vertical).updateFontSize(QMUIDisplayHelper.dp2px(App.getContext(), 36))
        findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).updateFontSize(QMUIDisplayHelper.dp2px(App.getContext(), 36))

        // Example: fontColorPos 0 with fontColor "#FF0000" parses the custom string; fontColorPos
        // 2 parses fontColorList[2].
        if (fontColorPos == 0) {
            findViewById<ClockViewVertical>(R.id.clock_view_vertical).updateFontColor(Color.parseColor(fontColor))
            findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).updateFontColor(Color.parseColor(fontColor))
        } else {
            findViewById<ClockViewVertical>(R.id.clock_view_vertical).updateFontColor(Color.parseColor(fontColorList[fontColorPos]))
            findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).updateFontColor(Color.parseColor(fontColorList[fontColorPos]))
        }

        findViewById<ClockViewVertical>(R.id.clock_view_vertical).updateBgColor(bgColorList[bgColorPos])
        findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).updateBgColor(bgColorList[bgColorPos])
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_full_screen_setting
    }

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.top_bar).setTitle("样式设置")
        findViewById<QMUITopBarLayout>(R.id.top_bar).addLeftImageButton(R.drawable.ic_back_white, 0).setOnClickListener { finish() }
        findViewById<QMUITopBarLayout>(R.id.top_bar).addRightImageButton(R.drawable.ic_confirm, 0).setOnClickListener {
            // Only a custom color is written out; a preset is stored by position alone with an
            // empty string, which loadSettings turns back into "#000000".
            val model = FullScreenClockModel(
                fontColorPos,
                bgColorPos,
                orientation,
                if (fontColorPos != 0) "" else fontColor
            )
            SPUtils.getInstance().put("full_screen", Gson().toJson(model))
            finish()
        }

        // Order matters: settings and lists are loaded before the adapters receive them and before
        // applyClockStyle indexes the lists.
        loadSettings()
        initFontColorRecycler()
        initBgColorRecycler()
        applyClockStyle()

        // Records the vertical layout, updates the labels and clock visibility, then restyles
        // through applyClockStyle.
        findViewById<TextView>(R.id.tv_orientation_vertical).setOnClickListener {
            orientation = 1
            findViewById<TextView>(R.id.tv_orientation_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_selected, 0, 0, 0)
            findViewById<TextView>(R.id.tv_orientation_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_unselected, 0, 0, 0)
            findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).visibility = View.GONE
            findViewById<ClockViewVertical>(R.id.clock_view_vertical).visibility = View.VISIBLE
            applyClockStyle()
        }
        findViewById<TextView>(R.id.tv_orientation_horizontal).setOnClickListener {
            orientation = 0
            findViewById<TextView>(R.id.tv_orientation_vertical).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_unselected, 0, 0, 0)
            findViewById<TextView>(R.id.tv_orientation_horizontal).setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.shape_selected, 0, 0, 0)
            findViewById<ClockViewHorizontal>(R.id.clock_view_horizontal).visibility = View.VISIBLE
            findViewById<ClockViewVertical>(R.id.clock_view_vertical).visibility = View.GONE
            applyClockStyle()
        }
        // The first tick runs at once, then one runs every 1000 ms.
        timer.schedule(clockTask, 0, 1000)
        showAd(findViewById<FrameLayout>(R.id.ad_view), findViewById<FrameLayout>(R.id.ad_container))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks, so the task does not keep touching views after the
        // activity is gone.
        timer.cancel()
    }
}
