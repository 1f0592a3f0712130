/*
 * Shows a modal message with cancel and confirm buttons from layout dialog_commom and reports the
 * choice to the OnCloseListener passed to the constructor. The title may be set with setTitleText
 * before or after show: before onCreate it waits in title, which onCreate applies once titleTxt is
 * found; after, it goes straight to the view.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import jzfd.fyzmsjjis.kbdwry.R;

/**
 * Asks a yes/no question; cancel reports false and closes, confirm reports true and leaves
 * closing to the listener.
 */
public class CommomDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final String content;
    private final OnCloseListener listener;
    private String title;
    private TextView titleTxt;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    /**
     * Returns this for chaining; titleTxt is null until onCreate runs, so an early call only
     * stores the text.
     */
    public CommomDialog setTitleText(String title) {
        this.title = title;
        if (titleTxt != null) {
            titleTxt.setText(title);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        setCanceledOnTouchOutside(false);
        titleTxt = findViewById(R.id.tv_dialog_title);
        if (title != null) {
            titleTxt.setText(title);
        }
        ((TextView) findViewById(R.id.tv_dialog_content)).setText(content);
        findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> {
            listener.onClick(this, false);
            dismiss();
        });
        // Confirm leaves the dialog open; the listener has to dismiss the dialog it is handed.
        findViewById(R.id.btn_dialog_confirm).setOnClickListener(v -> {
            listener.onClick(this, true);
        });
    }
}
