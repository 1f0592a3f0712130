/*
 * Shows DataModel images, loading each item's img through Glide with a placeholder.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.entity.DataModel;

public class ImageAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    public ImageAdapter() {
        super(R.layout.item_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel item) {
        // Loading into the reused ImageView makes Glide replace any earlier request still pending
        // for that row.
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_image_placeholder).into((ImageView) helper.findView(R.id.iv));
    }

}
