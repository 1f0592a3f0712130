/*
 * Tests the settings page on tab 8 of a fresh MainActivity and the screens its rows open. open()
 * taps a row, checks that the started intent targets the expected class and builds that activity
 * from the intent. Toasts, the finishing flag, drawable resource ids and the chooser intent are
 * read through Robolectric shadows.
 */
package jzfd.fyzmsjjis.kbdwry.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.*;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.*;
import jzfd.fyzmsjjis.kbdwry.ad.AdPreferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

/** The settings page (last tab of MainActivity) and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class SetFragmentTest {
    private MainActivity main;

    @Before
    public void openSettings() {
        // @Before runs per test, so every test gets its own MainActivity already on settings.
        main = Ui.mainPage(null, 8);
    }

    private <T extends Activity> T open(int row, Class<T> type) {
        Ui.tap(main.findViewById(row));
        Intent next = shadowOf(main).getNextStartedActivity();
        Ui.assertStarts(type, next);
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void feedbackRefusesEmptyTextAndAcceptsText() {
        FeedbackActivity feedback = open(R.id.tv_feedback, FeedbackActivity.class);
        // Submitting empty text shows a toast and keeps the screen open; once text is entered,
        // submitting finishes it.
        Ui.tap(feedback.findViewById(R.id.btn_submit));
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("闹钟很准时");
        Ui.tap(feedback.findViewById(R.id.btn_submit));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        AboutActivity about = open(R.id.about1, AboutActivity.class);
        assertEquals(main.getString(R.string.app_name), text(about, R.id.tv_app_name));
        // The version line must read exactly "版本 1.0".
        assertEquals("版本 1.0", text(about, R.id.tv_version));
    }

    @Test
    public void personalisedToggleFlipsImageAndValueAndKeepsThem() {
        SetPersonalizedActivity page = open(R.id.personal, SetPersonalizedActivity.class);
        // The switch starts on; one tap shows the off image and clears
        // AdPreferences.isPersonalized().
        assertEquals(R.mipmap.ic_switch_on, switchImage(page));
        Ui.tap(page.findViewById(R.id.qibPersonalizedAd));
        assertEquals(R.mipmap.ic_switch_off, switchImage(page));
        assertFalse(AdPreferences.isPersonalized());
        // A newly built page reads the stored value, so the off image stays after reopening.
        assertEquals(R.mipmap.ic_switch_off, switchImage(open(R.id.personal, SetPersonalizedActivity.class)));
    }

    @Test
    public void shareOpensChooserWithAppNameInText() {
        Ui.tap(main.findViewById(R.id.share_app));
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent under EXTRA_INTENT; its text must contain the app
        // name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int switchImage(Activity page) {
        // getCreatedFromResId tells which mipmap the switch drawable was loaded from.
        return shadowOf(((ImageView) page.findViewById(R.id.qibPersonalizedAd)).getDrawable()).getCreatedFromResId();
    }
}
