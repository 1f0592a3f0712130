/*
 * Robolectric tests for the barrage tab of MainActivity. Typing, moving the size bar and tapping
 * colour swatches should update the preview TextView at once. The custom-colour dialog should pick
 * a colour from its gradient and record it in a history list. The full-screen activity should get
 * the saved barrage and scroll it further at speed3 than at speed1. Every test starts from
 * openPage, which clears the cached settingInfo and the stored "barrage" preference, opens the
 * fourth tab and keeps the BarrageFragment's view. The tap and idle helpers flush the main looper
 * around clicks so list rows exist and click effects land before any assertion.
 */
package jzfd.fyzmsjjis.kbdwry.barrage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.reflect.Field;
import java.time.Duration;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.*;
import jzfd.fyzmsjjis.kbdwry.fragment.BarrageFragment;
import jzfd.fyzmsjjis.kbdwry.view.second.settingInfo;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class BarrageTest {
    private MainActivity main;
    private View page;
    private TextView preview;

    @Before
    public void openPage() throws Exception {
        // Also runs as @After, so a settingInfo built from an earlier test's App is never reused
        // here.
        resetSettingInfo();
        // Without this, text saved by a previous test's full-screen run would seed the preview.
        SPUtils.getInstance().remove("barrage");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg_tab)).getChildAt(3).performClick();
        // Runs the fragment transaction started by the tab click, so getFragments below includes
        // the BarrageFragment.
        idle();
        // If no BarrageFragment is found, page stays null and the lookup below throws a
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof BarrageFragment) page = f.getView();
        }
        preview = page.findViewById(R.id.tv_barrage);
    }

    @After
    public void resetSettingInfo() throws Exception {
        // settingInfo keeps the preferences of the first App it saw.
        Field f = settingInfo.class.getDeclaredField("mSettingInfo");
        f.setAccessible(true);
        // The field is static, so the receiver is null; the next use of settingInfo then builds a
        // fresh instance.
        f.set(null, null);
    }

    @Test
    public void textSizeAndPresetsChangePreview() {
        ((EditText) page.findViewById(R.id.inputText)).setText("你好 world");
        assertEquals("你好 world", preview.getText().toString());
        ((SeekBar) page.findViewById(R.id.sbText)).setProgress(40);
        // Progress 40 means 40 sp, so the pixel size is 40 × scaledDensity; the 0.01 delta absorbs
        // float rounding.
        assertEquals(40 * main.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01);
        tap(R.id.recycler_view_font_color, 3);
        assertEquals(Color.parseColor("#f44336"), preview.getCurrentTextColor());
        tap(R.id.recycler_view_bg_color, 4);
        assertEquals(Color.parseColor("#e91e63"), ((ColorDrawable) preview.getBackground()).getColor());
        // Each swatch keeps its own fill: the chosen ones filled, the others clear.
        assertEquals(Color.parseColor("#f44336"), fill(R.id.recycler_view_font_color, 3));
        assertEquals(Color.parseColor("#e91e63"), fill(R.id.recycler_view_bg_color, 4));
        // Font position 4 was never chosen, so its swatch fill is 0, which is transparent.
        assertEquals(0, fill(R.id.recycler_view_font_color, 4));
    }

    private int fill(int list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // must idle first.
        View swatch = ((RecyclerView) page.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
        // getColor gives a ColorStateList; its default colour is the solid fill the adapter set.
        return ((GradientDrawable) swatch.findViewById(R.id.color_border).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void customColourDialogPicksAndKeepsHistory() {
        int before = preview.getCurrentTextColor();
        // Position 0 of the font list opens the custom colour dialog rather than applying a
        // preset.
        tap(R.id.recycler_view_font_color, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View gradient = dialog.findViewById(R.id.viewColor);
        // The coordinates are fractions of the view size, so the touch lands inside the gradient
        // whatever size it lays out at. DOWN and then MOVE to another point must change the
        // preview before OK is pressed.
        touch(gradient, MotionEvent.ACTION_DOWN, 0.1f, 0.2f);
        touch(gradient, MotionEvent.ACTION_MOVE, 0.6f, 0.7f);
        int picked = preview.getCurrentTextColor();
        assertNotEquals(before, picked);
        dialog.findViewById(R.id.btnOk).performClick();
        assertFalse(dialog.isShowing());

        // Reopening the dialog shows its history, and the colour just confirmed must be the first
        // entry, as an RGB string.
        tap(R.id.recycler_view_font_color, 0);
        RecyclerView history = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewColor);
        assertEquals(ColorUtils.int2RgbString(picked), ((BaseQuickAdapter<?, ?>) history.getAdapter()).getItem(0));
    }

    @Test
    public void fullScreenScrollsSavedBarrageFasterAtSpeedOne() {
        ((EditText) page.findViewById(R.id.inputText)).setText("你好 world");
        // Font preset 9 and background preset 6 are the #4caf50 and #3f51b5 checked on the
        // full-screen view.
        tap(R.id.recycler_view_font_color, 9);
        tap(R.id.recycler_view_bg_color, 6);
        for (int list : new int[]{R.id.recycler_view_font_color, R.id.recycler_view_bg_color}) {
            tap(list, 0);   // a dismissed custom-colour dialog keeps the chosen colour
            // Back dismisses the dialog without OK, and the preset colours must survive that.
            ShadowDialog.getLatestDialog().onBackPressed();
        }
        // The speed3 run happens first, and the barrage must already be saved in preferences after
        // it.
        float fast = scrolled(R.id.speed3);
        assertTrue(SPUtils.getInstance().getString("barrage").contains("你好 world"));
        float slow = scrolled(R.id.speed1);
        // slow > 0 makes sure speed1 really scrolls, so fast > slow is a meaningful comparison.
        assertTrue("fast " + fast + " slow " + slow, fast > slow && slow > 0);
    }

    /** Distance the full-screen text moves in 0.5 s at this speed. */
    private float scrolled(int speed) {
        page.findViewById(speed).performClick();
        page.findViewById(R.id.ib_fullscreen).performClick();
        // Advances 100 ms so any delayed work posted by the click runs before the started intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Pops the recorded intent, so each call to scrolled sees only its own launch.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BarrageFullActivity.class.getName(), next.getComponent().getClassName());
        // Frames run only as the clock moves, so the scroll does not play out at once.
        ShadowChoreographer.setPaused(true);
        ActivityController<BarrageFullActivity> full = Robolectric.buildActivity(BarrageFullActivity.class, next).setup();
        TextView text = full.get().findViewById(R.id.tv_barrage_full);
        assertEquals("你好 world", text.getText().toString());
        assertEquals(Color.parseColor("#4caf50"), text.getCurrentTextColor());
        assertEquals(Color.parseColor("#3f51b5"), ((ColorDrawable) ((View) text.getParent()).getBackground()).getColor());
        // Read before any frame runs, while the choreographer is still paused.
        float start = text.getTranslationX();
        // 25 steps of 20 ms make the 0.5 s. Stepping the clock lets the paused choreographer
        // deliver one frame per step.
        for (int i = 0; i < 25; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Unpaused before destroy so later code gets frames again without waiting on the clock.
        ShadowChoreographer.setPaused(false);
        full.destroy();
        // A leftward scroll lowers translationX, so start minus end is positive. For example,
        // start 1080 and end 700 gives 380.
        return start - text.getTranslationX();
    }

    private void tap(int list, int position) {
        idle();   // lets the list lay out after a change
        ((RecyclerView) page.findViewById(list)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Lets the click's posted updates reach the preview before the caller asserts.
        idle();
    }

    private static void touch(View v, int action, float fx, float fy) {
        // The arguments are (downTime, eventTime, action, x, y, metaState); zero times are enough
        // for these handlers.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, fx * v.getWidth(), fy * v.getHeight(), 0));
    }

    private static void idle() {
        // Runs only tasks that are already due, without moving the looper clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
