/*
 * Binds each DataModel to an item_word row, loading its img via Glide with a placeholder and
 * showing its title.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.entity.DataModel;

public class WordAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {

    public WordAdapter() {
        super(R.layout.item_word);

    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel item) {
        // getView throws if the layout has no iv view, unlike findView, which returns null.
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_image_placeholder).into((ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.title, item.title);
    }
}
