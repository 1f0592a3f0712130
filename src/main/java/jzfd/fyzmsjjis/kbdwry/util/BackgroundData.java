/*
 * The ids come back in a fixed order, so position n always names the same picture.
 */
package jzfd.fyzmsjjis.kbdwry.util;

import java.util.ArrayList;
import java.util.List;

import jzfd.fyzmsjjis.kbdwry.R;

/**
 * Built-in background pictures of the floating clock (drawable resource ids).
 */
public class BackgroundData {

    /**
     * A new list on each call, so an adapter may change its copy.
     */
    public static List<Integer> getBackgrounds() {
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.bg_1);
        list.add(R.drawable.bg_2);
        list.add(R.drawable.bg_3);
        list.add(R.drawable.bg_4);
        return list;
    }
}
