/*
 * Robolectric tests for the floating-clock tab of MainActivity, the TimeService floating window it
 * opens, and the PickerMediaActivity image picker. setUp clears the cached settingInfo and moves
 * the default time zone so local time is about 17:30. That makes 24-hour text start with "17" and
 * 12-hour text with "05". tearDown destroys whatever service and activity were created and
 * restores the zone. openPage rebuilds MainActivity on each call, which is how saved colours are
 * shown to persist. Gallery tests write real PNG files behind MediaStore rows, open the picker
 * with read permission granted, and poll the looper until its list fills.
 */
package jzfd.fyzmsjjis.kbdwry.floating;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.*;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.MediaStore.Images;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;

import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import javax.imageio.ImageIO;

import jzfd.fyzmsjjis.kbdwry.FloatWindow.service.TimeService;
import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.MainActivity;
import jzfd.fyzmsjjis.kbdwry.view.second.settingInfo;
import jzfd.quexin.pickmedialib.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;

/** The floating-clock page in MainActivity, its floating window, and the media picker. */
@RunWith(RobolectricTestRunner.class)
public class FloatingClockTest {
    /**
     * Captured when the test object is built, before setUp replaces the default, so tearDown can
     * restore it.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<MainActivity> main;
    private ServiceController<TimeService> service;
    private View page;
    private TextView clock;

    @Before
    public void setUp() throws Exception {
        // settingInfo caches the first App's preferences; make it take this test's App.
        Field f = settingInfo.class.getDeclaredField("mSettingInfo");
        f.setAccessible(true);
        f.set(null, null);
        // A zone where it is now about 17:30.
        TimeZone at17 = TimeZone.getTimeZone("UTC");
        // Offset = (63,000,000 − now) mod 86,400,000, so now + offset ≡ 63,000,000 ms = 17.5 h
        // within a day. floorMod keeps the result in [0, day) even though now is far larger.
        // Because a test runs for seconds, the hour stays 17.
        at17.setRawOffset((int) Math.floorMod(63_000_000L - System.currentTimeMillis(), 86_400_000L));
        setZone(at17);
    }

    @After
    public void tearDown() {
        // Either controller is null when the test never created it.
        if (service != null) service.destroy();
        if (main != null) main.destroy();
        // Also puts the cached formats back on the real zone, so later test classes are not left
        // at 17:30.
        setZone(zone);
    }

    private static void setZone(TimeZone tz) {
        TimeZone.setDefault(tz);
        // TimeUtils caches its formats with the zone they were made in.
        TimeUtils.getSafeDateFormat("hh:mm:ss").setTimeZone(tz);
        TimeUtils.getSafeDateFormat("HH:mm:ss").setTimeZone(tz);
    }

    private void openPage() {
        // Destroying the old controller keeps a single MainActivity alive when openPage is called
        // more than once.
        if (main != null) main.destroy();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewGroup) main.get().findViewById(R.id.rg_tab)).getChildAt(1).performClick();
        idle();
        clock = main.get().findViewById(R.id.tv_clock_time);
        // The root is the window's decor view, so later lookups search the whole screen and not
        // just the fragment.
        page = clock.getRootView();
    }

    private static void idle() {
        // Moving the clock one second runs delayed work as well as due work, such as a
        // once-a-second clock tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void tap(View root, int id, int row) {
        (row < 0 ? root.findViewById(id) : ((ViewGroup) root.findViewById(id)).getChildAt(row)).performClick();
        idle();
    }

    private static int bg(View v) {
        // Throws ClassCastException when the background is a picture rather than a plain colour.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static void assertTime(String hour, TextView v) {
        // For example, hour "05" matches "05:30:12" but not "17:30:12". The actual text is the
        // failure message.
        assertTrue(v.getText().toString(), v.getText().toString().matches(hour + ":[0-5]\\d:[0-5]\\d"));
    }

    @Test
    public void coloursChangePreviewAndSurviveReopening() {
        openPage();
        tap(page, R.id.recycler_view_font_color, 3);
        tap(page, R.id.rv_color, 5);
        // On the first pass the open page is checked. The increment then builds a new MainActivity
        // and the second pass checks it. One more page opens after the loop ends, and tearDown
        // destroys it.
        for (int i = 0; i < 2; i++, openPage()) {
            // Font position 3 and rv_color position 5 are these two preset colours.
            assertEquals(Color.parseColor("#4caf50"), clock.getCurrentTextColor());
            assertEquals(Color.parseColor("#cddc39"), bg(clock));
        }
    }

    @Test
    public void previewTicksInChosenFormat() {
        openPage();
        // A row of -1 makes tap click the view itself instead of a child.
        tap(page, R.id.bt_24, -1);
        assertTime("17", clock);
        tap(page, R.id.bt_12, -1);
        // 17:30 on a 12-hour clock reads 05.
        assertTime("05", clock);
    }

    /** Taps "open", runs the service the page started, returns its window. */
    private View openWindow() {
        tap(page, R.id.btn_float_window, -1);
        Intent started;
        // Pops started services in order and skips any that are not TimeService. If TimeService
        // never started, started becomes null and the loop throws.
        do started = shadowOf(getApplication()).getNextStartedService();
        while (!started.getComponent().getClassName().equals(TimeService.class.getName()));
        // startCommand(0, 1) runs onStartCommand with flags 0 and start id 1, which is where the
        // window gets added.
        service = Robolectric.buildService(TimeService.class, started).create().startCommand(0, 1);
        // The shadow records every view added through the WindowManager, so the floating window
        // can be found among them.
        ShadowWindowManagerImpl wm = Shadow.extract(main.get().getSystemService(WindowManager.class));
        // Returns null if no added view holds tv_float_time.
        for (View v : wm.getViews()) if (v.findViewById(R.id.tv_float_time) != null) return v;
        return null;
    }

