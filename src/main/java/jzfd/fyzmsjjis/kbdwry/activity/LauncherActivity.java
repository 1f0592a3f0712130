package jzfd.fyzmsjjis.kbdwry.activity;

import android.content.Intent;

import com.rxjava.rxlife.h_2;

import e.a.a.g.a;

import h.f.i.p;
import h.f.i.r;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.ad.AdState;
import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;
import jzfd.fyzmsjjis.kbdwry.entity.AdConfigModel;
import jzfd.fyzmsjjis.kbdwry.entity.ApiConfig;
import jzfd.fyzmsjjis.kbdwry.entity.ChannelIdConfig;

/**
 * Reads the ad config, turns ads off when the server says closeAd 1, then opens MainActivity.
 * On any failure ads stay on.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void init() {
        r request = p.n(ApiConfig.queryConfigByKey);
        request.q("key", "closeAd");
        request.q("channelId", ChannelIdConfig.getValue());
        request.b(AdConfigModel.class)
                .g(h_2.c(this))
                .a(new a<AdConfigModel>() {
                    @Override
                    public void c(AdConfigModel model) {
                        AdState.setAdDisabled(model.getCode() == AdConfigModel.SUCCESSCODE
                                && model.getCloseAd() == 1);
                    }

                    @Override
                    public void onError(Throwable t) {
                        AdState.setAdDisabled(false);
                        openMain();
                    }

                    @Override
                    public void onComplete() {
                        openMain();
                    }
                });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
