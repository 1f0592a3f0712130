/*
 * Builds a barrage editor screen: text typed in inputText is mirrored into the tv_barrage preview,
 * and pickers for speed, text size, font colour and background colour write into one BarrageModel
 * while restyling that preview. The model is restored from the SPUtils key "barrage" as Gson JSON
 * in loadBarrageModel, which must run before the two colour grids are set up because their binders
 * and click handlers read it. Edits stay in memory until loadLazyData writes the model back under
 * the same key and opens BarrageFullActivity. The fullscreen button reaches loadLazyData directly
 * only when AdState.adDisabled is set, and otherwise calls showAd() instead.
 */
package jzfd.fyzmsjjis.kbdwry.fragment

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.github.gzuliyujiang.colorpicker.ColorGradientView
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener
import com.google.gson.Gson
import com.qmuiteam.qmui.widget.QMUITopBarLayout

import jzfd.fyzmsjjis.kbdwry.R
import jzfd.fyzmsjjis.kbdwry.util.ColorConfigs
import jzfd.fyzmsjjis.kbdwry.util.SeekBarChangeListener
import jzfd.fyzmsjjis.kbdwry.util.SimpleTextWatcher
import jzfd.fyzmsjjis.kbdwry.activity.BarrageFullActivity
import jzfd.fyzmsjjis.kbdwry.ad.AdFragment
import jzfd.fyzmsjjis.kbdwry.ad.AdState
import jzfd.fyzmsjjis.kbdwry.entity.BarrageModel
import jzfd.fyzmsjjis.kbdwry.view.ColorSelectDialog

import org.jetbrains.anko.support.v4.startActivity

/**
 * Supplies its layout and view setup through the getLayoutId and initViews overrides, and uses the
 * loadLazyData override as the step that saves the settings and opens fullscreen.
 */
