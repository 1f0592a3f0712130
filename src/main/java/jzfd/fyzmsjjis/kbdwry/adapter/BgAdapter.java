/*
 * Lists the background drawables from BackgroundData, one image per item_bg row.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.util.BackgroundData;

public class BgAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public BgAdapter() {
        super(R.layout.item_bg, BackgroundData.getBackgrounds());
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Each item is a drawable resource id, so it goes straight to setImageResource.
        helper.setImageResource(R.id.iv_bg_item, item);
    }
}
