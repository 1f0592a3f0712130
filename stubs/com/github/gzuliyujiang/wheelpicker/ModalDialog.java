// Stand-in for AndroidPicker's ModalDialog (com.github.gzuliyujiang.dialog): title, picker body, 取消 / 确定.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A centred dialog: a title line (android.R.id.title), the picker body, then a 取消 button
 * (android.R.id.button2) and a 确定 button (android.R.id.button1) that reports the pick and closes.
 */
public abstract class ModalDialog extends Dialog {

    private final LinearLayout root;
    private final TextView titleView;
    private final Button okView;
    private View bodyView;

    protected ModalDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        titleView = new TextView(activity);
        titleView.setId(android.R.id.title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(17);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(titleView);
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setGravity(Gravity.END);
        Button cancelView = new Button(activity);
        cancelView.setId(android.R.id.button2);
        cancelView.setText("取消");
        cancelView.setOnClickListener(v -> dismiss());
        buttons.addView(cancelView);
        okView = new Button(activity);
        okView.setId(android.R.id.button1);
        okView.setText("确定");
        okView.setOnClickListener(v -> {
            if (bodyView != null) {
                bodyView.clearFocus(); // commits a value typed into a wheel
            }
            onOk();
            dismiss();
        });
        buttons.addView(okView);
        root.addView(buttons);
        setContentView(root);
    }

    /** Puts the picker between the title and the buttons. */
    protected void setBodyView(View body) {
        bodyView = body;
        root.addView(body, 1, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Called by 确定 before the dialog closes. */
    protected abstract void onOk();

    public TextView getTitleView() {
        return titleView;
    }

    public Button getOkView() {
        return okView;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int titleId) {
        titleView.setText(titleId);
    }
}
