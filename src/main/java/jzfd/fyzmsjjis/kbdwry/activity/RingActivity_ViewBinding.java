/*
 * Binds RingActivity's top bar, list and two banner containers from the inflated layout. Each
 * lookup fails if the view is missing or has the wrong type. unbind nulls the same four fields and
 * throws if it is called again after the first time.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.fyzmsjjis.kbdwry.R;

public class RingActivity_ViewBinding implements Unbinder {
    private RingActivity target;

    @UiThread
    public RingActivity_ViewBinding(RingActivity target, View source) {
        this.target = target;
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'",
                QMUITopBarLayout.class);
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'",
                FrameLayout.class);
        target.bannerView2 = Utils.findRequiredViewAsType(source, R.id.bannerView2, "field 'bannerView2'",
                FrameLayout.class);
    }

    @Override
    @UiThread
    public void unbind() {
        RingActivity target = this.target;
        // target is cleared on the first unbind, so any later call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topBar = null;
        target.rv = null;
        target.bannerView = null;
        target.bannerView2 = null;
    }
}
