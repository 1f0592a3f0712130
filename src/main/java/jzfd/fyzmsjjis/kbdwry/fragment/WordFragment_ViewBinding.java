package jzfd.fyzmsjjis.kbdwry.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.youth.banner.Banner;

import jzfd.fyzmsjjis.kbdwry.R;

/**
 * Binds the four views only. Item clicks are wired through the adapters and the banner listener in
 * initViews, so no listeners are set here. Each lookup throws if its id is missing.
 */
public class WordFragment_ViewBinding implements Unbinder {
  private WordFragment target;

  @UiThread
  public WordFragment_ViewBinding(WordFragment target, View source) {
    this.target = target;
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rvHor = Utils.findRequiredViewAsType(source, R.id.rv_hor, "field 'rvHor'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
  }

  @Override
  @UiThread
  public void unbind() {
    WordFragment target = this.target;
    this.target = null;
    target.flFeed = null;
    target.rv = null;
    target.rvHor = null;
    target.banner = null;
  }
}
