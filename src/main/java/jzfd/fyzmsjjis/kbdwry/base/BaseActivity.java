/*
 * Subclasses supply a layout id and init(); since init() runs last, bound views and event delivery
 * are ready inside it. Teardown dismisses any loading dialog and drops the EventBus registration.
 * hasSubscriber is shared with BaseFragment.
 */
package jzfd.fyzmsjjis.kbdwry.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * Sets the layout, binds views, registers subscribers with EventBus, then calls init().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Both names of each pair point at this activity, so subclasses may use either.
     */
    protected Context context, mContext;
    protected Activity activity, mActivity;
    private ProgressDialog loading;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = mContext = this;
        activity = mActivity = this;
        // The layout must be set before ButterKnife.bind, which looks up the bound views in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        if (hasSubscriber(getClass(), BaseActivity.class)) {
            EventBus.getDefault().register(this);
        }
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a showing dialog from outliving its window.
        hideLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    protected void showLoading(String msg) {
        // No dialog is shown on a finishing activity, whose window may already be going away.
        if (isFinishing()) return;
        // One dialog is made lazily and reused, so repeated calls only change the message.
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setCancelable(false);
        }
        loading.setMessage(msg);
        if (!loading.isShowing()) loading.show();
    }

    /**
     * Safe to call any number of times.
     */
    protected void hideLoading() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    protected void showTip(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showErrorTip(View view, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * EventBus throws on register() for a class without @Subscribe methods, so look for one
     * in the class and its superclasses below base.
     */
    static boolean hasSubscriber(Class<?> cls, Class<?> base) {
        try {
            // Walks up from the runtime class and stops before base, e.g. a page extending
            // AdActivity has its own methods and AdActivity's scanned.
            for (Class<?> c = cls; c != null && c != base; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    if (m.isAnnotationPresent(Subscribe.class)) return true;
                }
            }
        } catch (Throwable ignored) {
            // A class whose methods cannot be read is treated as no subscriber.
        }
        return false;
    }
}
