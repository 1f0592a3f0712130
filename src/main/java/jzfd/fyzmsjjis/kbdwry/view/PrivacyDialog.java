/*
 * Callers use only showPrivacy, which checks one stored flag and either returns at once or shows a
 * dialog that back presses and outside taps cannot close, so the user must choose. Disagree stores
 * nothing, so the dialog comes back on the next call. The two link texts open PrivacyActivity with
 * 0 for the policy and 1 for the agreement.
 */
package jzfd.fyzmsjjis.kbdwry.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.activity.PrivacyActivity;

/**
 * First-run consent: links to the privacy policy and the user agreement, agree / disagree.
 * Once agreed, the choice is stored and the dialog is not shown again.
 */
public class PrivacyDialog extends Dialog {

    private static final String PREFS = "privacy";
    private static final String KEY_AGREED = "agreed";

    private final OnClickBottomListener listener;

    public interface OnClickBottomListener {
        void onNoClick();

        void onYesClick();
    }

    /**
     * Returns false when the user agreed before (no dialog); otherwise shows the dialog and
     * returns true.
     */
    public static boolean showPrivacy(Activity activity, OnClickBottomListener listener) {
        // A missing flag reads as false, so a fresh install always shows the dialog.
        if (prefs(activity).getBoolean(KEY_AGREED, false)) {
            return false;
        }
        new PrivacyDialog(activity, listener).show();
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Private so the dialog is created only through showPrivacy, which checks the flag first.
     */
    private PrivacyDialog(@NonNull Activity activity, OnClickBottomListener listener) {
        super(activity, R.style.dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_privacy_policy).setOnClickListener(v -> PrivacyActivity.launch(getContext(), 0));
        findViewById(R.id.tv_user_agreement).setOnClickListener(v -> PrivacyActivity.launch(getContext(), 1));
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            // Saved before the listener runs, so a listener that starts the next screen finds
            // consent already recorded.
            prefs(getContext()).edit().putBoolean(KEY_AGREED, true).apply();
            dismiss();
            if (listener != null) listener.onYesClick();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.onNoClick();
        });
    }
}
