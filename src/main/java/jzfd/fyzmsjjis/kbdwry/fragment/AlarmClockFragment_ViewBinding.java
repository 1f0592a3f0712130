/*
 * Butter Knife view binding for AlarmClockFragment: the constructor finds six views in the
 * inflated layout and assigns them to the fragment's package-visible fields, failing when a view
 * is missing or of the wrong type. unbind clears those fields and drops the target.
 */
package jzfd.fyzmsjjis.kbdwry.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.view.CustomListView;

public class AlarmClockFragment_ViewBinding implements Unbinder {

	private AlarmClockFragment target;

	@UiThread
	public AlarmClockFragment_ViewBinding(AlarmClockFragment target, View source) {
		this.target = target;
		target.clockItmesList = Utils.findRequiredViewAsType(source, R.id.list_itmes, "field 'clockItmesList'", CustomListView.class);
		target.tvtime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvtime'", TextView.class);
		target.tvclock = Utils.findRequiredViewAsType(source, R.id.tv_clock, "field 'tvclock'", TextView.class);
		target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
		target.fl_feed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'fl_feed'", FrameLayout.class);
		target.qibAdd = Utils.findRequiredViewAsType(source, R.id.qibAdd, "field 'qibAdd'", QMUIAlphaImageButton.class);
	}

	/**
	 * After this runs, the fragment's timer task sees tvtime as null and skips its update; a
	 * second call would fail on the null target.
	 */
	@Override
	public void unbind() {
		AlarmClockFragment target = this.target;
		this.target = null;
		target.clockItmesList = null;
		target.tvtime = null;
		target.tvclock = null;
		target.topbar = null;
		target.fl_feed = null;
		target.qibAdd = null;
	}
}
