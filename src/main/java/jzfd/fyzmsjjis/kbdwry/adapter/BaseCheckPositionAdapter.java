package jzfd.fyzmsjjis.kbdwry.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Keeps one selected index in position; subclasses compare it with each item's index while binding
 * to style the selected row.
 */
public abstract class BaseCheckPositionAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    protected int position;

    public BaseCheckPositionAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * Moves the selection to newPosition and refreshes the old and new items.
     * Returns false when it is already selected or past the last item.
     */
    public boolean selectPosition(int newPosition) {
        if (position == newPosition) {
            return false;
        }
        if (newPosition > getItemCount() - 1) {
            return false;
        }
        // Saved before overwriting so the previously selected row also rebinds and drops its
        // highlight.
        int lastPosition = position;
        position = newPosition;
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
        return true;
    }

}
