/*
 * Renders a list of strings as selectable titles with the first row selected at start; the
 * selection is moved through the inherited selectPosition.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import jzfd.fyzmsjjis.kbdwry.R;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CheckAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {
    public CheckAdapter(List<String> data) {
        super(R.layout.item_check, data);
        position = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.title, item);

        // The row index is looked up from the item itself, so duplicate strings all resolve to the
        // first match and share its selected state.
        boolean selected = position == getItemPosition(item);
        helper.getView(R.id.title).setSelected(selected);
    }



}
