// Stand-in for anko's TextView.textAppearance setter (compiled form org.jetbrains.anko.b.a).
package org.jetbrains.anko;

import android.widget.TextView;

public final class b {

    private b() {
    }

    /** Applies the TextAppearance style to the view. */
    public static void a(TextView view, int styleRes) {
        view.setTextAppearance(styleRes);
    }
}
