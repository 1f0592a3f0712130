/*
 * Settings screen with one switch for personalized ads, backed by AdPreferences. init shows the on
 * or off image that matches the stored value, and each tap flips both the stored value and the
 * image. Clicks reach viewClick through the ButterKnife binding.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.ad.AdActivity;
import jzfd.fyzmsjjis.kbdwry.ad.AdPreferences;

public class SetPersonalizedActivity extends AdActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qibPersonalizedAd)
    ImageView qibPersonalizedAd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_personalized;
    }

    @Override
    protected void init() {
        topBar.setTitle("设置").setTextColor(Color.BLACK);
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            onBackClick(v);
        });
        // The image is set from the stored preference, so it matches any value saved on an earlier
        // visit.
        if (AdPreferences.isPersonalized()) {
            qibPersonalizedAd.setImageResource(R.mipmap.ic_switch_on);
        } else {
            qibPersonalizedAd.setImageResource(R.mipmap.ic_switch_off);
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    @OnClick({R.id.qibPersonalizedAd})
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.qibPersonalizedAd: {
                boolean state;
                // The current state is read from the preference at tap time, not from the image,
                // and the new state is its opposite; for example, stored true turns the switch off
                // and stores false.
                if (AdPreferences.isPersonalized()) {
                    state = false;
                    qibPersonalizedAd.setImageResource(R.mipmap.ic_switch_off);
                } else {
                    state = true;
                    qibPersonalizedAd.setImageResource(R.mipmap.ic_switch_on);
                }
                AdPreferences.setPersonalized(state);
            } break;
        }
    }
}
