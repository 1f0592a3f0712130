package jzfd.fyzmsjjis.kbdwry.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.entity.CheckModel;

/**
 * Menu grid where each item shows its imgSel icon and title.
 */
public class MenuAdapter extends BaseQuickAdapter<CheckModel, BaseViewHolder> {


    public MenuAdapter(List<CheckModel> list) {
        super(R.layout.item_menu, list);
    }

    /**
     * The fifth entry is matched by adapter position, not by item, so reordering the list changes
     * which entry loses its title.
     */
    @Override
    protected void convert(BaseViewHolder helper, CheckModel item) {
        helper.setImageResource(R.id.iv, item.imgSel);
        helper.setText(R.id.title, item.title);
        // the fifth item is shown without its title; a reused row shows its title again
        helper.setGone(R.id.title, helper.getAdapterPosition() == 4);
    }

}
