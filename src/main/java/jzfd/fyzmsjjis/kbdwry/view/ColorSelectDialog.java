/*
 * Bottom popup for picking a colour, either from a gradient or from a grid of recent colours. Each
 * pick redraws the round swatch and reports the colour to the listener given at construction. Only
 * gradient picks are put at the front of the recent list. onCreate finds the views, draws the
 * starting colour and then loads the recent list from settingInfo. The key is chosen by the title,
 * and onDismiss writes the list back as JSON under the same key, so a font-colour dialog and a
 * background dialog keep separate histories.
 */
package jzfd.fyzmsjjis.kbdwry.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.gzuliyujiang.colorpicker.ColorGradientView;
import com.github.gzuliyujiang.colorpicker.OnColorChangedListener;
import com.lxj.xpopup.core.BottomPopupView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.view.second.settingInfo;

public class ColorSelectDialog extends BottomPopupView {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.viewColor)
    ColorGradientView colorGradientView;
    @BindView(R.id.viewSelectColor)
    View viewSelectColor;
    @BindView(R.id.recyclerViewColor)
    RecyclerView recyclerViewColor;
    /**
     * Starting colour as text; onCreate passes it to Color.parseColor, which throws on text it
     * cannot read.
     */
    private final String color;
    private final OnColorChangedListener onColorChangedListener;
    private BaseQuickAdapter<String, BaseViewHolder> listAdapter;
    private final Gson gson;
    /**
     * Recent colours shown by listAdapter and saved on dismiss. Each entry must be text
     * Color.parseColor accepts, because every cell and every grid click parses it.
     */
    private List<String> list;
    private final String title;
    private int lastColor;

    public ColorSelectDialog(@NonNull Context context, String title, String color, OnColorChangedListener onColorChangedListener) {
        super(context);
        this.gson = new Gson();
        this.list = new ArrayList<>();
        this.color = color;
        this.title = title;
        this.onColorChangedListener = onColorChangedListener;
    }

    private void onListItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        // Grid picks update the swatch and the listener but leave lastColor and the recent list as
        // they are. The listener receives null in place of the gradient view, so it must accept a
        // null source.
        int parseColor = Color.parseColor(listAdapter.getItem(i));
        shapeSolid(viewSelectColor, parseColor);
        onColorChangedListener.onColorChanged(null, parseColor);
    }

    private void colorSelect(ColorGradientView colorGradientView, int color) {
        // lastColor starts at 0, so repeated callbacks with the same color, and a first color of
        // 0, are ignored.
        if (this.lastColor == color) {
            return;
        }
        this.lastColor = color;
        String colorString = ColorUtils.int2RgbString(color);
        shapeSolid(viewSelectColor, color);
        onColorChangedListener.onColorChanged(colorGradientView, color);
        // Keeps the list near 14 entries, two rows of the seven-column grid. With 15 entries it is
        // cut to 13, and the new colour makes 14.
        if (list.size() > 14) {
            list = list.subList(0, 13);
        }
        list.add(0, colorString);
        // Gives the adapter the current list object, since subList returns a different list from
        // the one the adapter held.
        listAdapter.setNewInstance(list);
    }

    private void initAdapter() {
        // The title text picks the storage key: the font-colour title uses textColorList and any
        // other title uses bgColorList. onDismiss writes to the same key.
        String values = settingInfo.getStringInfo("字体颜色".equals(title) ? "textColorList" : "bgColorList");
        // When nothing is stored, the empty list made in the constructor stays in place.
        if (!TextUtils.isEmpty(values)) {
            list = gson.fromJson(values, new TypeToken<List<String>>() {
            }.getType());
        }
        if (list.size() > 14) {
            list = list.subList(0, 14);
        }
        listAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_rv_color, list) {
            @Override
            protected void convert(BaseViewHolder holder, String item) {
                View foreground = holder.getView(R.id.viewForeground);
                shapeSolid(foreground, Color.parseColor(item));
            }
        };
        listAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> onListItemClick(baseQuickAdapter, view, i));
        recyclerViewColor.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerViewColor.setHasFixedSize(true);
        recyclerViewColor.setAdapter(listAdapter);
    }

    private void shapeSolid(View view, int color) {
        final GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(SizeUtils.dp2px(100f));
        view.setBackground(gradientDrawable);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_color_select;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ButterKnife.bind(this);
        tvTitle = findViewById(R.id.tvTitle);
        colorGradientView = findViewById(R.id.viewColor);
        viewSelectColor = findViewById(R.id.viewSelectColor);
        recyclerViewColor = findViewById(R.id.recyclerViewColor);
        colorGradientView.setPointerDrawable(android.R.drawable.ic_menu_compass);
        // Gradient changes go through colorSelect, which drops repeats before touching the list.
        colorGradientView.setOnColorChangedListener((colorGradientView, color) -> colorSelect(colorGradientView, color));
        tvTitle.setText(title);
        shapeSolid(viewSelectColor, Color.parseColor(color));
        // Runs after the view lookups above, since initAdapter configures recyclerViewColor.
        initAdapter();
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
        // Saves the current list, including colours added from the gradient, so the next dialog
        // opened with this kind of title shows them.
        settingInfo.setStringInfo("字体颜色".equals(title) ? "textColorList" : "bgColorList", gson.toJson(list));
    }

    @OnClick(R.id.btnOk)
    public void onViewClicked() {
        dismiss();
    }
}
