/*
 * Opens the app through the privacy prompt. When PrivacyDialog.showPrivacy returns false,
 * LauncherActivity opens right away; when it returns true, the listener decides, where declining
 * only finishes and accepting opens LauncherActivity. Every path finishes this activity.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import kotlin.Pair;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;
import jzfd.fyzmsjjis.kbdwry.view.PrivacyDialog;

import org.jetbrains.anko.internals.AnkoInternals;

public final class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected void init() {
        if (!PrivacyDialog.showPrivacy(this, new PrivacyDialog.OnClickBottomListener() {
            @Override
            public void onNoClick() {
                finish();
            }

            @Override
            public void onYesClick() {
                // An empty Pair array means LauncherActivity is started with no extras.
                AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
                finish();
            }
        })) {
            AnkoInternals.internalStartActivity(StartActivity.this, LauncherActivity.class, new Pair[0]);
            finish();
        }
    }
}
