// Stand-in for XPopup's builder (com.lxj.xpopup.XPopup), only the members the app calls.
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {

    public static class Builder {
        private final Context context;
        private boolean dismissOnTouchOutside = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Whether a tap outside the popup closes it. */
        public Builder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        /** Applies the options to the popup and returns it (call show() on it). */
        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setDismissOnTouchOutside(dismissOnTouchOutside);
            return popupView;
        }
    }
}
