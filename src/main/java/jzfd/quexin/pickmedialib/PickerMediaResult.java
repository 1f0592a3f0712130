/*
 * Carries the picked items back from the picker; loaded becomes true only when setItems runs,
 * which the contract does only for a non-empty list.
 */
package jzfd.quexin.pickmedialib;

import java.util.ArrayList;

public class PickerMediaResult {

    private final ArrayList<MediaItem> items = new ArrayList<>();

    private boolean loaded = false;

    public PickerMediaResult(int requestCode) {

    }

    public void setItems(ArrayList<MediaItem> items) {
        this.loaded = true;
        this.items.clear();
        this.items.addAll(items);
    }

    public ArrayList<MediaItem> getItems() {
        return items;
    }

    public boolean isLoaded() {
        return loaded;
    }

}