    @Test
    public void openShowsWindowInChosenColoursAndFormat() {
        openPage();
        tap(page, R.id.recycler_view_font_color, 4);
        tap(page, R.id.rv_color, 2);
        tap(page, R.id.bt_24, -1);
        View window = openWindow();
        TextView time = window.findViewById(R.id.tv_float_time);
        assertTime("17", time);
        assertEquals(Color.parseColor("#8bc34a"), time.getCurrentTextColor());
        assertEquals(Color.parseColor("#009688"), bg(window.findViewById(R.id.ll_float)));
        tap(page, R.id.recycler_view_font_color, 0);
        // Changes made on the page after opening reach the live window. Font position 0 here is a
        // preset, #03a9f4, not a dialog.
        assertEquals(Color.parseColor("#03a9f4"), time.getCurrentTextColor());
        tap(page, R.id.bt_12, -1);
        assertTime("05", time);
        tap(window, R.id.tv_float_close, -1);
        // isRunning is a static flag, so it can be read after the close tap without the service
        // instance.
        assertFalse(TimeService.isRunning);
    }

    @Test
    public void builtInPictureShowsInPreviewAndWindow() {
        openPage();
        View window = openWindow();
        tap(page, R.id.bt_pic, -1);
        tap(page, R.id.rv_pic, 1);
        // getCreatedFromResId tells which resource the drawable was loaded from. Row 1 of rv_pic
        // is bg_2.
        assertEquals(R.drawable.bg_2, shadowOf(clock.getBackground()).getCreatedFromResId());
        ImageView iv = window.findViewById(R.id.iv_float_bg);
        assertEquals(R.drawable.bg_2, shadowOf(iv.getDrawable()).getCreatedFromResId());
        // In picture mode the window's colour background is set to 0 so the image shows through.
        assertEquals(0, bg(window.findViewById(R.id.ll_float)));
    }

    @Test
    public void galleryImageFromPickerShowsInPreview() throws Exception {
        // The image is inserted before the page opens, so the picker finds it when it queries.
        insertImage();
        openPage();
        tap(page, R.id.bt_pic, -1);
        tap(page, R.id.add_pic, -1);
        // The request is kept so its intent can be matched when the result is delivered back.
        ShadowActivity.IntentForResult request = shadowOf(main.get()).getNextStartedActivityForResult();
        PickerMediaActivity picker = openPicker(request.intent);
        View p = picker.getWindow().getDecorView();
        tap(p, R.id.rv_picker_media, 0);
        tap(p, R.id.btn_picker_confirm, -1);
        // Hands the picker's result code and data to MainActivity, as the system would when the
        // picker finishes.
        shadowOf(main.get()).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(0, bg(clock));
        ImageView iv = page.findViewById(R.id.iv_bg);
        // The image loads off the main thread, so this polls up to 200 × 50 ms, 10 s of real time,
        // idling the looper each round.
        for (int i = 0; i < 200 && iv.getDrawable() == null; i++, Thread.sleep(50)) idle();
        assertNotNull(iv.getDrawable());
    }

