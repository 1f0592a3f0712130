package jzfd.fyzmsjjis.kbdwry.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.fyzmsjjis.kbdwry.util.BackgroundData;

public class BgAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public BgAdapter() {
        // Items come from BackgroundData, and each Integer is set as an image resource in convert.
        super(2131427434, BackgroundData.getBackgrounds());
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setImageResource(2131231024, item);
    }
}
