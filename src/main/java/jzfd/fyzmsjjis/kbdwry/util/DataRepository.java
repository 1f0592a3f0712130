/*
 * The four public lookups are one filter under different names, each keeping rows whose movieType
 * equals the argument exactly, case included. Loading is lazy and synchronized, so concurrent
 * first calls parse the asset once, and a failed read leaves the cache empty for the next call to
 * try again.
 */
package jzfd.fyzmsjjis.kbdwry.util;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jzfd.fyzmsjjis.kbdwry.App;
import jzfd.fyzmsjjis.kbdwry.entity.DataModel;

/**
 * Rows of the bundled assets/data.json. Each row's movieType holds its music type, ring type,
 * image tag or quote category; the file is read once and kept.
 */
public class DataRepository {

    private static final String FILE = "data.json";
    private static List<DataModel> all;

    public static List<DataModel> getMusicList(String type) {
        return byType(type);
    }

    public static List<DataModel> getRingList(String type) {
        return byType(type);
    }

    public static List<DataModel> getDataList(String tag) {
        return byType(tag);
    }

    public static List<DataModel> queryByCategory(String category) {
        return byType(category);
    }

    /**
     * A new list each call, so callers may keep or change it.
     */
    private static List<DataModel> byType(String type) {
        List<DataModel> result = new ArrayList<>();
        for (DataModel model : load()) {
            // type must not be null; rows whose movieType is null never match.
            if (type.equals(model.movieType)) {
                result.add(model);
            }
        }
        return result;
    }

    private static synchronized List<DataModel> load() {
        if (all == null) {
            try (Reader reader = new InputStreamReader(App.getContext().getAssets().open(FILE),
                    StandardCharsets.UTF_8)) {
                // Arrays.asList gives a fixed-size list shared by all callers; byType hands out
                // copies, never this one.
                all = Arrays.asList(new Gson().fromJson(reader, DataModel[].class));
            } catch (IOException e) {
                throw new IllegalStateException("cannot read assets/" + FILE, e);
            }
        }
        return all;
    }
}
