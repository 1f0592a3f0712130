/*
 * Wires TimerFragment to its layout. Four views are looked up into fields only. Start and reset
 * are each looked up once and serve both as a field and as a click source, while btn_show_ad gets
 * a click listener but no field. All three listeners debounce rapid taps and call onClick; unbind
 * nulls the six view fields.
 */
package jzfd.fyzmsjjis.kbdwry.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import jzfd.fyzmsjjis.kbdwry.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class TimerFragment_ViewBinding implements Unbinder {
  private TimerFragment target;

  @UiThread
  public TimerFragment_ViewBinding(TimerFragment target, View source) {
    this.target = target;
    target.showtime = Utils.findRequiredViewAsType(source, R.id.tv_show_time, "field 'showtime'", TextView.class);
    target.tvSetTime = Utils.findRequiredViewAsType(source, R.id.tv_change_viem, "field 'tvSetTime'", TextView.class);
    View view;
    // One lookup serves both jobs: castView checks that the found view is a QMUIAlphaTextView
    // before it is stored, and throws on a type mismatch.
    view = Utils.findRequiredView(source, R.id.btn_show_ad2, "field 'reset' and method 'onClick'");
    target.reset = Utils.castView(view, R.id.btn_show_ad2, "field 'reset'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start, "field 'start' and method 'onClick'");
    target.start = Utils.castView(view, R.id.start, "field 'start'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_show_ad, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @UiThread
  public void unbind() {
    // Held in a local because the field is cleared first; calling unbind twice would dereference
    // null.
    TimerFragment target = this.target;
    this.target = null;
    target.showtime = null;
    target.tvSetTime = null;
    target.reset = null;
    target.start = null;
    target.topBar = null;
    target.flFeed = null;
  }
}
