/*
 * Lists DataModel tracks with cover, title and description, keeping at most one selected row whose
 * icon shows the playing state. Each bind attaches a click handler that toggles selection:
 * clicking the selected row clears it, clicking another moves the selection and refreshes both
 * rows. The optional SelectListener hears the new item, or null on deselect.
 */
package jzfd.fyzmsjjis.kbdwry.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jzfd.fyzmsjjis.kbdwry.R;
import jzfd.fyzmsjjis.kbdwry.entity.DataModel;

public class MusicAdapter extends BaseQuickAdapter<DataModel, BaseViewHolder> {
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private SelectListener listener;

    public MusicAdapter() {
        super(R.layout.item_music);

    }

    @Override
    protected void convert(BaseViewHolder helper, DataModel item) {
        Glide.with(getContext()).load(item.img).placeholder(R.mipmap.ic_music_placeholder).into((ImageView) helper.findView(R.id.iv));
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.time, item.des);
        ImageView signV = helper.getView(R.id.sign);
        // The position is captured at bind time, so the click handler uses the index the row had
        // when it was last bound.
        int pos = getItemPosition(item);
        signV.setImageResource(selectedPosition == pos ? R.mipmap.ic_music_playing : R.mipmap.ic_music_play);
        helper.itemView.setOnClickListener((v -> onItemClicked(pos, item, v)));

    }

    // Toggles the selection; the listener gets the selected item, or null when it is deselected.
    private void onItemClicked(int pos, DataModel item, View v) {
        Log.d("89757", "适配器: 0");
        Log.d("89757", "适配器: " + selectedPosition + "=" + pos);
        if (selectedPosition == pos) {

            selectedPosition = -1;
            Log.d("89757", "适配器: 00");
            // Only this row needs redrawing, since no other row was selected.
            notifyItemChanged(pos);
            if (listener == null)
                return;
            Log.d("89757", "适配器: 000");
            listener.onSelected(null);
        } else {
            Log.d("89757", "适配器: 01");
            int last = selectedPosition;
            selectedPosition = pos;
            notifyItemChanged(last);
            notifyItemChanged(selectedPosition);
            if (listener == null)
                return;
            Log.d("89757", "适配器: 010");
            listener.onSelected(item);

        }


    }

    public interface SelectListener {
        void onSelected(DataModel data);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public MusicAdapter setListener(SelectListener listener) {
        this.listener = listener;
        return this;
    }
}
