/*
 * Plays the saved barrage full screen. It reads the BarrageModel JSON from SPUtils, colours the
 * root and text, and widens the text view to the whole measured text. An endless linear animator
 * then moves the text from just off the right edge to just off the left. The animator belongs to
 * the activity and is cancelled in onDestroy; hideSystemBars is shared with FullScreenActivity.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;
import jzfd.fyzmsjjis.kbdwry.entity.BarrageModel;

/**
 * Full-screen barrage: the model saved under "barrage" scrolls from right to left again and
 * again. A tap or back closes it.
 */
public class BarrageFullActivity extends BaseActivity {

    private ValueAnimator animator;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_barrage_full;
    }

    @Override
    protected void init() {
        hideSystemBars(getWindow());
        String json = SPUtils.getInstance().getString("barrage");
        // An empty stored string gives a default model instead of being parsed.
        BarrageModel model = "".equals(json) ? new BarrageModel() : new Gson().fromJson(json, BarrageModel.class);

        View root = findViewById(R.id.barrage_root);
        TextView tv = findViewById(R.id.tv_barrage_full);
        // Empty colours fall back to a black background and white text.
        root.setBackgroundColor(parse(model.getBgColor(), Color.BLACK));
        root.setOnClickListener(v -> finish());
        tv.setTextColor(parse(model.getFontColor(), Color.WHITE));
        // The board's size bar gives the size in sp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, model.getFontSize());
        tv.setText(model.getText());

        // The text keeps its full width, wider than the screen if need be.
        float textWidth = tv.getPaint().measureText(String.valueOf(model.getText()))
                + tv.getPaddingLeft() + tv.getPaddingRight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv.getLayoutParams();
        // Rounded up so the last glyph isn't clipped.
        lp.width = (int) Math.ceil(textWidth);
        tv.setLayoutParams(lp);

        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        float density = getResources().getDisplayMetrics().density;
        // Speed -1 / 0 / 1 = slow / normal / fast, in dp per second.
        float dpPerSecond = model.getSpeed() == -1 ? 60f : model.getSpeed() == 0 ? 120f : 240f;
        // The travel runs from the right edge until the end of the text passes the left edge.
        // Example: 1080 px screen, 920 px text, density 3, normal speed: 120 dp/s is 360 px/s, the
        // distance is 2000 px, so one pass takes 5555 ms.
        float distance = screenWidth + textWidth;
        // Starts off-screen right, so the frame before the first animator update doesn't show the
        // text at x 0.
        tv.setTranslationX(screenWidth);
        animator = ValueAnimator.ofFloat(screenWidth, -textWidth);
        animator.setDuration((long) (distance / (dpPerSecond * density) * 1000));
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // RESTART jumps back to the right edge at the start of each pass.
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(a -> tv.setTranslationX((Float) a.getAnimatedValue()));
        animator.start();
    }

    @Override
    protected void onDestroy() {
        if (animator != null) {
            // Stops the update listener from touching the view after the activity is gone.
            animator.cancel();
        }
        super.onDestroy();
    }

    private static int parse(String color, int fallback) {
        return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
    }

    /** Hides the status and navigation bars and keeps the screen on. */
    static void hideSystemBars(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // From API 30 the insets controller hides the bars and a swipe shows them briefly; older
        // versions use flags, where IMMERSIVE_STICKY hides the bars again after a swipe.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = window.getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.systemBars());
                controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
            }
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
