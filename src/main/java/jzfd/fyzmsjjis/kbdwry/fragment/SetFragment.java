/*
 * Settings page with five tappable rows. Feedback, about and personalization open their activities
 * through an explicit Intent. Privacy goes through PrivacyActivity.launch, and share sends a
 * plain-text message through the system chooser. The binding class routes every tap to viewClick,
 * which picks the action by view id.
 */
package jzfd.fyzmsjjis.kbdwry.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.fyzmsjjis.kbdwry.activity.AboutActivity;
import jzfd.fyzmsjjis.kbdwry.activity.FeedbackActivity;
import jzfd.fyzmsjjis.kbdwry.activity.PrivacyActivity;
import jzfd.fyzmsjjis.kbdwry.activity.SetPersonalizedActivity;
import jzfd.fyzmsjjis.kbdwry.ad.AdFragment;

import jzfd.fyzmsjjis.kbdwry.R;

public class SetFragment extends AdFragment  {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    /**
     * Wraps an ACTION_SEND text/plain intent in a chooser titled with the app name, so the user
     * picks the receiving app; the message travels as EXTRA_TEXT.
     */
    public static void shareText(Context context, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.app_name)));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set;
    }

    @Override
    protected void initViews() {

    }


    @OnClick({R.id.tv_feedback, R.id.about1, R.id.share_app, R.id.personal, R.id.privacy})
    public void viewClick(View v) {
        Intent intent;
        // Only the three cases that break leave intent assigned. Share, privacy and unknown ids
        // all return first, which is what lets startActivity below use intent with no null check.
        switch (v.getId()) {
            case R.id.tv_feedback:
                intent = new Intent(activity, FeedbackActivity.class);
                break;
            case R.id.about1:
                intent = new Intent(activity, AboutActivity.class);
                break;
            case R.id.share_app:
                shareText(activity, "这么有趣的APP,赶快搜索" + activity.getString(R.string.app_name) + "来下载体验下吧!");

                return;
            case R.id.personal:
                intent = new Intent(activity, SetPersonalizedActivity.class);
                break;
            case R.id.privacy:
                PrivacyActivity.launch(activity, 0);
                return;
            default:
                return;
        }
        startActivity(intent);
    }


}
