/*
 * Checks the first-run flow on Robolectric: agreeing on the consent dialog starts LauncherActivity
 * and finishes StartActivity, a second start skips the dialog, and declining only finishes. A
 * third test clicks each of MainActivity's nine bottom-bar buttons and checks that the pager moves
 * to that page and its fragment is resumed with a view.
 */
package jzfd.fyzmsjjis.kbdwry;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import jzfd.fyzmsjjis.kbdwry.activity.LauncherActivity;
import jzfd.fyzmsjjis.kbdwry.activity.MainActivity;
import jzfd.fyzmsjjis.kbdwry.activity.StartActivity;
import jzfd.fyzmsjjis.kbdwry.adapter.FragmentAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Idles the main looper after setup so posted work, such as showing the consent dialog, has
     * run.
     */
    private StartActivity start() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    @Test
    public void agreeingOpensLauncherAndIsRemembered() {
        StartActivity start = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Clears the recorded dialogs, so a null latest dialog afterwards proves the second start
        // showed none; the agreement is kept within the test's app state.
        ShadowDialog.reset();
        StartActivity again = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningClosesTheApp() {
        StartActivity start = start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(start.isFinishing());
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void everyPageOpensFromItsBottomBarButton() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPager pager = main.findViewById(R.id.vp_main);
        RadioGroup bar = main.findViewById(R.id.rg_tab);
        FragmentAdapter adapter = (FragmentAdapter) pager.getAdapter();
        assertEquals(9, bar.getChildCount());
        // Walking from the last button down means each click selects a page other than the one
        // before it.
        for (int i = bar.getChildCount() - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            // isResumed only holds if getItem returns the instance the pager shows, not a new
            // fragment.
            Fragment page = adapter.getItem(i);
            assertTrue(page.isResumed());
            assertNotNull(page.getView());
        }
        controller.pause().stop().destroy();
    }
}
