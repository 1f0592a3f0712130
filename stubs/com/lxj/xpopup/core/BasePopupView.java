// Stand-in for XPopup's BasePopupView: a FrameLayout shown in its own Dialog window.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {

    private Dialog dialog;
    private boolean created;
    private boolean showing;
    private boolean dismissOnTouchOutside = true;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Layout inflated into this view before onCreate; 0 = none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Gravity of the popup in the window. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    /** Runs once, on the first show, after the layout is inflated. */
    protected void onCreate() {
    }

    /** Runs each time the popup closes. */
    protected void onDismiss() {
    }

    public void setDismissOnTouchOutside(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside = dismissOnTouchOutside;
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        }
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            }
            onCreate();
        }
        if (dialog == null) {
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
            // Back or a tap outside closes the dialog without dismiss(): report it here.
            dialog.setOnDismissListener(d -> {
                if (showing) {
                    showing = false;
                    onDismiss();
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(getPopupGravity());
            }
        }
        showing = true;
        dialog.show();
        return this;
    }

    public void dismiss() {
        if (dialog != null && showing) {
            showing = false;
            dialog.dismiss();
            onDismiss();
        }
    }
}
