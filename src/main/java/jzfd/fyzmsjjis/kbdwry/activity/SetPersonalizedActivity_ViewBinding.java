/*
 * Binds SetPersonalizedActivity's top bar and switch image, and routes taps on the switch to
 * viewClick. The click listener is a DebouncingOnClickListener, which drops rapid repeat clicks.
 * unbind nulls both fields, removes the listener from the saved view, and throws if it is called
 * twice.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.fyzmsjjis.kbdwry.R;

public class SetPersonalizedActivity_ViewBinding implements Unbinder {
    private SetPersonalizedActivity target;

    private View viewQibPersonalizedAd;

    @UiThread
    public SetPersonalizedActivity_ViewBinding(final SetPersonalizedActivity target, View source) {
        this.target = target;

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'",
                QMUITopBarLayout.class);
        View view;
        // The view is found once and serves two roles: it fills the qibPersonalizedAd field and it
        // carries the click handler.
        view = Utils.findRequiredView(source, R.id.qibPersonalizedAd, "field 'qibPersonalizedAd' and method 'viewClick'");
        target.qibPersonalizedAd = Utils.castView(view, R.id.qibPersonalizedAd, "field 'qibPersonalizedAd'", ImageView.class);
        // The view is kept here so unbind can still detach its listener after the target's fields
        // are nulled.
        viewQibPersonalizedAd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The callback forwards to the target captured when the binding was built.
                target.viewClick(v);
            }
        });
    }

    @Override
    @UiThread
    public void unbind() {
        SetPersonalizedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topBar = null;
        target.qibPersonalizedAd = null;
        // Removing the listener stops a late click from calling viewClick on an unbound activity.
        viewQibPersonalizedAd.setOnClickListener(null);
        viewQibPersonalizedAd = null;
    }
}
