/*
 * Pairs an optional TaibenModel with a display mode given by the typeNone, typeBig and typeMin
 * constants; both fields can be reassigned freely, and nothing here checks that showType is one of
 * those constants.
 */
package jzfd.fyzmsjjis.kbdwry.view.clock.suspension;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SuspendData {

    public static final Companion Companion = new Companion(null);
    public static final int typeBig = 1;
    public static final int typeMin = 2;
    public static final int typeNone = 0;
    private TaibenModel data;
    private int showType;

    /**
     * Starts in typeNone with no data, so getData returns null until setData is called.
     */
    public SuspendData() {
        this.showType = 0;
    }

    public SuspendData(int showType, TaibenModel data) {
        this.showType = showType;
        this.data = data;
    }

    public final TaibenModel getData() {
        return this.data;
    }

    public final int getShowType() {
        return this.showType;
    }

    public final void setData(TaibenModel data) {
        this.data = data;
    }

    public final void setShowType(int showType) {
        this.showType = showType;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
