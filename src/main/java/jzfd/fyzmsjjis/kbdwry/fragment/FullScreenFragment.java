/*
 * Style-settings screen that previews the full-screen clock. initViews sets up the top bar, a
 * settings button, the back button and a 36 dp font size for both clock views. onResume reads the
 * saved "full_screen" JSON from SPUtils, picks the vertical or horizontal clock view and applies
 * the font and background colours. loadLazyData posts a launch of FullScreenActivity. Every view
 * is reached through getCachedView, whose map is cleared in onDestroyView.
 */
package jzfd.fyzmsjjis.kbdwry.fragment;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import jzfd.fyzmsjjis.kbdwry.App;
import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.FullScreenActivity;
import jzfd.fyzmsjjis.kbdwry.activity.FullScreenSettingActivity;
import jzfd.fyzmsjjis.kbdwry.ad.AdFragment;
import jzfd.fyzmsjjis.kbdwry.entity.FullScreenClockModel;
import jzfd.fyzmsjjis.kbdwry.util.ColorConfigs;
import jzfd.fyzmsjjis.kbdwry.view.ClockViewHorizontal;
import jzfd.fyzmsjjis.kbdwry.view.ClockViewVertical;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

public final class FullScreenFragment extends AdFragment {

    /**
     * Maps view id to view and is created lazily; it is cleared when the view is destroyed, so
     * views from an old root are not returned.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.l_fullscreen_sj;
    }

    @Override
    protected void initViews() {
        ((QMUITopBarLayout)this.getCachedView(R.id.top_bar)).setTitle("样式设置");
        ((QMUITopBarLayout)this.getCachedView(R.id.top_bar)).setTitleGravity(Gravity.START);
        ((QMUITopBarLayout)this.getCachedView(R.id.top_bar)).addRightImageButton(R.mipmap.ic_setting, 0).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Opens FullScreenSettingActivity with no extras, given as an empty Pair array.
                AnkoInternals.internalStartActivity(FullScreenFragment.this.requireActivity(), FullScreenSettingActivity.class, new Pair[0]);

            }
        });
        this.getCachedView(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {

                // The back button only shows an ad through onBackClick.
                onBackClick(FullScreenFragment.this);
            }
        });
        ((ClockViewVertical)this.getCachedView(R.id.clock_view_vertical)).updateFontSize(QMUIDisplayHelper.dp2px(App.getContext(), 36));
        ((ClockViewHorizontal)this.getCachedView(R.id.clock_view_horizontal)).updateFontSize(QMUIDisplayHelper.dp2px(App.getContext(), 36));
    }

    @Override
    protected void loadLazyData() {
        super.loadLazyData();
        // Posted to the top bar's queue, so the activity starts after the work already queued on
        // the UI thread.
        this.getCachedView(R.id.top_bar).post(new Runnable() {
            @Override
            public final void run() {
                AnkoInternals.internalStartActivity(FullScreenFragment.this.requireActivity(), FullScreenActivity.class, new Pair[0]);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        String json = SPUtils.getInstance().getString("full_screen");
        FullScreenClockModel model;
        // An empty stored string falls back to a default model instead of parsing.
        if ("".equals(json)) {
            model = new FullScreenClockModel();
        } else {
            model = new Gson().fromJson(json, FullScreenClockModel.class);
        }

        // Orientation 1 shows the vertical clock; any other value shows the horizontal one.
        if (model.getOrientation() == 1) {
            this.getCachedView(R.id.clock_view_vertical).setVisibility(View.VISIBLE);
            this.getCachedView(R.id.clock_view_horizontal).setVisibility(View.GONE);
        } else {
            this.getCachedView(R.id.clock_view_vertical).setVisibility(View.GONE);
            this.getCachedView(R.id.clock_view_horizontal).setVisibility(View.VISIBLE);
        }

        // Position 0 uses the model's own colour string; any other position indexes ColorConfigs'
        // font list, so position 3 takes element 3. The background always comes from the
        // background list at getBgColorPos.
        if (model.getFontColorPos() == 0) {
            ((ClockViewVertical)this.getCachedView(R.id.clock_view_vertical)).updateFontColor(Color.parseColor(model.getFontColor()));
            ((ClockViewHorizontal)this.getCachedView(R.id.clock_view_horizontal)).updateFontColor(Color.parseColor(model.getFontColor()));
        } else {
            ((ClockViewVertical)this.getCachedView(R.id.clock_view_vertical)).updateFontColor(Color.parseColor(ColorConfigs.getFontColorList().get(model.getFontColorPos())));
            ((ClockViewHorizontal)this.getCachedView(R.id.clock_view_horizontal)).updateFontColor(Color.parseColor(ColorConfigs.getFontColorList().get(model.getFontColorPos())));
        }

        ((ClockViewVertical)this.getCachedView(R.id.clock_view_vertical)).updateBgColor(ColorConfigs.getBgList().get(model.getBgColorPos()));
        ((ClockViewHorizontal)this.getCachedView(R.id.clock_view_horizontal)).updateBgColor(ColorConfigs.getBgList().get(model.getBgColorPos()));
    }

    /**
     * Drops cached views; the next getCachedView looks them up again under the current root.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Returns null before the view exists or after it is gone. A null lookup result is also
     * cached, but a null entry is looked up again on the next call.
     */
    public View getCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
    /**
     * Static wrapper that only calls showAd on the given fragment.
     */
    public static final void onBackClick(FullScreenFragment fullScreenFragment) {
        fullScreenFragment.showAd();
    }
}