class BarrageFragment : AdFragment() {
    /**
     * Single working copy of the barrage settings shared by every listener and both adapters;
     * being lateinit, any read before loadBarrageModel assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var barrageModel: BarrageModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_barrage
    }

    /**
     * Wires every control once; each listener looks its views up again through requireView(), so
     * it works only while the fragment's view exists.
     */
    override fun initViews() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).setTitle("弹幕")

        // Order matters: both colour adapters compare their items against barrageModel while
        // binding, so the model has to be loaded first.
        loadBarrageModel()
        setupFontColorList()
        setupBgColorList()

        // The preview takes the Editable itself, so tv_barrage shows the current input; the
        // model's text is copied from the preview only when loadLazyData runs.
        requireView().findViewById<EditText>(R.id.inputText).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                requireView().findViewById<TextView>(R.id.tv_barrage).text = editable
            }
        })

        // The three speed buttons map to barrageModel.speed values -1, 0 and 1; each handler
        // stores its value and marks itself with barrage_select while the other two get
        // barrage_unselect, matching the drawables loadBarrageModel chooses on load.
        requireView().findViewById<TextView>(R.id.speed1).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                barrageModel.speed = -1

                requireView().findViewById<TextView>(R.id.speed1)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_select, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed2)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
            }
        })

        requireView().findViewById<TextView>(R.id.speed2).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                barrageModel.speed = 0

                requireView().findViewById<TextView>(R.id.speed1)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed2)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_select, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
            }
        })

        requireView().findViewById<TextView>(R.id.speed3).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                barrageModel.speed = 1

                requireView().findViewById<TextView>(R.id.speed1)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed2)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_select, 0, 0, 0)
            }
        })

        // progress is used unchanged as both the stored fontSize and the preview size; for example
        // progress 24 gives fontSize 24f and a preview textSize of 24 sp, since
        // TextView.setTextSize(float) takes scaled pixels.
        requireView().findViewById<SeekBar>(R.id.sbText).setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                val size: Float = progress.toFloat()
                barrageModel.fontSize = size
                requireView().findViewById<TextView>(R.id.tv_barrage).textSize = size
            }
        })

        requireView().findViewById<ImageButton>(R.id.ib_fullscreen).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // With ads disabled the save-and-open step in loadLazyData runs at once; otherwise
                // only showAd() is called here.
                if (!AdState.adDisabled) {
                    showAd()
                } else {
                    loadLazyData()
                }
            }
        })
    }

    /**
     * 加载弹幕数据
     */
    private fun loadBarrageModel() {
        // All settings live in one JSON string under "barrage", the same key loadLazyData writes.
        val str = SPUtils.getInstance()
            .getString("barrage")
        // A stored value of "" is treated as nothing saved, so a default BarrageModel is used; any
        // other string is parsed by Gson into the model.
        barrageModel = if (str == "") {
            BarrageModel()
        } else {
            Gson().fromJson(str, BarrageModel::class.java)
        }
        // Empty colours fall back to white text on black, because Color.parseColor below throws
        // IllegalArgumentException on a string it cannot parse, "" included.
        if (barrageModel.fontColor == "") barrageModel.fontColor = "#ffffff"
        if (barrageModel.bgColor == "") barrageModel.bgColor = "#000000"

        requireView().findViewById<TextView>(R.id.tv_barrage).setTextColor(Color.parseColor(barrageModel.fontColor))
        requireView().findViewById<TextView>(R.id.tv_barrage).setBackgroundColor(Color.parseColor(barrageModel.bgColor))

        // Only -1 and 0 are matched exactly; every other stored speed, 1 or anything else such as
        // 5, marks speed3 as selected while the model keeps the stored number.
        when (barrageModel.speed) {
            -1 -> {
                requireView().findViewById<TextView>(R.id.speed1)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_select, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed2)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
            }

            0 -> {
                requireView().findViewById<TextView>(R.id.speed1)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed2)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_select, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
            }

            else -> {
                requireView().findViewById<TextView>(R.id.speed1)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed2)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_unselect, 0, 0, 0)
                requireView().findViewById<TextView>(R.id.speed3)
                    .setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.barrage_select, 0, 0, 0)
            }
        }
    }

    /**
     * 字体颜色选择列表
     */
    private fun setupFontColorList() {
        // Cells come from ColorConfigs.colorList(); index 0 is the custom-colour entry that opens
        // the picker, and each later entry is a colour string that Color.parseColor must accept.
        val fontAdapter = object :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_color_item, ColorConfigs.colorList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // 获取item的索引和item的颜色对应
                val position = holder.adapterPosition
                // The first cell keeps the color_select image as its face and shows the white
                // check only when the model's font colour equals that entry's string exactly.
                if (position <= 0) {
                    holder.setImageResource(R.id.color_border, R.drawable.color_select)
                    if (barrageModel.fontColor == item) {
                        holder.setGone(R.id.iv_color_select, false)
                        holder.setImageResource(R.id.iv_color_select, R.drawable.icon_color_white)
                    } else {
                        holder.setGone(R.id.iv_color_select, true)
                    }
                } else {
                    // Preset cells clear that image and instead draw a 1 dp ring in their own
                    // colour, with a 15 dp corner radius, on the view's background.
                    holder.setImageResource(R.id.color_border, 0)
                    val colorInt = Color.parseColor(item)
                    // The cast requires the background of color_border in view_color_item to be a
                    // GradientDrawable; any other drawable type here throws ClassCastException.
                    val drawable = holder.getView<View>(R.id.color_border).background.mutate() as GradientDrawable
                    drawable.setStroke(SizeUtils.dp2px(1f), colorInt)    //设置边框大小和颜色
                    drawable.setCornerRadius(SizeUtils.dp2px(15f).toFloat())  //设置边框的圆角
                    // Selection is exact string equality, so "#FFFFFF" and "#ffffff" count as
                    // different; a selected preset gets a solid fill of its own colour and a
                    // visible check icon.
                    if (barrageModel.fontColor == item) {
                        // item被选中的背景色
                        drawable.setColor(colorInt)
                        holder.setGone(R.id.iv_color_select, false)
                        // ColorUtils.isLightColor chooses the check image: a light fill gets
                        // icon_color_white, a dark one icon_color_black.
                        if (ColorUtils.isLightColor(colorInt)) {
                            holder.setImageResource(R.id.iv_color_select, R.drawable.icon_color_white)
                        } else {
                            holder.setImageResource(R.id.iv_color_select, R.drawable.icon_color_black)
                        }
                    } else {
                        // The GradientDrawable, mutated so it is the view's own, is changed in
                        // place on every bind. Recycled rows would keep the last fill unless the
                        // unselected branch resets it to transparent.
                        drawable.setColor(Color.TRANSPARENT)
                        holder.setGone(R.id.iv_color_select, true)
                    }
                }
            }
        }
        // Every click changes barrageModel.fontColor, rebinds the grid and recolours the preview
        // text, either directly for a preset or through the picker's callback.
        fontAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Only a preset (index > 0) becomes the model's colour at once; for the custom
                // entry the model keeps its colour until one is picked in the dialog.
                if (position == 0) {
                    // The picker is an XPopup custom popup built around ColorSelectDialog, which a
                    // touch outside it closes.
                    val builder = com.lxj.xpopup.XPopup.Builder(mContext)
                    builder.dismissOnTouchOutside(true)
                    // The dialog opens on the current colour; "#ffffff" only when none is set.
                    val dialog = ColorSelectDialog(mActivity, "字体颜色", if (barrageModel.fontColor == "") "#ffffff" else barrageModel.fontColor, object : OnColorChangedListener {
                        override fun onColorChanged(view: ColorGradientView?, color: Int) {
                            // Each colour change in the picker is applied at once; the int is
                            // turned into a string with int2RgbString so it can be compared with
                            // list entries, stored as JSON and read back by Color.parseColor.
                            val strCol: String = ColorUtils.int2RgbString(color)
                            barrageModel.fontColor = strCol
                            // notifyDataSetChanged rebinds every cell, which is how the previously
                            // selected cell loses its fill and check.
                            fontAdapter.notifyDataSetChanged()
                            requireView().findViewById<TextView>(R.id.tv_barrage).setTextColor(Color.parseColor(barrageModel.fontColor))
                        }
                    })
                    builder.asCustom(dialog)
                    dialog.show()
                } else {
                    // getItem(position) returns the colour string at that index, the same value
                    // convert compares against when marking the selection.
                    barrageModel.fontColor = fontAdapter.getItem(position)
                    fontAdapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.tv_barrage).setTextColor(Color.parseColor(barrageModel.fontColor))
                }
            }
        })
        // Eight columns: a list of 16 colours, for example, lays out as two rows of eight.
        requireView().findViewById<RecyclerView>(R.id.recycler_view_font_color).layoutManager = GridLayoutManager(context, 8)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_font_color).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_font_color).adapter = fontAdapter
    }

    /**
     * 背景颜色选择列表
     */
    private fun setupBgColorList() {
        // Background counterpart of setupFontColorList with the same cell rules, reading and
        // writing barrageModel.bgColor and recolouring the preview's background instead of its
        // text.
        val bgAdapter = object :
            BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_color_item, ColorConfigs.colorList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                // 获取item的索引和item的颜色对应
                val position = holder.adapterPosition
                if (position <= 0) {
                    holder.setImageResource(R.id.color_border, R.drawable.color_select)
                    if (barrageModel.bgColor == item) {
                        holder.setGone(R.id.iv_color_select, false)
                        holder.setImageResource(R.id.iv_color_select, R.drawable.icon_color_white)
                    } else {
                        holder.setGone(R.id.iv_color_select, true)
                    }
                } else {
                    holder.setImageResource(R.id.color_border, 0)
                    val colorInt = Color.parseColor(item)
                    val drawable = holder.getView<View>(R.id.color_border).background.mutate() as GradientDrawable
                    drawable.setStroke(SizeUtils.dp2px(1f), colorInt)    //设置边框大小和颜色
                    drawable.setCornerRadius(SizeUtils.dp2px(15f).toFloat())  //设置边框的圆角
                    if (barrageModel.bgColor == item) {
                        // item被选中的背景色
                        drawable.setColor(colorInt)
                        holder.setGone(R.id.iv_color_select, false)
                        if (ColorUtils.isLightColor(colorInt)) {
                            holder.setImageResource(R.id.iv_color_select, R.drawable.icon_color_white)
                        } else {
                            holder.setImageResource(R.id.iv_color_select, R.drawable.icon_color_black)
                        }
                    } else {
                        drawable.setColor(Color.TRANSPARENT)
                        holder.setGone(R.id.iv_color_select, true)
                    }
                }
            }
        }
        // Index 0 opens the picker titled 背景颜色, starting from bgColor or "#000000" when it is
        // empty; any other index takes that preset directly.
        bgAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // As with the font colour, bgColor keeps its value if the picker is dismissed
                // without a choice.
                if (position == 0) {
                    val builder = com.lxj.xpopup.XPopup.Builder(mContext)
                    builder.dismissOnTouchOutside(true)
                    val dialog = ColorSelectDialog(mActivity, "背景颜色", if (barrageModel.bgColor == "") "#000000" else barrageModel.bgColor, object : OnColorChangedListener {
                        override fun onColorChanged(view: ColorGradientView?, color: Int) {
                            val strCol: String = ColorUtils.int2RgbString(color)
                            barrageModel.bgColor = strCol
                            bgAdapter.notifyDataSetChanged()
                            requireView().findViewById<TextView>(R.id.tv_barrage).setBackgroundColor(Color.parseColor(barrageModel.bgColor))
                        }
                    })
                    builder.asCustom(dialog)
                    dialog.show()
                } else {
                    barrageModel.bgColor = bgAdapter.getItem(position)
                    bgAdapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.tv_barrage).setBackgroundColor(Color.parseColor(barrageModel.bgColor))
                }
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recycler_view_bg_color).layoutManager = GridLayoutManager(context, 8)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_bg_color).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.recycler_view_bg_color).adapter = bgAdapter
    }

    /**
     * super.loadLazyData() runs first, then the save-and-open work is posted to the top bar, so it
     * runs on the main thread after whatever is already queued there.
     */
    override fun loadLazyData() {
        super.loadLazyData()
        requireView().findViewById<QMUITopBarLayout>(R.id.topbar).post(Runnable {
            // The text is read from the preview rather than from inputText; the text watcher keeps
            // both holding the same characters.
            barrageModel.text = requireView().findViewById<TextView>(R.id.tv_barrage).text.toString()
            // The whole model, including colours, speed and size chosen since load, is written
            // back as JSON under "barrage", so loadBarrageModel restores it on the next visit.
            SPUtils.getInstance().put(
                "barrage",
                Gson().toJson(barrageModel)
            )
            // Started with no extras; the settings were written to the "barrage" preference just
            // before this call.
            startActivity<BarrageFullActivity>()
        })
    }
}
