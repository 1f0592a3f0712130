/*
 * Shows a full-screen flip clock styled from the FullScreenClockModel JSON saved under
 * full_screen. Both clock views are in the layout; the orientation picks which one shows, and both
 * get the same colours and a size worked out from the screen. A main-thread runnable updates both
 * every second, from one second after init until onDestroy removes it.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;
import jzfd.fyzmsjjis.kbdwry.entity.FullScreenClockModel;
import jzfd.fyzmsjjis.kbdwry.util.ColorConfigs;
import jzfd.fyzmsjjis.kbdwry.view.ClockViewHorizontal;
import jzfd.fyzmsjjis.kbdwry.view.ClockViewVertical;

/**
 * Full-screen flip clock in the style saved under "full_screen" (orientation 1 vertical, else
 * horizontal); ticks every second, back closes it.
 */
public class FullScreenActivity extends BaseActivity {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ClockViewVertical clockVertical;
    private ClockViewHorizontal clockHorizontal;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Both views tick, the hidden one included.
            clockVertical.updateTime();
            clockHorizontal.updateTime();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_full_screen;
    }

    @Override
    protected void init() {
        BarrageFullActivity.hideSystemBars(getWindow());
        String json = SPUtils.getInstance().getString("full_screen");
        // An empty stored string gives a default model.
        FullScreenClockModel model = "".equals(json) ? new FullScreenClockModel()
                : new Gson().fromJson(json, FullScreenClockModel.class);

        clockVertical = findViewById(R.id.clock_view_vertical);
        clockHorizontal = findViewById(R.id.clock_view_horizontal);
        boolean vertical = model.getOrientation() == 1;
        clockVertical.setVisibility(vertical ? View.VISIBLE : View.GONE);
        clockHorizontal.setVisibility(vertical ? View.GONE : View.VISIBLE);

        // Position 0 is the custom colour kept in the model; others index the font colour list.
        String font = model.getFontColorPos() == 0 ? model.getFontColor()
                : ColorConfigs.getFontColorList().get(model.getFontColorPos());
        // The custom slot with no colour saved falls back to black.
        int fontColor = TextUtils.isEmpty(font) ? Color.BLACK : Color.parseColor(font);
        // bgColorPos indexes the list of colour ints directly; the background has no custom slot.
        int bgColor = ColorConfigs.getBgList().get(model.getBgColorPos());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // On a 1080 x 2340 screen, vertical gives min(360, 390) = 360 px and horizontal gives 1080
        // / 7 = 154 px.
        int size = vertical ? Math.min(dm.widthPixels / 3, dm.heightPixels / 6) : dm.widthPixels / 7;

        clockVertical.updateFontColor(fontColor);
        clockHorizontal.updateFontColor(fontColor);
        clockVertical.updateBgColor(bgColor);
        clockHorizontal.updateBgColor(bgColor);
        clockVertical.updateFontSize(size);
        clockHorizontal.updateFontSize(size);
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDestroy() {
        // Ends the tick chain so it doesn't outlive the views.
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
