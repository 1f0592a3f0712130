/*
 * Butter Knife view binding for ImageFragment: the constructor finds four views by id and stores
 * them in the fragment's fields, failing on a missing or mistyped view. unbind sets them to null.
 */
package jzfd.fyzmsjjis.kbdwry.fragment;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import jzfd.fyzmsjjis.kbdwry.R;

public class ImageFragment_ViewBinding implements Unbinder {

    private ImageFragment target;

    @UiThread
    public ImageFragment_ViewBinding(ImageFragment target, View source) {
        this.target = target;
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        target.checkList = Utils.findRequiredViewAsType(source, R.id.check_list, "field 'checkList'", RecyclerView.class);
        target.rgMain = Utils.findRequiredViewAsType(source, R.id.rg_main, "field 'rgMain'", RadioGroup.class);
        target.rvHor = Utils.findRequiredViewAsType(source, R.id.rv_hor, "field 'rvHor'", RecyclerView.class);
    }

    /**
     * Clears the target first, then the views; a second call would fail on the null target.
     */
    @Override
    public void unbind() {
        ImageFragment target = this.target;
        this.target = null;
        target.rv = null;
        target.checkList = null;
        target.rgMain = null;
        target.rvHor = null;
    }
}
