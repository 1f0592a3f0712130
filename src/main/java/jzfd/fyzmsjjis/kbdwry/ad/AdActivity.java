/*
 * Ad hooks for activities that only empty the given containers, so reserved ad space stays blank
 * however often they run.
 */
package jzfd.fyzmsjjis.kbdwry.ad;

import android.widget.FrameLayout;

import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;

/**
 * Activity base with ad slots. The ad network is not part of the app: no ad is shown and the
 * containers stay empty.
 */
public abstract class AdActivity extends BaseActivity {

    protected void showBanner(FrameLayout bannerView, FrameLayout bannerView2) {
        clear(bannerView);
        clear(bannerView2);
    }

    protected void showAd(FrameLayout adView, FrameLayout adContainer) {
        clear(adView);
        clear(adContainer);
    }

    /**
     * A null slot is skipped, so a layout lacking one of the containers can still call both hooks.
     */
    private static void clear(FrameLayout container) {
        if (container != null) container.removeAllViews();
    }
}
