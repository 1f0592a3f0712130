/*
 * Binds PrivacyActivity's WebView and top bar from the inflated layout, and nulls them again on
 * unbind. Each lookup fails if the view is missing or has the wrong type, and unbind throws if it
 * is called a second time.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.fyzmsjjis.kbdwry.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
    private PrivacyActivity target;

    @UiThread
    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'",
                WebView.class);

        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'",
                QMUITopBarLayout.class);
    }

    @Override
    @UiThread
    public void unbind() {
        PrivacyActivity target = this.target;
        // The cleared target marks the bindings as already removed, so a repeated unbind fails
        // loudly.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.webView = null;
        target.topBar = null;
    }
}
