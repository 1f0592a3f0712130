/*
 * Maps a channel name read from the app's string resources to a fixed integer id, through a static
 * lookup table built once when the class loads.
 */
package jzfd.fyzmsjjis.kbdwry.entity;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import java.util.HashMap;

import jzfd.fyzmsjjis.kbdwry.App;
import jzfd.fyzmsjjis.kbdwry.R;

public final class ChannelIdConfig {
    public static final ChannelIdConfig INSTANCE;
    private static final HashMap<String, Integer> values;

    private ChannelIdConfig() {
    }

    /**
     * Reads the channel_name resource on each call and looks it up in the table, so for example
     * "xiaomi" yields 11; a name that is not one of the nine keys yields null, which callers must
     * handle.
     */
    public static final Integer getValue() {
        return values.get(App.getInstance().getString(R.string.channel_name));
    }

    static {
        INSTANCE = new ChannelIdConfig();

        // hashMapOf builds a mutable HashMap from the pairs, and its keys are matched exactly and
        // case-sensitively.
        values = MapsKt.hashMapOf(TuplesKt.to("huawei", 8),
                TuplesKt.to("vivo", 9),
                TuplesKt.to("xiaomi", 11),
                TuplesKt.to("oppo", 12),
                TuplesKt.to("tecent", 13),
                TuplesKt.to("wandoujia", 14),
                TuplesKt.to("three", 15),
                TuplesKt.to("baidu", 16),
                TuplesKt.to("meizu", 17)
        );
    }
}
