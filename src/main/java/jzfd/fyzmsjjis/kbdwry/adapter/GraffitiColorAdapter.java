/*
 * Shows a palette of color strings, tinting each swatch with its color and marking the selected
 * one, which starts at the first item.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

import java.util.List;

import jzfd.fyzmsjjis.kbdwry.R;

public class GraffitiColorAdapter extends BaseCheckPositionAdapter<String, BaseViewHolder> {

    public GraffitiColorAdapter(List<String> data) {
        super(R.layout.item_graffiti_color, data);
        position = 0;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The check mark is hidden on every row except the selected position.
        helper.setGone(R.id.selectedIv, position != getItemPosition(item));
        ((QMUIRadiusImageView)helper.getView(R.id.color)).setColorFilter(Color.parseColor(item));
    }
}
