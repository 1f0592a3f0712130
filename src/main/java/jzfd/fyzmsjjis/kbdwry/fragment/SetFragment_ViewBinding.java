/*
 * Connects SetFragment to its inflated layout. The constructor looks up the top bar into topBar
 * and attaches one debouncing click listener to each of the five rows, all forwarding to
 * viewClick. unbind later drops the references. Each required lookup throws if its id is missing
 * from the layout, and the quoted description appears in the message.
 */
package jzfd.fyzmsjjis.kbdwry.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.fyzmsjjis.kbdwry.R;

public class SetFragment_ViewBinding implements Unbinder {
  private SetFragment target;

  @UiThread
  public SetFragment_ViewBinding(SetFragment target, View source) {
    this.target = target;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'viewClick'");
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a fast double tap
    // acts once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.about1, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_app, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'viewClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.viewClick(v);
      }
    });
  }

  @Override
  @UiThread
  public void unbind() {
    // The local copy is taken before the field is nulled; a second unbind call would dereference
    // the now-null target.
    SetFragment target = this.target;
    this.target = null;
    target.topBar = null;
  }
}
