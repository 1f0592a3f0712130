/*
 * Shows picked-media candidates as rows with a thumbnail, checkbox and duration label, and tracks
 * which ones are selected. Clicks toggle membership in selectedItems, bounded by maxSelectCount,
 * and each change refreshes the affected rows so convert redraws the checkbox from that list.
 */
package jzfd.quexin.pickmedialib;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import jzfd.fyzmsjjis.kbdwry.R;

import java.util.ArrayList;
import java.util.List;

public class PickerMediaAdapter extends BaseQuickAdapter<MediaItem, BaseViewHolder> implements OnItemClickListener {

    /**
     * The only source of checkbox state; getSelectedItems returns it by reference, so callers see
     * and can alter the live selection.
     */
    private final ArrayList<MediaItem> selectedItems = new ArrayList<>();

    private final int maxSelectCount;

    private OnLimitReachedListener onLimitListener;

    public PickerMediaAdapter(List<MediaItem> data, int maxSelectCount) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxSelectCount = maxSelectCount;
    }

    /**
     * Preselects by copying the given items into the selection; a data item shows as checked
     * whenever selectedItems.contains reports it.
     */
    public PickerMediaAdapter(List<MediaItem> data, int maxSelectCount, ArrayList<MediaItem> items) {
        super(R.layout.item_picker_media, data);
        setOnItemClickListener(this);
        this.maxSelectCount = maxSelectCount;
        this.selectedItems.clear();
        this.selectedItems.addAll(items);
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        MediaItem item = this.getItem(position);
        if (this.selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            // With a limit of 1 a new tap replaces the old choice: the previous item is cleared
            // and its row refreshed before the new one is added. With larger limits a full
            // selection only calls the limit listener and returns unchanged; e.g. with 3 of 3
            // chosen, a fourth tap just notifies.
            if (maxSelectCount == 1 && selectedItems.size() == maxSelectCount) {
                int tempPosition = this.getItemPosition(this.selectedItems.get(0));
                this.selectedItems.clear();
                this.notifyItemChanged(tempPosition);
            } else if (selectedItems.size() == maxSelectCount) {
                if (onLimitListener != null) {
                    onLimitListener.onLimitReached();
                }
                return;
            }
            selectedItems.add(item);
        }
        this.notifyItemChanged(position);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaItem item) {
        // type 0 = image, 1 = audio, 2 = video
        QMUIRadiusImageView2 imageView = helper.getView(R.id.iv_media);
        if (item.getType() == 1) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageResource(R.drawable.ic_audio);
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(getContext()).load(item.getPath()).into(imageView);
        }

        CheckBox checkBox = helper.getView(R.id.cb_select);
        // The checkbox is set from the selection on every bind because recycled views would
        // otherwise keep the previous item's state.
        checkBox.clearFocus();
        checkBox.setChecked(selectedItems.contains(item));

        TextView textView = helper.getView(R.id.tv_duration);
        // Only images hide the duration label; audio and video show the duration text set by the
        // loader.
        if (item.getType() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(item.getDuration());
        }

    }

    public ArrayList<MediaItem> getSelectedItems() {
        return selectedItems;
    }

    public void setOnLimitListener(OnLimitReachedListener onLimitListener) {
        this.onLimitListener = onLimitListener;
    }

    public interface OnLimitReachedListener {
        void onLimitReached();
    }

}
