/*
 * Builds its view in code: a bold monospace TextView centred in the frame on a rounded white
 * GradientDrawable, starting at 00. Both entry points store the wrapped value in currentValue,
 * which smoothFlip steps from, so callers should pass the same max each time.
 */
package jzfd.fyzmsjjis.kbdwry.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.Locale;

import jzfd.fyzmsjjis.kbdwry.R;

/**
 * One two-digit flip card. flip shows a value at once; smoothFlip steps it, wrapping at max, and
 * flips the card down onto the new digits.
 */
public class FlipLayout extends FrameLayout {

    private final TextView textView;
    private final GradientDrawable card;
    private ObjectAnimator animator;
    /**
     * Last value shown, already wrapped; flip and smoothFlip both write it through show.
     */
    private int currentValue;

    public FlipLayout(Context context) {
        this(context, null);
    }

    public FlipLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(8 * density);
        textView = new TextView(context);
        textView.setId(R.id.flip_text);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        int pad = (int) (10 * density);
        textView.setPadding(pad, pad / 2, pad, pad / 2);
        textView.setBackground(card);
        textView.setText(format(0));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Shows value (taken modulo max) at once, without animation. */
    public void flip(int value, int max, String unit) {
        // A running flip is cancelled and the rotation reset, so the jump is not shown tilted.
        if (animator != null) {
            animator.cancel();
        }
        textView.setRotationX(0f);
        show(wrap(value, max), unit);
    }

    /** Advances by step (back by step when minus), wrapping within 0..max-1, with a flip. */
    public void smoothFlip(int step, int max, String unit, boolean minus) {
        // e.g. currentValue 0, step 1, max 60 and minus gives -1, which wraps to 59.
        show(wrap(minus ? currentValue - step : currentValue + step, max), unit);
        // The new digits are shown at once; the card swings down from edge-on onto them.
        if (animator != null) {
            animator.cancel();
        }
        // A pivot at the top edge makes the rotation hinge there instead of at the centre.
        textView.setPivotY(0f);
        animator = ObjectAnimator.ofFloat(textView, View.ROTATION_X, -90f, 0f);
        animator.setDuration(300);
        animator.start();
    }

    public void setFlipTextBackground(int color) {
        card.setColor(color);
        textView.invalidate();
    }

    public void setFLipTextColor(int color) {
        textView.setTextColor(color);
    }

    /** size in pixels */
    public void setFLipTextSize(int size) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private void show(int value, String unit) {
        currentValue = value;
        textView.setText(format(value));
        // The spoken description adds the unit, e.g. 5 with unit minutes reads "5 minutes" while
        // the text shows 05.
        textView.setContentDescription(value + " " + unit);
    }

    private static int wrap(int value, int max) {
        // The double modulo keeps negative values in 0..max-1 too, e.g. -61 with max 60 gives -1 +
        // 60 = 59; a max of 0 or less leaves the value unwrapped.
        return max > 0 ? ((value % max) + max) % max : value;
    }

    private static String format(int value) {
        // Locale.US keeps ASCII digits whatever the device locale, padded to at least two, e.g. 7
        // gives 07 and 123 stays 123.
        return String.format(Locale.US, "%02d", value);
    }
}