    @Test
    public void pickerSwapsAtMaxOneAndWarnsAboveMaxTwo() throws Exception {
        for (int i = 0; i < 3; i++) insertImage();
        PickerMediaContract contract = new PickerMediaContract();
        PickerMediaOptions options = new PickerMediaOptions().onlyImage();
        // setMaxCount returns the options, so the same object is reused below with a limit of 1.
        PickerMediaActivity picker = openPicker(contract.createIntent(getApplication(), options.setMaxCount(2)));
        for (int i = 0; i < 3; i++) tap(picker.getWindow().getDecorView(), R.id.rv_picker_media, i);
        // The third tap goes over the limit of 2, so it only raises the limit toast, with 2 filled
        // into the string.
        assertEquals(picker.getString(R.string.picker_limit, 2), ShadowToast.getTextOfLatestToast());
        assertTrue(checked(picker, 0) && checked(picker, 1) && !checked(picker, 2));
        picker = openPicker(contract.createIntent(getApplication(), options.setMaxCount(1)));
        View p = picker.getWindow().getDecorView();
        tap(p, R.id.rv_picker_media, 0);
        tap(p, R.id.rv_picker_media, 2);
        // With a limit of 1, choosing another row moves the selection instead of warning.
        assertTrue(!checked(picker, 0) && checked(picker, 2));
        tap(p, R.id.btn_picker_confirm, -1);
        RecyclerView list = picker.findViewById(R.id.rv_picker_media);
        // The returned items must be exactly the adapter's row 2, and nothing that was unchecked.
        assertEquals(Collections.singletonList(((PickerMediaAdapter) list.getAdapter()).getItem(2)),
                contract.parseResult(shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent()).getItems());
    }

    private static boolean checked(PickerMediaActivity picker, int row) {
        // Child index equals adapter position only while the list is not scrolled.
        return ((CheckBox) ((ViewGroup) picker.findViewById(R.id.rv_picker_media)).getChildAt(row).findViewById(R.id.cb_select)).isChecked();
    }

    /** A row in Robolectric's MediaStore and the real PNG file it names. */
    private static void insertImage() throws Exception {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Random random = new Random();
        // 4096 = 64 × 64. i % 64 is the column and i / 64 the row, so every pixel gets a random
        // colour.
        for (int i = 0; i < 4096; i++) image.setRGB(i % 64, i / 64, random.nextInt());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        ContentValues row = new ContentValues();
        row.put(Images.Media.DISPLAY_NAME, "pic.png");
        row.put(Images.Media.MIME_TYPE, "image/png");
        // SIZE is the real PNG byte length, so it matches the file written below.
        row.put(Images.Media.SIZE, png.size());
        row.put(Images.Media.WIDTH, 64);
        row.put(Images.Media.HEIGHT, 64);
        ContentResolver resolver = getApplication().getContentResolver();
        // Queries the URI the insert returned and reads the DATA column, the file path that row
        // names.
        try (Cursor c = resolver.query(resolver.insert(Images.Media.EXTERNAL_CONTENT_URI, row), null, null, null, null)) {
            c.moveToFirst();
            File file = new File(c.getString(c.getColumnIndex(Images.Media.DATA)));
            // The directory may not exist yet, and Files.write fails without it.
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), png.toByteArray());
        }
    }

    /** Opens the picker, read permission granted; waits for its rows. */
    private static PickerMediaActivity openPicker(Intent intent) throws Exception {
        // Granted before the activity is built, so the picker loads media instead of stopping at a
        // permission request.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, intent).setup().get();
        ViewGroup list = picker.findViewById(R.id.rv_picker_media);
        // Same 10-second poll as the gallery test, since rows load asynchronously.
        for (int i = 0; i < 200 && list.getChildCount() == 0; i++, Thread.sleep(50)) idle();
        return picker;
    }
}
