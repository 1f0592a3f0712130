/*
 * Asks the server for the closeAd config of this channel, records in AdState whether ads are off,
 * and then moves on to MainActivity.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.content.Intent;

import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DefaultObserver;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.ad.AdState;
import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;
import jzfd.fyzmsjjis.kbdwry.entity.AdConfigModel;
import jzfd.fyzmsjjis.kbdwry.entity.ApiConfig;
import jzfd.fyzmsjjis.kbdwry.entity.ChannelIdConfig;

import rxhttp.wrapper.param.RxHttp;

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
        // RxLife.toMain delivers results on the main thread, bound to this activity's lifecycle.
        RxHttp.postForm(ApiConfig.queryConfigByKey)
                .add("key", "closeAd")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<AdConfigModel>() {
                    @Override
                    public void onNext(AdConfigModel model) {
                        // Ads go off only when the code is SUCCESSCODE and closeAd is 1; any other
                        // reply leaves them on.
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
                        // A successful stream gets here after onNext has set the flag; a failure
                        // goes on from onError instead.
                        openMain();
                    }
                });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
