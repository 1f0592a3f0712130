/*
 * Hosts the nine pages in a ViewPager kept in step with the bottom RadioGroup: swiping checks the
 * matching button, and checking a button moves the pager. While the floating-clock page is current
 * and has reported its views ready, a self-reposting runnable refreshes its preview every second.
 * showFloatWindow starts TimeService with the extras that service reads.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import jzfd.fyzmsjjis.kbdwry.FloatWindow.service.TimeService;
import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.adapter.FragmentAdapter;
import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;
import jzfd.fyzmsjjis.kbdwry.base.BaseFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.AlarmClockFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.BarrageFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.FullScreenFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.ImageFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.SecondFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.SetFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.SuspensionFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.TimerFragment;
import jzfd.fyzmsjjis.kbdwry.fragment.WordFragment;

/**
 * The nine pages in a ViewPager; the bottom bar has one button a page, in the same order.
 */
public class MainActivity extends BaseActivity {

    /**
     * Index of SuspensionFragment in the list built in init.
     */
    private static final int PAGE_SUSPENSION = 1;

    private ViewPager viewPager;
    private RadioGroup tabBar;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by initSuspensionPage; until then the tick does nothing.
     */
    private boolean suspensionReady;

    /**
     * Refreshes the floating-clock preview once a second while its page is the current one.
     */
    private final Runnable clockTick = new Runnable() {
        @Override
        public void run() {
            // Leaving the page, or not being ready yet, ends the chain; startClockTick restarts it
            // on the next page change.
            if (!suspensionReady || viewPager.getCurrentItem() != PAGE_SUSPENSION) return;
            SuspensionFragment page = findSuspensionPage();
            if (page != null) page.refreshClockTime();
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void init() {
        // Same order as the buttons of rg_tab.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new AlarmClockFragment());
        fragments.add(new SuspensionFragment());
        fragments.add(new FullScreenFragment());
        fragments.add(new BarrageFragment());
        fragments.add(new SecondFragment());
        fragments.add(new TimerFragment());
        fragments.add(new ImageFragment());
        fragments.add(new WordFragment());
        fragments.add(new SetFragment());

        viewPager = findViewById(R.id.vp_main);
        tabBar = findViewById(R.id.rg_tab);
        // Every page keeps its view and state while others are shown.
        viewPager.setOffscreenPageLimit(fragments.size() - 1);
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) tabBar.getChildAt(position)).setChecked(true);
                // Restarts the tick on every page change; it stops at once unless the new page is
                // the floating-clock one.
                startClockTick();
            }
        });
        tabBar.setOnCheckedChangeListener((group, checkedId) -> {
            int position = group.indexOfChild(group.findViewById(checkedId));
            // Checking a button in onPageSelected lands here with position equal to the current
            // item, so no loop starts; buttons must be direct children of rg_tab, or position is
            // -1 and nothing moves.
            if (position >= 0 && position != viewPager.getCurrentItem()) {
                // false jumps without a smooth scroll across the pages in between.
                viewPager.setCurrentItem(position, false);
            }
        });
        ((RadioButton) tabBar.getChildAt(0)).setChecked(true);
    }

    /**
     * Called by SuspensionFragment once its views exist.
     */
    public void initSuspensionPage() {
        suspensionReady = true;
        // Starts the tick in case the page is already current when its views appear.
        startClockTick();
    }

    /**
     * Opens the floating clock: timeFormat 0 = 12 h, 1 = 24 h; bgResId -1 and bgPicPath ""
     * mean none.
     */
    public void showFloatWindow(int timeFormat, int bgResId, String bgPicPath) {
        Intent intent = new Intent(this, TimeService.class);
        intent.putExtra("timeFormat", timeFormat);
        intent.putExtra("bgResId", bgResId);
        // A null path is sent as an empty one, which TimeService reads as no picture.
        intent.putExtra("bgPicPath", bgPicPath == null ? "" : bgPicPath);
        startService(intent);
    }

    private void startClockTick() {
        // Removing first keeps a single tick chain even when this is called repeatedly.
        handler.removeCallbacks(clockTick);
        if (viewPager != null) handler.post(clockTick);
    }

    // The pager may hold restored instances rather than the ones created in init().
    private SuspensionFragment findSuspensionPage() {
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof SuspensionFragment && f.getView() != null) return (SuspensionFragment) f;
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        // Drops the tick and anything else posted to this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
