/*
 * Opens MainActivity on one tab and gives tests the taps, reads and dialog actions a user would
 * make on that page. Time only moves as the tests advance the main looper, in 10 ms steps, and the
 * Choreographer is paused so frames wait for that clock. Views are found by walking the tree,
 * which skips the inside of a NumberPicker so wheel text never mixes with labels. close() must run
 * after each test so the pages' timer threads end.
 */
package jzfd.fyzmsjjis.kbdwry.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity opened on one page, with the taps and reads a user makes. */
class Screen {
    /**
     * View of the chosen fragment; stays null if no attached fragment is of the page type.
     */
    final View root;
    private final ActivityController<MainActivity> main;

    Screen(int tab, Class<? extends Fragment> page) {
        // Frames wait for the clock instead of moving it (other pages redraw on real-time timers).
        ShadowChoreographer.setPaused(true);
        // With frames paused, each frame waits 1 ms of looper time before it runs.
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(1));
        main = Robolectric.buildActivity(MainActivity.class).setup();
        RadioGroup tabs = main.get().findViewById(R.id.rg_tab);
        ((RadioButton) tabs.getChildAt(tab)).setChecked(true);
        // 100 ms lets the fragment transaction commit and the page view be created.
        idle(100);
        View found = null;
        // If several fragments match, the last one found wins.
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) if (page.isInstance(f)) found = f.requireView();
        root = found;
    }

    /** Ends the pages, so their timer threads stop. */
    void close() { if (!main.get().isDestroyed()) main.pause().stop().destroy(); }

    /** A tick is due on a whole second; one held up by a redraw shows a second less, as on a phone. */
    void assertTime(int id, String onTime, String late) {
        // Example: just after starting a 1:05 countdown, "00:01:05" and "00:01:04" both pass; any
        // other text fails.
        String shown = text(id);
        if (!shown.equals(late)) assertEquals(onTime, shown);
    }

    /** In 10 ms steps: a message held back by a pending redraw runs at the end of its step. */
    static void idle(long ms) {
        // Rounds up to whole steps: idle(25) runs steps at 0, 10 and 20, so 30 ms pass.
        for (long t = 0; t < ms; t += 10) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    String text(int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    void tap(int id) {
        root.findViewById(id).performClick();
        idle(20);
    }

    void check(int id) {
        ((RadioButton) root.findViewById(id)).setChecked(true);
        idle(20);
    }

    static Dialog dialog() { return ShadowDialog.getLatestDialog(); }

    /**
     * Joins every TextView's text in tree order, each followed by '|', as in "计次1|01:15|".
     */
    static String dialogText() { return texts(dialog().getWindow().getDecorView()); }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        for (TextView t : all(v, TextView.class, new ArrayList<>())) sb.append(t.getText()).append('|');
        return sb.toString();
    }

    /**
     * Clicks the first TextView whose text equals label exactly, idles 10 ms, and fails if none
     * matches.
     */
    static void press(Dialog d, String label) {
        for (TextView t : all(d.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (label.contentEquals(t.getText())) {
                t.performClick();
                idle(10);
                return;
            }
        }
        fail("no button " + label);
    }

    /** Turns the dialog's wheels to the values and confirms. */
    static void pick(int... values) {
        Dialog d = dialog();
        List<NumberPicker> wheels = all(d.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        // Wheels are taken in tree order, so values go to them left to right and extra wheels keep
        // their values.
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        press(d, "确定");
    }

    static <T> List<T> all(View v, Class<T> type, List<T> acc) {
        if (type.isInstance(v)) acc.add(type.cast(v));
        // Not entering a NumberPicker keeps its inner text field out of the results, so texts()
        // and press() see only labels and buttons.
        if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), type, acc);
        }
        return acc;
    }
}
