// Stand-in for anko's AnkoInternals.internalStartActivity.
package org.jetbrains.anko.internals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

import kotlin.Pair;

public final class AnkoInternals {

    private AnkoInternals() {
    }

    /**
     * Starts cls with each pair as an Intent extra.
     */
    public static void internalStartActivity(Context ctx, Class<? extends Activity> cls, Pair[] params) {
        Intent intent = new Intent(ctx, cls);
        for (Pair p : params) {
            put(intent, (String) p.getFirst(), p.getSecond());
        }
        // Anko's own version adds no flag here.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    /**
     * Anko throws AnkoException, not IllegalArgumentException, for an unsupported type.
     */
    private static void put(Intent intent, String key, Object v) {
        if (v == null) intent.putExtra(key, (Serializable) null);
        else if (v instanceof Integer) intent.putExtra(key, (int) (Integer) v);
        else if (v instanceof Long) intent.putExtra(key, (long) (Long) v);
        else if (v instanceof Boolean) intent.putExtra(key, (boolean) (Boolean) v);
        else if (v instanceof Float) intent.putExtra(key, (float) (Float) v);
        else if (v instanceof Double) intent.putExtra(key, (double) (Double) v);
        else if (v instanceof String) intent.putExtra(key, (String) v);
        else if (v instanceof CharSequence) intent.putExtra(key, (CharSequence) v);
        else if (v instanceof Bundle) intent.putExtra(key, (Bundle) v);
        else if (v instanceof Parcelable) intent.putExtra(key, (Parcelable) v);
        else if (v instanceof Serializable) intent.putExtra(key, (Serializable) v);
        else throw new IllegalArgumentException("Intent extra " + key + " has wrong type " + v.getClass().getName());
    }
}
