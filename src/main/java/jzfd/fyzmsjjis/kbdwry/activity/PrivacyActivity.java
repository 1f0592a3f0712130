/*
 * Shows either the privacy policy or the user agreement in a WebView, chosen by the int type
 * extra. Each loader posts a form request for page info. A code of 200 loads the remote page at
 * the returned page path, while any other code or a request error loads the bundled asset for that
 * document. After every page load finishes, two JavaScript calls pass the company and app names
 * into the page.
 */
package jzfd.fyzmsjjis.kbdwry.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DefaultObserver;

import jzfd.fyzmsjjis.kbdwry.base.BaseActivity;
import jzfd.fyzmsjjis.kbdwry.entity.ApiConfig;
import jzfd.fyzmsjjis.kbdwry.entity.ChannelIdConfig;
import jzfd.fyzmsjjis.kbdwry.entity.PolicyInfoModel;

import jzfd.fyzmsjjis.kbdwry.R;

import rxhttp.wrapper.param.RxHttp;

public class PrivacyActivity extends BaseActivity {
    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected void init() {
        // A missing extra defaults to 0, which selects the privacy policy; any non-zero value
        // selects the user agreement.
        int type = getIntent().getIntExtra("type", 0);
        // JavaScript must be enabled for the evaluateJavascript calls in onPageFinished to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient(){
            //页面加载完成后触发
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after both the remote page and the asset fallback finish loading, so
                // either page must define setCompany and textModify; the returned values are
                // ignored.
                webView.evaluateJavascript("setCompany('" + getString(R.string.company_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
                webView.evaluateJavascript("textModify('" + getString(R.string.app_name) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }
        });
        if (type == 0) {
            topBar.setTitle("隐私政策");
            loadPrivacyPolicy();
        } else {
            topBar.setTitle("用户协议");
            loadUserAgreement();
        }
        topBar.addLeftBackImageButton().setOnClickListener(v -> {
            onBackClick(v);
        });
    }

    private void onBackClick(View v) {
        finish();
    }

    private void loadPrivacyPolicy() {
        showLoading("加载中...");
        // The umengid value selects which document the server describes; this method and
        // loadUserAgreement differ only in that value and in their fallback asset.
        RxHttp.postForm(ApiConfig.getPolicyInfo)
                .add("umengid", "jzfd.fyzmsjjis.kbdwry")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<PolicyInfoModel>() {

                    @Override
                    public void onNext(PolicyInfoModel model) {
                        System.out.println("onNext: " + model);
                        hideLoading();
                        // With code 200, getObj is expected to be non-null and to carry the page
                        // path appended to the remote base.
                        if (model.getCode() == 200) {
                            webView.loadUrl("http://policy.example/m/" + model.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/privacy_policy.html");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                        System.out.println("onError: " + t.getMessage());
                        // A failed request still shows content by falling back to the bundled
                        // policy page.
                        webView.loadUrl("file:///android_asset/privacy_policy.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        // hideLoading runs in onNext, onError and onComplete, so after a success
                        // it is called twice.
                        hideLoading();
                    }
                });
    }

    private void loadUserAgreement() {
        showLoading("加载中...");
        // The agreement has its own umengid value; apart from that, the flow matches the privacy
        // policy loader.
        RxHttp.postForm(ApiConfig.getPolicyInfo)
                .add("umengid", "jzfd.fyzmsjjis.kbdwry.UserRule")
                .add("channelId", ChannelIdConfig.getValue())
                .asClass(PolicyInfoModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DefaultObserver<PolicyInfoModel>() {

                    @Override
                    public void onNext(PolicyInfoModel model) {
                        System.out.println("onNext: " + model);
                        hideLoading();
                        if (model.getCode() == 200) {
                            webView.loadUrl("http://policy.example/m/" + model.getObj().getPageUrl());
                        } else {
                            webView.loadUrl("file:///android_asset/user_agreement.html");
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        hideLoading();
                        System.out.println("onError: " + t.getMessage());
                        // A failed request falls back to the bundled agreement page.
                        webView.loadUrl("file:///android_asset/user_agreement.html");
                    }

                    @Override
                    public void onComplete() {
                        System.out.println("onComplete");
                        hideLoading();
                    }
                });
    }

    /**
     * Pass 0 for the privacy policy and any other value for the user agreement.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, PrivacyActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
