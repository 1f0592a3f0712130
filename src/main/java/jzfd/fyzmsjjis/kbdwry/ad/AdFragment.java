/*
 * Calling showAd() runs loadLazyData() synchronously, before showAd() returns, so the lines after
 * the call already see its effects; showFeedAd() only empties its container and skips null.
 */
package jzfd.fyzmsjjis.kbdwry.ad;

import android.widget.FrameLayout;

import jzfd.fyzmsjjis.kbdwry.base.BaseFragment;

/**
 * Fragment base with ad slots. The ad network is not part of the app: no ad is shown, and the
 * interstitial "closes" at once, so the action recorded before showAd() runs in loadLazyData().
 */
public abstract class AdFragment extends BaseFragment {

    protected void showAd() {
        loadLazyData();
    }

    /**
     * The one after-ad hook; runs only from showAd().
     */
    protected void loadLazyData() {
    }

    protected void showFeedAd(FrameLayout container) {
        if (container != null) container.removeAllViews();
    }
}
