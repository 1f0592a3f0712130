// Stand-in for ColorPicker's ColorGradientView: a hue/saturation/brightness panel.
package com.github.gzuliyujiang.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Hue runs left to right; from the top edge to the middle the colour goes from white to full
 * saturation, from the middle to the bottom edge it darkens to black. Touching or dragging reports
 * the colour under the finger, computed from the coordinates.
 */
public class ColorGradientView extends View {

    private static final int[] HUES = {0xffff0000, 0xffffff00, 0xff00ff00, 0xff00ffff,
            0xff0000ff, 0xffff00ff, 0xffff0000};

    private final Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable pointer;
    private OnColorChangedListener listener;
    private float pointerX = -1;
    private float pointerY = -1;

    public ColorGradientView(Context context) {
        this(context, null);
    }

    public ColorGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPointerDrawable(int drawableRes) {
        pointer = ContextCompat.getDrawable(getContext(), drawableRes);
        invalidate();
    }

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    /** The colour at (x, y) of a panel w x h pixels. */
    private static int colorAt(float x, float y, int w, int h) {
        float fx = clamp(x / Math.max(1, w));
        float fy = clamp(y / Math.max(1, h));
        float hue = fx * 360f;
        float sat = fy < 0.5f ? fy * 2f : 1f;
        float val = fy < 0.5f ? 1f : 1f - (fy - 0.5f) * 2f;
        return hsvToColor(hue, sat, val);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        huePaint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
        shadePaint.setShader(new LinearGradient(0, 0, 0, h,
                new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), shadePaint);
        if (pointer != null && pointerX >= 0) {
            int half = pointer.getIntrinsicWidth() > 0 ? pointer.getIntrinsicWidth() / 2 : 16;
            pointer.setBounds((int) pointerX - half, (int) pointerY - half,
                    (int) pointerX + half, (int) pointerY + half);
            pointer.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(event.getActionMasked() != MotionEvent.ACTION_UP);
                }
                pointerX = clamp(event.getX() / Math.max(1, getWidth())) * getWidth();
                pointerY = clamp(event.getY() / Math.max(1, getHeight())) * getHeight();
                invalidate();
                if (listener != null) {
                    listener.onColorChanged(this, colorAt(event.getX(), event.getY(), getWidth(), getHeight()));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private static float clamp(float f) {
        return Math.max(0f, Math.min(1f, f));
    }

    private static int hsvToColor(float h, float s, float v) {
        float c = v * s;
        float hp = (h % 360f) / 60f;
        float x = c * (1 - Math.abs(hp % 2 - 1));
        float r = 0, g = 0, b = 0;
        if (hp < 1) { r = c; g = x; }
        else if (hp < 2) { r = x; g = c; }
        else if (hp < 3) { g = c; b = x; }
        else if (hp < 4) { g = x; b = c; }
        else if (hp < 5) { r = x; b = c; }
        else { r = c; b = x; }
        float m = v - c;
        return 0xff000000 | (Math.round((r + m) * 255) << 16) | (Math.round((g + m) * 255) << 8) | Math.round((b + m) * 255);
    }
}
