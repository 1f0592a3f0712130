/*
 * Fills the about screen with the app label and version name from the package manager, under a top
 * bar whose back button finishes the activity.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.content.pm.PackageManager;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;

/**
 * Shows the app's name and version as the package manager reports them.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void init() {
        QMUITopBarLayout topBar = findViewById(R.id.topBar);
        topBar.setTitle("关于我们");
        topBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        TextView name = findViewById(R.id.tv_app_name);
        TextView version = findViewById(R.id.tv_version);
        name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        version.setText("版本 " + versionName());
    }

    /**
     * Falls back to 1.0 both when versionName is null and when the package lookup fails.
     */
    private String versionName() {
        try {
            String name = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            return name != null ? name : "1.0";
        } catch (PackageManager.NameNotFoundException e) {
            return "1.0";
        }
    }
}
