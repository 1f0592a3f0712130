/*
 * Connects ColorSelectDialog's four view fields and its OK button to views found by id, and
 * releases them again on unbind. The constructor looks up each id in a source view, throws when
 * one is missing, and routes the button to onViewClicked. unbind clears the same fields and
 * removes the click listener.
 */
package jzfd.fyzmsjjis.kbdwry.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gzuliyujiang.colorpicker.ColorGradientView;

import jzfd.fyzmsjjis.kbdwry.R;

public class ColorSelectDialog_ViewBinding implements Unbinder {
    private ColorSelectDialog target;

    /**
     * Kept so unbind can remove the click listener set on it.
     */
    private View onViewClickedView;

    @UiThread
    public ColorSelectDialog_ViewBinding(ColorSelectDialog target) {
        // Uses the dialog itself as the view searched for the ids.
        this(target, target);
    }

    @UiThread
    public ColorSelectDialog_ViewBinding(final ColorSelectDialog target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.colorGradientView = Utils.findRequiredViewAsType(source, R.id.viewColor, "field 'colorGradientView'", ColorGradientView.class);
        target.viewSelectColor = Utils.findRequiredView(source, R.id.viewSelectColor, "field 'viewSelectColor'");
        target.recyclerViewColor = Utils.findRequiredViewAsType(source, R.id.recyclerViewColor, "field 'recyclerViewColor'", RecyclerView.class);
        onViewClickedView = Utils.findRequiredView(source, R.id.btnOk, "method 'onViewClicked'");
        // ButterKnife's debouncing listener drops rapid repeat clicks, so dismiss is not triggered
        // twice by one tap burst.
        onViewClickedView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @CallSuper
    public void unbind() {
        ColorSelectDialog target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.tvTitle = null;
            target.colorGradientView = null;
            target.viewSelectColor = null;
            target.recyclerViewColor = null;
            onViewClickedView.setOnClickListener(null);
            onViewClickedView = null;
        }
    }
}
